/*
 * Tears down the running session before showing the main menu: followSprite, tequilaApp and the
 * dialogue go, round flags and score are cleared, planePreviewIndex and ResourceManager.jetPlayer
 * return to 0, and lives and bombs return to their starting counts.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main-menu return like ReturnToMainMenu that also clears the round coins.
 */
class ReturnToMainMenuClearingCoins implements Runnable {
   private final ShooterCanvas canvas;

   ReturnToMainMenuClearingCoins(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      if(this.canvas.stage.followSprite != null) {
         this.canvas.stage.followSprite = null;
      }

      this.canvas.tequilaApp = null;
      this.canvas.stage.showingMessage = false;
      this.canvas.stage.dialogue.visible = false;
      this.canvas.stage.firstLoad = true;
      this.canvas.stage.gameOver = false;
      this.canvas.stage.isBoss = false;
      this.canvas.stage.isActive = false;
      this.canvas.lastIndex = -2;
      this.canvas.planePreviewIndex = 0;
      this.canvas.stage.gameState = 0;
      ResourceManager.jetPlayer = 0;
      // Before any full clear (gameCompleted 0) the player restarts with 3 lives and 1 bomb; after
      // one, with 5 and 5.
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      Player.SCORE = 0;
      this.canvas.stage.gaugeLength = 0;
      this.canvas.stage.isFinalLevel = false;
      // Round coins are zeroed without being added to Player.COIN, so the abandoned round pays
      // nothing.
      this.canvas.stage.roundCoins = 0;
      // The menu music restarts only while the sound cursor is on.
      if(this.canvas.soundCursorX != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.stage.ResetMusic();

         try {
            Source.getInstance().initializeMusicMenu("/sound/menu.mid");
            this.canvas.stage.playMusicMenu();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.canvas.stage.sm.showMainMenu();
   }
}

package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Full reset to the main menu that also clears shop flags, missile timer, menu choice, kill count
 * and bomb count.
 */
class ReturnToMainMenuResettingShopAndCounts implements Runnable {
   private final ShooterCanvas canvas;

   ReturnToMainMenuResettingShopAndCounts(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      // Leaving the follower set would let play() keep moving it into the next round, since set()
      // only rebuilds it on story level 5.
      if(this.canvas.stage.followSprite != null) {
         this.canvas.stage.followSprite = null;
      }

      // set() equips the guardian only while this flag is true.
      ShooterCanvas.flag_equipGuardian = false;

      // All six shop slots go back on sale (true); the loop bound has to match the size of
      // flag_soldout.
      for(int i = 0; i < 6; ++i) {
         ShooterCanvas.flag_soldout[i] = true;
      }

      this.canvas.tequilaApp = null;
      this.canvas.stage.showingMessage = false;
      this.canvas.stage.dialogue.visible = false;
      this.canvas.stage.firstLoad = true;
      this.canvas.stage.gameOver = false;
      this.canvas.stage.missileTimer = 0;
      // -2 makes the canvas select its arrival entry when the main menu opens.
      this.canvas.lastIndex = -2;
      this.canvas.planePreviewIndex = 0;
      // Unlike the other main-menu returns, the menu choice and the kill and bomb counts also go
      // back to zero.
      this.canvas.menuChoice = 0;
      this.canvas.killCount = 0;
      this.canvas.bombCount = 0;
      this.canvas.stage.gameState = 0;
      ResourceManager.jetPlayer = 0;
      // 3 lives and 1 bomb until the game has been completed, 5 of each afterwards.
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

      // Shown last, once every flag and counter above has been reset.
      this.canvas.stage.sm.showMainMenu();
   }
}

package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Runnable that drops the run in progress and returns to the main menu, resetting level, score,
 * lives and bombs.
 */
class ShooterCanvas$1 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$1(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      if(this.canvas.player.followSprite != null) {
         this.canvas.player.followSprite = null;
      }

      this.canvas.pendingName = null;
      this.canvas.player.stage = false;
      this.canvas.player.mainStage.active = false;
      this.canvas.player.defaultImage = true;
      this.canvas.player.isRunning = false;
      this.canvas.player.isBoss = false;
      this.canvas.player.isActive = false;
      ShooterCanvas.setMenuState(this.canvas, -2);
      ShooterCanvas.setLevel(this.canvas, 0);
      this.canvas.player.timer = 0;
      ResourceManager.jetPlayer = 0;
      // Starting stock depends on completion: 3 lives and 1 bomb before the game has been finished
      // once, 5 and 5 after.
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      Player.SCORE = 0;
      this.canvas.player.rectX = 0;
      this.canvas.player.isFinalLevel = false;
      // The menu state was set to -2 just above, so this compares -2 with half the screen width
      // minus 10 and passes unless they match.
      if(ShooterCanvas.getMenuState(this.canvas) != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.player.ResetMusic();

         try {
            // A failure here is only printed; the main menu is still shown below.
            Source.getInstance().initializeMusicMenu("/sound/menu.mid");
            this.canvas.player.playMusicMenu();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.canvas.player.sm.showMainMenu();
   }
}

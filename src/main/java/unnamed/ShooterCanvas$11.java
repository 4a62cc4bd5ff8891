package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main-menu return like ShooterCanvas$1, but it also clears the round coins and leaves the boss
 * and active flags as they were.
 */
class ShooterCanvas$11 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$11(ShooterCanvas canvas) {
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
      ShooterCanvas.setMenuState(this.canvas, -2);
      ShooterCanvas.setLevel(this.canvas, 0);
      this.canvas.player.timer = 0;
      ResourceManager.jetPlayer = 0;
      // 3 lives and 1 bomb before the game has been completed, 5 of each after.
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      Player.SCORE = 0;
      this.canvas.player.roundCoins = 0;
      this.canvas.player.rectX = 0;
      this.canvas.player.isFinalLevel = false;
      // Menu state was just set to -2, so this passes unless half the screen width minus 10 equals
      // -2.
      if(ShooterCanvas.getMenuState(this.canvas) != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.player.ResetMusic();

         try {
            // Errors from loading or playing menu music are only printed.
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

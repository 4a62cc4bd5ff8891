package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Replays the level chosen in the canvas, leaving the boss, active and pause flags untouched.
 */
class ShooterCanvas$13 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$13(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.player.roundCoins = 0;
         this.canvas.pendingName = null;
         this.canvas.player.stepY = 0;
         // The canvas level must be a valid index into levelPaths or this throws outside the
         // IOException catch.
         this.canvas.player.loadLevel(this.canvas.player.levelPaths[ShooterCanvas.getLevel(this.canvas)], ShooterCanvas.getLevel(this.canvas));
         this.canvas.player.timer = 0;
         this.canvas.player.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // The in-game track is started only when the menu state differs from half the screen width
      // minus 10.
      if(ShooterCanvas.getMenuState(this.canvas) != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.player.ResetMusic();

         try {
            Source.getInstance().initializeMusicMenu("/sound/g.mid");
            this.canvas.player.playMusicMenu();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.canvas.player.sm.showIngame();
   }
}

package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Starts play like ShooterCanvas$10, and also switches the music to the in-game track.
 */
class ShooterCanvas$12 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$12(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.player.isBoss = false;
         this.canvas.player.isActive = false;
         this.canvas.player.isPaused = false;
         this.canvas.player.roundCoins = 0;
         this.canvas.pendingName = null;
         this.canvas.player.stepY = 0;
         this.canvas.phase = 1;
         this.canvas.stepIndex = 1;
         if(this.canvas.player.mode == 0) {
            this.canvas.player.loadLevel(this.canvas.player.levelPaths[ResourceManager.level], ResourceManager.level);
         } else {
            // The random index stops at length - 2, so the final path is skipped.
            this.canvas.player.loadRandomLevel(this.canvas.player.random.nextInt(this.canvas.player.levelPaths.length - 1));
         }

         this.canvas.player.timer = 0;
         this.canvas.player.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // The music is set up after the level has loaded and before the in-game screen is shown,
      // even when loading failed.
      if(ShooterCanvas.getMenuState(this.canvas) != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.player.ResetMusic();

         try {
            // The in-game track goes through the same menu-music loader.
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

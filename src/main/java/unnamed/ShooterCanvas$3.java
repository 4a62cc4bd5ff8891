package unnamed;

import java.io.IOException;

/**
 * Always loads a random level, whatever the mode.
 */
class ShooterCanvas$3 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$3(ShooterCanvas canvas) {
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
         // Indices run from 0 to length - 2; a levelPaths of length 1 makes nextInt throw.
         this.canvas.player.loadRandomLevel(this.canvas.player.random.nextInt(this.canvas.player.levelPaths.length - 1));
         this.canvas.player.timer = 0;
         this.canvas.player.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.canvas.player.sm.showIngame();
   }
}

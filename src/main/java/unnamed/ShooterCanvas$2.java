package unnamed;

import java.io.IOException;

/**
 * Starts play in story or random mode, the same as ShooterCanvas$10.
 */
class ShooterCanvas$2 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$2(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         // The scroll layers are offset by one screen height.
         this.canvas.scroll2 = -320.0F;
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.player.isBoss = false;
         this.canvas.player.isActive = false;
         this.canvas.player.isPaused = false;
         this.canvas.phase = 1;
         this.canvas.stepIndex = 1;
         this.canvas.player.roundCoins = 0;
         this.canvas.pendingName = null;
         this.canvas.player.stepY = 0;
         if(this.canvas.player.mode == 0) {
            this.canvas.player.loadLevel(this.canvas.player.levelPaths[ResourceManager.level], ResourceManager.level);
         } else {
            // nextInt(length - 1) means the last levelPaths entry is never picked.
            this.canvas.player.loadRandomLevel(this.canvas.player.random.nextInt(this.canvas.player.levelPaths.length - 1));
         }

         this.canvas.player.timer = 0;
         this.canvas.player.set();
      } catch (IOException e) {
         // After a load failure only the trace is printed; play starts anyway.
         e.printStackTrace();
      }

      this.canvas.player.sm.showIngame();
   }
}

package unnamed;

import java.io.IOException;

/**
 * Runnable that resets scroll and round state, loads a level and enters play.
 */
class ShooterCanvas$10 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$10(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         // The second scroll layer starts one screen height above the first, at -320.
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
            // nextInt(length - 1) gives 0 to length - 2, so the last entry of levelPaths is never
            // drawn in random mode.
            this.canvas.player.loadRandomLevel(this.canvas.player.random.nextInt(this.canvas.player.levelPaths.length - 1));
         }

         this.canvas.player.timer = 0;
         this.canvas.player.set();
      } catch (IOException e) {
         // When loading fails the trace is printed and the in-game screen is still shown.
         e.printStackTrace();
      }

      this.canvas.player.sm.showIngame();
   }
}

/*
 * Starts a random level without regard to gameMode: round flags, scroll, coins and stepY are
 * reset, a level is loaded by random choice, and the in-game screen shown.
 */
package unnamed;

import java.io.IOException;

class StartRandomLevel implements Runnable {
   private final ShooterCanvas canvas;

   StartRandomLevel(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.stage.isBoss = false;
         this.canvas.stage.isActive = false;
         this.canvas.stage.isPaused = false;
         this.canvas.stage.roundCoins = 0;
         this.canvas.tequilaApp = null;
         this.canvas.stage.stepY = 0;
         // The random bound is one less than levelPaths.length; price multipliers are not reset
         // here.
         this.canvas.stage.loadRandomLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelPaths.length - 1));
         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.canvas.stage.sm.showIngame();
   }
}

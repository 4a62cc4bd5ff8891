/*
 * Prepares a fresh round from the shop: scroll, round flags, coins and stepY are reset and the
 * bomb and life price multipliers return to 1 before a level is loaded and the in-game screen
 * shown.
 */
package unnamed;

import java.io.IOException;

/**
 * Starts play in story or random mode, the same as StartLevelFromShopKey.
 */
class StartLevelFromShopTouch implements Runnable {
   private final ShooterCanvas canvas;

   StartLevelFromShopTouch(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.stage.isBoss = false;
         this.canvas.stage.isActive = false;
         this.canvas.stage.isPaused = false;
         this.canvas.bombPriceMultiplier = 1;
         this.canvas.lifePriceMultiplier = 1;
         this.canvas.stage.roundCoins = 0;
         this.canvas.tequilaApp = null;
         this.canvas.stage.stepY = 0;
         if(this.canvas.stage.gameMode == 0) {
            this.canvas.stage.loadLevel(this.canvas.stage.levelPaths[ResourceManager.level], ResourceManager.level);
         } else {
            // The bound is one less than the number of level paths, 10 for 11 paths.
            this.canvas.stage.loadRandomLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelPaths.length - 1));
         }

         // Skipped along with set() if loading throws; showIngame below runs either way.
         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.canvas.stage.sm.showIngame();
   }
}

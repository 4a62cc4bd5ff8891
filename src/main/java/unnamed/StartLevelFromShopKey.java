/*
 * Resets the canvas scroll, shop price multipliers and the stage's round counters, loads a level,
 * then starts the round with set and shows the play screen, even when loading threw.
 */
package unnamed;

import java.io.IOException;

class StartLevelFromShopKey implements Runnable {
   private final ShooterCanvas canvas;

   StartLevelFromShopKey(ShooterCanvas canvas) {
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
         this.canvas.bombPriceMultiplier = 1;
         this.canvas.lifePriceMultiplier = 1;
         if(this.canvas.stage.gameMode == 0) {
            // Levels count from 1 and paths from 0, so after level 3 this loads levelPaths[3] and
            // loadLevel sets the level to 4.
            this.canvas.stage.loadLevel(this.canvas.stage.levelPaths[ResourceManager.level], ResourceManager.level);
         } else {
            this.canvas.stage.loadRandomLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelPaths.length - 1));
         }

         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.canvas.stage.sm.showIngame();
   }
}

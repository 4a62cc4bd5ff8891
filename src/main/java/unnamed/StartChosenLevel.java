/*
 * Loads the story level at ResourceManager.level, resetting scroll, round coins and stepY first,
 * and switches to the in-game screen.
 */
package unnamed;

import java.io.IOException;

class StartChosenLevel implements Runnable {
   private final ShooterCanvas canvas;

   StartChosenLevel(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.stage.roundCoins = 0;
         this.canvas.tequilaApp = null;
         this.canvas.stage.stepY = 0;
         // If loading throws IOException, gameState and set() are skipped but the in-game screen
         // is still shown.
         this.canvas.stage.loadLevel(this.canvas.stage.levelPaths[ResourceManager.level], ResourceManager.level);
         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.canvas.stage.sm.showIngame();
   }
}

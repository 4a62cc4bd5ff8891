/*
 * Loads the level chosen on the canvas (selectedLevel, not ResourceManager.level), resets scroll,
 * round coins and stepY, switches to the in-game track when sound is on, and shows the in-game
 * screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

class StartLevelAfterIntro implements Runnable {
   private final ShooterCanvas canvas;

   StartLevelAfterIntro(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      try {
         this.canvas.scroll = 0.0F;
         this.canvas.scroll2 = -320.0F;
         this.canvas.stage.roundCoins = 0;
         this.canvas.tequilaApp = null;
         this.canvas.stage.stepY = 0;
         // selectedLevel indexes levelPaths and is also passed as the level number, so it must be
         // a valid path index.
         this.canvas.stage.loadLevel(this.canvas.stage.levelPaths[this.canvas.selectedLevel], this.canvas.selectedLevel);
         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // The in-game track is started only while the sound cursor is on.
      if(this.canvas.soundCursorX != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.stage.ResetMusic();

         try {
            // Reuses the menu-music loader for the in-game file.
            Source.getInstance().initializeMusicMenu("/sound/g.mid");
            this.canvas.stage.playMusicMenu();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.canvas.stage.sm.showIngame();
   }
}

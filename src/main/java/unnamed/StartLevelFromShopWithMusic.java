/*
 * Resets scroll, round flags, coins, stepY and the bomb and life price multipliers, loads a story
 * level (gameMode 0) or a random one, starts the in-game track when sound is on, and shows the
 * in-game screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Starts play like StartLevelFromShopKey, and also switches the music to the in-game track.
 */
class StartLevelFromShopWithMusic implements Runnable {
   private final ShooterCanvas canvas;

   StartLevelFromShopWithMusic(ShooterCanvas canvas) {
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
            this.canvas.stage.loadLevel(this.canvas.stage.levelPaths[ResourceManager.level], ResourceManager.level);
         } else {
            // Random mode passes levelPaths.length - 1 as the bound, for example 10 for 11 paths.
            this.canvas.stage.loadRandomLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelPaths.length - 1));
         }

         this.canvas.stage.gameState = 0;
         this.canvas.stage.set();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Sound counts as off when soundCursorX sits at SCREEN_WIDTH / 2 - 10; only otherwise is
      // music reset and the in-game file loaded, with errors printed.
      if(this.canvas.soundCursorX != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.stage.ResetMusic();

         try {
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

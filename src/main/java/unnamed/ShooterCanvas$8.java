package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Return to the main menu that clears shop flags and the rocket index but keeps the coin bonus and
 * kill and bomb counts.
 */
class ShooterCanvas$8 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$8(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      if(this.canvas.player.followSprite != null) {
         this.canvas.player.followSprite = null;
      }

      ShooterCanvas.flag_equipGuardian = false;

      // Six shop entries are marked sold out; flag_soldout needs at least six elements.
      for(int i = 0; i < 6; ++i) {
         ShooterCanvas.flag_soldout[i] = true;
      }

      this.canvas.pendingName = null;
      this.canvas.player.stage = false;
      this.canvas.player.mainStage.active = false;
      this.canvas.player.defaultImage = true;
      this.canvas.player.isRunning = false;
      this.canvas.player.rocketIndex = 0;
      ShooterCanvas.setMenuState(this.canvas, -2);
      ShooterCanvas.setLevel(this.canvas, 0);
      this.canvas.player.timer = 0;
      ResourceManager.jetPlayer = 0;
      // Completing the game raises the starting stock from 3 lives and 1 bomb to 5 of each.
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      Player.SCORE = 0;
      this.canvas.player.rectX = 0;
      this.canvas.player.roundCoins = 0;
      // With menu state at -2, this skips the music only when half the screen width minus 10
      // equals -2.
      if(ShooterCanvas.getMenuState(this.canvas) != ShooterCanvas.SCREEN_WIDTH / 2 - 10) {
         this.canvas.player.ResetMusic();

         try {
            Source.getInstance().initializeMusicMenu("/sound/menu.mid");
            this.canvas.player.playMusicMenu();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.canvas.player.sm.showMainMenu();
   }
}

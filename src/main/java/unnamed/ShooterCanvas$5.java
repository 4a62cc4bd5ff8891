package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Full reset to the main menu that also clears shop flags, rocket index, coin bonus, kill count
 * and bomb count.
 */
class ShooterCanvas$5 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$5(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      if(this.canvas.player.followSprite != null) {
         this.canvas.player.followSprite = null;
      }

      ShooterCanvas.flag_equipGuardian = false;

      // All six shop slots are marked sold out; the loop bound has to match the size of
      // flag_soldout.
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
      ShooterCanvas.setCoinBonus(this.canvas, 0);
      ShooterCanvas.setKillCount(this.canvas, 0);
      ShooterCanvas.setBombCount(this.canvas, 0);
      this.canvas.player.timer = 0;
      ResourceManager.jetPlayer = 0;
      // 3 lives and 1 bomb until the game has been completed, 5 of each afterwards.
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
      // Menu state is -2 at this point, so the music branch runs unless half the screen width
      // minus 10 equals -2.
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

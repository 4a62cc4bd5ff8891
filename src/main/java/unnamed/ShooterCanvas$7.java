package unnamed;

/**
 * Lose handler like ShooterCanvas$6 that also releases the back-menu resources first.
 */
class ShooterCanvas$7 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$7(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      ShooterCanvas.setCoinBonus(this.canvas, 0);
      this.canvas.player.nullObject();
      // Back-menu resources are released before the lose screen is shown.
      Source.getInstance().nullBackMenu();
      this.canvas.player.isRunning = false;
      --ResourceManager.level;
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      this.canvas.player.kills = 0;
      this.canvas.player.shots = 0;
      this.canvas.player.timer = 0;
      this.canvas.player.rectX = 0;
      // The player keeps half the coins earned this round, rounded down: 9 becomes 4, then they
      // are added to the total.
      this.canvas.player.roundCoins = this.canvas.player.roundCoins * 50 / 100;
      Player.COIN += this.canvas.player.roundCoins;
      this.canvas.player.saveGame(this.canvas.player.saveSlot);
      this.canvas.player.isActive = false;
      this.canvas.player.isPaused = false;
      this.canvas.player.isBoss = false;
      this.canvas.player.isLocked = false;
      this.canvas.player.sm.showLose();
   }
}

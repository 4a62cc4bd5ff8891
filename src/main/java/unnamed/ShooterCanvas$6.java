package unnamed;

/**
 * Lose handler: keeps half of the round coins, saves, and shows the lose screen.
 */
class ShooterCanvas$6 implements Runnable {
   private final ShooterCanvas canvas;

   ShooterCanvas$6(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      this.canvas.player.nullObject();
      this.canvas.player.isRunning = false;
      // The level is stepped back by one.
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
      // Integer halving rounds down: 7 round coins become 3.
      this.canvas.player.roundCoins = this.canvas.player.roundCoins * 50 / 100;
      Player.COIN += this.canvas.player.roundCoins;
      // Saved after the coin award so the halved coins are persisted.
      this.canvas.player.saveGame(this.canvas.player.saveSlot);
      this.canvas.player.isActive = false;
      this.canvas.player.isPaused = false;
      this.canvas.player.isBoss = false;
      ShooterCanvas.setCoinBonus(this.canvas, 0);
      this.canvas.player.isLocked = false;
      this.canvas.player.sm.showLose();
   }
}

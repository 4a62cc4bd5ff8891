/*
 * Runs the lost-round cleanup: menu choice reset, stage objects released, level stepped back by
 * one, starting lives and bombs restored, kill and shot counts cleared, half the round coins paid,
 * progress saved and the lose screen shown.
 */
package unnamed;

/**
 * Lose handler like ShowLoseScreen that also releases the back-menu resources first.
 */
class ShowLoseScreenReleasingBackMenu implements Runnable {
   private final ShooterCanvas canvas;

   ShowLoseScreenReleasingBackMenu(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      this.canvas.menuChoice = 0;
      this.canvas.stage.nullObject();
      Source.getInstance().nullBackMenu();
      this.canvas.stage.gameOver = false;
      --ResourceManager.level;
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      this.canvas.stage.kills = 0;
      this.canvas.stage.shots = 0;
      this.canvas.stage.gameState = 0;
      this.canvas.stage.gaugeLength = 0;
      // Integer division rounds down: 5 round coins give 250 / 100 = 2.
      this.canvas.stage.roundCoins = this.canvas.stage.roundCoins * 50 / 100;
      // The payout is added before saveGame below, so it is in place when the save runs.
      Player.COIN += this.canvas.stage.roundCoins;
      this.canvas.stage.saveGame(this.canvas.stage.saveRecord);
      this.canvas.stage.isActive = false;
      this.canvas.stage.isPaused = false;
      this.canvas.stage.isBoss = false;
      this.canvas.stage.continuePrompt = false;
      this.canvas.stage.sm.showLose();
   }
}

/*
 * Ends a lost round by releasing stage objects and back-menu resources, restoring the starting
 * lives and bombs, setting ResourceManager.level to stage.savedLevel, paying out half the round
 * coins, saving, and showing the lose screen.
 */
package unnamed;

class FinishLostRound implements Runnable {
   private final Stage stage;

   FinishLostRound(Stage stage) {
      this.stage = stage;
   }

   public void run() {
      this.stage.nullObject();
      Source.getInstance().nullBackMenu();
      this.stage.gameOver = false;
      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      Player.stateFire = 1;
      // savedCoins holds the coin total from before the payout below.
      this.stage.savedCoins = Player.COIN;
      ResourceManager.level = this.stage.savedLevel;
      this.stage.kills = 0;
      this.stage.shots = 0;
      this.stage.gameState = 0;
      this.stage.gaugeLength = 0;
      // Integer halving rounds down, so 7 round coins become 350 / 100 = 3.
      this.stage.roundCoins = this.stage.roundCoins * 50 / 100;
      Player.COIN += this.stage.roundCoins;
      this.stage.saveGame(this.stage.saveRecord);
      this.stage.isActive = false;
      this.stage.isPaused = false;
      this.stage.isBoss = false;
      this.stage.sm.showLose();
   }
}

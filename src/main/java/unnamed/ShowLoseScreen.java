/*
 * Handles a lost round from the canvas: releases stage objects, steps ResourceManager.level back
 * by one, restores starting lives and bombs, clears round counters, pays half the round coins,
 * saves, resets the menu choice and continue prompt, and shows the lose screen.
 */
package unnamed;

class ShowLoseScreen implements Runnable {
   private final ShooterCanvas canvas;

   ShowLoseScreen(ShooterCanvas canvas) {
      this.canvas = canvas;
   }

   public void run() {
      this.canvas.stage.nullObject();
      this.canvas.stage.gameOver = false;
      // The level goes down by one, for example from 4 to 3.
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
      this.canvas.stage.roundCoins = this.canvas.stage.roundCoins * 50 / 100;
      Player.COIN += this.canvas.stage.roundCoins;
      this.canvas.stage.saveGame(this.canvas.stage.saveRecord);
      this.canvas.stage.isActive = false;
      this.canvas.stage.isPaused = false;
      this.canvas.stage.isBoss = false;
      this.canvas.menuChoice = 0;
      this.canvas.stage.continuePrompt = false;
      this.canvas.stage.sm.showLose();
   }
}

/*
 * Ends a won round: story mode (gameMode 0) unlocks a level entry or, at level 10, marks the final
 * level, while other modes advance the wave. The full round coins are paid, the shop restocked and
 * lives and bombs restored before saving and showing the end story or win screen.
 */
package unnamed;

class FinishWonRound implements Runnable {
   private final Stage stage;

   FinishWonRound(Stage stage) {
      this.stage = stage;
   }

   public void run() {
      this.stage.nullObject();
      Source.getInstance().nullBackMenu();
      this.stage.gameOver = false;
      this.stage.gameState = 0;
      if(this.stage.gameMode == 0) {
         if(ResourceManager.level != 10) {
            // Winning level 3, for example, sets levelUnlock[3].
            ResourceManager.levelUnlock[ResourceManager.level] = 1;
         } else {
            this.stage.isFinalLevel = true;
         }
      } else {
         ++this.stage.wave;
      }

      Player.stateFire = 1;
      this.stage.gaugeLength = 0;
      Player.COIN += this.stage.roundCoins;
      ShooterCanvas.flag_equipGuardian = false;

      for(int i = 0; i < 6; ++i) {
         ShooterCanvas.flag_soldout[i] = true;
      }

      if(ResourceManager.gameCompleted == 0) {
         Player.LIFE = 3;
         Player.BOMB = 1;
      } else {
         Player.LIFE = 5;
         Player.BOMB = 5;
      }

      // Lives and bombs above were chosen before gameCompleted becomes 1 here, so a first full
      // clear still leaves 3 lives and 1 bomb.
      if(this.stage.isFinalLevel) {
         ResourceManager.gameCompleted = 1;
         this.stage.isFinalLevel = false;
         this.stage.saveGame(this.stage.saveRecord);
         this.stage.sm.showEndStory();
      } else {
         this.stage.saveGame(this.stage.saveRecord);
         this.stage.isActive = false;
         this.stage.isPaused = false;
         this.stage.sm.showWin();
      }
   }
}

package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Touch handling for every screen is dispatched on the static STATE_SCREEN. Several of the
 * counters below mean different things on different screens.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {
   public static int SCREEN_WIDTH;
   public static int SCREEN_HEIGHT;
   public static int STATE_SCREEN;
   Stage stage;
   private int dragStartX;
   private int flashCounter;
   private int enemyCounter;
   private int introCounter;
   private int comboCounter;
   public static boolean flag_equipGuardian = false;
   public static boolean[] flag_soldout;
   private boolean isSoundOn;
   private int shopScroll;
   private int animCounter;
   /**
    * Carousel offset: 0..-5 in state 3 and 0..-6 in state 8. The item at -lastIndex is the focused
    * one.
    */
   private int lastIndex;
   private int bonusCounter;
   private boolean dragging;
   private boolean dragLeft;
   private boolean dragRight;
   private boolean dragUp;
   private boolean downPressed;
   private ShooterMidlet midlet;
   private int returnState;
   protected TequilaPlanetApplication tequilaApp;
   /**
    * Indexed by the menu's language index when the TequilaPlanet instance is created.
    */
   private int[] languageCodes;
   private int afterBuyState;
   private int centerX;
   private int centerY;
   private int itemIndex2;
   private int itemButton1Y;
   private int itemButton2X;
   private int itemButton3X;
   private int itemButton3Y;
   private int itemButton4X;
   private int itemButton4Y;
   private int itemButton5X;
   private int itemButton5Y;
   private int itemButton6Y;
   /**
    * Price multipliers for bombs and extra lives in the item shop, each rising by one per
    * purchase.
    */
   protected int bombPriceMultiplier;
   protected int bulletSpeed;
   private boolean bulletPurchasing;
   private boolean inputLocked;
   private boolean buyingGuardian;
   private String[] prices;
   private ExplodingImage explosion;
   private boolean explosionStarted;
   private int coinPackIndex;
   private int planeIndex;
   private boolean introPending;

   public void pointerReleased(int x, int y) {
      // touch coordinates are shifted by 40 pixels before use
      y -= 40;
      int i;
      switch(STATE_SCREEN) {
      case 1:
         this.stage.sm.lg.pointerReleased(x, y);
         break;
      case 2:
      case 4:
      case 5:
      case 7:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 16:
      case 17:
      case 18:
      case 19:
      default:
         break;
      case 3:
         // Once the explosion has started, this screen ignores taps and swipes while
         // explosionStarted stays set.
         if (!this.explosionStarted) {
            // lastIndex runs from 0 to -5 and picks which carousel item reacts to a tap. Taps are
            // ignored until that item's tween has finished.
            switch(this.lastIndex) {
            case -5:
               // The item at index 5 exits the MIDlet instead of starting the explosion.
               if (Source.getInstance().carouselItems[5].isDoneMove && Source.getInstance().carouselItems[5].onClick(x, y)) {
                  this.midlet.exitMidlet();
               }

               if (this.dragging) {
                  // A swipe needs more than 20 pixels of horizontal travel from dragStartX. Each
                  // release moves lastIndex one step: toward 0 on a right swipe, toward -5 on a
                  // left one.
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -4;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        // Item i is tweened to slot i + lastIndex, with slots spaced the item
                        // width plus 27 pixels apart. The item at index -lastIndex therefore lands
                        // at width / 2 + 30 after a right swipe, or width / 2 + 10 after a left
                        // one. Example with 60-pixel items and lastIndex -2: item 2 goes to x 60,
                        // item 3 to 147 and item 1 to -27.
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     // At the last item already, so lastIndex stays at -5.
                     this.lastIndex = -5;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -4:
               if (Source.getInstance().carouselItems[4].isDoneMove && Source.getInstance().carouselItems[4].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -3;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -5;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -3:
               if (Source.getInstance().carouselItems[3].isDoneMove && Source.getInstance().carouselItems[3].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -2;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -4;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -2:
               if (Source.getInstance().carouselItems[2].isDoneMove && Source.getInstance().carouselItems[2].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -1;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -3;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -1:
               if (Source.getInstance().carouselItems[1].isDoneMove && Source.getInstance().carouselItems[1].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = 0;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -2;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case 0:
               if (Source.getInstance().carouselItems[0].isDoneMove && Source.getInstance().carouselItems[0].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     // At the first item already, so a right swipe re-tweens everything to the
                     // same slots.
                     this.lastIndex = 0;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -1;

                     for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                        Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
            }
         }
         break;
      case 6:
         // Releasing the finger stops all movement, but only during live play: not paused,
         // playTime past 80, player alive and not game over.
         if (!this.stage.paused && this.stage.playTime > 80 && Player.HP > 0 && !this.stage.gameOver) {
            this.downPressed = false;
            this.dragLeft = false;
            this.dragRight = false;
            this.dragUp = false;
         }

         if (this.stage.continueDialogShown && Source.getInstance().dialogImage != null) {
            // Both options are measured from the dialog's top edge, SCREEN_HEIGHT / 2 - dialog
            // height / 2. The first option spans 40 to 75 pixels below it and the second 75 to
            // 110, both exclusive. With a 320-pixel screen and a 160-pixel dialog the top is 80,
            // so y 121..154 hits the first option, 156..189 the second, and 155 neither.
            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
               // animCounter holds the highlighted option, 0 for the first and 1 for the second. A
               // tap acts only on the option that is already highlighted.
               if (this.animCounter == 0) {
                  this.returnState = STATE_SCREEN;
                  this.afterBuyState = 4;
                  // The score is moved into savedScore and zeroed before buyItem(0) runs.
                  this.stage.savedScore = this.stage.score;
                  this.stage.score = 0;
                  this.buyItem(0);
               }
            } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.animCounter == 1) {
               Source.getInstance().nullBackMenu();
               this.stage.sm.loadingIngameToMenu(new ShooterCanvas$6(this));
            }
         }
         break;
      case 8:
         if (!this.explosionStarted) {
            if (Source.getInstance().carouselItems[ResourceManager.jetPlayer].isDoneMove && Source.getInstance().carouselItems[ResourceManager.jetPlayer].onClick(x, y)) {
               // A locked plane opens a purchase for item jetPlayer - 3. An unlocked plane on any
               // level past 0 sets returnState to 17 before the explosion starts.
               if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
                  if (this.stage.currentLevel != 0) {
                     this.returnState = 17;
                  }

                  if (!this.explosionStarted) {
                     this.explosion.explode(1000L);
                     this.explosionStarted = true;
                  }
               } else {
                  this.returnState = STATE_SCREEN;
                  this.afterBuyState = 3;
                  this.buyItem(ResourceManager.jetPlayer - 3);
               }
            }

            if (this.dragging) {
               if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                  // jetPlayer, lastIndex and enemyCounter step together but each clamps on its
                  // own. jetPlayer stays within 0..planeImages.length - 1, lastIndex within -6..0
                  // and enemyCounter within 0..6. enemyCounter indexes planeInfoNames, so that
                  // array needs at least seven entries.
                  if (ResourceManager.jetPlayer > 0) {
                     --ResourceManager.jetPlayer;
                  }

                  if (this.lastIndex < 0) {
                     ++this.lastIndex;
                  }

                  if (this.enemyCounter > 0) {
                     --this.enemyCounter;
                  }

                  for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                     Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                  }

                  // The info image is reloaded only if one is loaded. The old reference is dropped
                  // first, so the previous image is not held while the new one is read.
                  if (Source.getInstance().planeInfoImage != null) {
                     Source.getInstance().planeInfoImage = null;
                     Source.getInstance().planeInfoImage = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeInfoNames[this.enemyCounter]).toString());
                  }
               }

               if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                  if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
                     ++ResourceManager.jetPlayer;
                  }

                  if (this.lastIndex > -6) {
                     --this.lastIndex;
                  }

                  if (this.enemyCounter < 6) {
                     ++this.enemyCounter;
                  }

                  for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                     Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                  }

                  if (Source.getInstance().planeInfoImage != null) {
                     Source.getInstance().planeInfoImage = null;
                     Source.getInstance().planeInfoImage = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeInfoNames[this.enemyCounter]).toString());
                  }
               }
            }
         }
         break;
      case 9:
         // Only the row at bonusCounter is hit-tested. Rows start at SCREEN_HEIGHT / 2 - 123, sit
         // 25 pixels apart, and are 20 high and 200 wide, centred. With a 320-pixel screen and
         // bonusCounter 2 the row covers y 88..106. Levels whose levelUnlock entry is not 1 ignore
         // taps.
         if (y > SCREEN_HEIGHT / 2 - 123 + this.bonusCounter * 25 && y < SCREEN_HEIGHT / 2 - 123 + this.bonusCounter * 25 + 20 && x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200 && ResourceManager.levelUnlock[this.bonusCounter] == 1 && !this.explosionStarted) {
            this.explosion.explode(1000L);
            this.explosionStarted = true;
         }
         break;
      case 15:
         // The 175-pixel hit band starts 10 pixels inside the dialog's left edge. With a 240-pixel
         // screen and a 200-pixel dialog it covers x 31..204.
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175 && (this.stage.submitScoreDialog || this.stage.playAgainDialog)) {
            switch(this.stage.dialogStep) {
            case 1:
               if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
                  if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                     // Submitting moves the dialog to step 2 before the score goes out. The
                     // TequilaPlanet instance is created lazily with the code for the current
                     // language index. Without a nick the MIDlet asks for one; otherwise the score
                     // is sent at once.
                     if (this.animCounter == 0 && this.stage.submitScoreDialog) {
                        this.returnState = STATE_SCREEN;
                        this.stage.submitScoreDialog = false;
                        this.stage.playAgainDialog = true;
                        this.stage.dialogStep = 2;
                        this.animCounter = 0;
                        if (this.tequilaApp == null) {
                           this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
                           if (this.tequilaApp.getTQPNick() == null) {
                              this.midlet.setNickName();
                           } else {
                              this.sendScoreAfterSetNickName();
                           }
                        } else if (this.tequilaApp.getTQPNick() == null) {
                           this.midlet.setNickName();
                        } else {
                           this.sendScoreAfterSetNickName();
                        }
                     }
                  } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.animCounter == 1 && this.stage.submitScoreDialog) {
                     this.stage.playAgainDialog = true;
                     this.animCounter = 0;
                     this.stage.dialogStep = 2;
                  }
               }
               break;
            case 2:
               if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
                  if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                     if (this.animCounter == 0 && this.stage.playAgainDialog) {
                        this.returnState = STATE_SCREEN;
                        if (!this.explosionStarted) {
                           this.explosion.explode(1000L);
                           this.explosionStarted = true;
                        }
                     }
                  } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.animCounter == 1 && this.stage.playAgainDialog) {
                     // Quitting resets the run and returns to the main menu. tequilaApp is
                     // cleared, so the next submission goes through getInstance again. Lives and
                     // bombs restart at 3 and 1, or at 5 and 5 once gameCompleted is non-zero.
                     this.tequilaApp = null;
                     this.stage.paused = false;
                     this.stage.world.halted = false;
                     this.stage.freshStart = true;
                     this.stage.gameOver = false;
                     this.lastIndex = -2;
                     this.enemyCounter = 0;
                     this.stage.score = 0;
                     ResourceManager.jetPlayer = 0;
                     if (ResourceManager.gameCompleted == 0) {
                        Player.LIFE = 3;
                        Player.BOMB = 1;
                     } else {
                        Player.LIFE = 5;
                        Player.BOMB = 5;
                     }

                     Player.stateFire = 1;
                     this.stage.rectX = 0;
                     this.stage.dialogStep = 1;
                     this.stage.sm.showMainMenu();
                     this.animCounter = 0;
                  }
               }
               break;
            case 3:
            case 4:
            case 5:
            default:
               break;
            }
         }
         break;
      case 20:
         this.introPending = false;
         break;
      case 21:
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175 && (this.stage.submitScoreDialog || this.stage.playAgainDialog)) {
            switch(this.stage.dialogStep) {
            case 1:
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.animCounter == 0 && this.stage.submitScoreDialog) {
                     this.animCounter = 0;
                     this.returnState = STATE_SCREEN;
                     this.stage.submitScoreDialog = false;
                     this.stage.playAgainDialog = true;
                     this.stage.dialogStep = 2;
                     if (this.tequilaApp == null) {
                        this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
                        if (this.tequilaApp.getTQPNick() == null) {
                           this.midlet.setNickName();
                        } else {
                           this.sendScoreAfterSetNickName();
                        }
                     } else if (this.tequilaApp.getTQPNick() == null) {
                        this.midlet.setNickName();
                     } else {
                        this.sendScoreAfterSetNickName();
                     }
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.animCounter == 1 && this.stage.submitScoreDialog) {
                  this.animCounter = 0;
                  this.stage.playAgainDialog = true;
                  this.stage.dialogStep = 2;
               }
               break;
            case 2:
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.animCounter == 0 && this.stage.playAgainDialog) {
                     this.returnState = STATE_SCREEN;
                     if (!this.explosionStarted) {
                        this.explosion.explode(1000L);
                        this.explosionStarted = true;
                     }

                     // Unlike state 15, this state also clears both dialog flags when the player
                     // chooses to play again.
                     this.stage.submitScoreDialog = false;
                     this.stage.playAgainDialog = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.animCounter == 1 && this.stage.playAgainDialog) {
                  this.tequilaApp = null;
                  this.stage.paused = false;
                  this.stage.world.halted = false;
                  this.stage.freshStart = true;
                  this.stage.gameOver = false;
                  this.lastIndex = -2;
                  this.enemyCounter = 0;
                  this.stage.score = 0;
                  ResourceManager.jetPlayer = 0;
                  if (ResourceManager.gameCompleted == 0) {
                     Player.LIFE = 3;
                     Player.BOMB = 1;
                  } else {
                     Player.LIFE = 5;
                     Player.BOMB = 5;
                  }

                  Player.stateFire = 1;
                  this.stage.rectX = 0;
                  this.stage.dialogStep = 1;
                  this.stage.sm.showMainMenu();
                  this.animCounter = 0;
               }
               break;
            case 3:
            case 4:
            case 5:
            default:
               break;
            }
         }
         break;
      case 22:
         if (Source.getInstance().carouselItems[this.planeIndex].isDoneMove) {
            // In this state isSoundOn marks the upgrade confirmation as open. Nothing here is
            // answered until the current plane's carousel tween has finished.
            if (this.isSoundOn && Source.getInstance().dialogImage != null && x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  i = this.planeIndex;
                  ResourceManager.shipLevel[i] = ResourceManager.shipLevel[i] + 1;
                  if (Player.COIN >= this.stage.priceList.getPoint()) {
                     Player.COIN -= this.stage.priceList.getPoint();
                  }

                  this.stage.saveGame(this.stage.saveData);
                  this.isSoundOn = false;
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110) {
                  this.isSoundOn = false;
               }
            }

            // inputLocked marks the not-enough-coins prompt. With coinPackIndex 0, any tap jumps
            // to the coin shop: it resets this shop's counters, frees its objects and lays out the
            // pack buttons. Otherwise the tap just closes the prompt.
            if (this.inputLocked) {
               if (this.coinPackIndex == 0) {
                  this.inputLocked = false;
                  this.shopScroll = 0;
                  this.coinPackIndex = 0;
                  this.animCounter = 0;
                  this.planeIndex = 0;
                  this.enemyCounter = 0;
                  this.stage.sm.showShopCoin();
                  Source.getInstance().nullObjectShopPlane();

                  for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                     // Buttons laid out on entry sit 15 pixels above the bottom bar; swipes inside
                     // the coin shop use 10.
                     Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                  }
                  // These early returns skip the dragging reset at the end of the method.
                  return;
               } else {
                  this.inputLocked = false;
                  return;
               }
            } else if (Source.getInstance().carouselItems[this.planeIndex].isDoneMove && Source.getInstance().carouselItems[this.planeIndex].onClick(x, y)) {
               if (ResourceManager.isUnlockPlane[this.planeIndex]) {
                  // shipLevel 4 is the cap, and a plane at that level opens neither prompt. Below
                  // the cap, too few coins opens the coin prompt; otherwise the upgrade
                  // confirmation opens.
                  if (!this.isSoundOn && ResourceManager.shipLevel[this.planeIndex] - 1 != 3) {
                     if (Player.COIN < this.stage.priceList.getPoint()) {
                        this.coinPackIndex = 0;
                        this.inputLocked = true;
                        return;
                     }

                     if (ResourceManager.shipLevel[this.planeIndex] < 4) {
                        this.coinPackIndex = 0;
                        this.isSoundOn = true;
                        return;
                     }
                  }
               } else {
                  this.returnState = STATE_SCREEN;
                  this.afterBuyState = 3;
                  this.buyItem(this.shopScroll + 3);
               }
            }
         }

         // Paging is blocked while either prompt is open. planeIndex runs from 0 to 6 and
         // shopScroll from 0 to -6.
         if (this.dragging) {
            if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20 && !this.isSoundOn && !this.inputLocked) {
               if (this.planeIndex > 0) {
                  --this.planeIndex;
               }

               if (this.shopScroll < 0) {
                  ++this.shopScroll;
               }

               if (Source.getInstance().planeInfoImage != null) {
                  Source.getInstance().planeInfoImage = null;
                  Source.getInstance().planeInfoImage = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeInfoNames[this.planeIndex]).toString());
               }

               for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                  Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }

            if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20 && !this.isSoundOn && !this.inputLocked) {
               if (this.planeIndex < 6) {
                  ++this.planeIndex;
               }

               if (this.shopScroll > -6) {
                  --this.shopScroll;
               }

               if (Source.getInstance().planeInfoImage != null) {
                  Source.getInstance().planeInfoImage = null;
                  Source.getInstance().planeInfoImage = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeInfoNames[this.planeIndex]).toString());
               }

               for(i = 0; i < Source.getInstance().carouselItems.length; ++i) {
                  Source.getInstance().carouselItems[i].TweenTo(Source.getInstance().carouselItems[0].getWidth() / 2 + 10 + (i + this.shopScroll) * (Source.getInstance().carouselItems[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }
         }
         break;
      case 23:
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
            // Here coinPackIndex is the highlighted dialog option, 0 for the first and 1 for the
            // second, as in states 22 and 25. In state 24 it is instead the coin pack on show.
            if (this.inputLocked) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     this.inputLocked = false;
                     this.stage.sm.showShopCoin();
                     Source.getInstance().nullObjectShopBullet();
                     this.shopScroll = 0;

                     for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                        Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                     }
                     return;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.inputLocked = false;
                  return;
               }
            }

            i = 0;
            if (this.bulletPurchasing) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     // Items 0 to 2 set fire modes 2 to 4, and item 5 equips the guardian. Each of
                     // these is then marked false in flag_soldout, so its button no longer opens a
                     // purchase. Items 3 and 4 stay on sale.
                     if (this.itemIndex2 == 0) {
                        Player.stateFire = 2;
                        flag_soldout[0] = false;
                        // prices entries must be decimal integer strings, since Integer.parseInt
                        // throws NumberFormatException otherwise.
                        Player.COIN -= Integer.parseInt(this.prices[0]);
                        this.stage.saveGame(this.stage.saveData);
                     } else if (this.itemIndex2 == 1) {
                        Player.stateFire = 3;
                        flag_soldout[1] = false;
                        Player.COIN -= Integer.parseInt(this.prices[1]);
                        this.stage.saveGame(this.stage.saveData);
                     } else if (this.itemIndex2 == 2) {
                        Player.stateFire = 4;
                        flag_soldout[2] = false;
                        Player.COIN -= Integer.parseInt(this.prices[2]);
                        this.stage.saveGame(this.stage.saveData);
                     } else if (this.itemIndex2 == 3) {
                        ++Player.BOMB;
                        i = Integer.parseInt(this.prices[3]);
                        // Bombs get dearer with every purchase. With a listed price of 100 and a
                        // multiplier of 1, the first costs 100, the next 200, then 300.
                        Player.COIN -= i * this.bombPriceMultiplier;
                        ++this.bombPriceMultiplier;
                        this.stage.saveGame(this.stage.saveData);
                     } else if (this.itemIndex2 == 4) {
                        ++Player.LIFE;
                        i = Integer.parseInt(this.prices[4]);
                        // Extra lives scale the same way, by bulletSpeed, which rises by one per
                        // purchase.
                        Player.COIN -= i * this.bulletSpeed;
                        ++this.bulletSpeed;
                        this.stage.saveGame(this.stage.saveData);
                     } else if (this.itemIndex2 == 5) {
                        i = Integer.parseInt(this.prices[5]);
                        Player.COIN -= i;
                        flag_equipGuardian = true;
                        flag_soldout[5] = false;
                        this.stage.saveGame(this.stage.saveData);
                     }

                     this.bulletPurchasing = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.bulletPurchasing = false;
               }
            }
         }

         // Each of the six 41x20 buttons has its own stored position, but all of them price and
         // offer the item at itemIndex2. A tap opens the confirmation if the coins cover the
         // price, otherwise the not-enough-coins prompt.
         if (x > this.flashCounter && x < this.flashCounter + 41 && y > this.itemButton1Y && y < this.itemButton1Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton2X && x < this.itemButton2X + 41 && y > this.comboCounter && y < this.comboCounter + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton3X && x < this.itemButton3X + 41 && y > this.itemButton3Y && y < this.itemButton3Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton4X && x < this.itemButton4X + 41 && y > this.itemButton4Y && y < this.itemButton4Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton5X && x < this.itemButton5X + 41 && y > this.itemButton5Y && y < this.itemButton5Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               // This button checks affordability against the price times bulletSpeed, the same
               // factor used when extra lives are charged.
               i *= this.bulletSpeed;
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.introCounter && x < this.introCounter + 41 && y > this.itemButton6Y && y < this.itemButton6Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.itemIndex2]) {
               i = Integer.parseInt(this.prices[this.itemIndex2]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.inputLocked = true;
                  this.coinPackIndex = 0;
               }
            }
         }
         break;
      case 24:
         // shopScroll runs from 0 to -2, so -shopScroll indexes the three pack buttons and picks
         // pack 0, 1 or 2 to buy.
         if (Source.getInstance().coinPackButtons[-this.shopScroll].isDoneMove && Source.getInstance().coinPackButtons[-this.shopScroll].onClick(x, y)) {
            this.returnState = STATE_SCREEN;
            this.afterBuyState = 1;
            switch(this.shopScroll) {
            case -2:
               this.buyItem(2);
               break;
            case -1:
               this.buyItem(1);
               break;
            case 0:
               this.buyItem(0);
            }
         }

         if (this.dragging) {
            if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
               // While checkCountryCode returns true, the pack index and image stay put, but the
               // buttons are still re-tweened.
               if (!this.checkCountryCode()) {
                  if (this.shopScroll < 0) {
                     ++this.shopScroll;
                  }

                  // The image is reloaded both before and after the step, each time only if one is
                  // loaded.
                  if (Source.getInstance().coinPackImage != null) {
                     Source.getInstance().coinPackImage = null;
                     Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                  }

                  if (this.coinPackIndex > 0) {
                     --this.coinPackIndex;
                  }

                  if (Source.getInstance().coinPackImage != null) {
                     Source.getInstance().coinPackImage = null;
                     // the last pack switches artwork once every plane is unlocked
                     if (this.coinPackIndex == 2) {
                        if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                           Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
                        } else {
                           Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                        }
                     } else {
                        Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                     }
                  }
               }

               for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                  Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }

            if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
               if (!this.checkCountryCode()) {
                  if (this.shopScroll > -2) {
                     --this.shopScroll;
                  }

                  if (Source.getInstance().coinPackImage != null) {
                     Source.getInstance().coinPackImage = null;
                     Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                  }

                  if (this.coinPackIndex < 2) {
                     ++this.coinPackIndex;
                  }

                  // After a left swipe the pack image is always loaded, even if none was loaded
                  // before.
                  if (this.coinPackIndex == 2) {
                     if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                        Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
                     } else {
                        Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                     }
                  } else {
                     Source.getInstance().coinPackImage = Source.getInstance().cari((new StringBuffer()).append("/ui/coin_pack").append(this.coinPackIndex).append(".png").toString());
                  }
               }

               for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                  Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 10 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }
         }
         break;
      case 25:
         if (Source.getInstance().guardianButton.onClick(x, y) && !this.buyingGuardian) {
            // The guardian confirmation opens only below guardLevel 4. When coins are short, the
            // not-enough-coins prompt opens instead.
            if (Player.COIN >= this.stage.priceList.getPointG()) {
               this.coinPackIndex = 0;
               if (ResourceManager.guardLevel < 4) {
                  this.buyingGuardian = true;
               }
            } else {
               this.coinPackIndex = 0;
               this.inputLocked = true;
            }
         }

         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
            if (this.buyingGuardian) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     // Confirming raises guardLevel by one and charges getPointG.
                     ResourceManager.guardLevel = ResourceManager.guardLevel + 1;
                     Player.COIN -= this.stage.priceList.getPointG();
                     this.buyingGuardian = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.inputLocked = false;
                  this.buyingGuardian = false;
               }
            }

            if (this.inputLocked) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     this.inputLocked = false;
                     this.stage.sm.showShopCoin();
                     Source.getInstance().nullObjectShopGuardian();
                     this.shopScroll = 0;

                     for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                        Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                     }
                     return;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.inputLocked = false;
                  return;
               }
            }
         }
         break;
      case 26:
      case 27:
      case 28:
      case 29:
         // States 26 to 29 pass the already shifted point on to TequilaPlanet, so tequilaApp must
         // be non-null whenever one of these states is active.
         this.tequilaApp.pointerReleased(x, y);
      }

      // Every release that reaches this point ends a drag, so each swipe is handled once.
      if (this.dragging) {
         this.dragging = false;
      }

   }

   public void pointerDragged(int x, int y) {
      // This is the same 40-pixel shift as in pointerReleased, so drag and release points share
      // one coordinate space.
      y -= 40;
      // centerX and centerY keep the latest shifted drag point in every state.
      this.centerX = x;
      this.centerY = y;
      switch(STATE_SCREEN) {
      case 1:
      case 2:
      case 4:
      case 5:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 23:
      case 25:
      default:
         break;
      case 3:
         // swipes only count near the bottom carousel
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case 6:
         if (!this.stage.paused && this.stage.playTime > 80 && Player.HP > 0 && !this.stage.gameOver) {
            // The direction flags are only set here; pointerReleased clears them. Horizontal
            // movement compares against the sprite's left edge only, so almost any x sets one of
            // the two flags. Vertical movement needs the finger above the sprite's top or below
            // its bottom edge.
            if (x < this.stage.playerSprite.getX()) {
               this.dragLeft = true;
            }

            if (x > this.stage.playerSprite.getX()) {
               this.dragRight = true;
            }

            if (y < this.stage.playerSprite.getY()) {
               this.dragUp = true;
            }

            if (y > this.stage.playerSprite.getY() + this.stage.playerSprite.getHeight()) {
               this.downPressed = true;
            }
         }
         break;
      case 8:
         // As in state 3, only drags in the bottom 50 pixels arm a swipe.
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case 22:
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case 24:
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case 26:
      case 27:
      case 28:
      case 29:
         this.tequilaApp.pointerDragged(x, y);
      }

   }

   static {
      // State 0 falls to the default branch of both handlers, so touches do nothing until
      // STATE_SCREEN changes.
      STATE_SCREEN = 0;
      // There is one flag per shop item, 0 to 5; true means the item can still be bought.
      flag_soldout = new boolean[]{true, true, true, true, true, true};
   }
}

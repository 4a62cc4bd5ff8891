package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Game canvas that also receives platform events and payment callbacks. Touch input is routed by
 * the current screen state.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

    Stage stage;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public float scroll = 0;
    /**
     * Selects which branch of pointerPressed handles a tap. It is static, so every instance shares
     * it.
     */
    public static int STATE_SCREEN = 0;
    private int bonusCounter;
    private int introY;
    private int lastIndex;
    private int animCounter;
    private int centerX2;
    private int enemyCounter;
    private int coinPackIndex;
    private int planeIndex;
    private boolean isSoundOn;
    private boolean bulletPurchasing;
    private boolean buyingGuardian;
    private boolean inputLocked;
    private int itemIndex2;
    private int lifeCounter;
    private int returnState;
    /**
     * This class keeps it between 0 and 2 (see state 18).
     */
    private int continueTokens;
    private boolean dragLeft;
    private boolean dragRight;
    private boolean dragUp;
    private boolean downPressed;
    protected TequilaPlanetApplication tequilaApp;
    private int centerX;
    private int centerY;
    private int choice0X;
    private int choice0Y;
    private int choice1X;
    private int choice1Y;
    private int choice2X;
    private int choice2Y;
    private int choice3X;
    private int choice3Y;
    private int flashCounter;
    private int itemButton1Y;
    private int itemButton2X;
    private int comboCounter;
    private int itemButton3X;
    private int itemButton3Y;
    private int itemButton4X;
    private int itemButton4Y;
    private int itemButton5X;
    private int itemButton5Y;
    private int introCounter;
    private int itemButton6Y;
    private int storyIndex;
    private int loadCounter;
    private boolean introPending;
    private int dragStartX;
    private ExplodingImage explosion;
    /**
     * Guards every explode(1000) call so one screen starts the explosion once. It is cleared only
     * when a story screen finishes.
     */
    private boolean explosionStarted;
 
    /**
     * Hit-tests a tap against the buttons of the current STATE_SCREEN. A state with no case
     * ignores the tap.
     */
    public void pointerPressed(int x, int y) {
        // Every hit test below uses y2, which is 40 above the raw pointer y. A band written
        // against y2 lies 40 lower on the raw axis; for example, SCREEN_HEIGHT - 40 < y2 means raw
        // y > SCREEN_HEIGHT.
        int y2 = y - 40;
        this.centerX = x;
        this.centerY = y2;

        switch (STATE_SCREEN) {
            case 1:
                stage.sm.lg.pointerPressed(x, y2);
                break;
            case 3:
                dragStartX = x;
                break;
            case 4:
                // With a 240x320 screen this box is x 51..99 and y2 146..184. The right-hand box
                // below mirrors it at x 141..189.
                if (x > SCREEN_WIDTH / 2 - 70 && x < SCREEN_WIDTH / 2 - 20 && y2 > SCREEN_HEIGHT / 2 - 5 - 10 && y2 < SCREEN_HEIGHT / 2 - 5 + 30) {
                    this.centerX2 = SCREEN_WIDTH / 2 - 90;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException mediaException) {
                        mediaException.printStackTrace();
                    }
                }
                if (x > SCREEN_WIDTH / 2 + 20 && x < SCREEN_WIDTH / 2 + 70 && y2 > SCREEN_HEIGHT / 2 - 5 - 10 && y2 < SCREEN_HEIGHT / 2 - 5 + 30) {
                    this.centerX2 = SCREEN_WIDTH / 2 - 10;
                    stage.stopMusicMenu();
                }
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    // Every exit to survival sets lastIndex to -2 and records in returnState the
                    // screen to go back to.
                    lastIndex = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 5:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    lastIndex = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 6:
            	// While a message box is up, the menu and bomb buttons are inactive. Only a tap in
            	// the bottom 70 px advances the message.
            	if ((!stage.messageShowing)) {
            		if(x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40){ //click Menu?
            			// Save the speed before zeroing it, or state 19 would restore 0. Line 315
            			// reads it back.
            			stage.savedGameSpeed = stage.gameSpeed;
            			stage.gameSpeed = 0;
            			stage.stopMusicMenu();
            			stage.sm.showPause();
            			scroll=0;
            			scroll = -320f;
            		} else if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40 && !stage.messageShowing && stage.levelTimer > 80) {//click bom
            			// A bomb needs no active bomb, at least one in stock and an unfinished
            			// level. The stock drops before bomb() runs.
            			if(!stage.player.isBomb && Player.BOMB > 0 && !stage.levelFinished) {
            				stage.bombTimer = 0;
            				Player.BOMB--;
            				stage.player.bomb();
            			} 
            		}
            	} else {
            		if(y2 > SCREEN_HEIGHT - (70) && y2 < SCREEN_HEIGHT ) {
            			stage.messageBox.nextMessage(2);
            		} 
            	}
            	
            	// These flags are only ever set here, never cleared. A tap exactly at the player's
            	// x sets neither horizontal flag. A tap within the sprite's height sets no
            	// vertical flag, because down is measured from the bottom edge.
            	if(!stage.messageShowing && stage.levelTimer > 80) {
            		if(Player.HP > 0){
            			if(!stage.levelFinished){
            				if(x < stage.player.getX())dragLeft = true;
            				if(x > stage.player.getX())dragRight = true;
            				if(y2 < stage.player.getY())dragUp = true;
            				if(y2 > (stage.player.getY()+stage.player.getHeight()))downPressed = true;
            			}
            		}
            	}
            	
                // Two dialog rows, each 175 wide starting 10 in from the dialog's left edge. For a
                // 195x150 dialog on 240x320: x 34..207, row 0 is y2 126..159, row 1 is y2
                // 161..194. y2 exactly at +75 hits neither row.
                if(Source.getInstance().dialogBox != null){
                	if(stage.confirmDialogShown) {
                		if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
                				animCounter = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
                				animCounter = 1;
                			}
                		}
                	}
                }
                break;
            case 8:
                dragStartX = x;
                if (x > 0 && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    lastIndex = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 9:
                // The list has rows 25 high that start at SCREEN_HEIGHT/2 - 123. Integer division
                // truncates toward zero, so the 24 px above the first row also give row 0. The box
                // bottom caps i at 9. Example with H=320: y2=100 gives (100-37)/25 = 2.
                if (y2 > (SCREEN_HEIGHT / 2 - (148)) && y2 < (SCREEN_HEIGHT / 2 - (110) + (230)) && x > (SCREEN_WIDTH / 2 - (100)) && x < (SCREEN_WIDTH / 2 - (100) + (200))) {
                    int i = (y2 - (SCREEN_HEIGHT / 2 - (123))) / 25;
                    if (i < 10) {
                        bonusCounter = i;
                    }
                }
                if (x > 0 && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    lastIndex = -2;
                    // The jet selection is reset to 0 before going back to the main menu.
                    ResourceManager.jetPlayer = 0;
                    stage.sm.showMainMenu();
                    break;
                }
                break;
            case 13:
                // Positions are recomputed on every tap from the current panel and icon sizes. All
                // four cells use the size of choiceIcons[0]. Example: W=240, panel 200 wide, icons
                // 60x60 give columns at x 58 and 138 and rows at y2 100 and 192.
                if(this.stage.menuAssets.choicePanel != null){
                	if(this.stage.menuAssets.choiceIcons[0] != null){
                		choice0X = ((SCREEN_WIDTH/2) - (this.stage.menuAssets.choicePanel.getWidth()/2)) + 38 + 0 * (this.stage.menuAssets.choiceIcons[0].getWidth()+20);
                		choice0Y = 100 + 0 * (this.stage.menuAssets.choiceIcons[0].getHeight()+32);
                		
                		choice1X = ((SCREEN_WIDTH/2) - (this.stage.menuAssets.choicePanel.getWidth()/2)) + 38 + 1 * (this.stage.menuAssets.choiceIcons[0].getWidth()+20);
                		choice1Y = 100 + 0 * (this.stage.menuAssets.choiceIcons[0].getHeight()+32);
                		
                		choice2X = ((SCREEN_WIDTH/2) - (this.stage.menuAssets.choicePanel.getWidth()/2)) + 38 + 0 * (this.stage.menuAssets.choiceIcons[0].getWidth()+20);
                		choice2Y = 100 + 1 * (this.stage.menuAssets.choiceIcons[0].getHeight()+32);
                		
                		choice3X = ((SCREEN_WIDTH/2) - (this.stage.menuAssets.choicePanel.getWidth()/2)) + 38 + 1 * (this.stage.menuAssets.choiceIcons[0].getWidth()+20);
                		choice3Y = 100 + 1 * (this.stage.menuAssets.choiceIcons[0].getHeight()+32);
                		
                		// lifeCounter keeps the last choice tapped, even after the explosion has
                		// started. Later taps change it but do not restart the explosion.
                		if(x > choice0X && x < choice0X + this.stage.menuAssets.choiceIcons[0].getWidth()){
                			if(y2 > choice0Y && y2 < choice0Y + this.stage.menuAssets.choiceIcons[0].getHeight()){
                                lifeCounter = 0;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice1X && x < choice1X + this.stage.menuAssets.choiceIcons[0].getWidth()){
                			if(y2 > choice1Y && y2 < choice1Y + this.stage.menuAssets.choiceIcons[0].getHeight()){
                                lifeCounter = 1;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice2X && x < choice2X + this.stage.menuAssets.choiceIcons[0].getWidth()){
                			if(y2 > choice2Y && y2 < choice2Y + this.stage.menuAssets.choiceIcons[0].getHeight()){
                                lifeCounter = 2;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice3X && x < choice3X + this.stage.menuAssets.choiceIcons[0].getWidth()){
                			if(y2 > choice3Y && y2 < choice3Y + this.stage.menuAssets.choiceIcons[0].getHeight()){
                                lifeCounter = 3;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		// This back band is only 20 high and ends at SCREEN_HEIGHT, unlike the
                		// 40/+40 band used elsewhere.
                		if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 20 && y2 < SCREEN_HEIGHT) {
                            lifeCounter = 4;
                            if (!this.explosionStarted) {
                                this.explosion.explode(1000);
                                this.explosionStarted = true;
                            }
                        }
                	}
                }
                break;
            case 15:
                // Mode 0 tests the stage total score; any other mode tests Player.SCORE. A zero
                // score skips submission and marks it done with status 2. A positive score starts
                // a submission only if none is running and dialog row 0 is selected.
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    if (stage.gameMode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (!stage.scoreSubmitting && animCounter == 0) {
                                stage.scoreSubmitting = true;
                                stage.submitStatus = 1;
                            }

                        } else {
                            stage.submitStatus = 2;
                            stage.submitDone = true;
                            animCounter = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (!stage.scoreSubmitting && animCounter == 0) {
                                stage.scoreSubmitting = true;
                                stage.submitStatus = 1;
                            }

                        } else {
                            stage.submitStatus = 2;
                            stage.submitDone = true;
                            animCounter = 0;
                        }
                    }
                }
                // This runs after the submit check. A row picked by this same tap therefore
                // affects submission only on the next tap.
                if(Source.getInstance().dialogBox != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
            				animCounter = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
            				animCounter = 1;
            			}
            		}
                }
                break;
            case 16:
                // Any tap starts the explosion, but only once.
                if (!this.explosionStarted) {
                    this.explosion.explode(1000);
                    this.explosionStarted = true;
                }
                break;
            case 17:
                if(x > 0 && x < 50 && y2 > SCREEN_HEIGHT - (40) && y2 < SCREEN_HEIGHT + (40)) {
                	lastIndex = -2;
                	returnState = 4;
                	stage.sm.showSurvival();
                }
                break;
            case 18:
            	if(x > 0 && x < 50 && y2 > SCREEN_HEIGHT - (40) && y2 < SCREEN_HEIGHT + (40)) {
            		// The left button spends a token while any remain. At zero it leaves to
            		// survival and returns here (state 18). The right button adds one, up to 2.
            		if(continueTokens > 0){
            			continueTokens--;
            		} else {
            			lastIndex = -2;
            			enemyCounter = 0;
            			returnState = 18;
            			stage.sm.showSurvival();
            		}
            	}
            	if(x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - (20) && y2 < SCREEN_HEIGHT) {
            		if(continueTokens < 2){
            			continueTokens++;
            		}
            	}
            	break;
            case 19:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    // In-game objects are released before the menu image is reloaded and the
                    // loading screen starts. The background is reloaded only if one was already
                    // held.
                    stage.nullObject();
                    Source.getInstance().nullBackMenu();
                    if (Source.getInstance().menuBackground != null) {
                        Source.getInstance().menuBackground = null;
                        Source.getInstance().menuBackground = Source.getInstance().cari("/ui/" + stage.menuImageNames[0]);
                    }
                    stage.sm.loadingIngameToMenu(new ShooterCanvas$5(this));
                }
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    // Restores the speed saved when the pause menu opened.
                    stage.gameSpeed = stage.savedGameSpeed;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException mediaException) {
                        mediaException.printStackTrace();
                    }
                    stage.sm.showIngame();
                }
                break;
            case 20:
                // This handler only records the tap; nothing else happens here.
                this.introPending = true;
                break;
            case 21:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    if (stage.gameMode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (!stage.scoreSubmitting && animCounter == 0) {
                                stage.scoreSubmitting = true;
                                stage.submitStatus = 1;
                            }

                        } else {
                            stage.submitStatus = 2;
                            stage.submitDone = true;
                            animCounter = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (!stage.scoreSubmitting && animCounter == 0) {
                                stage.scoreSubmitting = true;
                                stage.submitStatus = 1;
                            }

                        } else {
                            stage.submitStatus = 2;
                            stage.submitDone = true;
                            animCounter = 0;
                            // Only this zero-score branch also zeroes Player.SCORE; state 15
                            // leaves it as is.
                            Player.SCORE = 0;
                        }
                    }
                }
                if(Source.getInstance().dialogBox != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
            				animCounter = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
            				animCounter = 1;
            			}
            		}
                }
                break;
            case 22:
                this.dragStartX = x;
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    // The shop opens only when neither dialog flag is set. While either is set,
                    // the taps below pick a dialog row instead.
                    if (!this.isSoundOn && !this.inputLocked) {
                    	animCounter = 0;
                        coinPackIndex = 0;
                        planeIndex = 0;
                        enemyCounter = 0;
                        stage.sm.showShop();
                    }
                }
                if (this.isSoundOn || this.inputLocked) {
                    if(Source.getInstance().dialogBox != null){
                    	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
                			// Row 0 here ends at +70, so y2 from +70 to +75 selects no row.
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +70)) {
                				coinPackIndex = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
                				coinPackIndex = 1;
                			}
                		}
                    }
                    break;
                }
                break;
            case 23:
                // While a purchase dialog is active, only its two rows respond. The early break
                // skips the item grid and the back button.
                if (this.bulletPurchasing || this.inputLocked) {
                    if(Source.getInstance().dialogBox != null){
                    	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
                				coinPackIndex = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
                				coinPackIndex = 1;
                			}
                		}
                    }
                    break;
                }
                // These fields hold a 3x2 grid of 41x20 buttons: columns at W/2-70, +55 and +110,
                // rows at H/2-30 and H/2+15. With 240x320 the columns are x 50, 105 and 160 and
                // the rows are y2 130 and 175. Columns are 14 px apart.
                this.flashCounter = SCREEN_WIDTH / 2 - (70);//x1
                this.itemButton1Y = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton2X = SCREEN_WIDTH / 2 - (70)+ (55);//x2
                this.comboCounter = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton3X = SCREEN_WIDTH / 2 - (70)+ (110);//x3
                this.itemButton3Y = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton4X = SCREEN_WIDTH / 2 - (70);//x1
                this.itemButton4Y = SCREEN_HEIGHT / 2 + (15);//y2
                this.itemButton5X = SCREEN_WIDTH / 2 - (70)+ (55);//x2
                this.itemButton5Y = SCREEN_HEIGHT / 2 + (15);//y2
                this.introCounter = SCREEN_WIDTH / 2 - (70)+ (110);//x3
                this.itemButton6Y = SCREEN_HEIGHT / 2 + (15);//y2
                // The first matching button wins. A tap that misses all six leaves itemIndex2
                // unchanged.
                if (x > this.flashCounter && x < this.flashCounter + 41 && y2 > this.itemButton1Y && y2 < this.itemButton1Y + 20) {
                    this.itemIndex2 = 0;
                } else if (x > this.itemButton2X && x < this.itemButton2X + 41 && y2 > this.comboCounter && y2 < this.comboCounter + 20) {
                    this.itemIndex2 = 1;
                } else if (x > this.itemButton3X && x < this.itemButton3X + 41 && y2 > this.itemButton3Y && y2 < this.itemButton3Y + 20) {
                    this.itemIndex2 = 2;
                } else if (x > this.itemButton4X && x < this.itemButton4X + 41 && y2 > this.itemButton4Y && y2 < this.itemButton4Y + 20) {
                    this.itemIndex2 = 3;
                } else if (x > this.itemButton5X && x < this.itemButton5X + 41 && y2 > this.itemButton5Y && y2 < this.itemButton5Y + 20) {
                    this.itemIndex2 = 4;
                } else if (x > this.introCounter && x < this.introCounter + 41 && y2 > this.itemButton6Y && y2 < this.itemButton6Y + 20) {
                    this.itemIndex2 = 5;
                }
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.bulletPurchasing && !this.inputLocked) {
                        stage.sm.showShop();
                    }
                    break;
                }
                break;
            case 24:
            	this.dragStartX = x;
                // Here only inputLocked blocks the shop; an open dialog does not.
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.inputLocked) {
                        stage.sm.showShop();
                    }
                }
                
                if(Source.getInstance().dialogBox != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
            				coinPackIndex = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
            				coinPackIndex = 1;
            			}
            		}
                }
                break;
            case 25:
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.buyingGuardian && !this.inputLocked) {
                        stage.sm.showShop();
                    }
                }
                if(Source.getInstance().dialogBox != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogBox.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75)) {
            				coinPackIndex = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogBox.getHeight()/2) +110)) {
            				coinPackIndex = 1;
            			}
            		}
                }
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                // States 26 to 29 pass the tap, with the shifted y, to the platform application.
                tequilaApp.pointerPressed(x, y2);
                break;
            case 30:
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    stage.sm.showLogo();
                }
                break;
            case 31:
                // Story pages run 0 to 3. Each tap shows the next one, and the tap on the last
                // page resets the story and goes to the splash screen.
                if (this.storyIndex < 3) {
                    ++this.storyIndex;
                    Source.getInstance().initStory(this.storyIndex);
                    break;
                }
                // Clearing both flags lets the guarded explode(1000) calls fire again the next
                // time a screen uses them.
                this.explosionStarted = false;
                this.explosion.ended = false;
                this.storyIndex = 0;
                this.loadCounter = 0;
                stage.sm.showSplashScreen();
                break;
            case 32:
                // The end story has pages 0 to 4 and finishes on the logo screen instead.
                if (this.storyIndex < 4) {
                    ++this.storyIndex;
                    Source.getInstance().initEndStory(this.storyIndex);
                    break;
                }
                this.explosionStarted = false;
                this.explosion.ended = false;
                this.storyIndex = 0;
                this.loadCounter = 0;
                stage.sm.showLogo();
        }
    }

  }

package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Canvas for menus, shops, story screens and play. Key handling is one switch on STATE_SCREEN, and
 * every branch returns, so one press acts on only one screen. ORIENTATION decides which arrow
 * codes move a selection.
 */
public class ShooterCanvas extends GameCanvas implements EventListener,PaymentListener, Runnable {
	private Graphics graphics;
	Stage stage;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * With "0", the codes -3 and -4 step carousels and -1 and -2 step dialog choices or grid rows.
	 * Any other value swaps most of these roles, and some screens test for "90" explicitly.
	 */
	public String ORIENTATION = "0";
	public static int STATE_SCREEN = 0;
	private String[] prices;
	private int selectedLevel;
	private int frameCounter;
	private int planeScroll;
	private int menuChoice;
	// sound toggle cursor: SCREEN_WIDTH / 2 - 90 is music on, SCREEN_WIDTH / 2 - 10 is music off
	private int soundCursorX;
	private int planeIndex;
	private int confirmChoice;
	private int shopPlaneIndex;
	private boolean buyingPlaneUpgrade;
	private boolean bulletPurchasing;
	private boolean buyingGuardian;
	private boolean notEnoughCoin;
	private int bulletItemIndex;
	private int shopScroll;
	private int bonusChoice;
	public static boolean flag_equipGuardian;
	/**
	 * True means the item can still be bought. Buying item 0, 1, 2 or 5 clears its entry; items 3
	 * and 4 never read it.
	 */
	public static boolean[] flag_soldout = {true, true, true, true, true, true};
	/**
	 * Bomb price factor. Each bomb bought costs the base price times this, then the factor rises
	 * by one. With a base of 50 and a factor of 2, the buy costs 100 and the next one 150.
	 */
	protected int bombPriceMultiplier;
	/**
	 * Same scheme as bombPriceMultiplier, for extra lives.
	 */
	protected int lifePriceMultiplier;
	private ShooterMidlet midlet;
	private int returnState;
	private int survivalPage;
	protected TequilaPlanetApplication tequilaApp;
	private int[] languageCodes;
	private int afterBuyState;
	private int storyIndex;
	private int storyFrame;
	private ExplodingImage explosion;
	private boolean explosionStarted;

	/**
	 * The codes -5, 53, 103 and -8 all act as confirm on the bomb, explosion and story screens. 53
	 * is the Canvas code for the 5 number key.
	 */
	public void keyPressed(int i) {
		switch (STATE_SCREEN) {
		case 1:
			stage.sm.lg.keyReleased(i);
			return;
		case 3:
			switch (i) {
			case -5:
				// Exit works only when the carousel has scrolled to its last position, -5.
				if (planeScroll == -5) {
					midlet.exitGame();
				}
				return;
			case -4:
				if (ORIENTATION.equals("0")) {
					// planeScroll stays within -5..0 on this screen.
					if (planeScroll > -5) {
						planeScroll--;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						// Icon x is half an icon width, plus a margin, plus (index + planeScroll)
						// steps of icon width + 27. With 40-pixel icons, planeScroll -1 and index
						// 3, this is 20 + 10 + 2 * 67 = 164. Forward steps use a margin of 10 and
						// backward steps 30, so the resting x depends on the last direction.
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (planeScroll < 0) {
						planeScroll++;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0")) {
					if (planeScroll > -5) {
						planeScroll--;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0")) {
					if (planeScroll < 0) {
						planeScroll++;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			default:
				return;
			}
		case 4:
			switch (i) {
			case -6:
				planeScroll = -2;
				planeIndex = 0;
				returnState = 4;
				stage.sm.showSurvival();
				return;
			case -4:
				// The cursor moves to the off position before music stops. Other screens compare
				// soundCursorX against these two positions to decide whether music should play.
				soundCursorX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				return;
			case -3:
				soundCursorX = SCREEN_WIDTH / 2 - 90;
				// A MediaException only prints a trace; the cursor already shows music on even if
				// playback failed.
				try {
					stage.playMusicMenu();
				} catch (MediaException e) {
					e.printStackTrace();
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0")) {
					soundCursorX = SCREEN_WIDTH / 2 - 10;
					stage.stopMusicMenu();
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0")) {
					soundCursorX = SCREEN_WIDTH / 2 - 90;
					try {
						stage.playMusicMenu();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
				return;
			default:
				return;
			}
		case 5:
			if (i == -6) {
				planeScroll = -2;
				planeIndex = 0;
				returnState = 5;
				stage.sm.showSurvival();
			}
			return;
		case 6:
			// Confirm keys drop a bomb only after the intro has run more than 80 ticks and no
			// message is shown. Otherwise they advance the message box, even before the intro
			// ends.
			if (i == -5 || i == 53 || i == 103 || i == -8) {
				if (!stage.showingMessage && stage.introCounter > 80) {
					// A bomb needs stock, no bomb already active, a living player and no continue
					// prompt. bombTimer is reset before bomb() starts it.
					if (!stage.player.isBomb && Player.BOMB > 0 && !stage.playerDying && !stage.continuePrompt) {
						stage.bombTimer = 0;
						Player.BOMB--;
						stage.player.bomb();
					}
				} else {
					stage.messageBox.nextMessage(2);
				}
			}
			switch (i) {
			case -7:
				if (!stage.showingMessage && !stage.showingMessage) {
					// The music state is saved before being zeroed, so the pause screen's resume
					// can restore it.
					stage.savedMusicState = stage.musicState;
					stage.musicState = 0;
					stage.stopMusicMenu();
					stage.sm.showPause();
				}
				return;
			case -5:
				// On the continue prompt, choice 0 buys item 0 and comes back to state 4
				// afterwards. Choice 1 returns to the menu.
				if (stage.continuePrompt) {
					if (menuChoice == 0) {
						returnState = STATE_SCREEN;
						afterBuyState = 4;
						stage.savedMusicState = stage.musicState;
						stage.musicState = 0;
						buyItem(0);
						return;
					}
					// Menu music restarts unless the sound cursor sits at the off position.
					if (soundCursorX != SCREEN_WIDTH / 2 - 10) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/menu.mid");
							stage.playMusicMenu();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
					stage.sm.loadingIngameToMenu(new ShooterCanvas$7(this));
				}
				return;
			case -4:
				// menuChoice stays at 0 or 1 on the continue prompt.
				if (!ORIENTATION.equals("0") && stage.continuePrompt && menuChoice > 0) {
					menuChoice--;
				}
				return;
			case -3:
				if (!ORIENTATION.equals("0") && stage.continuePrompt && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && stage.continuePrompt && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && stage.continuePrompt && menuChoice > 0) {
					menuChoice--;
				}
				return;
			default:
				return;
			}
		case 8:
			switch (i) {
			case -6:
				planeScroll = -2;
				planeIndex = 0;
				returnState = 3;
				stage.sm.showSurvival();
				return;
			case -5:
				// For an unlocked plane the key only sets returnState to 17, and only when
				// stageState is not 0. A locked plane goes to purchase.
				if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
					if (stage.stageState != 0) {
						returnState = 17;
					}
					return;
				}
				returnState = STATE_SCREEN;
				afterBuyState = 3;
				// The purchase item number is the plane index minus 3; for example, plane 4
				// becomes item 1.
				buyItem(ResourceManager.jetPlayer - 3);
				return;
			case -4:
				if (ORIENTATION.equals("0")) {
					// jetPlayer, planeScroll and planeIndex move together but are clamped
					// separately, at planeImages.length - 1, -6 and 6. They stay in step only
					// while there are seven plane images.
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (planeScroll > -6) {
						planeScroll--;
					}
					if (planeIndex < 6) {
						planeIndex++;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					// The preview is reloaded only if one is already loaded. Dropping the old
					// reference first lets that image be reclaimed before the new one is loaded.
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planeIndex]).toString());
					}
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0) {
						ResourceManager.jetPlayer--;
					}
					if (planeScroll < 0) {
						planeScroll++;
					}
					if (planeIndex > 0) {
						planeIndex--;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planeIndex]).toString());
					}
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (planeScroll > -6) {
						planeScroll--;
					}
					if (planeIndex < 6) {
						planeIndex++;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planeIndex]).toString());
					}
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0) {
						ResourceManager.jetPlayer--;
					}
					if (planeScroll < 0) {
						planeScroll++;
					}
					if (planeIndex > 0) {
						planeIndex--;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i1 + planeScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planeIndex]).toString());
					}
				}
				return;
			default:
				return;
			}
		case 9:
			switch (i) {
			case -6:
				planeScroll = -2;
				planeIndex = 0;
				ResourceManager.jetPlayer = 0;
				stage.sm.showMainMenu();
				return;
			case -5:
				if (ResourceManager.levelUnlock[selectedLevel] == 1) {
					return;
				}
				return;
			case -4:
				// selectedLevel stays within stage.bonusStages. This screen tests for "90", not
				// merely for anything other than "0".
				if (ORIENTATION.equals("90") && selectedLevel > 0) {
					selectedLevel--;
				}
				return;
			case -3:
				if (ORIENTATION.equals("90") && selectedLevel < stage.bonusStages.length - 1) {
					selectedLevel++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && selectedLevel < stage.bonusStages.length - 1) {
					selectedLevel++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && selectedLevel > 0) {
					selectedLevel--;
				}
				return;
			default:
				return;
			}
		// Bonus choices form a 2 by 2 grid numbered 0..3 in rows of two. One key pair steps by 1,
		// the other by 2 (a whole row), and the pairs swap with orientation. For example, stepping
		// by 2 from 1 gives 3.
		case 13:
			if (ORIENTATION.equals("0")) {
				switch (i) {
				case -6:
					// Once the bonus round is over, the key tears down the stage and returns to
					// the menu. Otherwise it starts the bonus game, restarting its music only when
					// sound is on.
					if (stage.bonusFinished) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						stage.sm.loadingIngameToMenu(new ShooterCanvas$9(this));
						return;
					}
					if (soundCursorX == SCREEN_WIDTH / 2 - 90) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/g.mid");
							stage.playMusicMenu();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
					stage.sm.loadingIngame(new ShooterCanvas$10(this));
					return;
				case -5:
					return;
				case -4:
					if (bonusChoice != 3) {
						bonusChoice++;
					}
					return;
				case -3:
					if (bonusChoice != 0) {
						bonusChoice--;
					}
					return;
				case -2:
					if (bonusChoice <= 1) {
						bonusChoice += 2;
					}
					return;
				case -1:
					if (bonusChoice >= 2) {
						bonusChoice -= 2;
					}
					return;
				default:
					return;
				}
			}
			switch (i) {
			case -6:
				if (stage.bonusFinished) {
					soundCursorX = SCREEN_WIDTH / 2 - 10;
					stage.ResetMusic();
					stage.nullObject();
					Source.getInstance().nullBackMenu();
					stage.sm.loadingIngameToMenu(new ShooterCanvas$11(this));
					return;
				}
				if (soundCursorX == SCREEN_WIDTH / 2 - 90) {
					stage.ResetMusic();
					try {
						Source.getInstance().initializeMusicMenu("/sound/g.mid");
						stage.playMusicMenu();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
				stage.sm.loadingIngame(new ShooterCanvas$12(this));
				return;
			case -5:
				return;
			case -4:
				if (bonusChoice >= 2) {
					bonusChoice -= 2;
				}
				return;
			case -3:
				if (bonusChoice <= 1) {
					bonusChoice += 2;
				}
				return;
			case -2:
				if (bonusChoice != 3) {
					bonusChoice++;
				}
				return;
			case -1:
				if (bonusChoice != 0) {
					bonusChoice--;
				}
				return;
			default:
				return;
			}
		case 14:
			switch (i) {
			case -7:
				if (!stage.showingMessage) {
					stage.sm.showPause();
					return;
				}
				stage.messageBox.nextMessage(2);
				return;
			case -6:
				return;
			case -5:
				// Unlike state 6, this bomb costs no stock and has no intro or message check.
				if (!stage.player.isBomb) {
					stage.bombTimer = 0;
					stage.player.bomb();
				}
				return;
			case 48:
				// 48 is the Canvas code for the 0 number key.
				stage.player.equipGuardian();
				return;
			default:
				return;
			}
		case 15:
			switch (i) {
			case -6:
				// First press: if there is a score (the total score when stageState is 0,
				// otherwise Player.SCORE), the submit prompt opens. With no score the dialog skips
				// straight to the retry prompt at step 2.
				if (stage.stageState == 0) {
					if (stage.getTotalScore() > 0) {
						if (!stage.submitScorePrompt && menuChoice == 0) {
							stage.submitScorePrompt = true;
							stage.resultDialogStep = 1;
						}
						return;
					}
					stage.resultDialogStep = 2;
					stage.retryPrompt = true;
					menuChoice = 0;
					return;
				}
				if (Player.SCORE > 0) {
					if (!stage.submitScorePrompt && menuChoice == 0) {
						stage.submitScorePrompt = true;
						stage.resultDialogStep = 1;
					}
					return;
				}
				stage.resultDialogStep = 2;
				stage.retryPrompt = true;
				menuChoice = 0;
				return;
			case -5:
				// Confirm does nothing until one of the two prompts is open. resultDialogStep then
				// picks which prompt the choice applies to.
				if (!stage.submitScorePrompt && !stage.retryPrompt) {
					return;
				}
				switch (stage.resultDialogStep) {
				case 1:
					if (menuChoice == 0 && stage.submitScorePrompt) {
						returnState = STATE_SCREEN;
						stage.submitScorePrompt = false;
						// The TequilaPlanet application is created on the first submit with the
						// current language's code, so languageCodes needs an entry for every
						// language index. Without a nickname the midlet asks for one instead of
						// sending now.
						if (tequilaApp == null) {
							tequilaApp = TequilaPlanetApplication.getInstance(midlet,
									languageCodes[stage.sm.getIndexLanguage()]);
							if (tequilaApp.getTQPNick() == null) {
								midlet.setNickName();
							} else {
								sendScoreAfterSetNickName();
							}
						} else if (tequilaApp.getTQPNick() == null) {
							midlet.setNickName();
						} else {
							sendScoreAfterSetNickName();
						}
						// Whether or not the score was sent, the dialog moves on to the retry
						// prompt.
						stage.retryPrompt = true;
						stage.resultDialogStep = 2;
						return;
					}
					if (menuChoice == 1 && stage.submitScorePrompt) {
						stage.retryPrompt = true;
						menuChoice = 0;
						stage.resultDialogStep = 2;
					}
					return;
				case 2:
					if (menuChoice == 0 && stage.retryPrompt) {
						returnState = STATE_SCREEN;
						menuChoice = 0;
						Player.SCORE = 0;
						return;
					}
					if (menuChoice == 1 && stage.retryPrompt) {
						// Dropping tequilaApp makes the next submission create a fresh instance
						// with the language selected then.
						tequilaApp = null;
						stage.showingMessage = false;
						stage.messageBox.visible = false;
						stage.firstLoad = true;
						stage.playerDying = false;
						planeScroll = -2;
						planeIndex = 0;
						stage.musicState = 0;
						ResourceManager.jetPlayer = 0;
						// Starting stock after a reset is 3 lives and 1 bomb, or 5 and 5 once the
						// game has been completed.
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						stage.rectX = 0;
						menuChoice = 0;
						stage.resultDialogStep = 1;
						stage.sm.showMainMenu();
					}
					return;
				default:
					return;
				}
			case -4:
				if (!ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			case -3:
				if (!ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			default:
				return;
			}
		case 16:
			// Only confirm keys start the explosion, and only once; explosionStarted blocks
			// repeats.
			if (i != -5 && i != 53 && i != 103 && i != -8 || explosionStarted) {
				return;
			}
			explosion.explode(1000L);
			explosionStarted = true;
			return;
		case 17:
			// Keys are ignored in state 17.
			return;
		case 18:
			switch (i) {
			case -7:
				// survivalPage runs 0..2. -7 moves forward, while -6 moves back and leaves the
				// screen from page 0.
				if (survivalPage < 2) {
					survivalPage++;
				}
				return;
			case -6:
				if (survivalPage > 0) {
					survivalPage--;
					return;
				}
				planeScroll = -2;
				planeIndex = 0;
				returnState = 18;
				stage.sm.showSurvival();
				return;
			default:
				return;
			}
		case 19:
			switch (i) {
			case -7:
				// Resuming restores the music state saved when pausing, but only while sound is
				// on.
				if (soundCursorX != SCREEN_WIDTH / 2 - 10) {
					stage.musicState = stage.savedMusicState;
					try {
						stage.playMusicMenu();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
				stage.sm.showIngame();
				return;
			case -6:
				stage.nullObject();
				Source.getInstance().nullBackMenu();
				stage.sm.loadingIngameToMenu(new ShooterCanvas$8(this));
				return;
			default:
				return;
			}
		case 21:
			switch (i) {
			case -6:
				if (stage.stageState == 0) {
					if (stage.getTotalScore() > 0) {
						if (!stage.submitScorePrompt && menuChoice == 0) {
							stage.submitScorePrompt = true;
							stage.resultDialogStep = 1;
						}
						return;
					}
					stage.resultDialogStep = 2;
					stage.retryPrompt = true;
					menuChoice = 0;
					return;
				}
				if (Player.SCORE > 0) {
					if (!stage.submitScorePrompt && menuChoice == 0) {
						stage.submitScorePrompt = true;
						stage.resultDialogStep = 1;
					}
					return;
				}
				stage.resultDialogStep = 2;
				stage.retryPrompt = true;
				menuChoice = 0;
				Player.SCORE = 0;
				return;
			case -5:
				if (!stage.submitScorePrompt && !stage.retryPrompt) {
					return;
				}
				switch (stage.resultDialogStep) {
				case 1:
					if (menuChoice == 0 && stage.submitScorePrompt) {
						returnState = STATE_SCREEN;
						stage.submitScorePrompt = false;
						if (tequilaApp == null) {
							tequilaApp = TequilaPlanetApplication.getInstance(midlet,
									languageCodes[stage.sm.getIndexLanguage()]);
							if (tequilaApp.getTQPNick() == null) {
								midlet.setNickName();
							} else {
								sendScoreAfterSetNickName();
							}
						} else if (tequilaApp.getTQPNick() == null) {
							midlet.setNickName();
						} else {
							sendScoreAfterSetNickName();
						}
						stage.retryPrompt = true;
						stage.resultDialogStep = 2;
						return;
					}
					if (menuChoice == 1 && stage.submitScorePrompt) {
						stage.retryPrompt = true;
						menuChoice = 0;
						stage.resultDialogStep = 2;
					}
					return;
				case 2:
					if (menuChoice == 0 && stage.retryPrompt) {
						returnState = STATE_SCREEN;
						menuChoice = 0;
						Player.SCORE = 0;
						return;
					}
					if (menuChoice == 1 && stage.retryPrompt) {
						tequilaApp = null;
						stage.showingMessage = false;
						stage.messageBox.visible = false;
						stage.firstLoad = true;
						stage.playerDying = false;
						planeScroll = -2;
						planeIndex = 0;
						stage.musicState = 0;
						ResourceManager.jetPlayer = 0;
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						stage.rectX = 0;
						stage.resultDialogStep = 1;
						menuChoice = 0;
						stage.sm.showMainMenu();
					}
					return;
				default:
					return;
				}
			case -4:
				if (!ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			case -3:
				if (!ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (stage.submitScorePrompt || stage.retryPrompt) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			default:
				return;
			}
		case 22:
			switch (i) {
			case -6:
				// While the upgrade confirmation is open, this key is ignored, so the dialog must
				// be answered first.
				if (!buyingPlaneUpgrade) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopPlane();
				}
				return;
			case -5:
				// The not-enough-coin dialog takes priority. Choice 0 jumps to the coin shop with
				// its carousel reset to the first pack; choice 1 just closes the dialog.
				if (notEnoughCoin) {
					if (confirmChoice == 0) {
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						shopScroll = 0;
						// Coin icons sit 15 pixels above the bottom bar here, while the coin
						// shop's own arrow keys place them 10 above.
						for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
							Source.getInstance().coinPackIcons[i1]
									.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 30
									+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				// Unlocked planes are upgraded with coins up to shipLevel 4. Locked ones go to
				// purchase as item shopScroll + 3.
				if (ResourceManager.isUnlockPlane[shopPlaneIndex]) {
					if (!buyingPlaneUpgrade) {
						// With enough coins but a plane already at level 4, nothing happens.
						if (Player.COIN >= stage.priceTable.getPoint()) {
							if (ResourceManager.shipLevel[shopPlaneIndex] < 4) {
								confirmChoice = 0;
								buyingPlaneUpgrade = true;
							}
							return;
						}
						confirmChoice = 0;
						notEnoughCoin = true;
						return;
					}
					if (confirmChoice == 0) {
						// The level is raised before getPoint is read again, so the amount charged
						// is whatever the price table returns after the raise. The new level and
						// balance are saved at once.
						ResourceManager.shipLevel[shopPlaneIndex] = ResourceManager.shipLevel[shopPlaneIndex] + 1;
						Player.COIN -= stage.priceTable.getPoint();
						stage.saveGame(stage.saveSlot);
						buyingPlaneUpgrade = false;
						return;
					}
					buyingPlaneUpgrade = false;
					return;
				}
				returnState = STATE_SCREEN;
				afterBuyState = 3;
				// shopScroll runs -6..0, so the item number runs -3..3; the first plane at scroll
				// 0 is item 3.
				buyItem(shopScroll + 3);
				return;
			case -4:
				if (ORIENTATION.equals("0")) {
					if (!buyingPlaneUpgrade) {
						if (shopPlaneIndex < 6) {
							shopPlaneIndex++;
						}
						if (shopScroll > -6) {
							shopScroll--;
						}
						for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
							Source.getInstance().planeIcons[i1]
									.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
									+ (i1 + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
						}
						if (Source.getInstance().planePreview != null) {
							Source.getInstance().planePreview = null;
							Source.getInstance().planePreview = Source.getInstance()
									.cari(new StringBuffer("/ui/").append(stage.planeImageNames[shopPlaneIndex]).toString());
						}
					}
					return;
				}
				// In this orientation the key moves the dialog choice, which stays at 0 or 1.
				if (confirmChoice > 0) {
					confirmChoice--;
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!buyingPlaneUpgrade) {
						if (shopPlaneIndex > 0) {
							shopPlaneIndex--;
						}
						if (shopScroll < 0) {
							shopScroll++;
						}
						for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
							Source.getInstance().planeIcons[i1]
									.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
									+ (i1 + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
						}
						if (Source.getInstance().planePreview != null) {
							Source.getInstance().planePreview = null;
							Source.getInstance().planePreview = Source.getInstance()
									.cari(new StringBuffer("/ui/").append(stage.planeImageNames[shopPlaneIndex]).toString());
						}
					}
					return;
				}
				if (confirmChoice <= 0) {
					confirmChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0")) {
					if (confirmChoice <= 0) {
						confirmChoice++;
					}
					return;
				}
				if (!buyingPlaneUpgrade) {
					if (shopPlaneIndex < 6) {
						shopPlaneIndex++;
					}
					if (shopScroll > -6) {
						shopScroll--;
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i1 + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[shopPlaneIndex]).toString());
					}
				}
				return;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (confirmChoice > 0) {
						confirmChoice--;
					}
					return;
				}
				if (!buyingPlaneUpgrade) {
					if (shopPlaneIndex > 0) {
						shopPlaneIndex--;
					}
					if (shopScroll < 0) {
						shopScroll++;
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[shopPlaneIndex]).toString());
					}
					for (int i1 = 0; i1 < Source.getInstance().planeIcons.length; i1++) {
						Source.getInstance().planeIcons[i1]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i1 + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			default:
				return;
			}
		case 23:
			switch (i) {
			case -6:
				if (!bulletPurchasing) {
					Source.getInstance().nullObjectShopBullet();
					stage.sm.showShop();
				}
				return;
			case -5:
				if (notEnoughCoin) {
					if (confirmChoice == 0) {
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopBullet();
						shopScroll = 0;
						for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
							Source.getInstance().coinPackIcons[i1]
									.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 30
									+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				if (!bulletPurchasing) {
					// Prices are decimal strings. A non-numeric entry makes Integer.parseInt throw
					// NumberFormatException.
					int price = Integer.parseInt(prices[bulletItemIndex]);
					if (bulletItemIndex == 3) {
						price *= bombPriceMultiplier;
					} else if (bulletItemIndex == 4) {
						price *= lifePriceMultiplier;
					}
					if (Player.COIN >= price) {
						// Items 0, 1, 2 and 5 can be bought once, and only while their
						// flag_soldout entry is true. Bombs and lives can be bought repeatedly.
						if (bulletItemIndex != 3 && bulletItemIndex != 4) {
							if (flag_soldout[bulletItemIndex]) {
								confirmChoice = 0;
								bulletPurchasing = true;
							}
							return;
						}
						confirmChoice = 0;
						bulletPurchasing = true;
						return;
					}
					notEnoughCoin = true;
					confirmChoice = 0;
					return;
				}
				// Each purchase deducts the price and saves at once, so the balance and the item
				// are stored together.
				if (confirmChoice == 0) {
					if (bulletItemIndex == 0) {
						// Items 0, 1 and 2 set the fire mode to 2, 3 and 4.
						Player.stateFire = 2;
						flag_soldout[0] = false;
						Player.COIN -= Integer.parseInt(prices[0]);
						stage.saveGame(stage.saveSlot);
					} else if (bulletItemIndex == 1) {
						Player.stateFire = 3;
						flag_soldout[1] = false;
						Player.COIN -= Integer.parseInt(prices[1]);
						stage.saveGame(stage.saveSlot);
					} else if (bulletItemIndex == 2) {
						Player.stateFire = 4;
						flag_soldout[2] = false;
						Player.COIN -= Integer.parseInt(prices[2]);
						stage.saveGame(stage.saveSlot);
					} else if (bulletItemIndex == 3) {
						Player.BOMB++;
						int price = Integer.parseInt(prices[3]);
						// The charge uses the factor before it is raised, matching the price
						// checked above.
						Player.COIN -= price * bombPriceMultiplier;
						bombPriceMultiplier++;
						stage.saveGame(stage.saveSlot);
					} else if (bulletItemIndex == 4) {
						Player.LIFE++;
						int price = Integer.parseInt(prices[4]);
						Player.COIN -= price * lifePriceMultiplier;
						lifePriceMultiplier++;
						stage.saveGame(stage.saveSlot);
					} else if (bulletItemIndex == 5) {
						int price = Integer.parseInt(prices[5]);
						Player.COIN -= price;
						flag_equipGuardian = true;
						flag_soldout[5] = false;
						stage.saveGame(stage.saveSlot);
					}
					bulletPurchasing = false;
					return;
				}
				bulletPurchasing = false;
				return;
			case -4:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && bulletItemIndex < 5) {
						bulletItemIndex++;
					}
					return;
				}
				// Items form two rows of three (0..2 and 3..5), so stepping by 3 changes row.
				if (!bulletPurchasing && !notEnoughCoin) {
					if (bulletItemIndex > 2) {
						bulletItemIndex -= 3;
					}
					return;
				}
				if (confirmChoice > 0) {
					confirmChoice--;
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && bulletItemIndex > 0) {
						bulletItemIndex--;
					}
					return;
				}
				if (!bulletPurchasing && !notEnoughCoin) {
					if (bulletItemIndex < 3) {
						bulletItemIndex += 3;
					}
					return;
				}
				if (confirmChoice <= 0) {
					confirmChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && !notEnoughCoin) {
						if (bulletItemIndex < 3) {
							bulletItemIndex += 3;
						}
						return;
					}
					if (confirmChoice <= 0) {
						confirmChoice++;
					}
					return;
				}
				if (!bulletPurchasing && bulletItemIndex < 5) {
					bulletItemIndex++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && !notEnoughCoin) {
						if (bulletItemIndex > 2) {
							bulletItemIndex -= 3;
						}
						return;
					}
					if (confirmChoice > 0) {
						confirmChoice--;
					}
					return;
				}
				if (!bulletPurchasing && bulletItemIndex > 0) {
					bulletItemIndex--;
				}
				return;
			default:
				return;
			}
		case 24:
			switch (i) {
			case -6:
				stage.sm.showShop();
				Source.getInstance().nullObjectShopCoin();
				return;
			case -5:
				returnState = STATE_SCREEN;
				afterBuyState = 1;
				// shopScroll -2..0 picks pack 2..0, so the item is -shopScroll. Any other value
				// does nothing.
				switch (shopScroll) {
				case -2:
					buyItem(2);
					return;
				case -1:
					buyItem(1);
					return;
				case 0:
					buyItem(0);
					return;
				default:
					return;
				}
			case -4:
				if (ORIENTATION.equals("0")) {
					// When checkCountryCode returns true, the carousel does not move.
					if (checkCountryCode()) {
						return;
					}
					if (shopScroll > -2) {
						shopScroll--;
					}
					// Here confirmChoice tracks the pack, 0..2, and names the preview file. Pack 2
					// shows coin_pack3.png instead of coin_pack2.png once the last plane is
					// unlocked.
					if (confirmChoice < 2) {
						confirmChoice++;
					}
					if (Source.getInstance().coinPackPreview != null) {
						Source.getInstance().coinPackPreview = null;
						if (confirmChoice == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackPreview = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPackPreview = Source.getInstance()
										.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png")
										.toString());
							}
						} else {
							Source.getInstance().coinPackPreview = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
						}
					}
					for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
						Source.getInstance().coinPackIcons[i1]
								.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 10
								+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (checkCountryCode()) {
						return;
					}
					if (shopScroll < 0) {
						shopScroll++;
					}
					if (confirmChoice > 0) {
						confirmChoice--;
					}
					if (Source.getInstance().coinPackPreview != null) {
						Source.getInstance().coinPackPreview = null;
						if (confirmChoice == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackPreview = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPackPreview = Source.getInstance()
										.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png")
										.toString());
							}
						} else {
							Source.getInstance().coinPackPreview = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
						}
					}
					for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
						Source.getInstance().coinPackIcons[i1]
								.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 30
								+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (shopScroll > -2) {
						shopScroll--;
					}
					for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
						Source.getInstance().coinPackIcons[i1]
								.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 10
								+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (confirmChoice < 2) {
						confirmChoice++;
					}
					// Here the preview is loaded whether or not one was loaded before.
					if (confirmChoice == 2) {
						if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
							Source.getInstance().coinPackPreview = Source.getInstance().cari("/ui/coin_pack3.png");
							return;
						}
						Source.getInstance().coinPackPreview = Source.getInstance()
								.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
						return;
					}
					Source.getInstance().coinPackPreview = Source.getInstance()
							.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (shopScroll < 0) {
						shopScroll++;
					}
					for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
						Source.getInstance().coinPackIcons[i1]
								.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 30
								+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (confirmChoice > 0) {
						confirmChoice--;
					}
					if (Source.getInstance().coinPackPreview != null) {
						Source.getInstance().coinPackPreview = null;
						if (confirmChoice == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackPreview = Source.getInstance().cari("/ui/coin_pack3.png");
								return;
							}
							Source.getInstance().coinPackPreview = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
							return;
						}
						Source.getInstance().coinPackPreview = Source.getInstance()
								.cari(new StringBuffer("/ui/coin_pack").append(confirmChoice).append(".png").toString());
					}
				}
				return;
			default:
				return;
			}
		case 25:
			switch (i) {
			case -6:
				if (!buyingGuardian) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopGuardian();
				}
				return;
			case -5:
				if (notEnoughCoin) {
					if (confirmChoice == 0) {
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopGuardian();
						shopScroll = 0;
						for (int i1 = 0; i1 < Source.getInstance().coinPackIcons.length; i1++) {
							Source.getInstance().coinPackIcons[i1]
									.TweenTo(Source.getInstance().coinPackIcons[0].getWidth() / 2 + 30
									+ (i1 + shopScroll) * (Source.getInstance().coinPackIcons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				if (!buyingGuardian) {
					// Enough coins opens the confirmation only while guardLevel is below 4.
					if (Player.COIN >= stage.priceTable.getPointG()) {
						confirmChoice = 0;
						if (ResourceManager.guardLevel < 4) {
							buyingGuardian = true;
						}
						return;
					}
					confirmChoice = 0;
					notEnoughCoin = true;
					return;
				}
				// guardLevel is raised before getPointG is read, so the charge follows the price
				// table after the raise.
				if (confirmChoice == 0) {
					ResourceManager.guardLevel++;
					Player.COIN -= stage.priceTable.getPointG();
					buyingGuardian = false;
					return;
				}
				notEnoughCoin = false;
				buyingGuardian = false;
				return;
			case -4:
				if (ORIENTATION.equals("90") && (buyingGuardian || notEnoughCoin)) {
					confirmChoice = 0;
				}
				return;
			case -3:
				if (ORIENTATION.equals("90") && (buyingGuardian || notEnoughCoin)) {
					confirmChoice = 1;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (buyingGuardian || notEnoughCoin)) {
					confirmChoice = 1;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (buyingGuardian || notEnoughCoin)) {
					confirmChoice = 0;
				}
				return;
			default:
				return;
			}
		case 26:
		case 27:
		case 28:
		case 29:
			// tequilaApp must exist before these states are entered. Keys reach it only after
			// mapping by toTqpKeyAction.
			tequilaApp.keyActionPressed(toTqpKeyAction(i));
			return;
		case 30:
			if (i == -6) {
				stage.sm.showLogo();
			}
			return;
		case 31:
			if (i != -5 && i != 53 && i != 103 && i != -8) {
				return;
			}
			// The intro story has pages 0..3. After the last page the counters reset and the
			// splash screen follows.
			if (storyIndex < 3) {
				storyIndex++;
				Source.getInstance().initStory(storyIndex);
				return;
			}
			storyIndex = 0;
			storyFrame = 0;
			stage.sm.showSplashScreen();
			return;
		case 32:
			// The end story also accepts -6, has pages 0..4, and finishes at the logo screen.
			if (i != -5 && i != 53 && i != 103 && i != -8 && i != -6) {
				return;
			}
			if (storyIndex < 4) {
				storyIndex++;
				Source.getInstance().initEndStory(storyIndex);
				return;
			}
			storyIndex = 0;
			storyFrame = 0;
			stage.sm.showLogo();
			return;
		default:
			return;
		}
	}

}

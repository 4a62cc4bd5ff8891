package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;

import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

	Stage stage;
	private Image backImage;
	private Thread gameThread = null;
	public boolean isPlay = true;
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public String ORIENTATION = "0";
	//scroll terrain
	public float scroll = 0.0F;
	/**
	 * Starts one 320-pixel span above the first layer, so the two layers tile without a gap.
	 */
	public float scroll2 = -320.0F;

	/**
	 * Static, so every instance shares the one screen state.
	 */
	public static int STATE_SCREEN = 0;
	private UtilFont utilFont;
	private String[] menuTexts;
	// language file prefixes, indexed by the selected language
	private String[] languageFiles;
	// language file suffixes, indexed by the selected jet
	private String[] jetTextNames;
	private int selectedLevel;
	//intro
	private int introY;
	//playerMove
	private long elapsedTime;
	// selected main menu entry
	private int lastIndex;
	private int animCounter;
	private int selectIndex;
	private int bonusCounter;
	private int coinScroll;
	private int musicSwitchX;
	private int terrainIndex;
	private int enemyCounter;
	private int coinSelection;
	private int lastX;
	private int shopScroll;
	// selected shop entry
	private int shotCounter;
	private ShooterMidlet midlet;
	private int returnState;
	private int transitionDelay;
	//analog
	private boolean dragLeft;
	private boolean dragRight;
	private boolean dragUp;
	private boolean downPressed;
	protected TequilaPlanetApplication tequilaApp;
	private int[] languageCodes;
	//bounce
	private int centerX;
	private int centerY;
	//storyIndex
	private int storyIndex;
	private int storyDelay;
	private boolean introScrolling;
	private ExplodingImage explosion;
	private boolean explosionStarted;

	public void update(long elapsedTime) {
		switch (STATE_SCREEN) {
		// The chosen menu entry runs only after the transition animation has ended. Clearing
		// explosion.ended and explosionStarted afterwards makes it run once.
		case 3:
			// the chosen main menu entry takes effect once the transition has ended
			if (explosion.ended) {
				if (this.lastIndex == 0) {
					Source.getInstance().nullMainMenu();
					stage.sm.showOption();
				}
				// Negative lastIndex values pick the entries: -1 survival mode with returnState
				// 17, -2 game mode 0, -3 contest dialog, -4 about.
				if (this.lastIndex == -1) {
					stage.gameMode = 1;
					returnState = 17;
					stage.sm.showChoosePlane();
				} else if (this.lastIndex == -2) {
					stage.gameMode = 0;
					returnState = STATE_SCREEN;
					stage.sm.showChoosePlane();
				} else if (this.lastIndex == -3) {
					if (tequilaApp != null) {
						STATE_SCREEN = 27;
						tequilaApp.showContestAnnouncementDialog();
						Source.getInstance().nullMainMenu();
					} else {
						// The application instance is created on first use with the code of the
						// current language.
						tequilaApp = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
						STATE_SCREEN = 27;
						tequilaApp.showContestAnnouncementDialog();
						Source.getInstance().nullMainMenu();
					}
				} else if (this.lastIndex == -4) {
					Source.getInstance().nullMainMenu();
					stage.sm.showAbout();
				}
				// lastIndex is reset before the icons are laid out, so they start from slot 0.
				// With 40 px icons, icon i goes to x = 50 + i * 67.
				this.lastIndex = 0;
				enemyCounter = 0;
				ResourceManager.jetPlayer = 0;
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomPanel.getHeight() - 15, 10);
				}
				explosion.ended = false;
				explosionStarted = false;
			}
			break;
		case 6:
			// Touch dragging moves the player toward (centerX, centerY) and stops once the player
			// passes that point on each axis.
			if (!stage.inputLocked && stage.startCounter > 80 && Player.HP > 0 && !stage.guardianActive) {
				if (dragLeft && stage.player.getX() > 0 && stage.player.getX() + stage.player.getHeight() / 2 > centerX) {
					stage.player.moveLeft();
					moveScreen(1);
				}
				if (dragRight && stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 70
						&& stage.player.getX() + stage.player.getHeight() / 2 < centerX) {
					stage.player.moveRight();
					moveScreen(2);
				}
				if (dragUp && stage.player.getY() > 25 && stage.player.getY() + stage.player.getHeight() > centerY) {
					stage.player.moveUp();
				}
				if (downPressed && stage.player.getY() < SCREEN_HEIGHT - stage.player.getHeight()
						&& stage.player.getY() + stage.player.getHeight() < centerY) {
					stage.player.moveDown();
				}
			}
			break;
		case 8:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				// In game mode 0 the break skips showSurvival(). The dialogue file is named from
				// the language prefix and the jet suffix, as "/language/" + prefix + "-" + suffix
				// + ".txt".
				if (stage.gameMode == 0) {
					stage.sm.showChooseLevel();
					TranslatorDialogue.dispose();
					TranslatorDialogue.readText(new StringBuffer("/language/").append(languageFiles[stage.sm.getIndexLanguage()])
							.append("-").append(jetTextNames[ResourceManager.jetPlayer]).append(".txt").toString());
					break;
				}
				stage.sm.showSurvival();
			}
			break;
		case 9:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				ResourceManager.level = selectedLevel;
				// Level 0 always opens the intro first.
				if (selectedLevel + 1 == 1) {
					stage.sm.showIntro();
					break;
				}
				// After the first level has a score, the shop comes before the level and the menu
				// music is restarted. It is not restarted when musicSwitchX is at SCREEN_WIDTH / 2
				// - 10.
				if (ResourceManager.ScoreLevels[0] > 0) {
					if (musicSwitchX != SCREEN_WIDTH / 2 - 10) {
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
					stage.sm.showShop();
					break;
				}
				// The game track is loaded only when musicSwitchX is at SCREEN_WIDTH / 2 - 90.
				if (musicSwitchX == SCREEN_WIDTH / 2 - 90) {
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
				stage.sm.loadingIngame(new LevelStartLoader(this));
			}
			break;
		case 13:
			// These run every frame in state 13, before the transition ends.
			Source.getInstance().nullObjectShopPlane();
			Source.getInstance().nullObjectShopBullet();
			Source.getInstance().nullObjectShopCoin();
			Source.getInstance().nullObjectShopGuardian();
			if (explosion.ended) {
				// shotCounter picks the shop page: 0 plane, 1 guardian, 2 bullet, 3 coin, 4 leave.
				// Leaving goes back to the menu from a game, and otherwise starts the level.
				if (shotCounter == 0) {
					stage.sm.showShopPlane();
					shopScroll = 0;
					lastX = 0;
					// The panel image is reloaded only if one is already held.
					if (Source.getInstance().uiPanel != null) {
						Source.getInstance().uiPanel = null;
						Source.getInstance().uiPanel = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.uiImages[0]).toString());
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - Source.getInstance().bottomPanel.getHeight() - 15, 10);
					}
				} else if (shotCounter == 1) {
					stage.sm.showShopGuardian();
				} else if (shotCounter == 2) {
					stage.sm.showShopBullet();
				} else if (shotCounter == 3) {
					stage.sm.showShopCoin();
					shopScroll = 0;
					coinScroll = 0;
					coinSelection = 0;
					for (int i = 0; i < Source.getInstance().coinIcons.length; i++) {
						Source.getInstance().coinIcons[i]
								.TweenTo(Source.getInstance().coinIcons[0].getWidth() / 2 + 30
								+ (i + shopScroll) * (Source.getInstance().coinIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - Source.getInstance().bottomPanel.getHeight() - 15, 10);
					}
				} else if (shotCounter == 4) {
					if (stage.inGame) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						stage.sm.loadingIngameToMenu(new ShopExitLoader(this));
					} else {
						if (musicSwitchX == SCREEN_WIDTH / 2 - 90) {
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
						stage.sm.loadingIngame(new ShopContinueLoader(this));
					}
				}
				explosion.ended = false;
				explosionStarted = false;
			}
			break;
		case 15:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				if (stage.followSprite != null) {
					stage.followSprite = null;
				}
				if (Source.getInstance().uiPanel != null) {
					Source.getInstance().uiPanel = null;
					Source.getInstance().uiPanel = Source.getInstance()
							.cari(new StringBuffer("/ui/").append(stage.uiImages[0]).toString());
				}
				if (musicSwitchX != SCREEN_WIDTH / 2 - 10) {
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
				stage.sm.showShopPlane();
				shopScroll = 0;
				lastX = 0;
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomPanel.getHeight() - 15, 10);
				}
			}
			break;
		case 16:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				returnState = 16;
				Source.getInstance().nullObjectLogo();
				Source.getInstance().nullAbout();
				Source.getInstance().nullObjectSplashScreen();
				stage.sm.showSurvival();
			}
			break;
		case 17:
			// For returnState 3, 4, 5, 16 and 18 the main menu returns after 20 frames, about 700
			// ms at 35 ms per frame. Survival with returnState 17 starts after the same delay. Any
			// other returnState waits here.
			if (returnState != 3 && returnState != 5 && returnState != 18 && returnState != 16 && returnState != 4) {
				if (returnState == 17 && stage.gameMode == 1) {
					if (transitionDelay < 20) {
						transitionDelay++;
						break;
					}
					transitionDelay = 0;
					if (musicSwitchX == SCREEN_WIDTH / 2 - 90) {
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
					stage.sm.loadingIngame(new SurvivalStartLoader(this));
				}
				break;
			}
			if (transitionDelay < 20) {
				transitionDelay++;
				break;
			}
			transitionDelay = 0;
			// lastIndex -2 preselects the menu entry that starts game mode 0.
			this.lastIndex = -2;
			enemyCounter = 0;
			tequilaApp = null;
			stage.sm.showMainMenu();
			break;
		case 20:
			if (introScrolling) {
				this.introY -= 5;
			}
			break;
		case 21:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				if (stage.followSprite != null) {
					stage.followSprite = null;
				}
				if (Source.getInstance().uiPanel != null) {
					Source.getInstance().uiPanel = null;
					Source.getInstance().uiPanel = Source.getInstance()
							.cari(new StringBuffer("/ui/").append(stage.uiImages[0]).toString());
				}
				if (musicSwitchX != SCREEN_WIDTH / 2 - 10) {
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
				stage.sm.showShopPlane();
				shopScroll = 0;
				lastX = 0;
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomPanel.getHeight() - 15, 10);
				}
			}
			break;
		case 31:
			// intro story pages
			if (explosionStarted) {
				if (storyDelay < 100) {
					storyDelay++;
					break;
				}
				if (explosion.ended) {
					if (storyIndex < 3) {
						storyIndex++;
						Source.getInstance().initStory(storyIndex);
						storyDelay = 0;
						explosionStarted = false;
						break;
					}
					explosionStarted = false;
					explosion.ended = false;
					storyDelay = 0;
					storyIndex = 0;
					stage.sm.showSplashScreen();
				}
				break;
			}
			if (!explosionStarted) {
				// The first frame of a page starts a 1000 ms transition. Later frames count the
				// page delay.
				explosion.explode(1000L);
				explosionStarted = true;
			}
			break;
		case 32:
			// ending story pages
			if (explosionStarted) {
				if (storyDelay < 100) {
					storyDelay++;
					break;
				}
				if (explosion.ended) {
					// The ending has pages 0 to 4, then the logo screen.
					if (storyIndex < 4) {
						storyIndex++;
						Source.getInstance().initEndStory(storyIndex);
						storyDelay = 0;
						explosionStarted = false;
						break;
					}
					explosionStarted = false;
					explosion.ended = false;
					storyDelay = 0;
					storyIndex = 0;
					stage.sm.showLogo();
				}
				break;
			}
			if (!explosionStarted) {
				explosion.explode(1000L);
				explosionStarted = true;
			}
			break;
		default:
			break;
		}
		// Stored last, so scrollTerrain() uses the delta of the latest frame.
		this.elapsedTime = elapsedTime;
	}

	public void run() {
		Thread thread = Thread.currentThread();
		try {
			long lastTime = System.currentTimeMillis();
			// The loop runs only while gameThread still refers to this thread, so assigning
			// gameThread another value ends it after the current frame.
			while (thread == gameThread) {
				// lastTime becomes the current time, so delta is the real time since the previous
				// frame, paused frames included.
				long delta = System.currentTimeMillis() - lastTime;
				lastTime += delta;
				long frameStart = System.currentTimeMillis();
				// While the canvas is hidden or isPlay is false, no input, update or painting
				// happens, but the frame pacing still runs.
				if (isShown() && isPlay) {
					ShooterCanvas canvas = this;
					int keyStates = getKeyStates();
					switch (STATE_SCREEN) {
					case 1:
						canvas.stage.sm.lg.keyReleased(keyStates);
						break;
					case 6:
					case 14:
						if (!canvas.stage.inputLocked && canvas.stage.startCounter > 80 && !canvas.stage.player.disabled
								&& Player.LIFE > 0 && !canvas.stage.guardianActive) {
							// The bits are the GameCanvas key states: 2 up, 0x40 down, 4 left,
							// 0x20 right. When ORIENTATION is not "0" they are rotated: up moves
							// left, down moves right, left moves down and right moves up.
							if ((keyStates & 2) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getY() >= 0) {
										canvas.stage.player.moveUp();
									}
								} else if (canvas.stage.player.getX() >= 0) {
									canvas.stage.player.moveLeft();
									canvas.moveScreen(1);
								}
							}
							if ((keyStates & 0x40) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getY() + canvas.stage.player.getHeight() <= SCREEN_HEIGHT) {
										canvas.stage.player.moveDown();
									}
								} else if (canvas.stage.player.getX() + canvas.stage.player.getWidth() - 50 <= SCREEN_WIDTH) {
									canvas.stage.player.moveRight();
									canvas.moveScreen(2);
								}
							}
							if ((keyStates & 4) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getX() >= 0) {
										canvas.stage.player.moveLeft();
										canvas.moveScreen(1);
									}
								} else if (canvas.stage.player.getY() + canvas.stage.player.getHeight() <= SCREEN_HEIGHT) {
									canvas.stage.player.moveDown();
								}
							}
							if ((keyStates & 0x20) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getX() + canvas.stage.player.getWidth() <= SCREEN_WIDTH + 30) {
										canvas.stage.player.moveRight();
										canvas.moveScreen(2);
									}
									// In orientation "0" the right key only moves right; this
									// break leaves the switch before the rotated up move below.
									break;
								}
								if (canvas.stage.player.getY() >= 0) {
									canvas.stage.player.moveUp();
								}
							}
						}
						break;
					case 10:
						if (canvas.stage.guardianActive && canvas.stage.inputLocked) {
							break;
						}
						if ((keyStates & 4) != 0 && canvas.ORIENTATION.equals("0")) {
							if (canvas.stage.items.randomIntItem == 0) {
								canvas.stage.player.TweenTo(canvas.stage.player.getX() - 30, canvas.stage.player.getY(), 5);
								((Rocket) null).TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
							} else {
								canvas.stage.player.TweenTo(canvas.stage.player.getX() - 30, canvas.stage.player.getY(), 5);
								((Rocket) null).TweenTo(canvas.stage.player.getX(), canvas.stage.player.getY() + 20, 5);
							}
						}
						if ((keyStates & 0x20) != 0 && canvas.ORIENTATION.equals("0")) {
							if (canvas.stage.items.randomIntItem == 1) {
								canvas.stage.player.TweenTo(canvas.stage.player.getX() + 30, canvas.stage.player.getY(), 5);
								((Rocket) null).TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								break;
							}
							canvas.stage.player.TweenTo(canvas.stage.player.getX() + 30, canvas.stage.player.getY(), 5);
							((Rocket) null).TweenTo(canvas.stage.player.getX(), canvas.stage.player.getY() + 20, 5);
						}
						break;
					case 20:
						// 0x100 is the fire key state. While it is held, the intro moves 5 more
						// pixels per frame on top of the scroll in update().
						if ((keyStates & 0x100) != 0) {
							canvas.introY -= 5;
						}
						break;
					default:
						break;
					}
					// The canvas state is updated before the stage, and both get the same delta.
					update(delta);
					this.stage.update(delta);
					repaint();
					serviceRepaints();
				}
				long frameTime;
				// keep about 35 ms per frame
				if ((frameTime = System.currentTimeMillis() - frameStart) < 35L) {
					synchronized (this) {
						wait(35L - frameTime);
						continue;
					}
				}
				Thread.yield();
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Two terrain layers scroll down at 0.1 px per ms, so a 35 ms frame moves each 3.5 px. A layer
	 * wraps to -320 once floor(scroll) passes 320, for example at 321.0 but not at 320.9.
	 */
	public void scrollTerrain(int i) {
		if (Math.floor(scroll) <= 320.0) {
			scroll += 0.1F * elapsedTime;
		} else {
			scroll = -320.0F;
			// Both layers advance the one terrainIndex through 1 to 4. Layer 1 takes images 1 and
			// 3, layer 2 takes images 2 and 4. Other index values leave the image unchanged.
			if (terrainIndex < 4) {
				terrainIndex++;
			} else {
				terrainIndex = 1;
			}
			if (terrainIndex == 1) {
				stage.terrain.setTerrain(stage.terrainImage1, 1);
			}
			if (terrainIndex == 3) {
				stage.terrain.setTerrain(stage.terrainImage3, 1);
			}
		}
		if (Math.floor(scroll2) <= 320.0) {
			scroll2 += 0.1F * elapsedTime;
			return;
		}
		scroll2 = -320.0F;
		if (terrainIndex < 4) {
			terrainIndex++;
		} else {
			terrainIndex = 1;
		}
		if (terrainIndex == 2) {
			stage.terrain.setTerrain(stage.terrainImage2, 2);
		}
		if (terrainIndex == 4) {
			stage.terrain.setTerrain(stage.terrainImage4, 2);
		}
	}
}

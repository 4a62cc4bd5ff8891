/*
 * Runs the whole game on one GameCanvas. A thread started by init() loops at least every 35 ms: it
 * polls held keys, calls update() and stage.update(), then repaints. The static STATE_SCREEN names
 * the current screen, and update(), the touch and key handlers and draw() each switch on it, so
 * assigning a new value changes the screen. Taps and keys mostly set highlight fields or start the
 * shared explosion transition, and update() makes the screen change once explosion.ended is set.
 * Purchases go through tequilaApp, and its callbacks apply results using afterBuyState, itemIndex,
 * plane1Counter and returnState.
 */
package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.Leaderboard;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import com.lannolor.tqp.VirtualGoodDetails;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * Acts as the game canvas, as the Runnable behind the frame loop, and as the listener tequilaApp
 * reports to. notifyPaymentStatus receives purchase results, while gainFocus, dailyReward and the
 * two isAccepting methods answer the service's events. Only initTequilla registers this canvas as
 * the service's payment and event listener; instances fetched elsewhere with getInstance are used
 * without that registration.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

	/**
	 * Drawing surface of backImage. Every screen in draw(), and the landscape HUD in drawGR,
	 * renders into this object rather than straight onto the display, so all screen code shares
	 * one off-screen target.
	 */
	private Graphics graphics;
	/**
	 * Holds the player, enemies, dialogue, save record, stats and screen manager (stage.sm).
	 * Nearly every handler reaches the rest of the game through it. It is built once, in the
	 * constructor.
	 */
	Stage stage;

	/**
	 * Off-screen frame of 280 by 320 pixels. In orientation "0" drawGR blits it at (stage.scrollX,
	 * 40), so moveScreen can slide it sideways and show a part that would otherwise lie beyond the
	 * right edge of a narrower screen.
	 */
	private Image backImage;
	/**
	 * The loop in run() continues only while its own thread is the one stored here. Assigning a
	 * new thread, or null, makes an older loop exit at its next check.
	 */
	private Thread gameThread = null;
	/**
	 * While false, run() skips key polling, update and repaint, but still sleeps to keep its 35 ms
	 * pacing.
	 */
	public boolean isPlay = true;
	/**
	 * Width of the play area. It is static so other classes can read it, and the constructor sets
	 * it from getWidth().
	 */
	public static int SCREEN_WIDTH;
	/**
	 * Canvas height minus 80. drawGR keeps a 40-pixel band above the frame (borderUp) and one
	 * below it (borderLow), and the pointer handlers subtract 40 from y to match. A canvas 400
	 * pixels high gives 320.
	 */
	public static int SCREEN_HEIGHT;
	/**
	 * Selects the key and draw mapping. "0" uses the upright mapping. Any other value swaps the
	 * arrow roles in run() and keyPressed and makes drawGR draw backImage rotated. A few screens
	 * test for "90" explicitly instead of for "anything but 0".
	 */
	public String ORIENTATION = "0";
	/**
	 * Pixels moved per moveScreen step. moveScreen resets it on every call, from the chosen plane.
	 */
	public int speedScroll = 1;
	/**
	 * Vertical offsets of the two terrain layers, in pixels, as floats. They grow by a factor
	 * times elapsedTime, so their speed is per millisecond, and scrollTerrain wraps them from just
	 * past 320 back to -320.
	 */
	public float scroll = 0, scroll3 = -640, scroll4 = -960, scroll2 = -320;
	/**
	 * Directions passed to moveScreen by the key and touch movement code.
	 */
	public final int MOVE_LEFT = 1, MOVE_RIGHT = 2;
	/**
	 * Current screen id. It is static and is written by the game thread, the input callbacks and
	 * the service callbacks alike. Assigning it changes which branch every switch in this class
	 * takes on the next frame or event.
	 */
	public static int STATE_SCREEN = 0;
	/**
	 * Screen ids for STATE_SCREEN. Ids 26 to 29 belong to the service's dialogs: while one of them
	 * is current, taps, drags and keys are forwarded to tequilaApp and draw() lets it paint.
	 */
	public static final int STATE_SCREEN_LANGUAGE = 1;
	public static final int STATE_SCREEN_LOGO = 2;
	public static final int STATE_SCREEN_MAINMENU = 3;
	public static final int STATE_SCREEN_OPTION = 4;
	public static final int STATE_SCREEN_ABOUT = 5;
	public static final int STATE_SCREEN_INGAME = 6;
	public static final int STATE_SCREEN_LOADING = 7;
	public static final int STATE_SCREEN_CHOOSE_PLANE = 8;
	public static final int STATE_SCREEN_CHOOSE_LEVEL = 9;
	public static final int STATE_SCREEN_BOS_MISSILE = 10;
	public static final int STATE_SCREEN_TEST = 11;
	public static final int STATE_SCREEN_SCORE = 12;
	public static final int STATE_SCREEN_SHOP = 13;
	public static final int STATE_SCREEN_FIGHT_BOSS = 14;
	public static final int STATE_SCREEN_WIN = 15;
	public static final int STATE_SCREEN_SPLASH = 16;
	public static final int STATE_SCREEN_SURVIVAL = 17;
	public static final int STATE_SCREEN_HIGHSCORE = 18;
	public static final int STATE_SCREEN_PAUSE = 19;
	public static final int STATE_SCREEN_INTRO = 20;
	public static final int STATE_SCREEN_LOSE = 21;
	public static final int STATE_SCREEN_SHOP_PLANE = 22;
	public static final int STATE_SCREEN_SHOP_BULLET = 23;
	public static final int STATE_SCREEN_SHOP_COIN = 24;
	public static final int STATE_SCREEN_SHOP_GUARDIAN = 25;
	public static final int STATE_TQP_APP_ADVERTISMENT_DIALOG = 26;
	public static final int STATE_TQP_APP_CONTEST_DIALOG        = 27;
	public static final int STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG = 28;               
	public static final int STATE_TQP_APP_SCORE_PAYMENT_DIALOG = 29;     
	public static final int STATE_SCREEN_DAILYREWARD = 30;
	public static final int STATE_SCREEN_STORY=31;
	public static final int STATE_SCREEN_END_STORY=32;
	//font
	private BitmapFont bitmapFont;
	/**
	 * Wraps bitmapFont. It is used where a string width, font height or outlined string is needed,
	 * as on the loading text, the level list and the leaderboard.
	 */
	private FontFacade fontFacade;
	public boolean isDoneMove;
	private UtilFont utilFont;

	/**
	 * Labels under the four mode tiles of the shop page, drawn by index 0..3. Each initTequilla
	 * call overwrites all four with translated text.
	 */
	private String[] itemNames = {
			"Plane", "Guardian", "Item",
			"Coin", "Life", "Bomb" };

	/**
	 * Item shop prices kept as text and parsed with Integer.parseInt whenever they are shown,
	 * checked or charged. Indexes 0..5 match bulletShopItem. Slots 3 and 4 are multiplied by
	 * bombPriceMultiplier and lifePriceMultiplier before use.
	 */
	private String[] prices = { "700", "3000", "2800",
			"2500", "2500", "5500",
			"Sold Out" };
	/**
	 * Dialogue file prefixes indexed by the language index from stage.sm. update() appends "-", a
	 * character name and ".txt" to build the path. They are indexed the same way as languageCodes.
	 */
	private String[] dialogKeys = {
			"dialog-ingame-id",
			"dialog-ingame-en",
			"dialog-ingame-gr",
			"dialog-ingame-spain",
			"dialog-ingame-br" };

	/**
	 * Character names indexed by ResourceManager.jetPlayer to pick the dialogue file for the
	 * chosen plane. There are seven entries, one for each plane index 0..6.
	 */
	private String[] characterNames = {
			"milla", "chika", "tya",
			"tiger", "miaa", "keto",
			"garata" };
	private int bonusCounter = 0;
	private int introY = 300;
	private long lastTime;
	int lastIndex = -2;
	private int rowY0;
	private int rowY1;
	private int rowY2;
	private int rowY3;
	private int rowY4;
	private int rowY5;
	private int rowY6;
	private int rowY7;
	private int rowY8;
	private int rowIndex;
	protected float progress;
	private int frameCount;
	private int[] radarTopX = new int[20];
	private int[] gridOffsets = new int[29];
	private int centerX;
	private int posX;
	private int posY;
	/**
	 * Has two roles. In the plane, item and guardian shops it is the highlighted dialog option: 0
	 * is the first line and 1 the second. On the coin shop it is the pack on display, 0..2, and it
	 * names the preview image file.
	 */
	private int coinPackIndex = 0;
	private int selectedIndex;
	private boolean isLoaded;
	private boolean isShaking;
	private boolean isBlinking;
	private boolean isFading;
	private boolean isScrolling;
	private int shopIndex;
	/**
	 * Item shop cursor, 0..5, three slots per row. Slots 0..2 are weapon upgrades that set
	 * Player.stateFire to 2..4, slot 3 is a bomb, slot 4 a life and slot 5 the guardian.
	 */
	private int bulletShopItem = 0;
	private int shopOffsetX;
	private int shopOffsetY;
	/**
	 * Set when slot 5 is bought. The item shop then draws the third equipment icon in its
	 * equipment panel.
	 */
	public static boolean flag_equipGuardian;
	/**
	 * One flag per item slot 0..5. true means the slot is still on sale: its price is drawn, and a
	 * tap or key may open the buy dialog. Buying slot 0, 1, 2 or 5 sets its flag false, and the
	 * slot then shows text 51. No code here sets slots 3 or 4 false, so bombs and lives can always
	 * be bought again.
	 */
	public static boolean[] flag_soldout = { true, true, true, true, true, true };

	/**
	 * Bomb and life prices scale with these multipliers. Each starts at 1; the price shown and
	 * charged is the base times the multiplier, and each purchase adds 1. With a base of 2500, the
	 * first bomb costs 2500, the second 5000 and the third 7500.
	 */
	protected int bombPriceMultiplier = 1;
	protected int lifePriceMultiplier = 1;
	/**
	 * Owning MIDlet. It is used to exit, to read the MIDlet-Version property, to ask for a
	 * nickname and to create tequilaApp.
	 */
	private ShooterMidlet midlet;
	/**
	 * Screen to resume after a service dialog: gainFocus assigns it back to STATE_SCREEN. The
	 * survival screen in update() also reads it as a tag that says where the hold was entered
	 * from.
	 */
	private int returnState = 0;
	private int bossCounter = 0;
	/**
	 * Leaderboard page, 0..2. showTopScore draws ten rows for each page.
	 */
	private int scorePage = 0;
	/**
	 * Set by pointerDragged on the carousel screens when the finger moves within the bottom 50
	 * pixels. pointerReleased treats a release as a swipe only while it is set, and clears it at
	 * the end of every release.
	 */
	private boolean dragging = false;
	/**
	 * Steering flags for touch play. pointerPressed and pointerDragged set them from the touch
	 * position relative to the player, update() moves the player each frame while they are set,
	 * and pointerReleased clears them.
	 */
	private boolean dragLeft;
	private boolean dragRight;
	private boolean dragUp;
	private boolean dragDown = false;
	/**
	 * Created lazily in several places with getInstance. Only initTequilla also registers this
	 * canvas as its payment and event listener. It is set back to null on some returns to the main
	 * menu, and the next use fetches it again.
	 */
	protected TequilaPlanetApplication tequilaApp;
	/**
	 * Catalogue from tequilaApp.getVirtualGoodDetails. buyItem and the tariff line of the coin
	 * shop index it at fixed positions 0, 1, 2, 4, 5 and 6.
	 */
	private VirtualGoodDetails[] virtualGoods;

	/**
	 * Language codes passed to tequilaApp. Like dialogKeys, they are indexed by the language index
	 * from stage.sm.
	 */
	private int[] languageCodes = { 10, 1, 2, 4, 8 };
	/**
	 * Kind of purchase in flight, read by buyItem and by notifyPaymentStatus: 1 is a coin pack, 2
	 * a score submission, 3 a plane unlock and 4 a continue after losing. Callers set it before
	 * they call buyItem.
	 */
	private int afterBuyState = 0;
	private int tempX;
	private int tempY;
	private int dialogX;
	private int dialogY;
	private int dialogWidth;
	private int dialogHeight;

	/**
	 * 0 while the main menu formation climbs in, 1 once it bobs. draw() sets it to 1, and no code
	 * here sets it back to 0.
	 */
	protected int formationPhase = 0;
	
	/**
	 * Bobbing speed of the formation in pixels per millisecond. draw() flips its sign at the
	 * limits of the bob.
	 */
	private float formationSpeed = 0.01F;

	/**
	 * Current page of the story or ending sequence: 0..3 for the story and 0..4 for the ending.
	 * Both the frame logic and the input handlers advance it.
	 */
	private int storyIndex;
	private int storyY;
	private int storyTimer;
	private int logoTimer;
	private int splashTimer;
	private int loadingProgress;
	private int menuIndex;
	private int optionIndex;
	private int levelIndex;
	private int shopPlaneIndex;
	private int shopCursor;
	private int shopScroll;
	private int scoreValue;
	private int highScore;
	private int coinCount;
	private int lifeCount;
	int killCount;
	int bombCount;
	private int winTimer;
	private int loseTimer;
	private int pauseIndex;
	private int rewardDay;
	private int rewardTimer;
	private int animFrame = 0;
	private int animDelay;
	private boolean rewardClaimed;
	/**
	 * Coins granted by the last dailyReward call. gainFocus shows the reward screen only when this
	 * is above 0, and draw() prints it on that screen.
	 */
	private int rewardAmount;
	
	/**
	 * Full-screen transition built from the main illustration. A handler starts it with
	 * explode(1000) and sets explosionStarted. update() then waits for its ended flag, makes the
	 * screen change and clears both flags so the next transition can run.
	 */
	private ExplodingImage explosion = null;

	/**
	 * Checked before every explode call, so repeated taps or keys during a transition do not
	 * restart it.
	 */
	private boolean explosionStarted = false;

	/**
	 * Row chosen on the level list, 0-based. update() copies it into ResourceManager.level when
	 * the transition ends.
	 */
	int selectedLevel;
	//playerMove
	private long elapsedTime;
	private int coinScroll;
	/**
	 * Music switch and option-screen cursor x in one field. SCREEN_WIDTH / 2 - 90 means music on
	 * and SCREEN_WIDTH / 2 - 10 means off; on a 240-pixel screen these are 30 and 110. Many places
	 * compare it against one of these two values before touching the music.
	 */
	int soundCursorX;
	/**
	 * Terrain cycle position, 1..4 once running. It is shared by both layers in scrollTerrain.
	 */
	private int terrainIndex;
	/**
	 * Index into stage.planeImageNames for the large preview on the plane screen. The carousel
	 * handlers step it together with jetPlayer.
	 */
	int planePreviewIndex;
	/**
	 * Carousel offset used when the plane shop is laid out from update(). It is reset to 0 there
	 * each time.
	 */
	private int lastX;
	// selected shop entry
	private int bonusChoice;
	/**
	 * Frames counted on the survival screen before moving on. Twenty frames of at least 35 ms each
	 * make a hold of roughly 0.7 s.
	 */
	private int transitionDelay;
	/**
	 * Last touch y in play-area coordinates. update() uses it as the vertical steering target.
	 */
	private int centerY;
	private int storyDelay;
	/**
	 * True while a finger is down on the intro screen. update() then scrolls the text 5 more
	 * pixels per frame.
	 */
	private boolean introPending;
	/**
	 * Highlighted option, 0 or 1, of the revive, submit-score and play-again dialogs. draw() puts
	 * the red bar at +60 + menuChoice * 20 below the top of the dialog.
	 */
	int menuChoice;
	/**
	 * Dialog flags of the shop screens: the plane upgrade confirmation, the item purchase
	 * confirmation, the guardian confirmation and the not-enough-coins prompt. While one is open,
	 * most paging and back actions on that screen are blocked.
	 */
	private boolean buyingPlaneUpgrade;
	private boolean bulletPurchasing;
	private boolean buyingGuardian;
	private boolean notEnoughCoin;
	/**
	 * Top-left corners of the four shop tiles. pointerPressed recomputes them on every tap.
	 */
	private int choice0X;
	private int choice0Y;
	private int choice1X;
	private int choice1Y;
	private int choice2X;
	private int choice2Y;
	private int choice3X;
	private int choice3Y;
	/**
	 * Corners of the six item shop buttons. pointerPressed fills them, and pointerReleased
	 * hit-tests against the values left by the last press on that screen. Before any such press,
	 * all six corners are 0.
	 */
	private int itemButton1X;
	private int itemButton1Y;
	private int itemButton2X;
	private int itemButton2Y;
	private int itemButton3X;
	private int itemButton3Y;
	private int itemButton4X;
	private int itemButton4Y;
	private int itemButton5X;
	private int itemButton5Y;
	private int itemButton6X;
	private int itemButton6Y;
	/**
	 * x where the finger went down. A release more than 20 pixels to either side of it counts as a
	 * swipe.
	 */
	private int dragStartX;
	private int starFrameCount;
	/**
	 * Offset of the main menu formation from SCREEN_HEIGHT. It starts at 0 and goes negative as
	 * the planes climb.
	 */
	protected float formationY;
	/**
	 * Next ship level, shipLevel + 1, computed while the plane shop is drawn.
	 */
	private int nextLevel;
	/**
	 * Number of green cells in the stat bars of the shown ship or guardian: the stat value minus a
	 * base, which is 2 for ships and 4 for the guardian.
	 */
	private int attackLevel;
	private int defenseLevel;
	private int speedLevel;
	boolean isRightHeld;
	/**
	 * Plane index that a successful plane payment unlocks. buyItem sets it and notifyPaymentStatus
	 * reads it.
	 */
	private int plane1Counter;
	/**
	 * Purchase slot of the payment in flight: the absolute value of buyItem's argument.
	 * notifyPaymentStatus uses it to decide the size of a coin pack.
	 */
	private int itemIndex;

	/**
	 * Builds the fonts, screen sizes, off-screen frame and stage, and opens the language screen.
	 * The frame loop does not start until init().
	 */
	public ShooterCanvas(ShooterMidlet midlet) {
		// false leaves key events flowing to keyPressed and keyReleased. Held keys are also polled
		// in run().
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		// Created before any Source.getInstance() call below.
		new Source();
		bitmapFont = new BitmapFont("/font/f.fnt", 1).getFont(8);
		fontFacade = new FontFacade(bitmapFont);
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight() - 80;
		ORIENTATION = "0";
		backImage = Image.createImage(280, 320);
		graphics = backImage.getGraphics();
		getGraphics();
		
		utilFont = new UtilFont();
		// The screen manager is given the stage and this canvas, and the language screen is
		// requested before the dialogue is built.
		if (stage == null) {

			stage = new Stage();
			stage.sm = new ScreenManagement(stage, this);
			stage.sm.showLanguage();
			stage.dialogue = new Dialogue(stage, bitmapFont, utilFont);

		}

		// The main illustration is stored in Source and also handed to the explosion, so every
		// transition breaks up this one image.
		Source.getInstance().mainIllustration = Source.getInstance().cari(
				"/ui/illust-main.png");

		explosion = new ExplodingImage(Source.getInstance().mainIllustration, 7, 8, 8);

		// Start heights of the nine star dots, 30 pixels apart except the last. drawStars moves
		// them down and wraps them to 0.
		rowY0 = 0;
		rowY1 = 30;
		rowY2 = 60;
		rowY3 = 90;
		rowY4 = 120;
		rowY5 = 150;
		rowY6 = 180;
		rowY7 = 210;
		rowY8 = 250;
		// offsets spaced 15 px apart
		for (int i = 0; i < 20; i++) {
			// The lines start 15 pixels apart. drawGreenRadar and the side radars move each one by
			// one pixel per call and wrap it to -15.
			radarTopX[i] = i * 15;
		}
		for (int i = 0; i < 29; i++) {
			gridOffsets[i] = i * 15;
		}
		// Initial touch target, just left of centre. During play it is replaced by the last touch
		// x.
		centerX = SCREEN_WIDTH / 2 - 10;
	}

	/**
	 * Each call starts a fresh thread and stores it, which makes any older loop in run() stop at
	 * its next check.
	 */
	protected final void startGameThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Sets the music switch from the saved progress and starts the game loop; the MIDlet calls it
	 * once, after building the canvas.
	 */
	public void init() {
		// The saved music flag becomes the cursor position that the rest of the class treats as
		// the music switch.
		soundCursorX = stage.saveRecord.music ? SCREEN_WIDTH / 2 - 90 : SCREEN_WIDTH / 2 - 10;
		startGameThread();
	}

	/**
	 * Fetches the service once and registers this canvas for its payment results and events. Later
	 * calls only refresh the four translated shop labels.
	 */
	public void initTequilla() {
		if (tequilaApp == null) {

			// The language code comes from languageCodes at the current language index.
			tequilaApp = TequilaPlanetApplication.getInstance(midlet,
					languageCodes[stage.sm.getIndexLanguage()]);
			// The service is given a fixed size of 240 by 320, not SCREEN_WIDTH and SCREEN_HEIGHT.
			tequilaApp.setScreenSize(240, 320);
			tequilaApp.addPaymentListener(this);
			tequilaApp.setEventListener(this);
		}

		// Translated labels for the four shop tiles. itemNames[3] reuses text 78, which the shop
		// dialogs also append after prices.
		itemNames[0] = Translator.get(54);
		itemNames[1] = Translator.get(55);
		itemNames[2] = Translator.get(56);
		itemNames[3] = Translator.get(78);

	}

	/**
	 * Does nothing until initTequilla has created the service. Later calls re-apply the current
	 * language and size before the advertisement opens.
	 */
	public void runTequilla() {
		if (tequilaApp != null) {
			tequilaApp.changeLanguage(languageCodes[stage.sm
					.getIndexLanguage()]);

			tequilaApp.setScreenSize(240, 320);
			// The screen id is switched before the dialog opens, so input and drawing go to the
			// service at once. gainFocus later moves on from this state.
			ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_ADVERTISMENT_DIALOG;
			tequilaApp.showAdvertisementDialog();
		}

	}


	/**
	 * Frame logic for the current screen, called by run() before stage.update() and repaint().
	 * Most screens wait here for explosion.ended, then make the screen change and clear
	 * explosion.ended and explosionStarted together. The delta is stored at the end, where draw()
	 * and scrollTerrain read it.
	 */
	public void update(long elapsedTime) {
		switch (STATE_SCREEN) {
		case STATE_SCREEN_MAINMENU:
			// the chosen main menu entry takes effect once the transition has ended
			if (explosion.ended) {
				// lastIndex is the carousel position at the moment of choosing: 0 opens options,
				// -1 survival (gameMode 1), -2 story (gameMode 0), -3 the contest dialog and -4
				// the about screen. -5, exit, is handled by the input handlers.
				if (this.lastIndex == 0) {
					Source.getInstance().nullObjectMainMenu();
					stage.sm.showOption();
				}
				// This chain is separate from the test above, so after position 0 none of its
				// branches match.
				if (this.lastIndex == -1) {
					stage.gameMode = 1;
					// Survival tags returnState so that a later tap on an unlocked plane leads to
					// the survival hold and a random level.
					returnState = STATE_SCREEN_SURVIVAL;
					stage.sm.showChoosePlane();
				} else if (this.lastIndex == -2) {
					stage.gameMode = 0;
					// STATE_SCREEN is still the main menu here, so returnState records the main
					// menu.
					returnState = STATE_SCREEN;
					stage.sm.showChoosePlane();
				} else if (this.lastIndex == -3) {
					// Either way the contest dialog opens and the menu objects are freed. An
					// instance fetched here has no listeners registered.
					if (tequilaApp != null) {
						STATE_SCREEN = STATE_TQP_APP_CONTEST_DIALOG;
						tequilaApp.showContestAnnouncementDialog();
						Source.getInstance().nullObjectMainMenu();
					} else {
						tequilaApp = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
						STATE_SCREEN = STATE_TQP_APP_CONTEST_DIALOG;
						tequilaApp.showContestAnnouncementDialog();
						Source.getInstance().nullObjectMainMenu();
					}
				} else if (this.lastIndex == -4) {
					Source.getInstance().nullObjectMainMenu();
					stage.sm.showAbout();
				}
				// The carousel is reset to offset 0 and re-laid out, whichever entry was chosen.
				this.lastIndex = 0;
				planePreviewIndex = 0;
				ResourceManager.jetPlayer = 0;
				// x = half an icon + 30 + (i + lastIndex) * (icon width + 27). With 40-pixel icons
				// and offset 0, icon 0 sits at 50 and icon 1 at 117. The y keeps the icons 15
				// pixels above the bottom bar.
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
				}
				explosion.ended = false;
				explosionStarted = false;
			}
			break;
		// Touch steering. Each flag that is set moves the player one step per frame toward the
		// last touch point (centerX, centerY), and sideways moves also pan the view.
		case STATE_SCREEN_INGAME:
			if (!stage.showingMessage && stage.bannerTimer > 80 && Player.HP > 0 && !stage.gameOver) {
				// Moves left while x > 0 and the player's centre is still right of the touch. A
				// player at x 100 and 30 wide has its centre at 115; a touch at 60 moves it until
				// the centre passes 60.
				if (dragLeft && stage.player.getX() > 0 && stage.player.getX() + stage.player.getWidth() / 2 > centerX) {
					stage.player.moveLeft();
					moveScreen(MOVE_LEFT);
				}
				// Moves right while the right edge stays within SCREEN_WIDTH + 70 and the centre
				// is still left of the touch.
				if (dragRight && stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 70
						&& stage.player.getX() + stage.player.getWidth() / 2 < centerX) {
					stage.player.moveRight();
					moveScreen(MOVE_RIGHT);
				}
				// Up stops at y 25 or once the player's bottom edge rises to the touch y. Down
				// stops at the bottom of the play area or once the bottom edge reaches the touch
				// y.
				if (dragUp && stage.player.getY() > 25 && stage.player.getY() + stage.player.getHeight() > centerY) {
					stage.player.moveUp();
				}
				if (dragDown && stage.player.getY() < SCREEN_HEIGHT - stage.player.getHeight()
						&& stage.player.getY() + stage.player.getHeight() < centerY) {
					stage.player.moveDown();
				}
			}
			break;
		// Story mode goes to the level list and loads the dialogue for the chosen plane's
		// character. Survival goes to the survival hold, which starts a level after its delay when
		// returnState is tagged for survival.
		case STATE_SCREEN_CHOOSE_PLANE:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				if (stage.gameMode == 0) {
					// The level list is shown before the dialogue text is reloaded; the old text
					// is released first.
					stage.sm.showChooseLevel();
					TranslatorDialogue.dispose();
					// Path example: language index 1 and jetPlayer 0 give
					// "/language/dialog-ingame-en-milla.txt".
					TranslatorDialogue.readText(new StringBuffer("/language/").append(dialogKeys[stage.sm.getIndexLanguage()])
							.append("-").append(characterNames[ResourceManager.jetPlayer]).append(".txt").toString());
					break;
				}
				stage.sm.showSurvival();
			}
			break;
		// Row 0 always begins with the intro screen. Later rows go through the shop or load
		// directly.
		case STATE_SCREEN_CHOOSE_LEVEL:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				// ResourceManager.level takes the row number exactly as chosen.
				ResourceManager.level = selectedLevel;
				if (selectedLevel + 1 == 1) {
					stage.sm.showIntro();
					break;
				}
				// After the first level has a score, the shop comes before the level and the menu
				// music is restarted. It is not restarted when soundCursorX is at SCREEN_WIDTH / 2
				// - 10.
				if (ResourceManager.ScoreLevels[0] > 0) {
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
					// With a score on level 1 the shop opens instead of the level. Leaving the
					// shop later starts the level.
					stage.sm.showShop();
					break;
				}
				// The game track is loaded only when soundCursorX is at SCREEN_WIDTH / 2 - 90.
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
				// Without a score on level 1 the chosen level loads at once; StartChosenLevel is
				// handed to the loading screen.
				stage.sm.loadingIngame(new StartChosenLevel(this));
			}
			break;
		// While this page shows, the objects of the four sub-shops are released on every frame.
		case STATE_SCREEN_SHOP:
			Source.getInstance().nullObjectShopPlane();
			Source.getInstance().nullObjectShopBullet();
			Source.getInstance().nullObjectShopCoin();
			Source.getInstance().nullObjectShopGuardian();
			if (explosion.ended) {
				// bonusChoice picks the shop page: 0 plane, 1 guardian, 2 bullet, 3 coin, 4 leave.
				// Leaving goes back to the menu from a game, and otherwise starts the level.
				if (bonusChoice == 0) {
					// The plane shop starts from its first plane, with offset 0.
					stage.sm.showShopPlane();
					shopScroll = 0;
					lastX = 0;
					// The menu background is swapped only if one is loaded now. The same check
					// guards every image reload in this class.
					if (Source.getInstance().menuBackground != null) {
						Source.getInstance().menuBackground = null;
						Source.getInstance().menuBackground = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.menuImageNames[0]).toString());
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
					}
				} else if (bonusChoice == 1) {
					// Guardian and item shops open with no extra layout here; they lay out their
					// own buttons.
					stage.sm.showShopGuardian();
				} else if (bonusChoice == 2) {
					stage.sm.showShopBullet();
				} else if (bonusChoice == 3) {
					// The coin shop starts on pack 0, with its buttons laid out from offset 0 and
					// 15 pixels above the bottom bar.
					stage.sm.showShopCoin();
					shopScroll = 0;
					coinScroll = 0;
					coinPackIndex = 0;
					for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
						Source.getInstance().coinPackButtons[i]
								.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
								+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
					}
				} else if (bonusChoice == 4) {
					// Leaving from a running game releases the stage and returns to the menu
					// through loading. Otherwise the level starts, switching to the game track if
					// music is on.
					if (stage.inGame) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						stage.sm.loadingIngameToMenu(new ReturnToMainMenu(this));
					} else {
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
						// StartLevelFromShopTouch is handed to the loading screen.
						stage.sm.loadingIngame(new StartLevelFromShopTouch(this));
					}
				}
				// Cleared for every choice, including a value that matched none of the branches.
				explosion.ended = false;
				explosionStarted = false;
			}
			break;
		// After a win the follow sprite is dropped, the menu background and menu music return, and
		// the plane shop opens on its first plane.
		case STATE_SCREEN_WIN:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				if (stage.followSprite != null) {
					stage.followSprite = null;
				}
				if (Source.getInstance().menuBackground != null) {
					Source.getInstance().menuBackground = null;
					Source.getInstance().menuBackground = Source.getInstance()
							.cari(new StringBuffer("/ui/").append(stage.menuImageNames[0]).toString());
				}
				// Menu music is reloaded unless the switch is at the off position.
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
				// Unlike the other entries to the plane shop, the carousel is laid out here with
				// 15 pixels above the bottom bar.
				stage.sm.showShopPlane();
				shopScroll = 0;
				lastX = 0;
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
				}
			}
			break;
		// Leaving the help screen frees the help, logo and about images and passes through the
		// survival hold. Tagged SPLASH, that hold leads to the main menu.
		case STATE_SCREEN_SPLASH:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				returnState = STATE_SCREEN_SPLASH;
				Source.getInstance().nullObjectLogo();
				Source.getInstance().nullAbout();
				Source.getInstance().nullObjectSplashScreen();
				// The hold screen does the waiting; see the survival branch below.
				stage.sm.showSurvival();
			}
			break;
		// The survival screen doubles as a short hold. When entered from the main menu, about,
		// highscore, splash or option screens, it goes to the main menu after 20 frames. When
		// tagged STATE_SCREEN_SURVIVAL with gameMode 1, it starts a random level after 20 frames.
		// Any other tag leaves it waiting.
		case STATE_SCREEN_SURVIVAL:
			if (returnState != STATE_SCREEN_MAINMENU && returnState != STATE_SCREEN_ABOUT && returnState != STATE_SCREEN_HIGHSCORE && returnState != STATE_SCREEN_SPLASH && returnState != STATE_SCREEN_OPTION) {
				if (returnState == STATE_SCREEN_SURVIVAL && stage.gameMode == 1) {
					if (transitionDelay < 20) {
						transitionDelay++;
						break;
					}
					// The counter is reset so the next hold waits its full 20 frames again.
					transitionDelay = 0;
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
					// StartRandomLevel is handed to the loading screen after the game track is set
					// up.
					stage.sm.loadingIngame(new StartRandomLevel(this));
				}
				break;
			}
			if (transitionDelay < 20) {
				transitionDelay++;
				break;
			}
			transitionDelay = 0;
			// Back on the main menu the carousel sits at -2 (story) and the service instance is
			// dropped, to be fetched again when next needed.
			this.lastIndex = -2;
			planePreviewIndex = 0;
			tequilaApp = null;
			stage.sm.showMainMenu();
			break;
		// Adds to the 2 pixels per frame that draw() already scrolls.
		case STATE_SCREEN_INTRO:
			if (introPending) {
				this.introY -= 5;
			}
			break;
		// Same sequence as after a win: menu assets and music return, then the plane shop opens.
		case STATE_SCREEN_LOSE:
			if (explosion.ended) {
				explosion.ended = false;
				explosionStarted = false;
				if (stage.followSprite != null) {
					stage.followSprite = null;
				}
				if (Source.getInstance().menuBackground != null) {
					Source.getInstance().menuBackground = null;
					Source.getInstance().menuBackground = Source.getInstance()
							.cari(new StringBuffer("/ui/").append(stage.menuImageNames[0]).toString());
				}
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
				// The plane shop is laid out from offset 0, as after a win.
				stage.sm.showShopPlane();
				shopScroll = 0;
				lastX = 0;
				for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
					Source.getInstance().planeIcons[i]
							.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
							+ (i + lastX) * (Source.getInstance().planeIcons[0].getWidth() + 27),
							SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
				}
			}
			break;
		case STATE_SCREEN_STORY:
			// intro story pages
			if (explosionStarted) {
				// Each page waits 100 frames, about 3.5 s at 35 ms, before the end of its
				// explosion is checked.
				if (storyDelay < 100) {
					storyDelay++;
					break;
				}
				if (explosion.ended) {
					// Pages 1..3 load in turn. Clearing explosionStarted makes the next frame
					// start a new explosion for the new page.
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
					// After the last story page all counters reset, so the sequence can run again
					// from page 0.
					storyIndex = 0;
					stage.sm.showSplashScreen();
				}
				break;
			}
			// First frame on a page: start its explosion.
			if (!explosionStarted) {
				explosion.explode(1000L);
				explosionStarted = true;
			}
			break;
		case STATE_SCREEN_END_STORY:
			// ending story pages
			if (explosionStarted) {
				if (storyDelay < 100) {
					storyDelay++;
					break;
				}
				if (explosion.ended) {
					// Five pages, 0..4, then the logo screen.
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
					// As with the story, the counters reset before the next screen.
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
		// Stored for draw(), which runs after this frame's update and scales its motion by it.
		this.elapsedTime = elapsedTime;
	}


	/**
	 * Game loop, run on the thread from startGameThread. Each pass measures the time since the
	 * previous pass, handles held keys for the current screen, updates this canvas and the stage,
	 * repaints synchronously, then sleeps for the rest of a 35 ms frame.
	 */
	public void run() {
		Thread thread = Thread.currentThread();
		try {
			long lastTime = System.currentTimeMillis();
			while (thread == gameThread) {
				// lastTime becomes the current time, so delta is the full time since the previous
				// pass, sleep included.
				long delta = System.currentTimeMillis() - lastTime;
				lastTime += delta;
				long frameStart = System.currentTimeMillis();
				// While the canvas is hidden or isPlay is false, the frame work is skipped but
				// pacing continues.
				if (isShown() && isPlay) {
					ShooterCanvas canvas = this;
					// Held-key bitmask, so movement repeats every frame while a key is down.
					// One-shot actions are handled in keyPressed.
					int keyStates = getKeyStates();
					switch (STATE_SCREEN) {
					case STATE_SCREEN_LANGUAGE:
						// The language dialog is given the bitmask here, not a key code.
						canvas.stage.sm.languageDialog.keyReleased(keyStates);
						break;
					case STATE_SCREEN_INGAME:
					case STATE_SCREEN_FIGHT_BOSS:
						// Movement happens only in live play: no message showing, banner finished,
						// player not dying, lives left and game not over.
						if (!canvas.stage.showingMessage && canvas.stage.bannerTimer > 80 && !canvas.stage.player.isDying
								&& Player.LIFE > 0 && !canvas.stage.gameOver) {
							if ((keyStates & UP_PRESSED) != 0) {
								// In orientation "0" the arrows map directly. Otherwise up moves
								// left, down moves right, left moves down and right moves up.
								if (canvas.ORIENTATION.equals("0")) {
									// Bounds: y >= 0 at the top, bottom edge within SCREEN_HEIGHT,
									// x >= 0 at the left, and right edge within SCREEN_WIDTH + 30,
									// or SCREEN_WIDTH + 50 for the rotated down key.
									if (canvas.stage.player.getY() >= 0) {
										canvas.stage.player.moveUp();
									}
								} else if (canvas.stage.player.getX() >= 0) {
									canvas.stage.player.moveLeft();
									canvas.moveScreen(MOVE_LEFT);
								}
							}
							if ((keyStates & DOWN_PRESSED) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getY() + canvas.stage.player.getHeight() <= SCREEN_HEIGHT) {
										canvas.stage.player.moveDown();
									}
								} else if (canvas.stage.player.getX() + canvas.stage.player.getWidth() - 50 <= SCREEN_WIDTH) {
									canvas.stage.player.moveRight();
									canvas.moveScreen(MOVE_RIGHT);
								}
							}
							if ((keyStates & LEFT_PRESSED) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getX() >= 0) {
										canvas.stage.player.moveLeft();
										canvas.moveScreen(MOVE_LEFT);
									}
								} else if (canvas.stage.player.getY() + canvas.stage.player.getHeight() <= SCREEN_HEIGHT) {
									canvas.stage.player.moveDown();
								}
							}
							if ((keyStates & RIGHT_PRESSED) != 0) {
								if (canvas.ORIENTATION.equals("0")) {
									if (canvas.stage.player.getX() + canvas.stage.player.getWidth() <= SCREEN_WIDTH + 30) {
										canvas.stage.player.moveRight();
										canvas.moveScreen(MOVE_RIGHT);
									}
									break;
								}
								if (canvas.stage.player.getY() >= 0) {
									canvas.stage.player.moveUp();
								}
							}
						}
						break;
					// Dodge phase. Each held left or right key tweens the player 30 pixels. If the
					// item index matches the side pressed (0 left, 1 right), the missile is sent
					// to the bottom centre; otherwise it is sent 20 pixels below the player. Keys
					// are skipped once the game is over and a message shows.
					case STATE_SCREEN_BOS_MISSILE:
						if (canvas.stage.gameOver && canvas.stage.showingMessage) {
							break;
						}
						if ((keyStates & LEFT_PRESSED) != 0 && canvas.ORIENTATION.equals("0")) {
							if (canvas.stage.items.randomIntItem == 0) {
								// Left side: item 0 pulls the missile away to the bottom centre.
								canvas.stage.player.TweenTo(canvas.stage.player.getX() - 30, canvas.stage.player.getY(), 5);
								canvas.stage.missile.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
							} else {
								canvas.stage.player.TweenTo(canvas.stage.player.getX() - 30, canvas.stage.player.getY(), 5);
								canvas.stage.missile.TweenTo(canvas.stage.player.getX(), canvas.stage.player.getY() + 20, 5);
							}
						}
						if ((keyStates & RIGHT_PRESSED) != 0 && canvas.ORIENTATION.equals("0")) {
							if (canvas.stage.items.randomIntItem == 1) {
								// Right side: item 1 pulls the missile away; the break skips the
								// chase below.
								canvas.stage.player.TweenTo(canvas.stage.player.getX() + 30, canvas.stage.player.getY(), 5);
								canvas.stage.missile.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								break;
							}
							canvas.stage.player.TweenTo(canvas.stage.player.getX() + 30, canvas.stage.player.getY(), 5);
							canvas.stage.missile.TweenTo(canvas.stage.player.getX(), canvas.stage.player.getY() + 20, 5);
						}
						break;
					case STATE_SCREEN_INTRO:
						// Holding fire speeds the intro text by 5 pixels per frame.
						if ((keyStates & FIRE_PRESSED) != 0) {
							canvas.introY -= 5;
						}
						break;
					default:
						break;
					}
					// This canvas updates first, then the stage, then the frame is painted and
					// flushed before the timing check.
					update(delta);
					this.stage.update(delta);
					repaint();
					serviceRepaints();
				}
				long frameTime;
				// keep about 35 ms per frame
				if ((frameTime = System.currentTimeMillis() - frameStart) < 35L) {
					// wait() needs the monitor. Nothing in this class calls notify, so it acts as
					// a timed sleep for the rest of the 35 ms; a frame that took 20 ms waits 15
					// ms.
					synchronized (this) {
						wait(35L - frameTime);
						// continue skips the yield below.
						continue;
					}
				}
				// Over budget: no sleep, just a yield to other threads.
				Thread.yield();
			}
			return;
		} catch (Exception e) {
			// Any exception, including an interrupted wait, ends the loop silently, and the game
			// stops updating.
			return;
		}
	}


	/**
	 * Scrolls the two terrain layers down at 0.1 pixel per ms, 3.5 pixels in a 35 ms frame, and
	 * swaps in terrain images as the layers wrap.
	 */
	public void scrollTerrain(int i) {
		// When a layer passes 320 it restarts at -320, and terrainIndex steps 1, 2, 3, 4, 1. Layer
		// 1 loads images 1 and 3, and layer 2 loads images 2 and 4. Because the layers start 320
		// pixels apart, they wrap in turn, so each wrap meets an index that its own layer handles.
		if (Math.floor(scroll) <= 320.0) {
			scroll += 0.1F * elapsedTime;
		} else {
			scroll = -320.0F;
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
			// Returns early while layer 2 has not wrapped.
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

 
    /**
     * Handles a touch going down. Most screens only record a position or a highlight here and act
     * on release. A few act at once: the option switches, back buttons, pause, bomb and story
     * pages.
     */
    public void pointerPressed(int x, int y) {
        // Converts to play-area coordinates below the 40-pixel top band. Every state also updates
        // the steering target.
        int y2 = y - 40;
        this.centerX = x;
        this.centerY = y2;

        switch (STATE_SCREEN) {
            case STATE_SCREEN_LANGUAGE:
                stage.sm.languageDialog.pointerPressed(x, y2);
                break;
            case STATE_SCREEN_MAINMENU:
                dragStartX = x;
                break;
            case STATE_SCREEN_OPTION:
                // Two music boxes, 50 pixels wide, from 15 above to 25 below mid-height. On a
                // 240-pixel screen the on box covers x 51..99 and the off box x 141..189.
                if (x > SCREEN_WIDTH / 2 - 70 && x < SCREEN_WIDTH / 2 - 20 && y2 > SCREEN_HEIGHT / 2 - 5 - 10 && y2 < SCREEN_HEIGHT / 2 - 5 + 30) {
                    this.soundCursorX = SCREEN_WIDTH / 2 - 90;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException mediaException) {
                        mediaException.printStackTrace();
                    }
                }
                if (x > SCREEN_WIDTH / 2 + 20 && x < SCREEN_WIDTH / 2 + 70 && y2 > SCREEN_HEIGHT / 2 - 5 - 10 && y2 < SCREEN_HEIGHT / 2 - 5 + 30) {
                    this.soundCursorX = SCREEN_WIDTH / 2 - 10;
                    stage.stopMusicMenu();
                }
                // The back box used throughout: x 1..49 and y2 within 40 pixels of SCREEN_HEIGHT,
                // which reaches into the bottom band. Leaving goes through the survival hold,
                // which returns to the main menu for this tag.
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    lastIndex = -2;
                    returnState = STATE_SCREEN_OPTION;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_ABOUT:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    lastIndex = -2;
                    // 4 is STATE_SCREEN_OPTION, so the survival hold treats this as a menu return.
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_INGAME:
            	if ((!stage.showingMessage)) {
            		// Pause box: the rightmost 50 pixels along the bottom edge.
            		if(x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40){ //click Menu?
            			// Save the speed before zeroing it, or state 19 would restore 0.
            			stage.lastGameState = stage.gameState;
            			stage.gameState = 0;
            			stage.stopMusicMenu();
            			stage.sm.showPause();
            			scroll=0;
            			scroll = -320f;
            		} else if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40 && !stage.showingMessage && stage.bannerTimer > 80) {//click bom
            			// Bomb box at the bottom left. A bomb is used only when one is left, none
            			// is active and the game is not over; the bomb timer restarts.
            			if(!stage.player.isBomb && Player.BOMB > 0 && !stage.gameOver) {
            				stage.bombTimer = 0;
            				Player.BOMB--;
            				stage.player.bomb();
            			} 
            		}
            	} else {
            		// While a message shows, a tap in the bottom 70 pixels advances it.
            		if(y2 > SCREEN_HEIGHT - (70) && y2 < SCREEN_HEIGHT ) {
            			stage.dialogue.nextMessage(2);
            		} 
            	}
            	
            	// Steering targets: a tap left or right of the player's x, above its top or below
            	// its bottom. A tap exactly at x sets neither side, and a tap within the player's
            	// height sets neither vertical flag.
            	if(!stage.showingMessage && stage.bannerTimer > 80) {
            		if(Player.HP > 0){
            			if(!stage.gameOver){
            				if(x < stage.player.getX())dragLeft = true;
            				if(x > stage.player.getX())dragRight = true;
            				if(y2 < stage.player.getY())dragUp = true;
            				if(y2 > (stage.player.getY()+stage.player.getHeight()))dragDown = true;
            			}
            		}
            	}
            	
                if(Source.getInstance().dialogImage != null){
                	// Revive dialog: a tap on an option only highlights it, and pointerReleased
                	// acts when the release lands on the highlighted option. The options are 175
                	// wide from the dialog's left + 10; the first spans +40..+75 below its top and
                	// the second +75..+110.
                	if(stage.continuePrompt) {
                		if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
                				// Tapping the first line selects continue; the release then opens
                				// payment.
                				menuChoice = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
                				menuChoice = 1;
                			}
                		}
                	}
                }
                break;
            case STATE_SCREEN_CHOOSE_PLANE:
                // The press x is kept for swipe detection on release.
                dragStartX = x;
                if (x > 0 && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    lastIndex = -2;
                    // Backs out through the survival hold with the option tag, which leads to the
                    // main menu.
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_CHOOSE_LEVEL:
                // The list has rows 25 high that start at SCREEN_HEIGHT/2 - 123. Integer division
                // truncates toward zero, so the 24 px above the first row also give row 0. The box
                // bottom caps row at 9. Example with H=320: y2=100 gives (100-37)/25 = 2.
                if (y2 > (SCREEN_HEIGHT / 2 - (148)) && y2 < (SCREEN_HEIGHT / 2 - (110) + (230)) && x > (SCREEN_WIDTH / 2 - (100)) && x < (SCREEN_WIDTH / 2 - (100) + (200))) {
                    int row = (y2 - (SCREEN_HEIGHT / 2 - (123))) / 25;
                    if (row < 10) {
                        // Only rows 0..9 are accepted, matching the ten rows the box can hold.
                        selectedLevel = row;
                    }
                }
                if (x > 0 && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    // Unlike most backs, this one goes straight to the main menu and resets the
                    // chosen plane to 0.
                    lastIndex = -2;
                    ResourceManager.jetPlayer = 0;
                    stage.sm.showMainMenu();
                    break;
                }
                break;
            case STATE_SCREEN_SHOP:
                // Positions are recomputed on every tap from the current panel and icon sizes. All
                // four cells use the size of tileImages[0]. Example: W=240, panel 200 wide, icons
                // 60x60 give columns at x 58 and 138 and rows at y2 100 and 192.
                if(this.stage.source.panelImage != null){
                	if(this.stage.source.tileImages[0] != null){
                		choice0X = ((SCREEN_WIDTH/2) - (this.stage.source.panelImage.getWidth()/2)) + 38 + 0 * (this.stage.source.tileImages[0].getWidth()+20);
                		// Example with a 240 screen, a 200-wide panel and 60 by 60 tiles: tile 0
                		// at (58, 100), tile 1 at (138, 100), tile 2 at (58, 192), tile 3 at (138,
                		// 192).
                		choice0Y = 100 + 0 * (this.stage.source.tileImages[0].getHeight()+32);
                		
                		choice1X = ((SCREEN_WIDTH/2) - (this.stage.source.panelImage.getWidth()/2)) + 38 + 1 * (this.stage.source.tileImages[0].getWidth()+20);
                		choice1Y = 100 + 0 * (this.stage.source.tileImages[0].getHeight()+32);
                		
                		choice2X = ((SCREEN_WIDTH/2) - (this.stage.source.panelImage.getWidth()/2)) + 38 + 0 * (this.stage.source.tileImages[0].getWidth()+20);
                		choice2Y = 100 + 1 * (this.stage.source.tileImages[0].getHeight()+32);
                		
                		choice3X = ((SCREEN_WIDTH/2) - (this.stage.source.panelImage.getWidth()/2)) + 38 + 1 * (this.stage.source.tileImages[0].getWidth()+20);
                		choice3Y = 100 + 1 * (this.stage.source.tileImages[0].getHeight()+32);
                		
                		// bonusChoice keeps the last choice tapped, even after the explosion has
                		// started. Later taps change it but do not restart the explosion.
                		if(x > choice0X && x < choice0X + this.stage.source.tileImages[0].getWidth()){
                			if(y2 > choice0Y && y2 < choice0Y + this.stage.source.tileImages[0].getHeight()){
                                // The first tap on a tile both chooses it and starts the
                                // transition.
                                bonusChoice = 0;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice1X && x < choice1X + this.stage.source.tileImages[0].getWidth()){
                			if(y2 > choice1Y && y2 < choice1Y + this.stage.source.tileImages[0].getHeight()){
                                bonusChoice = 1;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice2X && x < choice2X + this.stage.source.tileImages[0].getWidth()){
                			if(y2 > choice2Y && y2 < choice2Y + this.stage.source.tileImages[0].getHeight()){
                                bonusChoice = 2;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		
                		if(x > choice3X && x < choice3X + this.stage.source.tileImages[0].getWidth()){
                			if(y2 > choice3Y && y2 < choice3Y + this.stage.source.tileImages[0].getHeight()){
                                bonusChoice = 3;
                                if (!this.explosionStarted) {
                                    this.explosion.explode(1000);
                                    this.explosionStarted = true;
                                }
                			}
                		}
                		// Leave box: x 1..49 in the 20 pixels just above the bottom band. It sets
                		// choice 4, which update() turns into leaving.
                		if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 20 && y2 < SCREEN_HEIGHT) {
                            bonusChoice = 4;
                            if (!this.explosionStarted) {
                                this.explosion.explode(1000);
                                this.explosionStarted = true;
                            }
                        }
                	}
                }
                break;
            case STATE_SCREEN_WIN:
                // Back on the results screen opens the next dialog instead of leaving. With a
                // score it opens the submit prompt, only if none is open and menuChoice is 0; with
                // none it goes to the play-again prompt. Story mode checks the total score,
                // survival Player.SCORE.
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    if (stage.gameMode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (!stage.submitScoreDialog && menuChoice == 0) {
                                // Step 1 is the submit prompt; pointerReleased reads dialogStep to
                                // decide which prompt a release answers.
                                stage.submitScoreDialog = true;
                                stage.dialogStep = 1;
                            }

                        } else {
                            stage.dialogStep = 2;
                            // No score: skip submission and go straight to the play-again prompt
                            // with its first line highlighted.
                            stage.playAgainDialog = true;
                            menuChoice = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (!stage.submitScoreDialog && menuChoice == 0) {
                                stage.submitScoreDialog = true;
                                stage.dialogStep = 1;
                            }

                        } else {
                            stage.dialogStep = 2;
                            stage.playAgainDialog = true;
                            menuChoice = 0;
                        }
                    }
                }
                // A tap on either dialog option moves the highlight; the release then confirms it.
                if(Source.getInstance().dialogImage != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
            				menuChoice = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
            				menuChoice = 1;
            			}
            		}
                }
                break;
            case STATE_SCREEN_SPLASH:
                // Any tap starts the exit transition, which update() resolves.
                if (!this.explosionStarted) {
                    this.explosion.explode(1000);
                    this.explosionStarted = true;
                }
                break;
            case STATE_SCREEN_SURVIVAL:
                // Re-enters the survival hold tagged as option, so the hold then returns to the
                // main menu.
                if(x > 0 && x < 50 && y2 > SCREEN_HEIGHT - (40) && y2 < SCREEN_HEIGHT + (40)) {
                	lastIndex = -2;
                	returnState = 4;
                	stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_HIGHSCORE:
            	if(x > 0 && x < 50 && y2 > SCREEN_HEIGHT - (40) && y2 < SCREEN_HEIGHT + (40)) {
            		// The back box steps back a page and leaves only from page 0. The right box
            		// steps forward, up to page 2.
            		if(scorePage > 0){
            			// Left box on a later page: one page back without leaving.
            			scorePage--;
            		} else {
            			lastIndex = -2;
            			planePreviewIndex = 0;
            			returnState = STATE_SCREEN_HIGHSCORE;
            			stage.sm.showSurvival();
            		}
            	}
            	if(x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - (20) && y2 < SCREEN_HEIGHT) {
            		if(scorePage < 2){
            			// Forward stops at page 2, rows 20..29.
            			scorePage++;
            		}
            	}
            	break;
            case STATE_SCREEN_PAUSE:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    // Quit: releases the stage and back menu, reloads the menu background if one
                    // is loaded, and returns through loading to the main menu.
                    stage.nullObject();
                    Source.getInstance().nullBackMenu();
                    if (Source.getInstance().menuBackground != null) {
                        Source.getInstance().menuBackground = null;
                        Source.getInstance().menuBackground = Source.getInstance().cari("/ui/" + stage.menuImageNames[0]);
                    }
                    // ReturnToMainMenuResettingShopAndCounts is handed to the loading screen.
                    stage.sm.loadingIngameToMenu(new ReturnToMainMenuResettingShopAndCounts(this));
                }
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    // Resume: the speed saved when pausing is restored along with the menu music.
                    stage.gameState = stage.lastGameState;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException mediaException) {
                        mediaException.printStackTrace();
                    }
                    // Back to play; the pause screen is left directly, without loading.
                    stage.sm.showIngame();
                }
                break;
            case STATE_SCREEN_INTRO:
                // Stays set until release; update() uses it to speed the text.
                this.introPending = true;
                break;
            case STATE_SCREEN_LOSE:
                if (x > 0 && x < 50 && y2 > SCREEN_HEIGHT - 40 && y2 < SCREEN_HEIGHT + 40) {
                    if (stage.gameMode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (!stage.submitScoreDialog && menuChoice == 0) {
                                stage.submitScoreDialog = true;
                                stage.dialogStep = 1;
                            }

                        } else {
                            stage.dialogStep = 2;
                            stage.playAgainDialog = true;
                            menuChoice = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (!stage.submitScoreDialog && menuChoice == 0) {
                                stage.submitScoreDialog = true;
                                stage.dialogStep = 1;
                            }

                        } else {
                            stage.dialogStep = 2;
                            stage.playAgainDialog = true;
                            menuChoice = 0;
                            // Survival with no score also clears Player.SCORE here.
                            Player.SCORE = 0;
                        }
                    }
                }
                if(Source.getInstance().dialogImage != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
            				menuChoice = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
            				menuChoice = 1;
            			}
            		}
                }
                break;
            case STATE_SCREEN_SHOP_PLANE:
                this.dragStartX = x;
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    // Back works only with no dialog open. It resets the plane index, preview,
                    // choice and coin pack index before returning to the shop page.
                    if (!this.buyingPlaneUpgrade && !this.notEnoughCoin) {
                    	menuChoice = 0;
                        coinPackIndex = 0;
                        shopPlaneIndex = 0;
                        planePreviewIndex = 0;
                        stage.sm.showShop();
                    }
                }
                // With a dialog open, a tap only moves its highlight into coinPackIndex. Here the
                // box of the first option ends at +70 instead of +75.
                if (this.buyingPlaneUpgrade || this.notEnoughCoin) {
                    if(Source.getInstance().dialogImage != null){
                    	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +70)) {
                				// First line highlighted; the release confirms it.
                				coinPackIndex = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
                				coinPackIndex = 1;
                			}
                		}
                    }
                    break;
                }
                break;
            case STATE_SCREEN_SHOP_BULLET:
                // With a dialog open, the tap only highlights an option and returns before the
                // buttons are laid out.
                if (this.bulletPurchasing || this.notEnoughCoin) {
                    if(Source.getInstance().dialogImage != null){
                    	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
                			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
                				coinPackIndex = 0;
                			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
                				coinPackIndex = 1;
                			}
                		}
                    }
                    break;
                }
                // Two rows of three 41 by 20 buttons, 55 pixels apart, with rows at mid-height -30
                // and +15. In a 240 by 320 area the columns start at x 50, 105 and 160 and the
                // rows at y 130 and 175.
                this.itemButton1X = SCREEN_WIDTH / 2 - (70);//x1
                this.itemButton1Y = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton2X = SCREEN_WIDTH / 2 - (70)+ (55);//x2
                this.itemButton2Y = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton3X = SCREEN_WIDTH / 2 - (70)+ (110);//x3
                this.itemButton3Y = SCREEN_HEIGHT / 2 - (30);//y1
                this.itemButton4X = SCREEN_WIDTH / 2 - (70);//x1
                this.itemButton4Y = SCREEN_HEIGHT / 2 + (15);//y2
                this.itemButton5X = SCREEN_WIDTH / 2 - (70)+ (55);//x2
                this.itemButton5Y = SCREEN_HEIGHT / 2 + (15);//y2
                this.itemButton6X = SCREEN_WIDTH / 2 - (70)+ (110);//x3
                this.itemButton6Y = SCREEN_HEIGHT / 2 + (15);//y2
                // The first matching button wins. A tap that misses all six leaves bulletShopItem
                // unchanged.
                if (x > this.itemButton1X && x < this.itemButton1X + 41 && y2 > this.itemButton1Y && y2 < this.itemButton1Y + 20) {
                    // The press chooses the slot; the release on the same button opens the dialog.
                    this.bulletShopItem = 0;
                } else if (x > this.itemButton2X && x < this.itemButton2X + 41 && y2 > this.itemButton2Y && y2 < this.itemButton2Y + 20) {
                    this.bulletShopItem = 1;
                } else if (x > this.itemButton3X && x < this.itemButton3X + 41 && y2 > this.itemButton3Y && y2 < this.itemButton3Y + 20) {
                    this.bulletShopItem = 2;
                } else if (x > this.itemButton4X && x < this.itemButton4X + 41 && y2 > this.itemButton4Y && y2 < this.itemButton4Y + 20) {
                    this.bulletShopItem = 3;
                } else if (x > this.itemButton5X && x < this.itemButton5X + 41 && y2 > this.itemButton5Y && y2 < this.itemButton5Y + 20) {
                    this.bulletShopItem = 4;
                } else if (x > this.itemButton6X && x < this.itemButton6X + 41 && y2 > this.itemButton6Y && y2 < this.itemButton6Y + 20) {
                    this.bulletShopItem = 5;
                }
                // Back is ignored while a dialog is open.
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.bulletPurchasing && !this.notEnoughCoin) {
                        // Returns to the shop page, whose update() frees this screen's objects.
                        stage.sm.showShop();
                    }
                    break;
                }
                break;
            case STATE_SCREEN_SHOP_COIN:
            	this.dragStartX = x;
                // Here only notEnoughCoin blocks the shop; an open dialog does not.
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.notEnoughCoin) {
                        // Back to the shop page while the prompt is closed.
                        stage.sm.showShop();
                    }
                }
                
                // Highlights a pack-dialog option, as on the other shops.
                if(Source.getInstance().dialogImage != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
            				coinPackIndex = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
            				coinPackIndex = 1;
            			}
            		}
                }
                break;
            case STATE_SCREEN_SHOP_GUARDIAN:
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    if (!this.buyingGuardian && !this.notEnoughCoin) {
                        // Back only with neither dialog open.
                        stage.sm.showShop();
                    }
                }
                if(Source.getInstance().dialogImage != null){
                	if(x > (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) +10) && x < (SCREEN_WIDTH/2 - (Source.getInstance().dialogImage.getWidth()/2) + 10 + 175)) {
            			if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +40) && y2 <(SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75)) {
            				coinPackIndex = 0;
            			} else if(y2 > (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +75) && y2 < (SCREEN_HEIGHT/2 - (Source.getInstance().dialogImage.getHeight()/2) +110)) {
            				coinPackIndex = 1;
            			}
            		}
                }
                break;
            case STATE_TQP_APP_ADVERTISMENT_DIALOG:
            case STATE_TQP_APP_CONTEST_DIALOG:
            case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
            case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
                // The service dialogs get play-area coordinates; tequilaApp must exist in these
                // states.
                tequilaApp.pointerPressed(x, y2);
                break;
            case STATE_SCREEN_DAILYREWARD:
                // Back from the reward screen goes to the logo.
                if (x > (0) && x < (50) && y2 > (SCREEN_HEIGHT - (40)) && y2 < (SCREEN_HEIGHT + (40))) {
                    stage.sm.showLogo();
                }
                break;
            case STATE_SCREEN_STORY:
                // A tap turns the page at once, without the 100-frame wait. After page 3
                // everything is reset and the splash screen shows.
                if (this.storyIndex < 3) {
                    ++this.storyIndex;
                    Source.getInstance().initStory(this.storyIndex);
                    break;
                }
                this.explosionStarted = false;
                this.explosion.ended = false;
                this.storyIndex = 0;
                this.storyDelay = 0;
                // The transition flags are cleared first, so the splash screen starts with no
                // transition running.
                stage.sm.showSplashScreen();
                break;
            case STATE_SCREEN_END_STORY:
                // Five pages, then the logo.
                if (this.storyIndex < 4) {
                    ++this.storyIndex;
                    Source.getInstance().initEndStory(this.storyIndex);
                    break;
                }
                this.explosionStarted = false;
                this.explosion.ended = false;
                this.storyIndex = 0;
                this.storyDelay = 0;
                // Like the story, the ending resets its counters and flags before the next screen.
                stage.sm.showLogo();
        }
    }


   /**
    * Acts on a finished touch. It handles taps on items highlighted by pointerPressed, swipes on
    * carousels (dragging set and the release more than 20 pixels from dragStartX) and dialog
    * confirmations. y is shifted as in pointerPressed.
    */
   public void pointerReleased(int x, int y) {
      // touch coordinates are shifted by 40 pixels before use
      y -= 40;
      int i;
      switch(STATE_SCREEN) {
      case STATE_SCREEN_LANGUAGE:
         this.stage.sm.languageDialog.pointerReleased(x, y);
         break;
      case STATE_SCREEN_LOGO:
      case STATE_SCREEN_OPTION:
      case STATE_SCREEN_ABOUT:
      case STATE_SCREEN_LOADING:
      case STATE_SCREEN_BOS_MISSILE:
      case STATE_SCREEN_TEST:
      case STATE_SCREEN_SCORE:
      case STATE_SCREEN_SHOP:
      case STATE_SCREEN_FIGHT_BOSS:
      case STATE_SCREEN_SPLASH:
      case STATE_SCREEN_SURVIVAL:
      case STATE_SCREEN_HIGHSCORE:
      case STATE_SCREEN_PAUSE:
      default:
         break;
      case STATE_SCREEN_MAINMENU:
         // Ignored while a transition runs. On the active icon, planeIcons[-lastIndex], a tap
         // after its tween finishes starts the transition, or exits for -5. A swipe right moves
         // lastIndex toward 0, a swipe left toward -5, and the icons are laid out again.
         if (!this.explosionStarted) {
            switch(this.lastIndex) {
            case -5:
               // Exit happens at once, without a transition.
               if (Source.getInstance().planeIcons[5].isDoneMove && Source.getInstance().planeIcons[5].onClick(x, y)) {
                  // This is the only exit path in the touch handlers.
                  this.midlet.exitMidlet();
               }

               if (this.dragging) {
                  // A swipe right from -5 gives -4, laid out with the 30-pixel margin.
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -4;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -5;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -4:
               if (Source.getInstance().planeIcons[4].isDoneMove && Source.getInstance().planeIcons[4].onClick(x, y) && !this.explosionStarted) {
                  // Tap on the about icon starts the transition, which update() resolves to the
                  // about screen.
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -3;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -5;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -3:
               if (Source.getInstance().planeIcons[3].isDoneMove && Source.getInstance().planeIcons[3].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -2;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -4;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -2:
               if (Source.getInstance().planeIcons[2].isDoneMove && Source.getInstance().planeIcons[2].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  // Example: at -2, a swipe 30 pixels right gives -1; one 30 pixels left gives -3,
                  // laid out with the 10-pixel margin.
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -1;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -3;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case -1:
               if (Source.getInstance().planeIcons[1].isDoneMove && Source.getInstance().planeIcons[1].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = 0;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -2;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
               break;
            case 0:
               // At 0 a swipe right keeps 0 and only lays the icons out again.
               if (Source.getInstance().planeIcons[0].isDoneMove && Source.getInstance().planeIcons[0].onClick(x, y) && !this.explosionStarted) {
                  this.explosion.explode(1000L);
                  this.explosionStarted = true;
               }

               if (this.dragging) {
                  if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = 0;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                     break;
                  }

                  if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                     this.lastIndex = -1;

                     for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                        Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                     }
                  }
               }
            }
         }
         break;
      case STATE_SCREEN_INGAME:
         // Releasing the finger stops all movement, but only during live play: not paused,
         // bannerTimer past 80, player alive and not game over.
         if (!this.stage.showingMessage && this.stage.bannerTimer > 80 && Player.HP > 0 && !this.stage.gameOver) {
            this.dragDown = false;
            this.dragLeft = false;
            this.dragRight = false;
            this.dragUp = false;
         }

         // Only the revive prompt is handled here; its highlight was chosen on press.
         if (this.stage.continuePrompt && Source.getInstance().dialogImage != null) {
            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
               // menuChoice holds the highlighted option, 0 for the first and 1 for the second. A
               // tap acts only on the option that is already highlighted.
               if (this.menuChoice == 0) {
                  this.returnState = STATE_SCREEN;
                  // 4 makes buyItem open the continue payment and notifyPaymentStatus restore
                  // lives and bombs.
                  this.afterBuyState = 4;
                  // The game state is moved into lastGameState and zeroed before buyItem(0) runs.
                  this.stage.lastGameState = this.stage.gameState;
                  this.stage.gameState = 0;
                  // The slot number is not used for continues; buyItem always offers goods[0].
                  this.buyItem(0);
               }
            } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.menuChoice == 1) {
               // The second option leaves the game for the lose screen after loading.
               Source.getInstance().nullBackMenu();
               this.stage.sm.loadingIngameToMenu(new ShowLoseScreen(this));
            }
         }
         break;
      case STATE_SCREEN_CHOOSE_PLANE:
         // Only while no transition runs. A tap on the active plane icon starts the transition for
         // an unlocked plane, or opens payment for a locked one.
         if (!this.explosionStarted) {
            if (Source.getInstance().planeIcons[ResourceManager.jetPlayer].isDoneMove && Source.getInstance().planeIcons[ResourceManager.jetPlayer].onClick(x, y)) {
               // The tap counts only once the icon's tween has finished, as onClick is tested
               // after isDoneMove.
               if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
                  if (this.stage.gameMode != 0) {
                     // Survival tags returnState so that the survival hold starts a random level.
                     this.returnState = STATE_SCREEN_SURVIVAL;
                  }

                  if (!this.explosionStarted) {
                     this.explosion.explode(1000L);
                     this.explosionStarted = true;
                  }
               } else {
                  this.returnState = STATE_SCREEN;
                  this.afterBuyState = 3;
                  // Locked planes 3..6 become items 0..3, and buyItem sets plane1Counter back to
                  // the same plane number: plane 4 gives item 1, goods[1] and counter 4.
                  this.buyItem(ResourceManager.jetPlayer - 3);
               }
            }

            if (this.dragging) {
               if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                  // jetPlayer, lastIndex and planePreviewIndex step together but each clamps on its
                  // own. jetPlayer stays within 0..planeImages.length - 1, lastIndex within -6..0
                  // and planePreviewIndex within 0..6. planePreviewIndex indexes planeImageNames, so that
                  // array needs at least seven entries.
                  if (ResourceManager.jetPlayer > 0) {
                     --ResourceManager.jetPlayer;
                  }

                  if (this.lastIndex < 0) {
                     ++this.lastIndex;
                  }

                  if (this.planePreviewIndex > 0) {
                     --this.planePreviewIndex;
                  }

                  for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                     Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                  }

                  // The preview image is reloaded only if one is loaded.
                  if (Source.getInstance().planePreview != null) {
                     Source.getInstance().planePreview = null;
                     Source.getInstance().planePreview = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeImageNames[this.planePreviewIndex]).toString());
                  }
               }

               if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20) {
                  // jetPlayer stops at the last plane image.
                  if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
                     ++ResourceManager.jetPlayer;
                  }

                  if (this.lastIndex > -6) {
                     --this.lastIndex;
                  }

                  if (this.planePreviewIndex < 6) {
                     ++this.planePreviewIndex;
                  }

                  for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                     Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                  }

                  if (Source.getInstance().planePreview != null) {
                     Source.getInstance().planePreview = null;
                     Source.getInstance().planePreview = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeImageNames[this.planePreviewIndex]).toString());
                  }
               }
            }
         }
         break;
      case STATE_SCREEN_CHOOSE_LEVEL:
         // Only the row at selectedLevel is hit-tested. Rows start at SCREEN_HEIGHT / 2 - 123, sit
         // 25 pixels apart, and are 20 high and 200 wide, centred. With a 320-pixel screen and
         // selectedLevel 2 the row covers y 88..106. Levels whose levelUnlock entry is not 1 ignore
         // taps.
         if (y > SCREEN_HEIGHT / 2 - 123 + this.selectedLevel * 25 && y < SCREEN_HEIGHT / 2 - 123 + this.selectedLevel * 25 + 20 && x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200 && ResourceManager.levelUnlock[this.selectedLevel] == 1 && !this.explosionStarted) {
            // Only the highlighted, unlocked row starts the transition.
            this.explosion.explode(1000L);
            this.explosionStarted = true;
         }
         break;
      case STATE_SCREEN_WIN:
         // Needs dialogImage loaded and a dialog open, with x inside the 175-pixel option column.
         // dialogStep picks which prompt is answered.
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175 && (this.stage.submitScoreDialog || this.stage.playAgainDialog)) {
            switch(this.stage.dialogStep) {
            case 1:
               if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
                  if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                     // Submit chosen: move to step 2 at once, then either ask for a nickname or
                     // submit the score through the service.
                     if (this.menuChoice == 0 && this.stage.submitScoreDialog) {
                        this.returnState = STATE_SCREEN;
                        this.stage.submitScoreDialog = false;
                        this.stage.playAgainDialog = true;
                        this.stage.dialogStep = 2;
                        this.menuChoice = 0;
                        // The service is fetched if absent; either way a missing nickname sends
                        // the player to the MIDlet's nickname prompt first.
                        if (this.tequilaApp == null) {
                           this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
                           // With a nickname, sendScoreAfterSetNickName switches to the score
                           // dialog state.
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
                  } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.menuChoice == 1 && this.stage.submitScoreDialog) {
                     // Skip: straight to the play-again prompt.
                     this.stage.playAgainDialog = true;
                     this.menuChoice = 0;
                     this.stage.dialogStep = 2;
                  }
               }
               break;
            case 2:
               if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
                  if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                     // Play again: the transition runs, and update() then opens the plane shop.
                     if (this.menuChoice == 0 && this.stage.playAgainDialog) {
                        this.returnState = STATE_SCREEN;
                        if (!this.explosionStarted) {
                           this.explosion.explode(1000L);
                           this.explosionStarted = true;
                        }
                     }
                  } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.menuChoice == 1 && this.stage.playAgainDialog) {
                     // Quit to the menu resets the run. Lives and bombs start at 3 and 1, or at 5
                     // and 5 once the game has been completed; fire level 1, score 0 and gauge 0.
                     this.tequilaApp = null;
                     this.stage.showingMessage = false;
                     this.stage.dialogue.visible = false;
                     this.stage.firstLoad = true;
                     // Leaving game over and the dialogue clears the way for a fresh load.
                     this.stage.gameOver = false;
                     this.lastIndex = -2;
                     this.planePreviewIndex = 0;
                     this.stage.gameState = 0;
                     ResourceManager.jetPlayer = 0;
                     // gameCompleted picks the starting stock of lives and bombs.
                     if (ResourceManager.gameCompleted == 0) {
                        Player.LIFE = 3;
                        Player.BOMB = 1;
                     } else {
                        Player.LIFE = 5;
                        Player.BOMB = 5;
                     }

                     Player.stateFire = 1;
                     Player.SCORE = 0;
                     this.stage.gaugeLength = 0;
                     this.stage.dialogStep = 1;
                     this.stage.sm.showMainMenu();
                     this.menuChoice = 0;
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
      case STATE_SCREEN_INTRO:
         this.introPending = false;
         break;
      case STATE_SCREEN_LOSE:
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175 && (this.stage.submitScoreDialog || this.stage.playAgainDialog)) {
            switch(this.stage.dialogStep) {
            case 1:
               // Same as the results screen, except that the first option of step 2 also closes
               // both dialogs.
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.menuChoice == 0 && this.stage.submitScoreDialog) {
                     this.menuChoice = 0;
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
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.menuChoice == 1 && this.stage.submitScoreDialog) {
                  this.menuChoice = 0;
                  this.stage.playAgainDialog = true;
                  this.stage.dialogStep = 2;
               }
               break;
            case 2:
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.menuChoice == 0 && this.stage.playAgainDialog) {
                     this.returnState = STATE_SCREEN;
                     if (!this.explosionStarted) {
                        this.explosion.explode(1000L);
                        this.explosionStarted = true;
                     }

                     // Both dialogs close here so the lose screen draws none while the transition
                     // runs.
                     this.stage.submitScoreDialog = false;
                     this.stage.playAgainDialog = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.menuChoice == 1 && this.stage.playAgainDialog) {
                  this.tequilaApp = null;
                  this.stage.showingMessage = false;
                  this.stage.dialogue.visible = false;
                  this.stage.firstLoad = true;
                  this.stage.gameOver = false;
                  this.lastIndex = -2;
                  this.planePreviewIndex = 0;
                  this.stage.gameState = 0;
                  ResourceManager.jetPlayer = 0;
                  if (ResourceManager.gameCompleted == 0) {
                     Player.LIFE = 3;
                     Player.BOMB = 1;
                  } else {
                     Player.LIFE = 5;
                     Player.BOMB = 5;
                  }

                  Player.stateFire = 1;
                  Player.SCORE = 0;
                  this.stage.gaugeLength = 0;
                  this.stage.dialogStep = 1;
                  this.stage.sm.showMainMenu();
                  this.menuChoice = 0;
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
      case STATE_SCREEN_SHOP_PLANE:
         if (Source.getInstance().planeIcons[this.shopPlaneIndex].isDoneMove) {
            // In this state buyingPlaneUpgrade marks the upgrade confirmation as open. Nothing here is
            // answered until the current plane's carousel tween has finished.
            if (this.buyingPlaneUpgrade && Source.getInstance().dialogImage != null && x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  // Confirm: the level rises, coins are taken if they still cover getPoint(), and
                  // the game is saved. The second option just closes the dialog.
                  i = this.shopPlaneIndex;
                  ResourceManager.shipLevel[i] = ResourceManager.shipLevel[i] + 1;
                  // The price is read from stats after the level has already been raised.
                  if (Player.COIN >= this.stage.stats.getPoint()) {
                     Player.COIN -= this.stage.stats.getPoint();
                  }

                  this.stage.saveGame(this.stage.saveRecord);
                  this.buyingPlaneUpgrade = false;
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110) {
                  this.buyingPlaneUpgrade = false;
               }
            }

            // notEnoughCoin marks the not-enough-coins prompt. With coinPackIndex 0, any tap jumps
            // to the coin shop: it resets this shop's counters, frees its objects and lays out the
            // pack buttons. Otherwise the tap just closes the prompt.
            if (this.notEnoughCoin) {
               // First line highlighted: go to the coin shop.
               if (this.coinPackIndex == 0) {
                  this.notEnoughCoin = false;
                  this.shopScroll = 0;
                  this.coinPackIndex = 0;
                  this.menuChoice = 0;
                  this.shopPlaneIndex = 0;
                  this.planePreviewIndex = 0;
                  this.stage.sm.showShopCoin();
                  Source.getInstance().nullObjectShopPlane();

                  for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                     Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                  }
                  // return skips the paging below for this release.
                  return;
               } else {
                  this.notEnoughCoin = false;
                  return;
               }
            } else if (Source.getInstance().planeIcons[this.shopPlaneIndex].isDoneMove && Source.getInstance().planeIcons[this.shopPlaneIndex].onClick(x, y)) {
               // A tap on the current plane icon. An unlocked plane below level 4 checks coins and
               // opens the prompt or the confirmation; a locked plane opens payment.
               if (ResourceManager.isUnlockPlane[this.shopPlaneIndex]) {
                  // shipLevel - 1 == 3 means level 4, the maximum, so nothing opens.
                  if (!this.buyingPlaneUpgrade && ResourceManager.shipLevel[this.shopPlaneIndex] - 1 != 3) {
                     if (Player.COIN < this.stage.stats.getPoint()) {
                        this.coinPackIndex = 0;
                        this.notEnoughCoin = true;
                        return;
                     }

                     // Enough coins and room to upgrade: open the confirmation with its first line
                     // highlighted.
                     if (ResourceManager.shipLevel[this.shopPlaneIndex] < 4) {
                        this.coinPackIndex = 0;
                        this.buyingPlaneUpgrade = true;
                        return;
                     }
                  }
               } else {
                  this.returnState = STATE_SCREEN;
                  this.afterBuyState = 3;
                  // shopScroll stays equal to -shopPlaneIndex, so planes 3..6 give items 0, -1, -2
                  // and -3. buyItem takes the absolute value and sets plane1Counter to the same
                  // plane number.
                  this.buyItem(this.shopScroll + 3);
               }
            }
         }

         // Paging is blocked while either prompt is open. shopPlaneIndex runs from 0 to 6 and
         // shopScroll from 0 to -6.
         if (this.dragging) {
            if (x > this.dragStartX && Math.abs(x - this.dragStartX) > 20 && !this.buyingPlaneUpgrade && !this.notEnoughCoin) {
               // shopPlaneIndex and shopScroll move together, one step per swipe.
               if (this.shopPlaneIndex > 0) {
                  --this.shopPlaneIndex;
               }

               if (this.shopScroll < 0) {
                  ++this.shopScroll;
               }

               if (Source.getInstance().planePreview != null) {
                  Source.getInstance().planePreview = null;
                  Source.getInstance().planePreview = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeImageNames[this.shopPlaneIndex]).toString());
               }

               for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                  Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }

            if (x < this.dragStartX && Math.abs(x - this.dragStartX) > 20 && !this.buyingPlaneUpgrade && !this.notEnoughCoin) {
               // Forward, up to the seventh plane.
               if (this.shopPlaneIndex < 6) {
                  ++this.shopPlaneIndex;
               }

               if (this.shopScroll > -6) {
                  --this.shopScroll;
               }

               if (Source.getInstance().planePreview != null) {
                  Source.getInstance().planePreview = null;
                  Source.getInstance().planePreview = Source.getInstance().cari((new StringBuffer()).append("/ui/").append(this.stage.planeImageNames[this.shopPlaneIndex]).toString());
               }

               for(i = 0; i < Source.getInstance().planeIcons.length; ++i) {
                  Source.getInstance().planeIcons[i].TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10 + (i + this.shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27), SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
               }
            }
         }
         break;
      case STATE_SCREEN_SHOP_BULLET:
         // Needs dialogImage loaded. The prompt and the confirmation are handled only for x inside
         // the 175-pixel option column.
         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
            if (this.notEnoughCoin) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  // The first option of the not-enough prompt goes to the coin shop; the second,
                  // when highlighted, closes the prompt.
                  if (this.coinPackIndex == 0) {
                     this.notEnoughCoin = false;
                     // The coin shop opens before this screen's objects are freed.
                     this.stage.sm.showShopCoin();
                     Source.getInstance().nullObjectShopBullet();
                     this.shopScroll = 0;

                     for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                        Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                     }
                     return;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.notEnoughCoin = false;
                  return;
               }
            }

            i = 0;
            // Confirmed purchase with the first option highlighted: apply the item, charge it and
            // save.
            if (this.bulletPurchasing) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     if (this.bulletShopItem == 0) {
                        // Weapon upgrades replace the fire level and are sold once.
                        Player.stateFire = 2;
                        flag_soldout[0] = false;
                        Player.COIN -= Integer.parseInt(this.prices[0]);
                        this.stage.saveGame(this.stage.saveRecord);
                     } else if (this.bulletShopItem == 1) {
                        Player.stateFire = 3;
                        flag_soldout[1] = false;
                        Player.COIN -= Integer.parseInt(this.prices[1]);
                        this.stage.saveGame(this.stage.saveRecord);
                     } else if (this.bulletShopItem == 2) {
                        Player.stateFire = 4;
                        flag_soldout[2] = false;
                        Player.COIN -= Integer.parseInt(this.prices[2]);
                        this.stage.saveGame(this.stage.saveRecord);
                     } else if (this.bulletShopItem == 3) {
                        // A bomb costs the base price times the current multiplier, then the
                        // multiplier grows. The third bomb costs 2500 * 3 = 7500.
                        ++Player.BOMB;
                        i = Integer.parseInt(this.prices[3]);
                        Player.COIN -= i * this.bombPriceMultiplier;
                        ++this.bombPriceMultiplier;
                        this.stage.saveGame(this.stage.saveRecord);
                     } else if (this.bulletShopItem == 4) {
                        ++Player.LIFE;
                        i = Integer.parseInt(this.prices[4]);
                        // Extra lives scale the same way, by lifePriceMultiplier, which rises by one per
                        // purchase.
                        Player.COIN -= i * this.lifePriceMultiplier;
                        ++this.lifePriceMultiplier;
                        this.stage.saveGame(this.stage.saveRecord);
                     } else if (this.bulletShopItem == 5) {
                        // The guardian costs prices[5] unscaled and is sold once.
                        i = Integer.parseInt(this.prices[5]);
                        Player.COIN -= i;
                        flag_equipGuardian = true;
                        flag_soldout[5] = false;
                        this.stage.saveGame(this.stage.saveRecord);
                     }

                     this.bulletPurchasing = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  // The second option cancels.
                  this.bulletPurchasing = false;
               }
            }
         }

         // Each of the six 41x20 buttons has its own stored position, but all of them price and
         // offer the item at bulletShopItem. A tap opens the confirmation if the coins cover the
         // price, otherwise the not-enough-coins prompt.
         if (x > this.itemButton1X && x < this.itemButton1X + 41 && y > this.itemButton1Y && y < this.itemButton1Y + 20) {
            i = 0;
            // Sold slots ignore the tap; an open confirmation also blocks a new one.
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton2X && x < this.itemButton2X + 41 && y > this.itemButton2Y && y < this.itemButton2Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton3X && x < this.itemButton3X + 41 && y > this.itemButton3Y && y < this.itemButton3Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton4X && x < this.itemButton4X + 41 && y > this.itemButton4Y && y < this.itemButton4Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton5X && x < this.itemButton5X + 41 && y > this.itemButton5Y && y < this.itemButton5Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               // This button checks affordability against the price times lifePriceMultiplier, the same
               // factor used when extra lives are charged.
               i *= this.lifePriceMultiplier;
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         } else if (x > this.itemButton6X && x < this.itemButton6X + 41 && y > this.itemButton6Y && y < this.itemButton6Y + 20) {
            i = 0;
            if (!this.bulletPurchasing && flag_soldout[this.bulletShopItem]) {
               i = Integer.parseInt(this.prices[this.bulletShopItem]);
               if (Player.COIN >= i) {
                  this.coinPackIndex = 0;
                  this.bulletPurchasing = true;
               } else {
                  this.notEnoughCoin = true;
                  this.coinPackIndex = 0;
               }
            }
         }
         break;
      case STATE_SCREEN_SHOP_COIN:
         // A tap on the centred pack button, coinPackButtons[-shopScroll], pays for that pack:
         // shopScroll 0, -1 and -2 give packs 0, 1 and 2.
         if (Source.getInstance().coinPackButtons[-this.shopScroll].isDoneMove && Source.getInstance().coinPackButtons[-this.shopScroll].onClick(x, y)) {
            this.returnState = STATE_SCREEN;
            this.afterBuyState = 1;
            // afterBuyState 1 makes buyItem choose the coin-pack goods.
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
               // When checkCountryCode() is true only one pack is offered, so paging is blocked.
               if (!this.checkCountryCode()) {
                  if (this.shopScroll < 0) {
                     // A swipe right goes back one pack. shopScroll stays within -2..0 and
                     // coinPackIndex within 0..2.
                     ++this.shopScroll;
                  }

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

            // A swipe left goes forward one pack.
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

                  // The preview is loaded here without first checking that one was loaded.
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
      case STATE_SCREEN_SHOP_GUARDIAN:
         // Guardian button: coins that cover getPointG() open the confirmation while guardLevel is
         // below 4; otherwise the not-enough prompt opens.
         if (Source.getInstance().guardianButton.onClick(x, y) && !this.buyingGuardian) {
            if (Player.COIN >= this.stage.stats.getPointG()) {
               this.coinPackIndex = 0;
               // At level 4 enough coins open nothing.
               if (ResourceManager.guardLevel < 4) {
                  this.buyingGuardian = true;
               }
            } else {
               this.coinPackIndex = 0;
               // The first option of the prompt is highlighted.
               this.notEnoughCoin = true;
            }
         }

         if (x > SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10 + 175) {
            if (this.buyingGuardian) {
               // Confirm raises guardLevel and charges getPointG().
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     ResourceManager.guardLevel = ResourceManager.guardLevel + 1;
                     Player.COIN -= this.stage.stats.getPointG();
                     this.buyingGuardian = false;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.notEnoughCoin = false;
                  this.buyingGuardian = false;
               }
            }

            // The first option of the prompt goes to the coin shop; the second closes it.
            if (this.notEnoughCoin) {
               if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75) {
                  if (this.coinPackIndex == 0) {
                     this.notEnoughCoin = false;
                     // The coin shop opens on its first pack.
                     this.stage.sm.showShopCoin();
                     Source.getInstance().nullObjectShopGuardian();
                     this.shopScroll = 0;

                     for(i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                        Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
                     }
                     return;
                  }
               } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 110 && this.coinPackIndex == 1) {
                  this.notEnoughCoin = false;
                  return;
               }
            }
         }
         break;
      case STATE_TQP_APP_ADVERTISMENT_DIALOG:
      case STATE_TQP_APP_CONTEST_DIALOG:
      case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
      case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
         // Forwarded with play-area coordinates.
         this.tequilaApp.pointerReleased(x, y);
      }

      // Every release ends a swipe, whatever the screen.
      if (this.dragging) {
         this.dragging = false;
      }

   }


   /**
    * Tracks a moving finger. It updates the steering target in every state, marks swipes on the
    * carousels and sets steering flags in play.
    */
   public void pointerDragged(int x, int y) {
      y -= 40;
      this.centerX = x;
      this.centerY = y;
      switch(STATE_SCREEN) {
      case STATE_SCREEN_LANGUAGE:
      case STATE_SCREEN_LOGO:
      case STATE_SCREEN_OPTION:
      case STATE_SCREEN_ABOUT:
      case STATE_SCREEN_LOADING:
      case STATE_SCREEN_CHOOSE_LEVEL:
      case STATE_SCREEN_BOS_MISSILE:
      case STATE_SCREEN_TEST:
      case STATE_SCREEN_SCORE:
      case STATE_SCREEN_SHOP:
      case STATE_SCREEN_FIGHT_BOSS:
      case STATE_SCREEN_WIN:
      case STATE_SCREEN_SPLASH:
      case STATE_SCREEN_SURVIVAL:
      case STATE_SCREEN_HIGHSCORE:
      case STATE_SCREEN_PAUSE:
      case STATE_SCREEN_INTRO:
      case STATE_SCREEN_LOSE:
      case STATE_SCREEN_SHOP_BULLET:
      case STATE_SCREEN_SHOP_GUARDIAN:
      default:
         break;
      case STATE_SCREEN_MAINMENU:
         // swipes only count near the bottom carousel
         if (y > SCREEN_HEIGHT - 50) {
            // Only a drag over the carousel at the bottom counts as a swipe.
            this.dragging = true;
         }
         break;
      case STATE_SCREEN_INGAME:
         // Same live-play guard and flag rules as pointerPressed. Flags are only set here and
         // cleared on release.
         if (!this.stage.showingMessage && this.stage.bannerTimer > 80 && Player.HP > 0 && !this.stage.gameOver) {
            if (x < this.stage.player.getX()) {
               this.dragLeft = true;
            }

            if (x > this.stage.player.getX()) {
               this.dragRight = true;
            }

            if (y < this.stage.player.getY()) {
               this.dragUp = true;
            }

            if (y > this.stage.player.getY() + this.stage.player.getHeight()) {
               this.dragDown = true;
            }
         }
         break;
      case STATE_SCREEN_CHOOSE_PLANE:
         // Carousel screens: a drag counts only in the bottom 50 pixels, where the icons are.
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case STATE_SCREEN_SHOP_PLANE:
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case STATE_SCREEN_SHOP_COIN:
         if (y > SCREEN_HEIGHT - 50) {
            this.dragging = true;
         }
         break;
      case STATE_TQP_APP_ADVERTISMENT_DIALOG:
      case STATE_TQP_APP_CONTEST_DIALOG:
      case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
      case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
         // Forwarded to the service while its dialog shows.
         this.tequilaApp.pointerDragged(x, y);
      }

   }


	/**
	 * One-shot key handling per screen. -5, 53 (Canvas.KEY_NUM5), 103 and -8 act as fire or
	 * confirm. -6 and -7 serve as back, pause or page keys. -1 to -4 move cursors, and which pair
	 * is used depends on ORIENTATION. 48 (Canvas.KEY_NUM0) equips the guardian in the boss fight.
	 */
	public void keyPressed(int keyCode) {
		switch (STATE_SCREEN) {
		case STATE_SCREEN_LANGUAGE:
			// The language dialog receives the raw key code.
			stage.sm.languageDialog.keyReleased(keyCode);
			return;
		case STATE_SCREEN_MAINMENU:
			switch (keyCode) {
			case -5:
				// Exit works only when the carousel has scrolled to its last position, -5; any
				// other entry starts its transition, as a tap does.
				if (lastIndex == -5) {
					// The only key path that exits the MIDlet.
					midlet.exitMidlet();
				} else if (!explosionStarted) {
					// Any other position starts the transition, and update() reads lastIndex.
					explosion.explode(1000L);
					explosionStarted = true;
				}
				return;
			case -4:
				// In orientation "0", keys -4 and -3 page the carousel; otherwise -2 and -1 do.
				if (ORIENTATION.equals("0")) {
					// lastIndex stays within -5..0 on this screen.
					if (lastIndex > -5) {
						lastIndex--;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						// Icon x is half an icon width, plus a margin, plus (index + lastIndex)
						// steps of icon width + 27. With 40-pixel icons, lastIndex -1 and index
						// 3, this is 20 + 10 + 2 * 67 = 164. Forward steps use a margin of 10 and
						// backward steps 30, so the resting x depends on the last direction.
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					// Back one step, clamped at 0, laid out with the 30-pixel margin.
					if (lastIndex < 0) {
						lastIndex++;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0")) {
					if (lastIndex > -5) {
						lastIndex--;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0")) {
					if (lastIndex < 0) {
						lastIndex++;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_OPTION:
			switch (keyCode) {
			case -6:
				// Back through the survival hold, tagged as option.
				lastIndex = -2;
				planePreviewIndex = 0;
				returnState = STATE_SCREEN_OPTION;
				stage.sm.showSurvival();
				return;
			case -4:
				// -4 turns the music off and -3 turns it on in any orientation. -2 and -1 do the
				// same only when ORIENTATION is not "0".
				soundCursorX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				return;
			case -3:
				soundCursorX = SCREEN_WIDTH / 2 - 90;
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
		case STATE_SCREEN_ABOUT:
			if (keyCode == -6) {
				lastIndex = -2;
				planePreviewIndex = 0;
				returnState = STATE_SCREEN_ABOUT;
				stage.sm.showSurvival();
			}
			return;
		case STATE_SCREEN_INGAME:
			// Fire keys drop a bomb in live play, though not while the revive prompt shows, or
			// advance the dialogue while a message or the banner shows. -5 then also reaches the
			// switch below.
			if (keyCode == -5 || keyCode == 53 || keyCode == 103 || keyCode == -8) {
				if (!stage.showingMessage && stage.bannerTimer > 80) {
					if (!stage.player.isBomb && Player.BOMB > 0 && !stage.gameOver && !stage.continuePrompt) {
						// The bomb timer restarts and one bomb is used.
						stage.bombTimer = 0;
						Player.BOMB--;
						stage.player.bomb();
					}
				} else {
					// During a message or the banner, fire advances the dialogue instead.
					stage.dialogue.nextMessage(2);
				}
			}
			switch (keyCode) {
			case -7:
				// Pause saves the speed in lastGameState before zeroing it, as the touch pause
				// does.
				if (!stage.showingMessage && !stage.showingMessage) {
					stage.lastGameState = stage.gameState;
					stage.gameState = 0;
					stage.stopMusicMenu();
					stage.sm.showPause();
				}
				return;
			case -5:
				// Revive prompt: the first option pays to continue, with the speed saved.
				// Otherwise the menu music returns and the game ends on the lose screen.
				if (stage.continuePrompt) {
					if (menuChoice == 0) {
						returnState = STATE_SCREEN;
						afterBuyState = 4;
						stage.lastGameState = stage.gameState;
						stage.gameState = 0;
						buyItem(0);
						return;
					}
					// Menu music is reloaded only if the switch is on.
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
					// The loading screen runs ShowLoseScreenReleasingBackMenu when done.
					stage.sm.loadingIngameToMenu(new ShowLoseScreenReleasingBackMenu(this));
				}
				return;
			case -4:
				// menuChoice stays 0 or 1; which keys move it depends on ORIENTATION.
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
		case STATE_SCREEN_CHOOSE_PLANE:
			switch (keyCode) {
			case -6:
				lastIndex = -2;
				planePreviewIndex = 0;
				// 3 is STATE_SCREEN_MAINMENU, so the survival hold returns to the menu.
				returnState = 3;
				stage.sm.showSurvival();
				return;
			case -5:
				// An unlocked plane sets returnState to 17 when gameMode is not 0 and starts the
				// transition, as a tap does. A locked plane goes to purchase.
				if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
					// Survival tags returnState so that the hold starts a random level.
					if (stage.gameMode != 0) {
						returnState = STATE_SCREEN_SURVIVAL;
					}
					if (!explosionStarted) {
						explosion.explode(1000L);
						explosionStarted = true;
					}
					return;
				}
				returnState = STATE_SCREEN;
				afterBuyState = 3;
				// As on a tap, a locked plane becomes buyItem(jetPlayer - 3).
				buyItem(ResourceManager.jetPlayer - 3);
				return;
			case -4:
				if (ORIENTATION.equals("0")) {
					// jetPlayer, lastIndex and planePreviewIndex move together but are clamped
					// separately, at planeImages.length - 1, -6 and 6. They stay in step only
					// while there are seven plane images.
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (lastIndex > -6) {
						lastIndex--;
					}
					if (planePreviewIndex < 6) {
						planePreviewIndex++;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planePreviewIndex]).toString());
					}
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					// Back one plane, clamped at the first.
					if (ResourceManager.jetPlayer > 0) {
						ResourceManager.jetPlayer--;
					}
					if (lastIndex < 0) {
						lastIndex++;
					}
					if (planePreviewIndex > 0) {
						planePreviewIndex--;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planePreviewIndex]).toString());
					}
				}
				return;
			case -2:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (lastIndex > -6) {
						lastIndex--;
					}
					if (planePreviewIndex < 6) {
						planePreviewIndex++;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planePreviewIndex]).toString());
					}
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0) {
						ResourceManager.jetPlayer--;
					}
					if (lastIndex < 0) {
						lastIndex++;
					}
					if (planePreviewIndex > 0) {
						planePreviewIndex--;
					}
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + lastIndex) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (Source.getInstance().planePreview != null) {
						Source.getInstance().planePreview = null;
						Source.getInstance().planePreview = Source.getInstance()
								.cari(new StringBuffer("/ui/").append(stage.planeImageNames[planePreviewIndex]).toString());
					}
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_CHOOSE_LEVEL:
			switch (keyCode) {
			case -6:
				// Back goes straight to the main menu and resets the plane.
				lastIndex = -2;
				planePreviewIndex = 0;
				ResourceManager.jetPlayer = 0;
				stage.sm.showMainMenu();
				return;
			case -5:
				// Only unlocked levels start the transition.
				if (ResourceManager.levelUnlock[selectedLevel] == 1 && !explosionStarted) {
					explosion.explode(1000L);
					explosionStarted = true;
				}
				return;
			case -4:
				// selectedLevel stays within stage.levelSlots. This screen tests for "90", not
				// merely for anything other than "0".
				if (ORIENTATION.equals("90") && selectedLevel > 0) {
					selectedLevel--;
				}
				return;
			case -3:
				if (ORIENTATION.equals("90") && selectedLevel < stage.levelSlots.length - 1) {
					selectedLevel++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && selectedLevel < stage.levelSlots.length - 1) {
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
		case STATE_SCREEN_SHOP:
			// Orientation "0": -4 and -3 step through 0..3 and -2 and -1 jump a row; other
			// orientations swap the pairs. -5 starts the transition that update() resolves, while
			// -6 leaves at once without it.
			if (ORIENTATION.equals("0")) {
				switch (keyCode) {
				case -6:
					// From a game, -6 returns to the main menu; otherwise it starts the level,
					// switching to the game track if music is on.
					if (stage.inGame) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						// ReturnToMainMenuClearingCoins runs after loading.
						stage.sm.loadingIngameToMenu(new ReturnToMainMenuClearingCoins(this));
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
					// The level loads through StartLevelFromShopKey.
					stage.sm.loadingIngame(new StartLevelFromShopKey(this));
					return;
				case -5:
					if (!explosionStarted) {
						explosion.explode(1000L);
						explosionStarted = true;
					}
					return;
				case -4:
					// Right, stopping at 3.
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
					// Down a row: 0 becomes 2, 1 becomes 3.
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
			switch (keyCode) {
			case -6:
				if (stage.inGame) {
					// In the rotated layout the music is reset before leaving a game.
					stage.ResetMusic();
					stage.nullObject();
					Source.getInstance().nullBackMenu();
					stage.sm.loadingIngameToMenu(new ReturnToMainMenuKeepingBossState(this));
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
				// StartLevelFromShopWithMusic runs after loading.
				stage.sm.loadingIngame(new StartLevelFromShopWithMusic(this));
				return;
			case -5:
				if (!explosionStarted) {
					explosion.explode(1000L);
					explosionStarted = true;
				}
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
		case STATE_SCREEN_FIGHT_BOSS:
			switch (keyCode) {
			case -7:
				// Pause outside messages; during a message the key advances it.
				if (!stage.showingMessage) {
					stage.sm.showPause();
					return;
				}
				stage.dialogue.nextMessage(2);
				return;
			case -6:
				return;
			case -5:
				// A bomb in the boss fight is blocked only while one is active.
				if (!stage.player.isBomb) {
					stage.bombTimer = 0;
					stage.player.bomb();
				}
				return;
			case 48:
				// KEY_NUM0 equips the guardian.
				stage.player.equipGuardian();
				return;
			default:
				return;
			}
		case STATE_SCREEN_WIN:
			switch (keyCode) {
			case -6:
				// First press: if there is a score (the total score when gameMode is 0,
				// otherwise Player.SCORE), the submit prompt opens. With no score the dialog skips
				// straight to the retry prompt at step 2.
				if (stage.gameMode == 0) {
					if (stage.getTotalScore() > 0) {
						if (!stage.submitScoreDialog && menuChoice == 0) {
							stage.submitScoreDialog = true;
							stage.dialogStep = 1;
						}
						return;
					}
					stage.dialogStep = 2;
					stage.playAgainDialog = true;
					menuChoice = 0;
					return;
				}
				if (Player.SCORE > 0) {
					if (!stage.submitScoreDialog && menuChoice == 0) {
						stage.submitScoreDialog = true;
						stage.dialogStep = 1;
					}
					return;
				}
				stage.dialogStep = 2;
				stage.playAgainDialog = true;
				menuChoice = 0;
				return;
			case -5:
				// Confirm does nothing until one of the two prompts is open. dialogStep then
				// picks which prompt the choice applies to.
				if (!stage.submitScoreDialog && !stage.playAgainDialog) {
					return;
				}
				switch (stage.dialogStep) {
				case 1:
					if (menuChoice == 0 && stage.submitScoreDialog) {
						returnState = STATE_SCREEN;
						stage.submitScoreDialog = false;
						// As on touch, a missing service is fetched, then a nickname is asked for
						// or the score is sent.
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
						// The play-again prompt follows in every case.
						stage.playAgainDialog = true;
						stage.dialogStep = 2;
						return;
					}
					if (menuChoice == 1 && stage.submitScoreDialog) {
						stage.playAgainDialog = true;
						menuChoice = 0;
						stage.dialogStep = 2;
					}
					return;
				case 2:
					// Play again by key: the score is cleared and returnState kept. This key path
					// starts no transition.
					if (menuChoice == 0 && stage.playAgainDialog) {
						returnState = STATE_SCREEN;
						menuChoice = 0;
						Player.SCORE = 0;
						return;
					}
					if (menuChoice == 1 && stage.playAgainDialog) {
						// Quit: same reset as on touch.
						tequilaApp = null;
						stage.showingMessage = false;
						stage.dialogue.visible = false;
						stage.firstLoad = true;
						stage.gameOver = false;
						lastIndex = -2;
						planePreviewIndex = 0;
						stage.gameState = 0;
						ResourceManager.jetPlayer = 0;
						// gameCompleted picks 3 lives and 1 bomb, or 5 and 5.
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						Player.SCORE = 0;
						stage.gaugeLength = 0;
						menuChoice = 0;
						stage.dialogStep = 1;
						stage.sm.showMainMenu();
					}
					return;
				default:
					return;
				}
			case -4:
				// The highlight moves only while a dialog is open; the orientation picks the key
				// pair.
				if (!ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			case -3:
				if (!ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_SPLASH:
			// Only a fire key starts the transition, and only once.
			if (keyCode != -5 && keyCode != 53 && keyCode != 103 && keyCode != -8 || explosionStarted) {
				return;
			}
			explosion.explode(1000L);
			explosionStarted = true;
			return;
		case STATE_SCREEN_SURVIVAL:
			// The hold screen takes no key input.
			return;
		case STATE_SCREEN_HIGHSCORE:
			switch (keyCode) {
			case -7:
				// scorePage runs 0..2. -7 moves forward, while -6 moves back and leaves the
				// screen from page 0.
				if (scorePage < 2) {
					scorePage++;
				}
				return;
			case -6:
				if (scorePage > 0) {
					scorePage--;
					return;
				}
				// Leaving from page 0 goes through the survival hold, which returns to the menu.
				lastIndex = -2;
				planePreviewIndex = 0;
				returnState = STATE_SCREEN_HIGHSCORE;
				stage.sm.showSurvival();
				return;
			default:
				return;
			}
		case STATE_SCREEN_PAUSE:
			switch (keyCode) {
			case -7:
				// The saved speed and the music are restored only while the music switch is on;
				// with it off, showIngame is reached with gameState still 0.
				if (soundCursorX != SCREEN_WIDTH / 2 - 10) {
					stage.gameState = stage.lastGameState;
					try {
						stage.playMusicMenu();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
				// The game resumes directly, without loading.
				stage.sm.showIngame();
				return;
			case -6:
				// Quit to the main menu through loading.
				stage.nullObject();
				Source.getInstance().nullBackMenu();
				// ReturnToMainMenuResettingShopAndCoins runs after loading.
				stage.sm.loadingIngameToMenu(new ReturnToMainMenuResettingShopAndCoins(this));
				return;
			default:
				return;
			}
		case STATE_SCREEN_LOSE:
			switch (keyCode) {
			case -6:
				if (stage.gameMode == 0) {
					if (stage.getTotalScore() > 0) {
						if (!stage.submitScoreDialog && menuChoice == 0) {
							stage.submitScoreDialog = true;
							stage.dialogStep = 1;
						}
						return;
					}
					stage.dialogStep = 2;
					stage.playAgainDialog = true;
					menuChoice = 0;
					return;
				}
				if (Player.SCORE > 0) {
					if (!stage.submitScoreDialog && menuChoice == 0) {
						stage.submitScoreDialog = true;
						stage.dialogStep = 1;
					}
					return;
				}
				stage.dialogStep = 2;
				stage.playAgainDialog = true;
				menuChoice = 0;
				// Survival with no score also clears the score, as on touch.
				Player.SCORE = 0;
				return;
			case -5:
				if (!stage.submitScoreDialog && !stage.playAgainDialog) {
					return;
				}
				switch (stage.dialogStep) {
				case 1:
					// Same submit flow as the results screen.
					if (menuChoice == 0 && stage.submitScoreDialog) {
						returnState = STATE_SCREEN;
						stage.submitScoreDialog = false;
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
						stage.playAgainDialog = true;
						stage.dialogStep = 2;
						return;
					}
					if (menuChoice == 1 && stage.submitScoreDialog) {
						stage.playAgainDialog = true;
						menuChoice = 0;
						stage.dialogStep = 2;
					}
					return;
				case 2:
					if (menuChoice == 0 && stage.playAgainDialog) {
						returnState = STATE_SCREEN;
						menuChoice = 0;
						Player.SCORE = 0;
						return;
					}
					if (menuChoice == 1 && stage.playAgainDialog) {
						tequilaApp = null;
						stage.showingMessage = false;
						stage.dialogue.visible = false;
						stage.firstLoad = true;
						stage.gameOver = false;
						lastIndex = -2;
						planePreviewIndex = 0;
						stage.gameState = 0;
						ResourceManager.jetPlayer = 0;
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						Player.SCORE = 0;
						stage.gaugeLength = 0;
						stage.dialogStep = 1;
						menuChoice = 0;
						stage.sm.showMainMenu();
					}
					return;
				default:
					return;
				}
			case -4:
				if (!ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			case -3:
				if (!ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice <= 0) {
					menuChoice++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (stage.submitScoreDialog || stage.playAgainDialog) && menuChoice > 0) {
					menuChoice--;
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_SHOP_PLANE:
			switch (keyCode) {
			case -6:
				// Back unless the upgrade confirmation is open; the shop's objects are then freed.
				if (!buyingPlaneUpgrade) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopPlane();
				}
				return;
			case -5:
				// Confirm key: first the not-enough prompt (coin shop or close), then, for an
				// unlocked plane, open the confirmation, report too few coins or apply the
				// confirmed upgrade. A locked plane opens payment.
				if (notEnoughCoin) {
					if (coinPackIndex == 0) {
						// First line: go to the coin shop and lay out its buttons.
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						shopScroll = 0;
						for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
							Source.getInstance().coinPackButtons[i]
									.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
									+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				// Unlocked plane: this key both opens and answers the confirmation.
				if (ResourceManager.isUnlockPlane[shopPlaneIndex]) {
					if (!buyingPlaneUpgrade) {
						// Level 4 is the maximum, so at 4 nothing opens even with enough coins.
						if (Player.COIN >= stage.stats.getPoint()) {
							if (ResourceManager.shipLevel[shopPlaneIndex] < 4) {
								coinPackIndex = 0;
								buyingPlaneUpgrade = true;
							}
							return;
						}
						coinPackIndex = 0;
						notEnoughCoin = true;
						return;
					}
					if (coinPackIndex == 0) {
						// The upgrade is applied, its price deducted and the game saved.
						ResourceManager.shipLevel[shopPlaneIndex] = ResourceManager.shipLevel[shopPlaneIndex] + 1;
						Player.COIN -= stage.stats.getPoint();
						stage.saveGame(stage.saveRecord);
						buyingPlaneUpgrade = false;
						return;
					}
					buyingPlaneUpgrade = false;
					return;
				}
				// As on touch, locked planes 3..6 map to items 0..3.
				returnState = STATE_SCREEN;
				afterBuyState = 3;
				buyItem(shopScroll + 3);
				return;
			case -4:
				// In orientation "0", -4 and -3 page planes unless the confirmation is open;
				// otherwise they move the dialog highlight between 0 and 1.
				if (ORIENTATION.equals("0")) {
					if (!buyingPlaneUpgrade) {
						if (shopPlaneIndex < 6) {
							shopPlaneIndex++;
						}
						if (shopScroll > -6) {
							shopScroll--;
						}
						for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
							Source.getInstance().planeIcons[i]
									.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
									+ (i + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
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
				// Rotated layout: the highlight moves up.
				if (coinPackIndex > 0) {
					coinPackIndex--;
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
						for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
							Source.getInstance().planeIcons[i]
									.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
									+ (i + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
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
				if (coinPackIndex <= 0) {
					coinPackIndex++;
				}
				return;
			case -2:
				// The rotated layout swaps roles: -2 and -1 page planes, while in "0" they move
				// the highlight.
				if (ORIENTATION.equals("0")) {
					if (coinPackIndex <= 0) {
						coinPackIndex++;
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
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 10
								+ (i + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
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
					if (coinPackIndex > 0) {
						coinPackIndex--;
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
					for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
						Source.getInstance().planeIcons[i]
								.TweenTo(Source.getInstance().planeIcons[0].getWidth() / 2 + 30
								+ (i + shopScroll) * (Source.getInstance().planeIcons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_SHOP_BULLET:
			switch (keyCode) {
			case -6:
				// Back unless the purchase confirmation is open.
				if (!bulletPurchasing) {
					Source.getInstance().nullObjectShopBullet();
					stage.sm.showShop();
				}
				return;
			case -5:
				// -5 resolves the not-enough prompt first, then opens or confirms a purchase.
				if (notEnoughCoin) {
					if (coinPackIndex == 0) {
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopBullet();
						shopScroll = 0;
						for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
							Source.getInstance().coinPackButtons[i]
									.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
									+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				if (!bulletPurchasing) {
					// The price includes the bomb or life multiplier. Slots 3 and 4 can always be
					// bought again; other slots only while still on sale.
					int price = Integer.parseInt(prices[bulletShopItem]);
					if (bulletShopItem == 3) {
						price *= bombPriceMultiplier;
					} else if (bulletShopItem == 4) {
						price *= lifePriceMultiplier;
					}
					if (Player.COIN >= price) {
						// Sold slots ignore the key.
						if (bulletShopItem != 3 && bulletShopItem != 4) {
							if (flag_soldout[bulletShopItem]) {
								coinPackIndex = 0;
								bulletPurchasing = true;
							}
							return;
						}
						coinPackIndex = 0;
						bulletPurchasing = true;
						return;
					}
					// Too few coins: open the prompt with its first line highlighted.
					notEnoughCoin = true;
					coinPackIndex = 0;
					return;
				}
				// Confirmed with the first option: same effects as the touch purchase. Any other
				// highlight cancels.
				if (coinPackIndex == 0) {
					if (bulletShopItem == 0) {
						Player.stateFire = 2;
						flag_soldout[0] = false;
						Player.COIN -= Integer.parseInt(prices[0]);
						stage.saveGame(stage.saveRecord);
					} else if (bulletShopItem == 1) {
						Player.stateFire = 3;
						flag_soldout[1] = false;
						Player.COIN -= Integer.parseInt(prices[1]);
						stage.saveGame(stage.saveRecord);
					} else if (bulletShopItem == 2) {
						Player.stateFire = 4;
						flag_soldout[2] = false;
						Player.COIN -= Integer.parseInt(prices[2]);
						stage.saveGame(stage.saveRecord);
					} else if (bulletShopItem == 3) {
						// A bomb is charged at the current multiplier, which then grows.
						Player.BOMB++;
						int price = Integer.parseInt(prices[3]);
						Player.COIN -= price * bombPriceMultiplier;
						bombPriceMultiplier++;
						stage.saveGame(stage.saveRecord);
					} else if (bulletShopItem == 4) {
						Player.LIFE++;
						int price = Integer.parseInt(prices[4]);
						Player.COIN -= price * lifePriceMultiplier;
						lifePriceMultiplier++;
						stage.saveGame(stage.saveRecord);
					} else if (bulletShopItem == 5) {
						int price = Integer.parseInt(prices[5]);
						Player.COIN -= price;
						flag_equipGuardian = true;
						flag_soldout[5] = false;
						stage.saveGame(stage.saveRecord);
					}
					bulletPurchasing = false;
					return;
				}
				bulletPurchasing = false;
				return;
			case -4:
				// Orientation "0": -4 and -3 step one slot within 0..5, and -2 and -1 jump a row
				// of three; while a dialog is open, -2 and -1 move its highlight. Rotated layouts
				// swap the pairs.
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && bulletShopItem < 5) {
						bulletShopItem++;
					}
					return;
				}
				// Rotated: -4 moves up a row while no dialog is open, else moves the highlight.
				if (!bulletPurchasing && !notEnoughCoin) {
					if (bulletShopItem > 2) {
						bulletShopItem -= 3;
					}
					return;
				}
				if (coinPackIndex > 0) {
					coinPackIndex--;
				}
				return;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && bulletShopItem > 0) {
						bulletShopItem--;
					}
					return;
				}
				if (!bulletPurchasing && !notEnoughCoin) {
					if (bulletShopItem < 3) {
						bulletShopItem += 3;
					}
					return;
				}
				if (coinPackIndex <= 0) {
					coinPackIndex++;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && !notEnoughCoin) {
						if (bulletShopItem < 3) {
							bulletShopItem += 3;
						}
						return;
					}
					if (coinPackIndex <= 0) {
						coinPackIndex++;
					}
					return;
				}
				if (!bulletPurchasing && bulletShopItem < 5) {
					bulletShopItem++;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (!bulletPurchasing && !notEnoughCoin) {
						if (bulletShopItem > 2) {
							bulletShopItem -= 3;
						}
						return;
					}
					if (coinPackIndex > 0) {
						coinPackIndex--;
					}
					return;
				}
				if (!bulletPurchasing && bulletShopItem > 0) {
					bulletShopItem--;
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_SHOP_COIN:
			switch (keyCode) {
			case -6:
				// Back to the shop page, then the coin shop's objects are freed.
				stage.sm.showShop();
				Source.getInstance().nullObjectShopCoin();
				return;
			case -5:
				// Buys the pack under the carousel: shopScroll 0, -1 and -2 give packs 0, 1 and 2.
				returnState = STATE_SCREEN;
				afterBuyState = 1;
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
					// Single-pack regions do not page.
					if (checkCountryCode()) {
						return;
					}
					// Forward to pack 2 at most.
					if (shopScroll > -2) {
						shopScroll--;
					}
					// Here coinPackIndex tracks the pack, 0..2, and names the preview file. Pack 2
					// shows coin_pack3.png instead of coin_pack2.png once the last plane is
					// unlocked.
					if (coinPackIndex < 2) {
						coinPackIndex++;
					}
					// The preview swaps only if one is loaded.
					if (Source.getInstance().coinPackImage != null) {
						Source.getInstance().coinPackImage = null;
						if (coinPackIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPackImage = Source.getInstance()
										.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png")
										.toString());
							}
						} else {
							Source.getInstance().coinPackImage = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
						}
					}
					for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
						Source.getInstance().coinPackButtons[i]
								.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 10
								+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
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
					if (coinPackIndex > 0) {
						coinPackIndex--;
					}
					if (Source.getInstance().coinPackImage != null) {
						Source.getInstance().coinPackImage = null;
						if (coinPackIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPackImage = Source.getInstance()
										.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png")
										.toString());
							}
						} else {
							Source.getInstance().coinPackImage = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
						}
					}
					for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
						Source.getInstance().coinPackButtons[i]
								.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
								+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
				}
				return;
			case -2:
				// Rotated layout: -2 pages forward, loading the preview without checking for one.
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (shopScroll > -2) {
						shopScroll--;
					}
					for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
						Source.getInstance().coinPackButtons[i]
								.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 10
								+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					// coinPackIndex follows shopScroll, 0..2.
					if (coinPackIndex < 2) {
						coinPackIndex++;
					}
					if (coinPackIndex == 2) {
						if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
							Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
							return;
						}
						Source.getInstance().coinPackImage = Source.getInstance()
								.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
						return;
					}
					Source.getInstance().coinPackImage = Source.getInstance()
							.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
				}
				return;
			case -1:
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (shopScroll < 0) {
						shopScroll++;
					}
					for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
						Source.getInstance().coinPackButtons[i]
								.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
								+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.bottomBarImage.getHeight() - 10, 10);
					}
					if (coinPackIndex > 0) {
						coinPackIndex--;
					}
					if (Source.getInstance().coinPackImage != null) {
						Source.getInstance().coinPackImage = null;
						if (coinPackIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
								return;
							}
							Source.getInstance().coinPackImage = Source.getInstance()
									.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
							return;
						}
						Source.getInstance().coinPackImage = Source.getInstance()
								.cari(new StringBuffer("/ui/coin_pack").append(coinPackIndex).append(".png").toString());
					}
				}
				return;
			default:
				return;
			}
		case STATE_SCREEN_SHOP_GUARDIAN:
			switch (keyCode) {
			case -6:
				// Back unless the confirmation is open.
				if (!buyingGuardian) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopGuardian();
				}
				return;
			case -5:
				// -5 resolves the not-enough prompt, opens the confirmation or applies the
				// confirmed upgrade. The second option cancels both dialogs.
				if (notEnoughCoin) {
					if (coinPackIndex == 0) {
						notEnoughCoin = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopGuardian();
						shopScroll = 0;
						for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
							Source.getInstance().coinPackButtons[i]
									.TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30
									+ (i + shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().bottomBarImage.getHeight() - 15, 10);
						}
						return;
					}
					notEnoughCoin = false;
					return;
				}
				// No dialog: open the confirmation if affordable and below level 4, or the prompt.
				if (!buyingGuardian) {
					if (Player.COIN >= stage.stats.getPointG()) {
						coinPackIndex = 0;
						// Level 4 is the cap.
						if (ResourceManager.guardLevel < 4) {
							buyingGuardian = true;
						}
						return;
					}
					coinPackIndex = 0;
					notEnoughCoin = true;
					return;
				}
				// Confirmed: one level up, paid with getPointG().
				if (coinPackIndex == 0) {
					ResourceManager.guardLevel++;
					Player.COIN -= stage.stats.getPointG();
					buyingGuardian = false;
					return;
				}
				// Cancel closes both dialogs.
				notEnoughCoin = false;
				buyingGuardian = false;
				return;
			case -4:
				// Highlight keys: in "90", -4 picks the first option and -3 the second; in "0", -1
				// and -2 do. Other orientations ignore them.
				if (ORIENTATION.equals("90") && (buyingGuardian || notEnoughCoin)) {
					coinPackIndex = 0;
				}
				return;
			case -3:
				if (ORIENTATION.equals("90") && (buyingGuardian || notEnoughCoin)) {
					coinPackIndex = 1;
				}
				return;
			case -2:
				if (ORIENTATION.equals("0") && (buyingGuardian || notEnoughCoin)) {
					coinPackIndex = 1;
				}
				return;
			case -1:
				if (ORIENTATION.equals("0") && (buyingGuardian || notEnoughCoin)) {
					coinPackIndex = 0;
				}
				return;
			default:
				return;
			}
		case STATE_TQP_APP_ADVERTISMENT_DIALOG:
		case STATE_TQP_APP_CONTEST_DIALOG:
		case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
		case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
			// tequilaApp must exist before these states are entered. Keys reach it only after
			// mapping by mapKeyToCode.
			tequilaApp.keyActionPressed(mapKeyToCode(keyCode));
			return;
		case STATE_SCREEN_DAILYREWARD:
			// Back goes to the logo.
			if (keyCode == -6) {
				stage.sm.showLogo();
			}
			return;
		case STATE_SCREEN_STORY:
			// Fire keys turn the story pages; after page 3 the splash screen shows.
			if (keyCode != -5 && keyCode != 53 && keyCode != 103 && keyCode != -8) {
				return;
			}
			if (storyIndex < 3) {
				storyIndex++;
				Source.getInstance().initStory(storyIndex);
				return;
			}
			// After the last page the counters reset for the next run.
			storyIndex = 0;
			storyDelay = 0;
			stage.sm.showSplashScreen();
			return;
		case STATE_SCREEN_END_STORY:
			// The ending also accepts -6; after page 4 the logo shows.
			if (keyCode != -5 && keyCode != 53 && keyCode != 103 && keyCode != -8 && keyCode != -6) {
				return;
			}
			if (storyIndex < 4) {
				storyIndex++;
				Source.getInstance().initEndStory(storyIndex);
				return;
			}
			storyIndex = 0;
			storyDelay = 0;
			stage.sm.showLogo();
			return;
		default:
			return;
		}
	}


    /**
     * Only the service dialogs use key releases.
     */
    public void keyReleased(int key) {
        switch (STATE_SCREEN) {
        case STATE_TQP_APP_ADVERTISMENT_DIALOG:
        case STATE_TQP_APP_CONTEST_DIALOG:
        case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
        case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
            // Keys are mapped as for presses.
            tequilaApp.keyActionReleased(mapKeyToCode(key));
            break;
        default:
            break;
        }
    }


    /**
     * Pans the view by changing stage.scrollX, the x at which drawGR blits the frame. Planes 0 and
     * 1 pan 2 pixels per call, and the others 3.
     */
    public void moveScreen(int direction) {
        if (ResourceManager.jetPlayer < 2) {
            this.speedScroll = 2;
        } else {
            this.speedScroll = 3;
        }

        switch (direction) {
        case MOVE_LEFT:
            // Left pans while scrollX is negative; one step can carry it up to 2 pixels above 0.
            if (this.stage.scrollX < 0)
                this.stage.scrollX += this.speedScroll;
            break;
        case MOVE_RIGHT:
            // Right pans only once the player is at SCREEN_WIDTH / 2 + 15 or beyond, 135 on a 240
            // screen, and while scrollX is at least -35, so it can reach -38.
            if ((this.stage.player.getX() >= SCREEN_WIDTH / 2 + 15) && (this.stage.scrollX >= -35)) {
                this.stage.scrollX -= this.speedScroll;
            }
            break;
        }
    }


    /**
     * Draws two scrolling strips of 40 by 40 tiles down both sides. Nothing is drawn until the
     * tile image is loaded.
     */
    public void drawTile(Graphics graphics) {
        if (Source.getInstance().tileImage != null) {
            for (int i = 0; i < this.stage.innerTileY.length; i++) {
                // Inner strip: 1 pixel per call, wrapping from 320 to -38. It uses the region at x
                // 40 of the tile sheet, drawn at x 0 and mirrored (transform 2, TRANS_MIRROR) at
                // SCREEN_WIDTH. Anchor 20 is TOP | LEFT.
                this.stage.innerTileY[i] += 1;
                if (this.stage.innerTileY[i] >= 320) {
                    this.stage.innerTileY[i] = -38;
                }
                // The same tile row is drawn on both sides, so the strips stay level.
                graphics.drawRegion(Source.getInstance().tileImage, 40, 0, 40, 40, 0, 0, this.stage.innerTileY[i], 20);
                graphics.drawRegion(Source.getInstance().tileImage, 40, 0, 40, 40, 2, SCREEN_WIDTH,
                        this.stage.innerTileY[i], 20);
            }

            // The outer strip moves 2 pixels per call using the region at x 0, 20 pixels further
            // out on each side. The loop runs over innerTileY's length but indexes outerTileY, so
            // outerTileY must be at least as long.
            for (int i = 0; i < this.stage.innerTileY.length; i++) {
                this.stage.outerTileY[i] += 2;
                if (this.stage.outerTileY[i] >= 320) {
                    this.stage.outerTileY[i] = -38;
                }
                graphics.drawRegion(Source.getInstance().tileImage, 0, 0, 40, 40, 0, -20, this.stage.outerTileY[i], 20);
                graphics.drawRegion(Source.getInstance().tileImage, 0, 0, 40, 40, 2, SCREEN_WIDTH + 20,
                        this.stage.outerTileY[i], 20);
            }
        }
    }


    public void drawGreenRadar(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect(0, SCREEN_HEIGHT - 60, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 55, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 35, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 25, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 20, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 17, SCREEN_WIDTH, 1);

        for (int i = 0; i < 20; i++) {
            // The lines start 15 apart, from 0 to 285. Each moves 1 pixel per call and jumps to
            // -15 once it reaches SCREEN_WIDTH.
            this.radarTopX[i] += 1;

            // The vertical lines span the band from -55 to -17.
            g.fillRect(this.radarTopX[i], SCREEN_HEIGHT - 55, 1, 38);
            if (this.radarTopX[i] >= SCREEN_WIDTH) {
                this.radarTopX[i] = -15;
            }
        }
    }


    public void drawGreenRadarSideL(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect(15, 0, 1, SCREEN_HEIGHT);

        g.fillRect(25, 0, 1, SCREEN_HEIGHT);

        g.fillRect(32, 0, 1, SCREEN_HEIGHT);

        g.fillRect(38, 0, 1, SCREEN_HEIGHT);

        for (int i = 0; i < 22; i++) {
            this.gridOffsets[i] += 1;

            // Each falling line spans the whole strip.
            g.fillRect(0, this.gridOffsets[i], 38, 1);
            if (this.gridOffsets[i] >= SCREEN_HEIGHT) {
                this.gridOffsets[i] = -15;
            }
        }
    }


    /**
     * Mirror of the left strip, placed against SCREEN_WIDTH + 35. It steps the same gridOffsets,
     * so when both strips draw in one frame (level 10) the lines fall 2 pixels per frame and both
     * sides stay aligned.
     */
    public void drawGreenRadarSideR(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect((SCREEN_WIDTH + 35) - 15, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 25, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 32, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 38, 0, 1, SCREEN_HEIGHT);

        for (int i = 0; i < 22; i++) {
            this.gridOffsets[i] += 1;

            g.fillRect((SCREEN_WIDTH + 35) - 38, this.gridOffsets[i], 38, 1);
            if (this.gridOffsets[i] >= SCREEN_HEIGHT) {
                this.gridOffsets[i] = -15;
            }
        }
    }


    /**
     * Nine white dots drawn with the bitmap font's "." at fixed x. They fall 1 or 2 pixels per
     * call and wrap to 0 at SCREEN_HEIGHT. Most screens call this once per frame.
     */
    public void drawStars(Graphics g) {
        g.setColor(0xffffff);

        this.starFrameCount += 1;
        this.rowY0 += 1;
        this.rowY1 += 2;
        this.rowY2 += 2;
        this.rowY3 += 1;
        this.rowY4 += 1;
        this.rowY5 += 2;

        this.rowY6 += 1;
        this.rowY7 += 1;
        this.rowY8 += 2;

        // The dots are drawn before the wrap check, so a dot can show one frame at or just past
        // SCREEN_HEIGHT.
        this.bitmapFont.drawString(g, ".", 50, this.rowY0, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 190, this.rowY1, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 10, this.rowY2, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 80, this.rowY3, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 160, this.rowY4, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 210, this.rowY5, Graphics.HCENTER | Graphics.TOP);

        this.bitmapFont.drawString(g, ".", 30, this.rowY6, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 70, this.rowY7, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 130, this.rowY8, Graphics.HCENTER | Graphics.TOP);

        // Each dot restarts at the top, keeping its own speed.
        if (this.rowY0 >= SCREEN_HEIGHT) {
            this.rowY0 = 0;
        }
        if (this.rowY1 >= SCREEN_HEIGHT) {
            this.rowY1 = 0;
        }
        if (this.rowY2 >= SCREEN_HEIGHT) {
            this.rowY2 = 0;
        }
        if (this.rowY3 >= SCREEN_HEIGHT) {
            this.rowY3 = 0;
        }
        if (this.rowY4 >= SCREEN_HEIGHT) {
            this.rowY4 = 0;
        }
        if (this.rowY5 >= SCREEN_HEIGHT) {
            this.rowY5 = 0;
        }

        if (this.rowY6 >= SCREEN_HEIGHT) {
            this.rowY6 = 0;
        }
        if (this.rowY7 >= SCREEN_HEIGHT) {
            this.rowY7 = 0;
        }
        if (this.rowY8 >= SCREEN_HEIGHT) {
            this.rowY8 = 0;
        }
    }


    /**
     * drawGR puts the back image on the display first and draw() then renders into it, so each
     * paint shows the frame drawn during the previous paint.
     */
    public void paint(Graphics g) {
        drawGR(g);
        draw();
    }


    /**
     * Puts the off-screen frame on the display and adds the in-game HUD. In orientation "0" the
     * HUD is drawn straight onto the display over the blitted frame. Otherwise it is drawn into
     * the frame, offset by -scrollX to cancel the pan, and the frame is blitted rotated.
     */
    public void drawGR(Graphics g) {
        if (this.ORIENTATION.equals("0")) {
            // The border images are loaded on first use.
            if (this.stage.source.borderLow == null) {
                this.stage.source.borderLow = this.stage.source.cari("/ui/border-low.png");
            }
            if (this.stage.source.borderUp == null) {
                this.stage.source.borderUp = this.stage.source.cari("/ui/border-up.png");
            }

            // The frame sits 40 pixels down, between the two borders, shifted by the pan.
            g.drawImage(this.backImage, this.stage.scrollX, 40, Graphics.LEFT | Graphics.TOP);

            g.drawImage(this.stage.source.borderUp, 0, 0, Graphics.LEFT | Graphics.TOP);
            // The lower border starts right under the 320-pixel play area.
            g.drawImage(this.stage.source.borderLow, 0, SCREEN_HEIGHT + 40, Graphics.LEFT | Graphics.TOP);

            if (STATE_SCREEN == STATE_SCREEN_INGAME) {
                // The revive dialog comes first, then the gauge and HUD, so the HUD draws over
                // them.
                if (this.stage.continuePrompt) {
                    this.stage.drawReviveDialog(g, 0, this.utilFont, this.menuChoice,
                            this.bitmapFont);
                }

                this.stage.gaugeBar(g, 0);

                // The HUD strip sits at the top of the play area, y 40.
                g.drawImage(Source.getInstance().hudImage, 0, 40, Graphics.LEFT | Graphics.TOP);

                g.setColor(0x000000);
                // Lives count in black at the left.
                this.bitmapFont.drawString(g, "x" + Player.LIFE, 5, 42, 0);
                g.setColor(0xf2ff00);
                // HP bar: ten yellow cells 4 pixels apart, then HP / 10 green cells over them. HP
                // 73 shows 7 green cells.
                for (int i = 0; i < 10; i++) {
                    g.fillRect(20 + (i << 2), 46, 3, 5);
                }
                g.setColor(0x1bfa0f);
                // Integer division drops the last digit: HP 9 shows no green cell.
                int hp = Player.HP / 10;
                for (int i = 0; i < hp; i++) {
                    g.fillRect(20 + (i << 2), 46, 3, 5);
                }
                g.setColor(0xffffff);
                this.bitmapFont.drawString(g, "x" + Player.BOMB, 120, 42, 0);
                g.drawImage(Source.getInstance().bombIcon, 105, 44, Graphics.LEFT | Graphics.TOP);

                // The score is centred on x 210: 180 + 30 minus half its width.
                this.bitmapFont.drawString(g, Player.SCORE + "",
                        180
                                + (30 - this.bitmapFont.stringWidth(Player.SCORE + "") / 2),
                        42, 0);

                if (!this.stage.showingMessage) // dialog
                {
                    // The bomb button shows only while bombs remain, and the pause button sits at
                    // the bottom right. During a message the dialogue box replaces both.
                    if (Player.BOMB > 0) {
                        g.drawImage(this.stage.source.bombButton, 0, SCREEN_HEIGHT
                                - this.stage.source.bombButton.getHeight() + 40, Graphics.LEFT
                                | Graphics.TOP);
                    }
                    // The pause button's lower right corner meets the bottom of the play area.
                    g.drawImage(this.stage.source.pauseButton, SCREEN_WIDTH
                            - this.stage.source.pauseButton.getWidth(), SCREEN_HEIGHT
                            - this.stage.source.pauseButton.getHeight() + 40, Graphics.LEFT
                            | Graphics.TOP);
                } else {
                    // The dialogue draws with no x offset in this layout.
                    this.stage.dialogue.render(g, 0);
                }
            }
        } else {
            // Landscape: the HUD goes to the off-screen graphics, the background is drawn rotated
            if (STATE_SCREEN == STATE_SCREEN_INGAME) {
                if (this.stage.continuePrompt) // tampil dialog revive
                {
                    this.stage.drawReviveDialog(this.graphics, -this.stage.scrollX,
                            this.utilFont, this.menuChoice, this.bitmapFont);
                }

                // The gauge and dialog are shifted by -scrollX to stay fixed on screen.
                this.stage.gaugeBar(this.graphics, -this.stage.scrollX);

                // Every HUD x subtracts scrollX, since the whole frame is later moved by scrollX.
                this.graphics.drawImage(Source.getInstance().hudImage, -this.stage.scrollX, 0,
                        Graphics.LEFT | Graphics.TOP);

                this.graphics.setColor(0x000000);
                this.bitmapFont.drawString(this.graphics, "x" + Player.LIFE,
                        5 - this.stage.scrollX, 2, 0);
                this.graphics.setColor(0xf2ff00);
                for (int i = 0; i < 10; i++) {
                    this.graphics.fillRect(20 + (i << 2) - this.stage.scrollX, 6, 3, 5);
                }
                this.graphics.setColor(0x1bfa0f);
                int hp = Player.HP / 10;
                for (int i = 0; i < hp; i++) {
                    this.graphics.fillRect(20 + (i << 2) - this.stage.scrollX, 6, 3, 5);
                }
                this.graphics.setColor(0xffffff);
                this.bitmapFont.drawString(this.graphics, "x" + Player.BOMB,
                        120 - this.stage.scrollX, 2,
                        0);

                this.graphics.drawImage(Source.getInstance().bombIcon,
                        105 - this.stage.scrollX, 4, Graphics.LEFT | Graphics.TOP);

                this.bitmapFont.drawString(
                        this.graphics,
                        Player.SCORE + "",
                        180
                                + (30 - this.bitmapFont.stringWidth(Player.SCORE + "") / 2)
                                - this.stage.scrollX, 2, 0);
                // During a message the dialogue is drawn into the frame, offset like the HUD.
                if (this.stage.showingMessage) {
                    this.stage.dialogue.render(this.graphics, -this.stage.scrollX);
                } else {
                    // Without a message, two small white bars mark the pause corner.
                    this.graphics.setColor(0xffffff);
                    this.graphics.fillRect(SCREEN_WIDTH - 3 - this.stage.scrollX, SCREEN_HEIGHT - 3, 3, 10);
                    this.graphics.fillRect(SCREEN_WIDTH - 8 - this.stage.scrollX, SCREEN_HEIGHT - 3, 3, 10);
                }
            }

            // Transform 5 is TRANS_ROT90. The rotated frame is placed at x -80 and y scrollX with
            // anchor TOP | LEFT, so the pan becomes vertical.
            g.drawRegion(this.backImage, 0, 0, this.backImage.getWidth(),
                    this.backImage.getHeight(), 5, -80, this.stage.scrollX, 20);
        }
    }


    /**
     * Renders the current screen into backImage. Each case draws its background, content and
     * overlays, and many end by painting the explosion over everything while a transition runs.
     * Some cases also advance animation or state, such as the intro scroll, banners and the boss
     * missile, so drawing is part of the frame logic.
     */
    public void draw() {
        switch (STATE_SCREEN) {
            case STATE_SCREEN_LANGUAGE:
                // leaderboard
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // The language list is drawn with the font facade over a black fill.
                stage.sm.languageDialog.render(graphics, fontFacade);
                return;
            case STATE_SCREEN_LOGO:
                // title screen
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                        | Graphics.LEFT);
                // The glow's y is derived from the title's width, centred on the title, which is
                // itself drawn at y half its width.
                graphics.drawImage(stage.source.titleGlow, SCREEN_WIDTH / 2 - stage.source.titleGlow.getWidth() / 2, stage.source.titleImage.getWidth() / 2 - stage.source.titleGlow.getWidth() / 2, Graphics.TOP
                        | Graphics.LEFT);
                graphics.setColor(0xffffff);
                drawStars(graphics);
                graphics.drawImage(stage.source.titleImage, SCREEN_WIDTH / 2 - stage.source.titleImage.getWidth() / 2, stage.source.titleImage.getWidth() / 2, Graphics.TOP
                        | Graphics.LEFT);
                return;
            case STATE_SCREEN_MAINMENU:
                // main menu with the plane formation
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The clouds are drawn only once the first one exists.
                if (Source.getInstance().clouds[0] != null) {
                    Source.getInstance().clouds[0].paint(graphics);
                    Source.getInstance().clouds[1].paint(graphics);
                    Source.getInstance().clouds[2].paint(graphics);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.sideDecor != null) {
                    graphics.drawImage(stage.source.sideDecor, -35, 60, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                // initPlaneArray is called every frame before planeImages is read.
                Source.getInstance().initPlaneArray();
                // the formation flies in, then bobs up and down
                if (formationY > -SCREEN_HEIGHT / 2 - stage.source.planeImages[0].getHeight() / 2 && formationPhase == 0) {
                    // The formation climbs 0.1 pixel per ms until it is above -(SCREEN_HEIGHT / 2
                    // + half the plane height): -180 for a 320 area and a 40-pixel plane. Phase 1
                    // then starts and stays.
                    formationY -= 0.1F * elapsedTime;
                } else {
                    formationPhase = 1;
                }
                // After the climb the formation bobs. The direction flips whenever formationY moves
                // outside 175 to 195 in magnitude, so it swings between about -195 and -175.
                if (formationPhase == 1) {
                    formationY += formationSpeed * elapsedTime;
                    if (Math.abs(formationY) < 175) {
                        formationSpeed = -formationSpeed;
                    } else if (Math.abs(formationY) > 195) {
                        formationSpeed = -formationSpeed;
                    }
                }
                if (stage.source.planeImages[0] != null) {
                    // formationY is an offset from the bottom edge, and every plane adds it to
                    // SCREEN_HEIGHT. The two wingmen sit about 40 pixels to each side and 20 to 23
                    // pixels lower, and the outer pair sit 80 pixels out and 50 lower.
                    graphics.drawImage(stage.source.planeImages[0], SCREEN_WIDTH / 2 - stage.source.planeImages[0].getWidth() / 2, (int) (SCREEN_HEIGHT + formationY), Graphics.TOP
                            | Graphics.LEFT);
                    // The left wingman sits 40 left and 20 lower than the leader.
                    graphics.drawImage(stage.source.planeImages[1], SCREEN_WIDTH / 2 - stage.source.planeImages[1].getWidth() / 2 - 40, (int) (SCREEN_HEIGHT + 20 + formationY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[2], SCREEN_WIDTH / 2 - stage.source.planeImages[2].getWidth() / 2 + 43, (int) (SCREEN_HEIGHT + 23 + formationY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[3], SCREEN_WIDTH / 2 - stage.source.planeImages[3].getWidth() / 2 - 80, (int) (SCREEN_HEIGHT + 50 + formationY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[4], SCREEN_WIDTH / 2 - stage.source.planeImages[4].getWidth() / 2 + 80, (int) (SCREEN_HEIGHT + 50 + formationY), Graphics.TOP
                            | Graphics.LEFT);
                }
                // The menu label gets the font and updates every frame.
                Source.getInstance().menuLabel.setFont(bitmapFont);
                Source.getInstance().menuLabel.update();
                Source.getInstance().menuLabel.render(graphics);
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().planeIcons[0] != null) {
                    // The labels follow carousel order: icons 0..5 take texts 6, 5, 4, 7, 8 and 9.
                    Source.getInstance().planeIcons[0].setText(Translator.get(6));
                    Source.getInstance().planeIcons[1].setText(Translator.get(5));
                    Source.getInstance().planeIcons[2].setText(Translator.get(4));
                    Source.getInstance().planeIcons[3].setText(Translator.get(7));
                    Source.getInstance().planeIcons[4].setText(Translator.get(8));
                    Source.getInstance().planeIcons[5].setText(Translator.get(9));
                    // The last icon, index 5, gets its font but is neither updated nor rendered
                    // here.
                    for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
                        Source.getInstance().planeIcons[i].setFont(bitmapFont);
                        if (i < Source.getInstance().planeIcons.length - 1) {
                            Source.getInstance().planeIcons[i].update();
                            Source.getInstance().planeIcons[i].render(graphics);
                        }
                    }
                }
                if (explosionStarted) {
                    // The explosion covers the menu, centred on the play area.
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_OPTION:
                // sound on / off choice
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    // Transform 4 is TRANS_MIRROR_ROT270, turning the background for the panel
                    // screens.
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.cursorImage != null) {
                    // The cursor sits under whichever choice soundCursorX names.
                    graphics.drawImage(stage.source.cursorImage, soundCursorX, SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                // Title text 0, with labels 1 and 2 placed 40 pixels either side of the centre,
                // over the two music boxes.
                bitmapFont.drawString(graphics, Translator.get(0), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(1), SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(2), SCREEN_WIDTH / 2 + 40, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    // The option screen draws the explosion if one is running.
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_ABOUT:
                // credits
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.aboutImage != null) {
                    graphics.drawImage(stage.source.aboutImage, SCREEN_WIDTH / 2 - stage.source.aboutImage.getWidth() / 2, 115, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.creditsLogoRight != null) {
                    graphics.drawImage(stage.source.creditsLogoRight, SCREEN_WIDTH / 2 - 10, SCREEN_HEIGHT - 65, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.creditsLogoLeft != null) {
                    graphics.drawImage(stage.source.creditsLogoLeft, SCREEN_WIDTH / 2 - 88, SCREEN_HEIGHT - 72, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(64), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 98, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(17), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 83, Graphics.TOP
                        | Graphics.HCENTER);
                // The version text comes from the MIDlet-Version property.
                bitmapFont.drawString(graphics, Translator.get(16) + midlet.getAppProperty("MIDlet-Version"), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 65, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Dana Wiley", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Robin Hart", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Casey Moore", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Jordan Pike", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "www.gamemaker.example", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Thanks to", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 73, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_INGAME:
                // in game
                if (ResourceManager.level > 0 && ResourceManager.level < 8) {
                    scrollTerrain(ResourceManager.level);
                    stage.terrain.getTerrain(1).paint(graphics);
                    stage.terrain.getTerrain(2).paint(graphics);
                    // Positions are set after painting, so each layer shows the previous frame's
                    // offset.
                    stage.terrain.getTerrain(1).setPosition(0, (int) (scroll));
                    stage.terrain.getTerrain(2).setPosition(0, (int) (scroll2));
                } else {
                    graphics.setColor(0x3393);
                    graphics.fillRect(0, 0, (SCREEN_WIDTH + 100), SCREEN_HEIGHT);
                    if (ResourceManager.level == 10) {
                        drawGreenRadarSideL(graphics);
                        drawGreenRadarSideR(graphics);
                    } else {
                        drawTile(graphics);
                    }
                    drawStars(graphics);
                }

                // Draw order, back to front: boss, wind, enemies, follow sprite, particles, items,
                // bomb flash, player, then level extras and bosses.
                if (stage.boss != null) {
                    stage.boss.render(graphics);
                }
                // The wind effect also takes the frame time.
                stage.drawWindEffect(graphics, elapsedTime);
                int enemyCount = stage.enemies.size();
                for (int i = 0; i < enemyCount; i++) {
                    Musuh musuh = (Musuh) stage.enemies.elementAt(i);
                    musuh.paint(graphics);
                    musuh.render(graphics);
                }
                // Story level 5 draws a follow sprite with an HP bar: a red background 23 pixels
                // wide and a green part as wide as its hp, so hp is expected within 0..23.
                if (stage.gameMode == 0 && ResourceManager.level == 5 && stage.followSprite != null) {
                    stage.followSprite.render(graphics);
                    graphics.drawImage(Source.getInstance().hpBarFrame, stage.followSprite.getX() + 45, stage.followSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xFF0D29);
                    graphics.fillRect(stage.followSprite.getX() + 49, stage.followSprite.getY() - 11, 23, 4);
                    graphics.setColor(0x4ADE00);
                    graphics.fillRect(stage.followSprite.getX() + 49, stage.followSprite.getY() - 11, stage.followSprite.hp, 4);
                }
                int particleCount = stage.particles.size();
                for (int j = 0; j < particleCount; j++) {
                    Particle particle = (Particle) stage.particles.elementAt(j);
                    particle.render(graphics);
                }
                // Items are drawn under the player.
                stage.items.paint(graphics);
                // white flash while a bomb goes off
                if (stage.player.isBomb && stage.flashCounter < 10) {
                    stage.flashCounter++;
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, 400, 400);
                }
                // The player is drawn after the bomb flash, so it stays visible through it.
                stage.player.paint(graphics);
                stage.player.render(graphics);
                if (stage.gameMode == 0) {
                    // Level 8 adds two rocks and the bomb array.
                    if (ResourceManager.level == 8) {
                        stage.rock.render(graphics);
                        stage.rock2.render(graphics);
                        for (int j = 0; j < stage.bomb.length; j++) {
                            stage.bomb[j].render(graphics);
                        }
                    }
                    for (int i = 0; i < stage.bosses.size(); i++) {
                        Sprite boss = (Sprite) stage.bosses.elementAt(i);
                        boss.paint(graphics);
                    }
                    // Banner: for 80 frames it shows the level name, and the input handlers ignore
                    // play meanwhile. Afterwards bannerTimer is pinned to 85, above the > 80
                    // tests.
                    if (stage.bannerTimer < 80) {
                        stage.bannerTimer++;
                        graphics.setColor(0xED0202);
                        graphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                        graphics.setColor(0xffffff);
                        // levelNames is indexed by level - 1, so story levels start at 1 here.
                        bitmapFont.drawString(graphics, stage.levelNames[ResourceManager.level - 1], SCREEN_WIDTH / 2 - fontFacade.stringWidth(stage.levelNames[ResourceManager.level - 1]) / 2, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                                | Graphics.LEFT);
                        return;
                    }
                    // Pinned above 80 so that input is allowed from now on.
                    stage.bannerTimer = 85;
                    return;
                }
                for (int i = 0; i < stage.bosses.size(); i++) {
                    Sprite boss = (Sprite) stage.bosses.elementAt(i);
                    boss.paint(graphics);
                }
                if (stage.bannerTimer < 80) {
                    stage.bannerTimer++;
                    graphics.setColor(0xED0202);
                    graphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                    graphics.setColor(0xffffff);
                    // The survival banner shows text 70 and the wave number.
                    bitmapFont.drawString(graphics, Translator.get(70) + ": " + stage.wave, SCREEN_WIDTH / 2 - 25, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                            | Graphics.LEFT);
                    return;
                }
                stage.bannerTimer = 85;
                return;
            case STATE_SCREEN_LOADING:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                // Texts 32 and 33 on black, 30 pixels apart.
                fontFacade.drawString(graphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                fontFacade.drawString(graphics, Translator.get(33), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 30, Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case STATE_SCREEN_CHOOSE_PLANE:
                // ship selection
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                // The last plane, while locked, shows text 82 above the bottom frame.
                if (ResourceManager.jetPlayer == ResourceManager.isUnlockPlane.length - 1
                        && !ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                    bitmapFont.drawString(graphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                            SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 60, Graphics.TOP
                            | Graphics.LEFT);
                }

                /*
                 * Ship Table
                 */
                drawStars(graphics);
                if (Source.getInstance().planeIcons != null) {
                    for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
                        // Icons read text 47 while locked, and the plane name once unlocked.
                        if (!ResourceManager.isUnlockPlane[i]) {
                            Source.getInstance().planeIcons[i].setText(Translator.get(47));
                        } else {
                            Source.getInstance().planeIcons[i].setText(Source.getInstance().planeNames[i]);
                        }
                        Source.getInstance().planeIcons[i].update();
                        Source.getInstance().planeIcons[i].render(graphics);
                    }
                }
                graphics.setColor(0x00ff00);
                // Draws a 3 by 3 grid of 20-pixel cells from (38, 130). i % 4 with (i - i % 4) / 3
                // gives the vertical segments at four x positions in three rows. i % 3 with (i - i
                // % 3) / 3 gives the horizontal ones at three x positions in four rows.
                for (int i = 0; i < 12; i++) {
                    int x = i % 4;
                    int y = i % 3;
                    int col = (i - x) / 3;
                    int row = (i - y) / 3;
                    graphics.fillRect(38 + x * 20, 130 + col * 20, 1, 21);
                    graphics.fillRect(38 + y * 20, 130 + row * 20, 20, 1);
                }
                graphics.setColor(0xffffff);
                // The plane description is text 71 + jetPlayer, wrapped at 170 pixels.
                utilFont.write(graphics, Translator.get(71 + ResourceManager.jetPlayer), SCREEN_WIDTH / 2 - 80, SCREEN_HEIGHT / 2 + 40, 170, bitmapFont, Graphics.TOP
                        | Graphics.LEFT);

                /*
                 * Position
                 */
                if (stage.source.statIcons != null) {
                    // The stat icons are cut from one sheet in 16-pixel frames: attack, defence,
                    // speed.
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 25, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 15, Graphics.TOP
                            | Graphics.LEFT);
                }

                // Stats come from stats for plane jetPlayer + 1 at its ship level. Each bar shows
                // stat - 2 green cells and yellow for the rest of ten. Attack 6 gives 4 green and
                // 6 yellow.
                stage.stats.getStatsInformation(ResourceManager.jetPlayer + 1, ResourceManager.shipLevel[ResourceManager.jetPlayer]);
                attackLevel = ((int) stage.stats.getAttack() - 2);
                defenseLevel = ((int) stage.stats.getDefense() - 2);
                speedLevel = ((int) stage.stats.getSpeed() - 2);

                //draw attack level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 - 23, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2 - 23, 5, 13);
                }

                //draw def level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 - 4, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + defenseLevel) * 7, SCREEN_HEIGHT / 2 - 4, 5, 13);
                }

                //draw speed level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < speedLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 15, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - speedLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + speedLevel) * 7, SCREEN_HEIGHT / 2 + 15, 5, 13);
                }
                if (Source.getInstance().shipFrame != null) {
                    // The ship frame frames the plane image on the panel's left.
                    graphics.drawImage(Source.getInstance().shipFrame, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 10, 20, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().planeImages != null) {
                    // The plane image is centred 52 pixels left of the middle.
                    graphics.drawImage(Source.getInstance().planeImages[ResourceManager.jetPlayer], SCREEN_WIDTH / 2 - 52 - (stage.source.planeImages[ResourceManager.jetPlayer].getWidth()) / 2, SCREEN_HEIGHT / 2 - (stage.source.planeImages[ResourceManager.jetPlayer].getHeight()) / 2, Graphics.TOP
                            | Graphics.LEFT);
                }

                if (Source.getInstance().softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_CHOOSE_LEVEL:
                // level list with best scores
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // This screen reads panelImage without a null check.
                graphics.drawImage(Source.getInstance().panelImage, SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.setColor(0xffffff);
                // The highlight steps 25 pixels per selectedLevel, the same pitch as the rows, and
                // starts 3 pixels above them.
                graphics.fillRect(SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - 123 + selectedLevel * 25, 200, 20);
                graphics.setColor(0xffffff);
                // One row per levelSlots entry; levelUnlock, levelNames and ScoreLevels must be at
                // least as long.
                for (int i = 0; i < stage.levelSlots.length; i++) {
                    if (ResourceManager.levelUnlock[i] == 1) {
                        // Unlocked rows show their name; locked rows show "????".
                        fontFacade.drawOutlinedString(graphics, 0, stage.levelNames[i], SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 20, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                                | Graphics.LEFT);
                    } else {
                        fontFacade.drawOutlinedString(graphics, 0, "????", SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 50, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                    // Each row's best score sits at panel left + 150.
                    fontFacade.drawOutlinedString(graphics, 0, ResourceManager.ScoreLevels[i] + "", SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                            | Graphics.HCENTER);
                }
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_BOS_MISSILE:
                // Boss missile intro: for about 100 frames the item is re-rolled and the missile
                // tweened to a random spot every frame. After that it homes on the player and the
                // counter is reset.
                if (!stage.tweenDone) {
                    stage.missileBoss.update2(elapsedTime);
                    stage.player.setVisibleBullets();
                    stage.items.randomIntItem = stage.items.randItem.nextInt(2);
                    // Random target kept inside the play area by subtracting the missile size.
                    int targetX = stage.random.nextInt(SCREEN_WIDTH - stage.missileBoss.getWidth());
                    stage.missileBoss.TweenTo(targetX, stage.random.nextInt(SCREEN_HEIGHT - stage.missileBoss.getHeight()), 10);
                    if (stage.flashCounter < 100) {
                        stage.flashCounter++;
                    } else {
                        stage.tweenDone = true;
                    }
                } else {
                    stage.missileBoss.update2(elapsedTime);
                    // After the intro the missile chases the player each frame.
                    stage.missileBoss.TweenTo(stage.player.getX(), stage.player.getY(), 10);
                    stage.flashCounter = 0;
                }
                // The terrain offsets still advance here, at 0.3 pixel per ms.
                if (scroll < 320) {
                    scroll += 0.3F * elapsedTime;
                } else {
                    scroll = -320;
                }
                if (scroll2 < 320) {
                    scroll2 += 0.3F * elapsedTime;
                } else {
                    scroll2 = -320;
                }
                // The chosen item is shown at the top centre.
                graphics.drawImage(Source.getInstance().itemImages[stage.items.randomIntItem], SCREEN_WIDTH / 2, 40, Graphics.TOP
                        | Graphics.LEFT);
                stage.player.paint(graphics);
                stage.player.render(graphics);
                stage.missileBoss.paint(graphics);
                stage.missile.paint(graphics);
                // break, not return, so the wind effect after the switch is drawn.
                break;
            case STATE_SCREEN_SHOP:
                // game mode selection
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                graphics.setColor(0xffffff);
                drawStars(graphics);
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                // Coin balance on the coin bar.
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.modeTitle != null) {
                    graphics.drawImage(stage.source.modeTitle, SCREEN_WIDTH / 2 - stage.source.modeTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    // The ribbon and its mirror frame the title row above y 95.
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null && stage.source.panelImage != null) {
                        // Six decorative stars in a row at y 80.
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                // The modes form a two-column grid, so bonusChoice 3 is column 1, row 1. The
                // highlight, labels and tiles all share the tile width + 20 and tile height + 32
                // pitch.
                int col = bonusChoice % 2;
                int row = (bonusChoice - col) / 2;
                graphics.setColor(0xff0000);
                if (stage.source.panelImage != null && stage.source.tileImages != null) {
                    // A red highlight behind the label of bonusChoice, 60 by 20 at y 165 plus the
                    // row pitch.
                    graphics.fillRect(SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 38 + col * (stage.source.tileImages[0].getWidth() + 20), 165 + row * (stage.source.tileImages[0].getHeight() + 32), 60, 20);
                }
                for (int i = 0; i < 4; i++) {
                    col = i % 2;
                    row = (i - col) / 2;
                    graphics.setColor(0xffffff);
                    if (stage.source.panelImage != null && stage.source.tileImages != null) {
                        // Each label is centred 25 pixels into its column.
                        bitmapFont.drawString(graphics, itemNames[i], SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 43 + col * (stage.source.tileImages[0].getWidth() + 20) + 25 - bitmapFont.stringWidth(itemNames[i]) / 2, 168 + row * (stage.source.tileImages[0].getHeight() + 32), Graphics.TOP
                                | Graphics.LEFT);
                    }
                }

                // The tiles use the same grid, starting at y 100.
                for (int i = 0; i < Source.getInstance().tileImages.length; i++) {
                    col = i % 2;
                    row = (i - col) / 2;
                    if (stage.source.tileImages != null && stage.source.tileImages != null) {
                        graphics.drawImage(stage.source.tileImages[i], SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 38 + col * (stage.source.tileImages[0].getWidth() + 20), 100 + row * (stage.source.tileImages[0].getHeight() + 32), Graphics.LEFT
                                | Graphics.TOP);
                    }
                }
                if (stage.source.ribbonImage != null) {
                    // Mirrored ribbon on the right at x 180.
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    // The shop page draws the explosion if one is running.
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_FIGHT_BOSS:
                graphics.setColor(0x397BBF);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // Both offsets cycle at 0.3 pixel per ms, as in the missile phase.
                if (Math.floor(scroll) < 320.0) {
                    scroll += 0.3F * elapsedTime;
                } else {
                    scroll = -320;
                }
                if (Math.floor(scroll2) < 320.0) {
                    scroll2 += 0.3F * elapsedTime;
                } else {
                    scroll2 = -320;
                }
                // The player and bomb flash are drawn only when the boss is set.
                if (stage.boss != null) {
                    // Boss first, then the flash and the player.
                    stage.boss.render(graphics);
                    if (stage.player.isBomb && stage.flashCounter < 10) {
                        stage.flashCounter++;
                        graphics.setColor(0xffffff);
                        graphics.fillRect(0, 0, 400, 400);
                    }
                    stage.player.paint(graphics);
                    stage.player.render(graphics);
                }
                break;
            case STATE_SCREEN_WIN:
                // level results
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // Results centred on the panel: kills, coins this round, score and, in story mode,
                // the total.
                graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawGreenRadar(graphics);
                graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                // The result image sits 100 pixels above mid-height.
                graphics.drawImage(stage.source.resultImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - stage.source.resultImage.getWidth() / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 100, Graphics.TOP
                        | Graphics.LEFT);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(35), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(35)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 40, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.kills + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.kills + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 20, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Translator.get(34), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(34)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.roundCoins + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.roundCoins + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 20, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Translator.get(39), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(39)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 40, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Player.SCORE + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Player.SCORE + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 60, Graphics.TOP
                        | Graphics.LEFT);

                // Only story mode shows the running total.
                if (stage.gameMode == 0) {
                    bitmapFont.drawString(graphics, Translator.get(65), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(65)) / 2,
                            SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 80, Graphics.TOP
                            | Graphics.LEFT);
                    bitmapFont.drawString(graphics, stage.getTotalScore() + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.getTotalScore() + "") / 2,
                            SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 100, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);

                if (stage.submitScoreDialog) {
                    // Text 42 is split at '#', and the score goes between the halves. For example,
                    // "A#B" with a score of 1200 reads "A 1200 B", and a text without '#' leaves
                    // parts[1] out of range.
                    String[] parts = ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    // The dialog is centred on the play area.
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    if (stage.gameMode == 0) {
                        utilFont.write(graphics, parts[0] + " " + stage.getTotalScore() + " " + parts[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        utilFont.write(graphics, parts[0] + " " + Player.SCORE + " " + parts[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setColor(0xc90000);
                    // The highlight steps 20 pixels per menuChoice value. It sits at +60 and
                    // +80, just behind the two option lines at +65 and +85, so only 0 and 1 land
                    // on an option.
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + menuChoice * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                // The play-again box is drawn after the submit box, so it shows on top when both
                // flags are set.
                if (stage.playAgainDialog) {
                    ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    // Text 79 asks the question; options 80 and 81 follow.
                    utilFont.write(graphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + menuChoice * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_SPLASH:
                // help
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.helpImage != null) {
                    graphics.drawImage(stage.source.helpImage, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xff0000);
                // Red bar across the play area, 41 pixels above its bottom.
                graphics.fillRect(0, SCREEN_HEIGHT - 41, SCREEN_WIDTH, 15);
                graphics.setColor(0xffffff);
                // Text 3 on a red bar near the bottom.
                bitmapFont.drawString(graphics, Translator.get(3), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 40, Graphics.TOP
                        | Graphics.HCENTER);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_SURVIVAL:
                graphics.setColor(0x000000);
                // The hold screen shows text 32 on black.
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_HIGHSCORE:
                // top scores
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(7), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP
                        | Graphics.HCENTER);
                // Leaderboards come from tequilaApp when it exists; null is passed otherwise.
                showTopScore(null, graphics, scorePage);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_PAUSE:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                // Pause text, plus the two corner labels: 37 at the left and 38 at the right.
                bitmapFont.drawString(graphics, Translator.get(63), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(38), SCREEN_WIDTH - bitmapFont.stringWidth(Translator.get(38)) + 5, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(37), 15, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case STATE_SCREEN_INTRO:
                // scrolling story text, then on to the shop or the first level
                if (introY > -300) {
                    // 2 pixels per frame from 300 to -300: 300 frames, about 10.5 s at 35 ms, less
                    // while a finger or the fire key speeds it.
                    introY -= 2;
                } else {
                    // The intro resets for next time before the screen changes.
                    introY = 300;
                    introPending = false;
                    // With a score on level 1 the intro leads to the shop with menu music;
                    // otherwise level 1 loads.
                    if (ResourceManager.ScoreLevels[0] > 0) {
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
                        stage.sm.showShop();
                    } else {
                        // StartLevelAfterIntro runs after loading.
                        stage.sm.loadingIngame(new StartLevelAfterIntro(this));
                    }
                }
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                // Intro text 15 comes from the character dialogue file, wrapped at 240 pixels.
                utilFont.write(graphics, TranslatorDialogue.get(15), SCREEN_WIDTH / 2, introY, 240, bitmapFont, Graphics.TOP
                        | Graphics.HCENTER);
                graphics.setColor(0xFFF333);
                graphics.fillRect(0, SCREEN_HEIGHT - 24, SCREEN_WIDTH, 24);
                graphics.setColor(0x000000);
                bitmapFont.drawString(graphics, Translator.get(31), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 20, Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case STATE_SCREEN_LOSE:
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawGreenRadar(graphics);
                graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                // Lose results: coins this round and message 36.
                graphics.drawImage(stage.source.resultImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + SCREEN_WIDTH / 2 - stage.source.resultImage.getWidth() / 2 - 15,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 100, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                graphics.setColor(0xffffff);
                // Text 78 labels the coins earned.
                bitmapFont.drawString(graphics, Translator.get(78), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(78)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.roundCoins + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.roundCoins + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 20, Graphics.TOP
                        | Graphics.LEFT);
                utilFont.write(graphics, Translator.get(36), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + SCREEN_WIDTH / 2 - 100,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 50, 180, bitmapFont, Graphics.TOP
                        | Graphics.LEFT);
                // The same submit and play-again dialogs as on the results screen.
                if (stage.submitScoreDialog) {
                    String[] parts = ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    if (stage.gameMode == 0) {
                        utilFont.write(graphics, parts[0] + " " + stage.getTotalScore() + " " + parts[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        utilFont.write(graphics, parts[0] + " " + Player.SCORE + " " + parts[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + menuChoice * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (stage.playAgainDialog) {
                    ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + menuChoice * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_SHOP_PLANE: {
                // ship upgrade
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                // Unlocked planes show their upgrade price; the last plane, while locked, shows
                // text 82.
                if (ResourceManager.isUnlockPlane[shopPlaneIndex]) {
                    if (stage.source.coinIcon != null) {
                        graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 53, Graphics.TOP
                                | Graphics.LEFT);
                    }
                    graphics.setColor(0xffffff);
                    // The price comes from the stats last loaded for this plane.
                    bitmapFont.drawString(graphics, stage.stats.getPoint() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 53, Graphics.TOP
                            | Graphics.LEFT);
                } else {
                    graphics.setColor(0xffffff);
                    if (shopPlaneIndex == ResourceManager.isUnlockPlane.length - 1) {
                        bitmapFont.drawString(graphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                                SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                drawStars(graphics);
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 2, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 18, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 38, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The same 3 by 3 grid as on the plane screen, 25 pixels lower.
                graphics.setColor(0x00ff00);
                for (int i = 0; i < 12; i++) {
                    int x = i % 4;
                    int y = i % 3;
                    int gridCol = (i - x) / 3;
                    int gridRow = (i - y) / 3;
                    graphics.fillRect(38 + x * 20, 155 + gridCol * 20, 1, 21);
                    graphics.fillRect(38 + y * 20, 155 + gridRow * 20, 20, 1);
                }
                graphics.setColor(0xffffff);
                // The level shown is one above the current ship level.
                nextLevel = ResourceManager.shipLevel[shopPlaneIndex] + 1;
                bitmapFont.drawString(graphics, Translator.get(66), SCREEN_WIDTH / 2, 18, Graphics.TOP
                        | Graphics.HCENTER);
                // The level text appears only while an upgrade remains: next level 2..4.
                if (nextLevel < 5) {
                    bitmapFont.drawString(graphics, Translator.get(28) + " " + nextLevel, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 60, Graphics.TOP
                            | Graphics.HCENTER);
                }
                // current stats, then the gain of the next level
                stage.stats.getStatsInformation(shopPlaneIndex + 1, ResourceManager.shipLevel[shopPlaneIndex] + 1 - 1);
                attackLevel = (int) stage.stats.getAttack() - 2;
                defenseLevel = (int) stage.stats.getDefense() - 2;
                speedLevel = (int) stage.stats.getSpeed() - 2;
                stage.stats.getStatsInformation(shopPlaneIndex + 1, ResourceManager.shipLevel[shopPlaneIndex] + 1);
                // Bonus = next-level stat minus current stat, drawn as red cells after the green
                // ones, with yellow filling the rest of ten. Attack 5 now and 6 next gives 3
                // green, 1 red, 6 yellow and the label +1.
                int attackBonus = (int) stage.stats.getAttack() - (attackLevel + 2);
                int defenseBonus = (int) stage.stats.getDefense() - (defenseLevel + 2);
                int speedBonus = (int) stage.stats.getSpeed() - (speedLevel + 2);
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < attackBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (attackLevel + attackBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (attackLevel + attackBonus)) * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < defenseBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + defenseLevel) * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (defenseLevel + defenseBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (defenseLevel + defenseBonus)) * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < speedLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < speedBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + speedLevel) * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (speedLevel + speedBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (speedLevel + speedBonus)) * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                if (Source.getInstance().planeImages != null) {
                    // The plane image is centred 52 pixels left of the middle, 28 pixels lower
                    // than on the plane screen.
                    graphics.drawImage(Source.getInstance().planeImages[shopPlaneIndex], SCREEN_WIDTH / 2 - 52 - stage.source.planeImages[shopPlaneIndex].getWidth() / 2, SCREEN_HEIGHT / 2 + 28 - stage.source.planeImages[shopPlaneIndex].getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 - 8, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 - 64, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 + 48, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, "+" + attackBonus, SCREEN_WIDTH / 2 - 8 - 48 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "+" + defenseBonus, SCREEN_WIDTH / 2 + 8 - 8 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "+" + speedBonus, SCREEN_WIDTH / 2 - 8 + 64 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                // shipLevel - 1 filled stars from the left and the rest of three as empty stars
                // from the right.
                for (int i = 0; i < ResourceManager.shipLevel[shopPlaneIndex] - 1; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + i * (stage.source.starImage.getWidth() + 5), 35, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < 3 - (ResourceManager.shipLevel[shopPlaneIndex] - 1); i++) {
                    if (stage.source.emptyStarImage != null) {
                        graphics.drawImage(stage.source.emptyStarImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 118 - i * (stage.source.starImage.getWidth() + 5), 35, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                // The ship frame sits 60 pixels down.
                if (Source.getInstance().shipFrame != null) {
                    graphics.drawImage(Source.getInstance().shipFrame, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 10, 60, Graphics.TOP
                            | Graphics.LEFT);
                }
                // At level 4 the max badge is added beside the stars.
                if (ResourceManager.shipLevel[shopPlaneIndex] - 1 == 3 && stage.source.maxBadge != null) {
                    graphics.drawImage(stage.source.maxBadge, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + 5 * (stage.source.starImage.getWidth() + 4), 23, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (Source.getInstance().planeIcons != null) {
                    // Only the current plane's label changes: 47 when locked, 52 at level 4 and 50
                    // otherwise. The loop assumes at least seven icons.
                    for (int i = 0; i < 7; i++) {
                        if (shopPlaneIndex == i) {
                            if (!ResourceManager.isUnlockPlane[i]) {
                                Source.getInstance().planeIcons[i].setText(Translator.get(47));
                            } else if (ResourceManager.shipLevel[i] == 4) {
                                Source.getInstance().planeIcons[i].setText(Translator.get(52));
                            } else {
                                Source.getInstance().planeIcons[i].setText(Translator.get(50));
                            }
                        }
                    }
                    for (int i = 0; i < Source.getInstance().planeIcons.length; i++) {
                        Source.getInstance().planeIcons[i].setFont(bitmapFont);
                        Source.getInstance().planeIcons[i].update();
                        Source.getInstance().planeIcons[i].render(graphics);
                    }
                }
                // The confirm dialog takes precedence, and the notEnoughCoin notice is drawn only
                // without it. coinPackIndex moves the 20-pixel highlight between the two option
                // lines.
                if (buyingPlaneUpgrade) {
                    if (ResourceManager.isUnlockPlane[nextLevel]) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                        utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                        utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (notEnoughCoin) {
                    // The prompt uses text 40 with the same two option lines.
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case STATE_SCREEN_SHOP_BULLET: {
                // item shop
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                // The panel, coin bar, coin icon and bottom frame are drawn only while the
                // background image is loaded.
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawStars(graphics);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(57), SCREEN_WIDTH / 2, 100, Graphics.TOP
                        | Graphics.HCENTER);
                // bulletShopItem from 0 to 5 spreads over three columns. The highlight and prices step
                // by the tile width minus 3 or 4 pixels.
                int shopCol = bulletShopItem % 3;
                // (b - col) / 2 gives row 0 for 0..2 and row 1 for 3..5; slot 4 is column 1, row
                // 1.
                int shopRow = (bulletShopItem - shopCol) / 2;
                graphics.setColor(0xff0000);
                // The highlight is 60 by 19 at y 150 plus the row pitch.
                graphics.fillRect(SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20 + shopCol * (stage.source.tileImages[0].getWidth() - 3), 150 + shopRow * (stage.source.tileImages[0].getHeight() - 9), 60, 19);
                // Three weapon icons cut from a sheet five frames wide, loaded again through cari
                // each time while loaded, plus three equipment icons below.
                for (int i = 0; i < 3; i++) {
                    if (stage.source.loadedSprite != null) {
                        stage.source.loadedSprite = null;
                        stage.source.loadedSprite = stage.source.cari("/sprite/item.png");
                        graphics.drawRegion(stage.source.loadedSprite, stage.source.loadedSprite.getWidth() / 5 * i, 0, stage.source.loadedSprite.getWidth() / 5, stage.source.loadedSprite.getHeight(), 0, SCREEN_WIDTH / 2 - 70 + i * 55, SCREEN_HEIGHT / 2 - 30, Graphics.TOP
                                | Graphics.LEFT);
                    }
                    if (stage.source.equipIcons != null) {
                        graphics.drawImage(stage.source.equipIcons[i], SCREEN_WIDTH / 2 - 54 + i * 55, SCREEN_HEIGHT / 2 + 15, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                    graphics.setColor(0xffffff);
                }
                for (int i = 0; i < 6; i++) {
                    int itemCol = i % 3;
                    int itemRow = (i - itemCol) / 2;
                    graphics.setColor(0xffffff);
                    // Sold slots show text 51; the others show the price, scaled for bombs and
                    // lives, with a coin icon.
                    if (!flag_soldout[i]) {
                        // The centring uses the width of the base price string.
                        bitmapFont.drawString(graphics, Translator.get(51), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 18 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 153 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                | Graphics.LEFT);
                    } else {
                        // Integer.parseInt throws NumberFormatException on non-numeric text, so
                        // every prices entry that is on sale must hold a plain integer.
                        int price = Integer.parseInt(prices[i]);
                        if (i == 3) {
                            price *= bombPriceMultiplier;
                        } else if (i == 4) {
                            price *= lifePriceMultiplier;
                        }
                        // Prices sit 14 pixels right of the sold text, leaving room for the icon.
                        bitmapFont.drawString(graphics, price + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 32 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 153 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                | Graphics.LEFT);
                        if (stage.source.priceIcon != null) {
                            graphics.drawImage(stage.source.priceIcon, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 23 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 155 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                    | Graphics.LEFT);
                        }
                    }
                }
                if (stage.source.priceIcon != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.shopTitle != null) {
                    graphics.drawImage(stage.source.shopTitle, SCREEN_WIDTH / 2 - stage.source.shopTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                // equipped items
                graphics.setColor(0xff0000);
                // Equipment panel: the fire-level icon, the bomb and life counts, and the guardian
                // icon once bought.
                graphics.fillRect(20, SCREEN_HEIGHT - 85, 201, 50);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(58), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 80, Graphics.TOP
                        | Graphics.HCENTER);
                // The counts are placed from the width of equipIcons[2].
                bitmapFont.drawString(graphics, "x" + Player.BOMB, SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 7), SCREEN_HEIGHT - 55, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "x" + Player.LIFE, SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 6 << 1), SCREEN_HEIGHT - 55, Graphics.TOP
                        | Graphics.LEFT);
                if (Player.stateFire >= 2) {
                    // Fire levels 2..4 map to sheet frames 0..2.
                    graphics.drawRegion(stage.source.loadedSprite, stage.source.loadedSprite.getWidth() / 5 * (Player.stateFire - 2), 0, stage.source.loadedSprite.getWidth() / 5, stage.source.loadedSprite.getHeight(), 0, SCREEN_WIDTH / 2 - 70 + 0 * (stage.source.equipIcons[2].getWidth() + 5), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                }
                if (stage.source.equipIcons != null) {
                    // Icons 0 and 1 mark bombs and lives beside their counts.
                    graphics.drawImage(stage.source.equipIcons[0], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() - 2), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                    graphics.drawImage(stage.source.equipIcons[1], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() << 1), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                    // Third slot only after the guardian was bought.
                    if (flag_equipGuardian) {
                        graphics.drawImage(stage.source.equipIcons[2], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 5) * 3, SCREEN_HEIGHT - 62, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                }
                if (bulletPurchasing) {
                    // Text 30 must contain a '#'. It is split into two halves that wrap the item
                    // name and price, and parts[1] does not exist without it.
                    String[] parts = ResourceManager.split(Translator.get(30), "#");
                    // Slots 0 to 2 quote prices unscaled. Slots 3 and 4 quote the same
                    // multiplied price the grid shows, and slot 5 quotes prices[5] as is.
                    if (bulletShopItem >= 0 && bulletShopItem <= 2) {
                        graphics.setColor(0xffffff);
                        // Weapon dialogs quote the base price unscaled.
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, parts[0] + " " + Translator.get(67) + " " + parts[1] + " " + prices[bulletShopItem] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                    } else if (bulletShopItem == 3) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, parts[0] + " " + parts[1] + " " + Translator.get(67) + " " + Integer.parseInt(prices[3]) * bombPriceMultiplier + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    } else if (bulletShopItem == 4) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, parts[0] + " " + parts[1] + " " + Translator.get(69) + " " + Integer.parseInt(prices[4]) * lifePriceMultiplier + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    } else if (bulletShopItem == 5) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, parts[0] + " " + parts[1] + " " + Translator.get(55) + " " + prices[5] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    }
                    graphics.setColor(0xffffff);
                    // The two option lines, texts 53 and 44, sit under the highlight bar.
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                } else if (notEnoughCoin) {
                    graphics.setColor(0xffffff);
                    // The not-enough prompt is drawn only when no confirmation is open.
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (Source.getInstance().softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case STATE_SCREEN_SHOP_COIN:
                // coin packs bought through the payment service
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawStars(graphics);
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The service and its catalogue are fetched on the first frame of this screen if
                // absent.
                if (tequilaApp == null) {
                    tequilaApp = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
                    virtualGoods = tequilaApp.getVirtualGoodDetails();
                }
                // Single-pack regions show only the first button.
                if (checkCountryCode()) {
                    // Button 0 reads text 62 followed by " I".
                    Source.getInstance().coinPackButtons[0].setText(Translator.get(62) + " I");
                    Source.getInstance().coinPackButtons[0].setFont(bitmapFont);
                    Source.getInstance().coinPackButtons[0].update();
                    Source.getInstance().coinPackButtons[0].render(graphics);
                } else {
                    Source.getInstance().coinPackButtons[0].setText(Translator.get(62) + " I");
                    Source.getInstance().coinPackButtons[1].setText(Translator.get(62) + " II");
                    Source.getInstance().coinPackButtons[2].setText(Translator.get(62) + " III");
                    // Every button gets the font and is updated and rendered.
                    for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
                        Source.getInstance().coinPackButtons[i].setFont(bitmapFont);
                        Source.getInstance().coinPackButtons[i].update();
                        Source.getInstance().coinPackButtons[i].render(graphics);
                    }
                }
                if (stage.source.coinPackImage != null) {
                    // The current pack preview sits 45 pixels above mid-height.
                    graphics.drawImage(stage.source.coinPackImage, SCREEN_WIDTH / 2 - stage.source.coinPackImage.getWidth() / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.coinShopTitle != null) {
                    graphics.drawImage(stage.source.coinShopTitle, SCREEN_WIDTH / 2 - stage.source.coinShopTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                // On the last pack, while the final plane is locked, text 61 and the hero07 sprite
                // are shown.
                if (shopScroll != 0 && shopScroll != -1 && shopScroll == -2 && stage.source.loadedSprite != null) {
                    stage.source.loadedSprite = null;
                    stage.source.loadedSprite = stage.source.cari("/sprite/hero07.png");
                    if (!ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                        graphics.setColor(0xffffff);
                        bitmapFont.drawString(graphics, Translator.get(61), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                                | Graphics.HCENTER);
                        graphics.drawImage(stage.source.loadedSprite, SCREEN_WIDTH / 2 - 45 + stage.source.loadedSprite.getWidth(), SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                }
                graphics.setColor(0xff0000);
                // Red band behind the tariff line.
                graphics.fillRect(20, SCREEN_HEIGHT / 2 + 70, 201, 13);
                graphics.setColor(0xffffff);
                // The tariff shown depends on shopScroll: 0 reads goods[5], -1 reads goods[4]
                // and -2 reads goods[6]. Any other value draws no tariff line.
                if (virtualGoods != null) {
                    try {
                        // Tariff for the current pack from the service catalogue.
                        if (shopScroll == 0) {
                            bitmapFont.drawString(graphics, virtualGoods[5].getCurrency() + " " + virtualGoods[5].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (shopScroll == -1) {
                            bitmapFont.drawString(graphics, virtualGoods[4].getCurrency() + " " + virtualGoods[4].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (shopScroll == -2) {
                            bitmapFont.drawString(graphics, virtualGoods[6].getCurrency() + " " + virtualGoods[6].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // fewer goods offered: fall back to the first one
                        if (shopScroll == 0) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (shopScroll == -1) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (shopScroll == -2) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        }
                    }
                }
                // Text 60 below the tariff.
                bitmapFont.drawString(graphics, Translator.get(60), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 75, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_SHOP_GUARDIAN: {
                // guardian upgrade
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.ribbonImage != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.guardianTitle != null) {
                    graphics.drawImage(stage.source.guardianTitle, SCREEN_WIDTH / 2 - stage.source.guardianTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 26, SCREEN_HEIGHT / 2 + 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                // Guardian bar: attack - 4 green cells out of four, with the next-level gain in
                // red. The price comes from getPointG().
                stage.stats.getStatsInformationGuardian(ResourceManager.guardLevel);
                attackLevel = (int) stage.stats.getAttackG() - 4;
                stage.stats.getStatsInformationGuardian(ResourceManager.guardLevel + 1);
                // The gain is computed against the next guardian level.
                int attackBonus = (int) stage.stats.getAttackG() - (attackLevel + 4);
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + i * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < attackBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                // Yellow fills the rest of four cells.
                for (int i = 0; i < 4 - (attackLevel + attackBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i + (attackLevel + attackBonus)) * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(66), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 20, Graphics.TOP
                        | Graphics.HCENTER);
                graphics.setColor(0xff0000);
                graphics.fillRect(20, SCREEN_HEIGHT / 2 + 40, 201, 58);
                graphics.setColor(0xffffff);
                // Text 59 heads the red upgrade box.
                bitmapFont.drawString(graphics, Translator.get(59), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 42, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 17, SCREEN_HEIGHT / 2 + 63, Graphics.TOP
                            | Graphics.LEFT);
                }
                bitmapFont.drawString(graphics, "+" + attackBonus, SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 63, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.statIcons != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), SCREEN_HEIGHT / 2 + 83, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The price is read after the stats are loaded for the next level.
                bitmapFont.drawString(graphics, stage.stats.getPointG() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 83, Graphics.TOP
                        | Graphics.LEFT);
                // guardLevel - 1 filled stars and the rest of three empty.
                for (int i = 0; i < ResourceManager.guardLevel - 1; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + i * (stage.source.starImage.getWidth() + 5), SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < 3 - (ResourceManager.guardLevel - 1); i++) {
                    if (stage.source.emptyStarImage != null) {
                        graphics.drawImage(stage.source.emptyStarImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 118 - i * (stage.source.starImage.getWidth() + 5), SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (Source.getInstance().guardianButton != null) {
                    // The button reads text 52 at level 4 and 50 below it.
                    if (ResourceManager.guardLevel == 4) {
                        Source.getInstance().guardianButton.setText(Translator.get(52));
                    } else {
                        Source.getInstance().guardianButton.setText(Translator.get(50));
                    }
                    Source.getInstance().guardianButton.setFont(bitmapFont);
                    Source.getInstance().guardianButton.update();
                    Source.getInstance().guardianButton.render(graphics);
                }
                // The guardian picture is centred 45 pixels above mid-height.
                if (stage.source.guardianImage != null) {
                    graphics.drawImage(stage.source.guardianImage, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP
                            | Graphics.HCENTER);
                }
                // The confirmation takes precedence over the not-enough prompt.
                if (buyingGuardian) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(29) + " " + Translator.get(55), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                } else if (notEnoughCoin) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case STATE_TQP_APP_ADVERTISMENT_DIALOG:
            case STATE_TQP_APP_CONTEST_DIALOG:
            case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
            case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
                // payment service screens
                tequilaApp.paint(graphics);
                return;
            case STATE_SCREEN_DAILYREWARD: {
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                // Text 45 is split at '#' around the reward amount, so it needs a '#'.
                String[] parts = ResourceManager.split(Translator.get(45), "#");
                graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                // The reward line is wrapped at 170 pixels inside the dialog.
                utilFont.write(graphics, parts[0] + " " + rewardAmount + " " + parts[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                return;
            }
            case STATE_SCREEN_STORY:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // The current page image is centred vertically.
                if (stage.source.splashImage != null) {
                    graphics.drawImage(stage.source.splashImage, 0, SCREEN_HEIGHT / 2 - stage.source.splashImage.getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The story draws the explosion if one is running.
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case STATE_SCREEN_END_STORY:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // The ending uses the same image slot as the story.
                if (stage.source.splashImage != null) {
                    graphics.drawImage(stage.source.splashImage, 0, SCREEN_HEIGHT / 2 - stage.source.splashImage.getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            default:
                return;
        }

        // only reached from states 10 and 14
        stage.drawWindEffect(graphics, elapsedTime);
    }


    /**
     * Called when the canvas is hidden. Music always stops; during play the game is also paused
     * and the scroll offsets reset.
     */
    public void hideNotify() {
        // Outside play, only the music stops.
        if (ShooterCanvas.STATE_SCREEN != ShooterCanvas.STATE_SCREEN_INGAME) {
            this.stage.stopMusicMenu();
        }
        else {
            this.stage.stopMusicMenu();
            // Play goes to the pause screen.
            this.stage.sm.showPause();
            this.scroll = 0.0f;
            this.scroll2 = -320.0f;
        }
    }


    /**
     * Called when the canvas becomes visible again.
     */
    public void showNotify() {
        // Menu music resumes only off screen 19, and only while soundCursorX sits at SCREEN_WIDTH / 2
        // - 90.
        if (ShooterCanvas.STATE_SCREEN != ShooterCanvas.STATE_SCREEN_PAUSE && this.soundCursorX == ShooterCanvas.SCREEN_WIDTH / 2 - 90) {
            // A media failure is only printed.
            try {
                this.stage.playMusicMenu();
            }
            catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * True when the service's currency matches an entry of ResourceManager.country; the coin shop
     * then offers a single pack and blocks paging. The service is fetched if absent. Called on
     * every coin-shop frame and on each paging attempt.
     */
    public boolean checkCountryCode() {
        boolean useFullVersion = false;
        // The first call fetches the service.
        if (this.tequilaApp == null) {
            this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
            for (int i = 0; i < ResourceManager.country.length; ++i) {
                // Stops at the first match.
                if (this.tequilaApp.getCurrency().equals(ResourceManager.country[i])) {
                    useFullVersion = true;
                    break;
                }
            }
        }
        else {
            for (int i = 0; i < ResourceManager.country.length; ++i) {
                if (this.tequilaApp.getCurrency().equals(ResourceManager.country[i])) {
                    useFullVersion = true;
                    break;
                }
            }
        }
        return useFullVersion;
    }


    /**
     * With a nickname, shows the score dialog for the total (story) or Player.SCORE (survival) and
     * switches to its state; gainFocus later returns to returnState. Without one nothing happens,
     * so callers ask for a nickname first.
     */
    public void sendScoreAfterSetNickName() {
        // Guarded again here because the MIDlet may call this after setting the name.
        if (this.tequilaApp.getTQPNick() != null) {
            this.tequilaApp.setScreenSize(240, 320);
            if (this.stage.gameMode == 0) {
                this.tequilaApp.showScorePaymentDialog(this.stage.getTotalScore(), 0);
            }
            else {
                this.tequilaApp.showScorePaymentDialog(Player.SCORE, 0);
            }
            // afterBuyState 2 leaves notifyPaymentStatus with nothing to apply.
            ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG;
            this.afterBuyState = 2;
        }
    }


    /**
     * Draws one leaderboard page of ten rows: index 0..2 selects rows 0..9, 10..19 or 20..29. The
     * argument array is replaced by the service's data whenever tequilaApp exists.
     */
    public void showTopScore(Leaderboard[] leaderboards, Graphics g, int index) {
        if (this.tequilaApp != null) {
            leaderboards = this.tequilaApp.getLeaderboards();
        }
        int firstRow = 0;
        // A negative index takes the branch at the end.
        if (index >= 0) {
            firstRow = index * 10;
            final int endRow = firstRow + 10;
            // No data: text 48 centred on the board, with label 13 at the bottom.
            if (leaderboards == null) {
                // 16777215 is 0xFFFFFF, white; anchor 20 is TOP | LEFT.
                g.setColor(16777215);
                this.utilFont.write(g, Translator.get(48), ShooterCanvas.SCREEN_WIDTH / 2 - this.stage.source.boardImage.getWidth() / 2 + this.stage.source.boardImage.getWidth() / 2 - this.bitmapFont.stringWidth(Translator.get(48)) / 2, ShooterCanvas.SCREEN_HEIGHT / 2, 150, this.bitmapFont, 20);
                this.fontFacade.drawString(g, Translator.get(13), 10, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
            }
            else {
                // Every leaderboard is drawn at the same positions, so a later board draws over an
                // earlier one. Rows are 13 pixels apart, starting 100 below the board's top.
                for (int board = 0; board < leaderboards.length; ++board) {
                    // j runs over the ten rows of this page.
                    for (int j = firstRow; j < endRow; ++j) {
                        if (j < leaderboards[board].getRanks().length) {
                            this.fontFacade.drawString(g, String.valueOf(leaderboards[board].getRanks()[j]) + ". " + leaderboards[board].getNicknames()[j], ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 15, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 100 + 13 * (j - firstRow), 20);
                            this.fontFacade.drawString(g, new StringBuffer().append(leaderboards[board].getScores()[j]).toString(), ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 150, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 100 + 13 * (j - firstRow), 20);
                        }
                        else if (j < 25) {
                            // Missing rows show a numbered placeholder only up to row 24. A board
                            // of 12 ranks on page 1 shows ranks 11 and 12, then placeholders 13 to
                            // 20.
                            this.fontFacade.drawString(g, String.valueOf(j + 1) + ". " + "------ ", ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 15, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 100 + 13 * (j - firstRow), 20);
                        }
                    }
                }
                g.setColor(16777215);
                // Left label 13 on the first page and 14 on later ones; label 15 goes at the
                // right.
                if (index == 0) {
                    this.fontFacade.drawString(g, Translator.get(13), 5, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                }
                else {
                    this.fontFacade.drawString(g, Translator.get(14), 5, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                }
                this.fontFacade.drawString(g, Translator.get(15), ShooterCanvas.SCREEN_WIDTH - this.fontFacade.stringWidth(Translator.get(15)), ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
            }
        }
        else {
            // A negative index draws only the no-data message, or resets scorePage when data
            // exists.
            if (leaderboards == null) {
                g.setColor(16777215);
                this.utilFont.write(g, Translator.get(48), ShooterCanvas.SCREEN_WIDTH / 2 - this.stage.source.boardImage.getWidth() / 2 + this.stage.source.boardImage.getWidth() / 2 - this.bitmapFont.stringWidth(Translator.get(48)) / 2, ShooterCanvas.SCREEN_HEIGHT / 2, 150, this.bitmapFont, 20);
                this.fontFacade.drawString(g, Translator.get(13), 10, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                return;
            }
            this.scorePage = 0;
        }
    }


    /**
     * Opens the service's payment dialog for a virtual good chosen by afterBuyState and the item's
     * absolute value, switches to the payment dialog state, and remembers the item for
     * notifyPaymentStatus.
     */
    public void buyItem(final int item) {
        final int plane = 6;
        // Negative items from the plane shops become 0..3.
        final int itemPos = Math.abs(item);
        // The service is fetched if absent, without registering listeners.
        if (this.tequilaApp == null) {
            this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
        }
        // The catalogue is refreshed on every call.
        this.virtualGoods = this.tequilaApp.getVirtualGoodDetails();
        this.itemIndex = itemPos;
        try {
            // Plane unlocks: items 0, 1, 2 and 3 pay for goods[2], goods[1], goods[0] and
            // goods[6], and unlock planes 3, 4, 5 and 6.
            if (this.afterBuyState == 3) {
                switch (itemPos) {
                    case 0: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[2]);
                        // plane1Counter names the plane that notifyPaymentStatus unlocks.
                        this.plane1Counter = 3;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 1: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[1]);
                        this.plane1Counter = 4;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 2: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[0]);
                        this.plane1Counter = 5;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 3: {
                        this.afterBuyState = 3;
                        // plane is the constant 6, used as both catalogue index and plane.
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[plane]);
                        this.plane1Counter = plane;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if (this.afterBuyState == 1) {
                // Coin packs 0, 1 and 2 pay for goods[5], goods[4] and goods[6]; pack 2 also sets
                // plane 6 to unlock. These match the tariffs the coin shop prints.
                switch (itemPos) {
                    case 0: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            // A non-empty catalogue shorter than six entries throws here and is
                            // caught below.
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[5]);
                            ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        }
                        break;
                    }
                    case 1: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[4]);
                            ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        }
                        break;
                    }
                    case 2: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            // Pack 2 targets plane 6 in notifyPaymentStatus.
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[plane]);
                            this.plane1Counter = plane;
                            ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if (this.afterBuyState == 4) {
                // A continue always pays for goods[0].
                this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[0]);
                ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // Fewer goods than expected: fall back to the last one offered
            if (this.afterBuyState == 3) {
                // Only plane unlocks fall back. An out-of-range coin pack or continue index leaves
                // the screen unchanged, with no dialog shown.
                switch (itemPos) {
                    case 0: {
                        this.afterBuyState = 3;
                        // Every plane falls back to the last good but keeps its own plane number.
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 3;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 1: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 4;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 2: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 5;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    case 3: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = plane;
                        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }


    /**
     * Applies a payment result. Only result 1 is acted on; other values change nothing. The effect
     * depends on afterBuyState, as set by the matching buyItem call.
     */
    public void notifyPaymentStatus(final int result) {
        if (result == 1) {
            if (this.afterBuyState == 1) {
                // Pack 0 gives 5000 coins and pack 1 gives 15000. Pack 2 unlocks plane
                // plane1Counter with 30000 coins, or gives 50000 if it is already unlocked. The
                // game is then saved.
                switch (this.itemIndex) {
                    case 0: {
                        // The coins are saved below.
                        Player.COIN += 5000;
                        break;
                    }
                    case 1: {
                        Player.COIN += 15000;
                        break;
                    }
                    case 2: {
                        // The unlock happens only once; a later purchase of pack 2 pays more coins
                        // instead.
                        if (!ResourceManager.isUnlockPlane[this.plane1Counter]) {
                            ResourceManager.isUnlockPlane[this.plane1Counter] = true;
                            Player.COIN += 30000;
                            break;
                        }
                        Player.COIN += 50000;
                        break;
                    }
                    // Unknown slot: nothing is saved.
                    default: {
                        return;
                    }
                }
                this.stage.saveGame(this.stage.saveRecord);
            }
            else if (this.afterBuyState == 3) {
                // Plane unlock, saved; plane 6 also brings 30000 coins.
                ResourceManager.isUnlockPlane[this.plane1Counter] = true;
                if (this.plane1Counter == 6) {
                    Player.COIN += 30000;
                }
                this.stage.saveGame(this.stage.saveRecord);
            }
            else if (this.afterBuyState == 4) {
                // Continue: lives and bombs return to their starting values and the revive prompt
                // closes.
                if (ResourceManager.gameCompleted == 0) {
                    Player.LIFE = 3;
                    Player.BOMB = 1;
                }
                else {
                    Player.LIFE = 5;
                    Player.BOMB = 5;
                }
                // With the prompt closed, play resumes once focus returns.
                this.stage.continuePrompt = false;
            }
        }
    }


    public void requestQuit() {
    }


    /**
     * Moves on from whichever service dialog was showing when focus comes back.
     */
    public void gainFocus() {
        switch (ShooterCanvas.STATE_SCREEN) {
            case ShooterCanvas.STATE_TQP_APP_ADVERTISMENT_DIALOG: {
                // After the advertisement the daily reward is prepared. If dailyReward set a
                // positive amount, the reward screen shows; otherwise the logo.
                Source.getInstance().initDailyReward();
                if (this.rewardAmount > 0) {
                    // The reward screen shows rewardAmount until back is pressed.
                    ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_DAILYREWARD;
                    break;
                }
                this.stage.sm.showLogo();
                break;
            }
            case ShooterCanvas.STATE_TQP_APP_CONTEST_DIALOG: {
                // After the contest announcement, the highscore screen.
                this.stage.sm.showHighscore();
                break;
            }
            case ShooterCanvas.STATE_SCREEN_SCORE: {
                this.stage.sm.showHighscore();
                break;
            }
            case ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG: {
                // Returning to the coin shop resets it to pack 0 and lays its buttons out again.
                if (this.returnState == STATE_SCREEN_SHOP_COIN) {
                    this.isRightHeld = false;
                    this.shopScroll = 0;
                    this.coinPackIndex = 0;
                    if (Source.getInstance().coinPackImage != null) {
                        Source.getInstance().coinPackImage = null;
                        Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack" + this.coinPackIndex + ".png");
                    }
                    for (int i = 0; i < Source.getInstance().coinPackButtons.length; ++i) {
                        Source.getInstance().coinPackButtons[i].TweenTo(Source.getInstance().coinPackButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().coinPackButtons[0].getWidth() + 27), ShooterCanvas.SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                    }
                }
                // Every payment dialog returns to the saved screen.
                ShooterCanvas.STATE_SCREEN = this.returnState;
                break;
            }
            case ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG: {
                // Returning to play restores the speed saved before the dialog.
                if (this.returnState == STATE_SCREEN_INGAME) {
                    this.stage.gameState = this.stage.lastGameState;
                }
                // The score dialog also returns to returnState.
                ShooterCanvas.STATE_SCREEN = this.returnState;
                break;
            }
        }
    }


    public void loseFocus() {
    }


    /**
     * Tells the service that this game takes no images.
     */
    public boolean isAcceptingImages() {
        return false;
    }


    /**
     * Tells the service that daily rewards are accepted; dailyReward then credits them.
     */
    public boolean isAcceptingDailyReward() {
        return true;
    }


    /**
     * Weekly days are folded back to a small index: 7 gives 0 and 14 gives 1. Smaller days are
     * used as given. The reward is (day + 1) * 50, so day 3 pays 200 and day 7 pays 50.
     * rewardAmount keeps the amount, and gainFocus reads it.
     */
    public void dailyReward(int day) {
        if (day >= 7) {
            day = day / 7 - 1;
        }
        this.rewardAmount = (day + 1) * 50;
        // Credited and saved at once; the amount stays in rewardAmount for gainFocus.
        Player.COIN += this.rewardAmount;
        this.stage.saveGame(this.stage.saveRecord);
    }


    // Maps device soft key codes -1..-7 to internal codes 64..70; anything else gives -1
    private static int mapKeyToCode(final int keyCode) {
        // Other codes, such as 53 or 48, become -1 for the service.
        switch (keyCode) {
            case -1: {
                return 64;
            }
            case -2: {
                return 65;
            }
            case -3: {
                return 66;
            }
            case -4: {
                return 67;
            }
            case -5: {
                return 68;
            }
            case -6: {
                return 69;
            }
            case -7: {
                return 70;
            }
            default: {
                return -1;
            }
        }
    }
}

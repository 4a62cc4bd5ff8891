package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import com.lannolor.tqp.VirtualGoodDetails;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas that draws into an off-screen back buffer and also receives the TequilaPlanet event
 * and payment callbacks.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

	private Graphics graphics;
	Stage stage;

	private Image backImage;
	private Thread gameThread = null;
	public boolean isPlay = true;
	/**
	 * Static and set by each constructor, so the last canvas built decides both sizes.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public String ORIENTATION = "0";
	public int speedScroll = 1;
	/**
	 * The four scroll layers start 320 px apart: 0, -320, -640, -960.
	 */
	public float scroll = 0, scroll3 = -640, scroll4 = -960, scroll2 = -320;
	public final int MOVE_LEFT = 1, MOVE_RIGHT = 2;
	public static int STATE_SCREEN = 0;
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
	private FontFacade fontFacade;
	public boolean isDoneMove;
	private UtilFont utilFont;

	private String[] itemNames = {
			"Plane", "Guardian", "Item",
			"Coin", "Life", "Bomb" };

	/**
	 * Holds one more entry than itemNames, and the last one is "Sold Out".
	 */
	private String[] prices = { "700", "3000", "2800",
			"2500", "2500", "5500",
			"Sold Out" };
	private String[] dialogKeys = {
			"dialog-ingame-id",
			"dialog-ingame-en",
			"dialog-ingame-gr",
			"dialog-ingame-spain",
			"dialog-ingame-br" };

	private String[] characterNames = {
			"milla", "chika", "tya",
			"tiger", "miaa", "keto",
			"garata" };
	private int bonusCounter = 0;
	private int introY = 300;
	private long lastTime;
	private int lastIndex = -2;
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
	private int coinPackIndex = 0;
	private int selectedIndex;
	private boolean isLoaded;
	private boolean isShaking;
	private boolean isBlinking;
	private boolean isFading;
	private boolean isScrolling;
	private int shopIndex;
	private int itemIndex2 = 0;
	private int shopOffsetX;
	private int shopOffsetY;
	public static boolean flag_equipGuardian;
	/**
	 * Static, so every canvas instance shares it.
	 */
	public static boolean[] flag_soldout = { true, true, true, true, true, true };

	protected int bombPriceMultiplier = 1;
	protected int bulletSpeed = 1;
	private ShooterMidlet midlet;
	private int returnState = 0;
	private int bossCounter = 0;
	private int continueTokens = 0;
	private boolean dragging = false;
	private boolean dragLeft;
	private boolean dragRight;
	private boolean dragUp;
	private boolean downPressed = false;
	protected TequilaPlanetApplication tequilaApp;
	private VirtualGoodDetails[] virtualGoods;

	/**
	 * Indexed by stage.sm.getIndexLanguage(), so that index must stay within 0..4.
	 */
	private int[] languageCodes = { 10, 1, 2, 4, 8 };
	private int afterBuyState = 0;
	private int tempX;
	private int tempY;
	private int dialogX;
	private int dialogY;
	private int dialogWidth;
	private int dialogHeight;

	protected int bossPhase = 0;
	
	private float bossSpeed = 0.01F;

	private int storyIndex;
	private int storyY;
	private int storyTimer;
	private int logoTimer;
	private int splashTimer;
	private int loadingProgress;
	private int menuIndex;
	private int optionIndex;
	private int levelIndex;
	private int planeIndex;
	private int shopCursor;
	private int shopScroll;
	private int scoreValue;
	private int highScore;
	private int coinCount;
	private int lifeCount;
	private int bombCount;
	private int winTimer;
	private int loseTimer;
	private int pauseIndex;
	private int rewardDay;
	private int rewardTimer;
	private int animFrame = 0;
	private int animDelay;
	private boolean rewardClaimed;
	private int rewardAmount;
	
	private ExplodingImage explosion = null;

	private boolean explosionStarted = false;
	public ShooterCanvas(ShooterMidlet midlet) {
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		// Created before any Source.getInstance() call below.
		new Source();
		bitmapFont = new BitmapFont("/font/f.fnt", 1).getFont(8);
		fontFacade = new FontFacade(bitmapFont);
		SCREEN_WIDTH = getWidth();
		// Reserves 80 px of the canvas height, so a 320 px tall canvas gives SCREEN_HEIGHT 240.
		SCREEN_HEIGHT = getHeight() - 80;
		ORIENTATION = "0";
		// The back buffer is a fixed 280x320 whatever the device size, and graphics draws into it.
		backImage = Image.createImage(280, 320);
		graphics = backImage.getGraphics();
		getGraphics();
		
		utilFont = new UtilFont();
		if (stage == null) {

			stage = new Stage();
			// sm needs the stage and this canvas, and showLanguage() runs before stage.dialogue is
			// assigned.
			stage.sm = new ScreenManagement(stage, this);
			stage.sm.showLanguage();
			stage.dialogue = new Dialogue(stage, bitmapFont, utilFont);

		}

		Source.getInstance().mainIllustration = Source.getInstance().cari(
				"/ui/illust-main.png");

		// Must follow the mainIllustration load, since the explosion is built from that image.
		explosion = new ExplodingImage(Source.getInstance().mainIllustration, 7, 8, 8);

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
			radarTopX[i] = i * 15;
		}
		// Fills 0, 15, ... 420 for the 29 entries.
		for (int i = 0; i < 29; i++) {
			gridOffsets[i] = i * 15;
		}
		// For example, a 240 px wide screen gives centerX 110.
		centerX = SCREEN_WIDTH / 2 - 10;
	}

	/**
	 * Each call starts another thread on run(), and gameThread keeps only the newest one.
	 */
	protected final void startGameThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * The app is created only once, but the first four item names are re-translated on every call.
	 * "Life" and "Bomb" keep their initial text.
	 */
	public void initTequilla() {
		if (tequilaApp == null) {

			tequilaApp = TequilaPlanetApplication.getInstance(midlet,
					languageCodes[stage.sm.getIndexLanguage()]);
			// The TequilaPlanet screen size is fixed at 240x320, not the device size.
			tequilaApp.setScreenSize(240, 320);
			tequilaApp.addPaymentListener(this);
			tequilaApp.setEventListener(this);
		}

		itemNames[0] = Translator.get(54);
		itemNames[1] = Translator.get(55);
		itemNames[2] = Translator.get(56);
		itemNames[3] = Translator.get(78);

	}

	/**
	 * Does nothing until initTequilla() has created the app.
	 */
	public void runTequilla() {
		if (tequilaApp != null) {
			tequilaApp.changeLanguage(languageCodes[stage.sm
					.getIndexLanguage()]);

			tequilaApp.setScreenSize(240, 320);
			// STATE_SCREEN is switched before the dialog is shown.
			ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_ADVERTISMENT_DIALOG;
			tequilaApp.showAdvertisementDialog();
		}

	}
}

package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

/**
 * The game's world: what the menus read (level names and paths, upgrade data, the saved progress)
 * and, in play, the player, the enemies and everything they shoot. The canvas calls update every
 * frame, whatever the screen state.
 */
public class Stage {
	/** While true, enemies neither move nor shoot. */
	public static boolean freeze;

	public ScreenManagement sm;
	public Source source = Source.getInstance();
	public Dialogue dialogue;
	public Random random = new Random();
	public UpgradeData stats = new UpgradeData(0, 1);
	public Record saveRecord;
	public Engine engine = new Engine();

	public String[] levelNames = { "Level 1", "Level 2", "Level 3", "Level 4", "Level 5", "Level 6",
			"Level 7", "Level 8", "Level 9", "Level 10" };
	public String[] levelPaths = { "/level/level1.xml", "/level/level2.xml", "/level/level3.xml",
			"/level/level4.xml", "/level/level5.xml", "/level/level6.xml", "/level/level7.xml",
			"/level/level8.xml", "/level/level9.xml", "/level/level10.xml" };
	/** One slot a level of the level list: the unlock flags. */
	public int[] levelSlots;
	public String[] planeImageNames = { "info-plane0.png", "info-plane1.png", "info-plane2.png",
			"info-plane3.png", "info-plane4.png", "info-plane5.png", "info-plane6.png" };
	public String[] menuImageNames = { "bg-menu.png" };

	// the game mode (0 story, 1 survival) and the flags of the play screen and its dialogs
	public int gameMode;
	public int gameState;
	public int lastGameState;
	public boolean showingMessage;
	public boolean gameOver;
	public boolean firstLoad;
	public boolean continuePrompt;
	public boolean submitScoreDialog;
	public boolean playAgainDialog;
	public int dialogStep = 1;
	public boolean inGame;
	public boolean isActive;
	public boolean isBoss;
	public boolean isPaused;
	public boolean isFinalLevel;
	public boolean exitingToMenu;
	public boolean tweenDone;
	public boolean fullbar;

	// counters of the round
	public int bannerTimer;
	public int flashCounter;
	public int bombTimer;
	public int stepY;
	public int kills;
	public int shots;
	public int score;
	public int roundCoins;
	public int rectX;
	public int wave;
	public int rocketIndex;
	public int savedLevel;
	public int savedCoins;
	public int scrollX;

	// what the play screen draws
	public Player player;
	public Player missileBoss;
	public Rocket missile;
	public Item items;
	public Musuh followSprite;
	public Musuh scenery;
	public Vector enemies = new Vector();
	public Vector particles = new Vector();
	public Vector bosses = new Vector();
	public Rock rock;
	public Rock rock2;
	public Rock[] bomb;
	public Terrain terrain = new Terrain();
	public Image terrainImage1;
	public Image terrainImage2;
	public Image terrainImage3;
	public Image terrainImage4;
	public int[] innerTileY = new int[9];
	public int[] outerTileY = new int[9];

	/** The level's four 9x7 grids, from its XML file. */
	public int[][] a_17;
	public int[][] b_6;
	public int[][] c_6;
	public int[][] d_3;

	private long logoTime;

	public Stage() {
		for (int i = 0; i < innerTileY.length; i++) {
			innerTileY[i] = i * 40;
			outerTileY[i] = i * 40;
		}
		loadGame();
	}

	/**
	 * Reads the saved progress back, or starts a new one (music on) when nothing was saved.
	 */
	private void loadGame() {
		saveRecord = new Record();
		saveRecord.music = true;
		try {
			ObjectSet saved = PersistableManager.getInstance().find(Record.class, null, null);
			if (saved.size() > 0) {
				saveRecord = (Record) saved.get(0);
			}
		} catch (FloggyException e) {
			e.printStackTrace();
		}
		ResourceManager.levelUnlock = saveRecord.levelUnlock;
		levelSlots = ResourceManager.levelUnlock;
		ResourceManager.isUnlockPlane = saveRecord.isunlock;
		ResourceManager.ScoreLevels = saveRecord.score;
		ResourceManager.shipLevel = saveRecord.shiplv;
		ResourceManager.guardLevel = saveRecord.guardianLevel;
		ResourceManager.gameCompleted = saveRecord.gameCompleted;
		Player.COIN = saveRecord.coin;
		if (saveRecord.language >= 0) {
			ResourceManager.indexLanguage = saveRecord.language;
		}
	}

	/**
	 * Copies the progress into the record and stores it; a failure is only printed.
	 */
	public void saveGame(Record record) {
		record.levelUnlock = ResourceManager.levelUnlock;
		record.isunlock = ResourceManager.isUnlockPlane;
		record.score = ResourceManager.ScoreLevels;
		record.shiplv = ResourceManager.shipLevel;
		record.guardianLevel = ResourceManager.guardLevel;
		record.gameCompleted = ResourceManager.gameCompleted;
		record.coin = Player.COIN;
		record.language = ResourceManager.indexLanguage;
		try {
			PersistableManager.getInstance().save(record);
		} catch (FloggyException e) {
			e.printStackTrace();
		}
	}

	/** The story total: the best score of every level. */
	public int getTotalScore() {
		int total = 0;
		for (int i = 0; i < ResourceManager.ScoreLevels.length; i++) {
			total += ResourceManager.ScoreLevels[i];
		}
		return total;
	}

	public void update(long elapsed) {
		switch (ShooterCanvas.STATE_SCREEN) {
		case 2:
			// the logo stays for two seconds, then the story begins
			logoTime += elapsed;
			if (logoTime >= 2000) {
				logoTime = 0;
				sm.showStory();
			}
			break;
		default:
			break;
		}
	}

	public void playMusicMenu() throws MediaException {
		if (source.music != null) {
			source.music.start();
		}
	}

	public void stopMusicMenu() {
		if (source.music != null) {
			try {
				source.music.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/** Closes the current track, before another is prepared. */
	public void ResetMusic() {
		if (source.music != null) {
			source.music.close();
			source.music = null;
		}
	}

	/** Releases the level's objects before a menu or result screen. */
	public void nullObject() {
		enemies.removeAllElements();
		particles.removeAllElements();
		bosses.removeAllElements();
		followSprite = null;
		scenery = null;
		rock = null;
		rock2 = null;
		bomb = null;
		terrainImage1 = null;
		terrainImage2 = null;
		terrainImage3 = null;
		terrainImage4 = null;
	}

	public void loadLevel(String path, int index) throws IOException {
	}

	public void loadRandomLevel(int index) throws IOException {
	}

	public void set() {
	}

	public void setBullet() {
	}

	public void gaugeBar(Graphics g, int xOffset) {
	}

	public void drawWindEffect(Graphics g, long elapsed) {
	}

	public void drawReviveDialog(Graphics g, int xOffset, UtilFont utilFont, int selected, BitmapFont font) {
	}
}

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
	/**
	 * Needs a Source built before this Stage, or the field is null.
	 */
	public Source source = Source.getInstance();
	public Dialogue dialogue;
	public Random random = new Random();
	public UpgradeData stats = new UpgradeData(0, 1);
	public Record saveRecord;
	public Engine engine = new Engine();

	/**
	 * levelNames and levelPaths run in parallel, ten entries each; loadLevel turns the 0-based
	 * index into level index + 1.
	 */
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
	public int gaugeLength;
	public int wave;
	public int missileTimer;
	public int savedLevel;
	public int savedCoins;
	public int scrollX;

	// what the play screen draws
	public Player player;
	public Player missileBoss;
	public Rocket missile;
	public Item items;
	public Musuh followSprite;
	public Musuh boss;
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
	public int[][] grid1;
	public int[][] grid2;
	public int[][] grid3;
	public int[][] grid4;

	private long logoTime;
	/**
	 * Four bullet streams of ten, created in set().
	 */
	private Peluru[][] playerBullets;
	private int spawnClock;

	public Stage() {
		for (int i = 0; i < innerTileY.length; i++) {
			// Rows 40 px apart: row 8 starts at 320.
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
		// Music on is only the default for a new record; a saved record replaces it.
		saveRecord.music = true;
		try {
			// With no filter, every saved Record is found; only the first is used.
			ObjectSet saved = PersistableManager.getInstance().find(Record.class, null, null);
			if (saved.size() > 0) {
				saveRecord = (Record) saved.get(0);
			}
		} catch (FloggyException e) {
			e.printStackTrace();
		}
		// These fields take the record's arrays, not copies, and saveGame puts them back the same
		// way.
		ResourceManager.levelUnlock = saveRecord.levelUnlock;
		levelSlots = ResourceManager.levelUnlock;
		ResourceManager.isUnlockPlane = saveRecord.isunlock;
		ResourceManager.ScoreLevels = saveRecord.score;
		ResourceManager.shipLevel = saveRecord.shiplv;
		ResourceManager.guardLevel = saveRecord.guardianLevel;
		ResourceManager.gameCompleted = saveRecord.gameCompleted;
		Player.COIN = saveRecord.coin;
		// A negative saved language keeps the current index.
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
		case ShooterCanvas.STATE_SCREEN_LOGO:
			// the logo stays for two seconds, then the story begins
			logoTime += elapsed;
			if (logoTime >= 2000) {
				// Reset so that a later visit to the logo waits the full two seconds again.
				logoTime = 0;
				sm.showStory();
			}
			break;
		case ShooterCanvas.STATE_SCREEN_INGAME:
		case ShooterCanvas.STATE_SCREEN_FIGHT_BOSS:
			// play waits for the level banner, the conversation and the continue prompt, and stops
			// on leaving
			if (engine.running && !showingMessage && !continuePrompt && bannerTimer > 80) {
				play(elapsed);
			}
			break;
		case ShooterCanvas.STATE_SCREEN_BOS_MISSILE:
			// the missile screen ends when the missile has gone where the player sent it, or the
			// boss's plane catches the player; then the fight goes on
			player.update2(elapsed);
			missile.update(elapsed);
			// Checked before isDoneMove, so the boss's plane can end the screen before the missile
			// arrives.
			boolean caught = missileBoss.collidesWith(player, false);
			if (missile.isDoneMove || caught) {
				// The missile itself hurts only once it has finished moving, and a hit costs one
				// hitPlayer even when both touch.
				if (caught || missile.collidesWith(player, false)) {
					hitPlayer();
				}
				ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_FIGHT_BOSS;
			}
			break;
		default:
			break;
		}
	}

	public void playMusicMenu() throws MediaException {
		if (source.music != null) {
			// A MediaException from start goes to the caller.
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
			// Nulled so playMusicMenu and stopMusicMenu skip until a new track is prepared.
			source.music = null;
		}
	}

	/** Releases the level's objects before a menu or result screen. */
	public void nullObject() {
		// The player, items and missile are kept; set() rebuilds them.
		enemies.removeAllElements();
		particles.removeAllElements();
		bosses.removeAllElements();
		followSprite = null;
		boss = null;
		rock = null;
		rock2 = null;
		bomb = null;
		terrainImage1 = null;
		terrainImage2 = null;
		terrainImage3 = null;
		terrainImage4 = null;
	}

	/**
	 * Reads a level's four grids; in game the level counts from 1. Levels 1 to 7 scroll over the
	 * terrain, whose two layers start on the first two images.
	 */
	public void loadLevel(String path, int index) throws IOException {
		Helper.getInstance().translateXML(path, this);
		ResourceManager.level = index + 1;
		// Levels 8 and up have no terrain, and their terrain images stay null.
		if (ResourceManager.level < 8) {
			terrainImage1 = source.cari("/sprite/terrain1.png");
			terrainImage2 = source.cari("/sprite/terrain2.png");
			terrainImage3 = source.cari("/sprite/terrain3.png");
			terrainImage4 = source.cari("/sprite/terrain4.png");
			// Only layers 1 and 2 get an image here, although all four images are loaded.
			terrain.setTerrain(terrainImage1, 1);
			terrain.setTerrain(terrainImage2, 2);
		}
	}

	/** Survival: a level of the list, keeping the story level for the lose handler. */
	public void loadRandomLevel(int index) throws IOException {
		savedLevel = ResourceManager.level;
		loadLevel(levelPaths[index], index);
	}

	/**
	 * Starts the round: the chosen plane with its stats, bullets and guardians, the item, the
	 * follower of story level 5 and the rocks of story level 8, and in story mode the level's
	 * conversation.
	 */
	public void set() {
		// Needs planeImages loaded and jetPlayer from 0 to 6.
		Image plane = source.planeImages[ResourceManager.jetPlayer];
		Image shot = source.playerBulletImage;
		playerBullets = new Peluru[4][10];
		for (int i = 0; i < playerBullets.length; i++) {
			for (int j = 0; j < playerBullets[i].length; j++) {
				playerBullets[i][j] = new Peluru(shot, shot.getWidth(), shot.getHeight());
				// Bullets start hidden; fight() only tests visible ones.
				playerBullets[i][j].setVisible(false);
			}
		}
		player = new Player(plane, plane.getWidth(), plane.getHeight(), source.rocketGlowImage, 0, 0,
				playerBullets[0], playerBullets[1], playerBullets[2], playerBullets[3], this);
		player.reset();
		// Stats take 1-based plane numbers, while shipLevel is indexed from 0.
		stats.getStatsInformation(ResourceManager.jetPlayer + 1, ResourceManager.shipLevel[ResourceManager.jetPlayer]);
		Player.ATT = stats.getAttack();
		Player.DEF = stats.getDefense();
		// pixels per millisecond: speed 5 moves 3.5 px in a 35 ms frame
		Player.MOVE = stats.getSpeed() / 50;
		if (ShooterCanvas.flag_equipGuardian) {
			player.equipGuardian();
		}
		// a square sheet, 5x5 cells with the items in the top row: MicroEmulator's pixel-level collision
		// finds a frame's cell as if the sheet had as many columns as rows
		items = new Item(source.itemImage, source.itemImage.getWidth() / 5, source.itemImage.getHeight() / 5);
		// Parked 50 px above the screen until a kill shows it.
		items.setLocation(0, -50);
		if (gameMode == 0 && ResourceManager.level == 5) {
			followSprite = new Musuh(source.enemyImages[2], source.badgeImage, 23);
			// an unknown movement code: followPlayer alone moves it
			followSprite.spawn(-1);
			followSprite.setPosition((ShooterCanvas.SCREEN_WIDTH - followSprite.getWidth()) / 2, 0);
		}
		if (gameMode == 0 && ResourceManager.level == 8) {
			rock = newRock(3);
			rock2 = newRock(4);
			// Two falling rocks besides rock and rock2, at speeds 2 and 5; play() moves all four
			// only while rock is set.
			bomb = new Rock[] { newRock(2), newRock(5) };
		}
		score = 0;
		kills = 0;
		shots = 0;
		spawnClock = 0;
		gaugeLength = 0;
		fullbar = false;
		bannerTimer = 0;
		gameOver = false;
		continuePrompt = false;
		isBoss = false;
		showingMessage = false;
		freeze = false;
		exitingToMenu = false;
		// update() plays only while the engine runs.
		engine.running = true;
		if (gameMode == 0) {
			dialogue.start(ResourceManager.level);
		}
	}

	private Rock newRock(int speed) {
		Rock r = new Rock(source.rockImage, speed, 1);
		r.set();
		return r;
	}

	/**
	 * One frame of play, in state 6 and in the boss fight (14).
	 */
	private void play(long elapsed) {
		player.update2(elapsed);
		// Player never counts its shotClock down itself; it fires on its own while visible
		player.shotClock--;
		if (player.shotClock < 0 && player.isVisible()) {
			// The shot count picks the slot in turn, wrapping at the bullet array's length.
			player.shoot(shots % player.bullet.length, player.bullet.length, player.speedBullet);
			shots++;
		}
		// the canvas zeroes bombTimer as a bomb goes off: it clears the screen once, with a flash
		if (player.isBomb) {
			// Only the first bomb frame clears enemies and takes 50 HP from the boss; bombTimer
			// then counts up, so the blast lands once.
			if (bombTimer == 0) {
				flashCounter = 0;
				for (int i = 0; i < enemies.size(); i++) {
					((Musuh) enemies.elementAt(i)).hp = 0;
				}
				if (boss != null) {
					boss.hp -= 50;
				}
			}
			bombTimer++;
		}
		items.update();
		items.collide(player);
		// the full gauge is a shield that drains
		if (fullbar && --gaugeLength <= 0) {
			fullbar = false;
		}
		// the level's timeline: one cell every 15 frames, then the boss once the screen is clear
		if (!isBoss && ++spawnClock % 15 == 0 && stepY < 4 * 63) {
			spawn();
		}
		if (!isBoss && stepY >= 4 * 63 && enemies.isEmpty()) {
			isBoss = true;
			sm.showFightBoss();
		}
		// Walks backwards so that removing an element skips none.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			if (!fight((Musuh) enemies.elementAt(i), elapsed)) {
				enemies.removeElementAt(i);
			}
		}
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle coins = (Particle) particles.elementAt(i);
			int count = coins.count;
			coins.update();
			coins.collide(player);
			// Whatever the burst's count changed by this frame goes to the round coins, at 30
			// points each.
			roundCoins += coins.count - count;
			Player.SCORE += (coins.count - count) * 30;
			if (coins.outOfBounds) {
				particles.removeElementAt(i);
			}
		}
		if (followSprite != null) {
			followSprite.followPlayer(player);
			if (!fight(followSprite, elapsed)) {
				followSprite = null;
			}
		}
		if (rock != null) {
			fall(rock);
			// rock2 and the bomb rocks are set together with rock, so they are non-null here.
			fall(rock2);
			for (int i = 0; i < bomb.length; i++) {
				fall(bomb[i]);
			}
		}
		if (boss != null) {
			if (!fight(boss, elapsed)) {
				win();
			} else if (ShooterCanvas.STATE_SCREEN == ShooterCanvas.STATE_SCREEN_FIGHT_BOSS && boss.isVisible() && player.isVisible() && ++missileTimer > 300) {
				// every 300 frames of the fight the boss fires a missile: the missile screen
				missileTimer = 0;
				// The rocket image is two frames wide, so a frame is half its width.
				missile = new Rocket(source.rocketImage, source.rocketImage.getWidth() / 2, source.rocketImage.getHeight(),
						source.rocketGlowImage);
				missile.setPosition(boss.getX() + boss.getWidth() / 2, boss.getY() + boss.getHeight());
				missileBoss = new Player(source.enemyImages[3], source.enemyImages[3].getWidth(),
						source.enemyImages[3].getHeight(), source.rocketGlowImage);
				missileBoss.setPosition(boss.getX(), boss.getY());
				tweenDone = false;
				flashCounter = 0;
				sm.showMenuMissileBos();
			}
		}
		// the last life lost: the continue prompt (on the play screen) in story mode, the lose
		// screen in survival
		if (Player.LIFE <= 0 && !gameOver && !continuePrompt) {
			if (gameMode == 0) {
				ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_INGAME;
				continuePrompt = true;
			} else {
				gameOver = true;
				sm.loadingIngameToMenu(new FinishLostRound(this));
			}
		}
	}

	/**
	 * The cell at stepY of the level's timeline: the four grids one after another, each row by
	 * row. A cell is 0 (a pause) or a Musuh movement code plus one; the grid sets the enemy's
	 * look, toughness and shot.
	 */
	private void spawn() {
		// stepY 70 gives phase 1, row 7 / 7 = 1, column 0: grid2[1][0].
		int phase = stepY / 63;
		int[][] grid = phase == 0 ? grid1 : phase == 1 ? grid2 : phase == 2 ? grid3 : grid4;
		int cell = grid[stepY % 63 / 7][stepY % 7];
		stepY++;
		if (cell > 0) {
			Musuh enemy = new Musuh(source.enemyImages[phase], source.badgeImage,
					5 * (phase + 1) + 2 * (ResourceManager.level - 1), player, phase > 1, phase % 2);
			enemy.spawn(cell - 1);
			enemies.addElement(enemy);
		}
	}

	/**
	 * One frame of an enemy against the player: its shots, the player's bullets, a ram. Returns
	 * false once it has left the screen or its explosion has ended.
	 */
	private boolean fight(Musuh enemy, long elapsed) {
		enemy.update(elapsed);
		// Enemy shots are checked even once the enemy is destroyed, so bullets still in flight can
		// hit.
		for (int i = 0; i < enemy.bullets.length; i++) {
			if (enemy.bullets[i].isVisible() && enemy.bullets[i].collidesWith(player, false)) {
				enemy.bullets[i].setVisible(false);
				enemy.bullets[i].active = false;
				hitPlayer();
			}
		}
		if (!enemy.isVisible()) {
			enemy.explosion.nextFrame();
			// The explosion is finished when its frame sequence wraps back to 0.
			return enemy.explosion.getFrame() != 0;
		}
		for (int p = 0; p < playerBullets.length; p++) {
			for (int i = 0; i < playerBullets[p].length; i++) {
				Peluru bullet = playerBullets[p][i];
				if (bullet.isVisible() && bullet.collidesWith(enemy, false)) {
					bullet.setVisible(false);
					bullet.active = false;
					// Attack is truncated to an int: 7.9 deals 7.
					enemy.hp -= (int) Player.ATT;
					enemy.setColor();
				}
			}
		}
		if (enemy.collidesWith(player, false)) {
			hitPlayer();
			// A ram also costs the enemy 50 HP.
			enemy.hp -= 50;
		}
		if (enemy.hp <= 0) {
			destroy(enemy);
		} else if (enemy.getY() > 0) {
			// Only an enemy below the top edge counts down and shoots.
			enemy.shotClock--;
			enemy.shoot(Helper.getInstance().getAngle(player.getX(), player.getY(), enemy.getX(), enemy.getY()), 0, 0, 0.15f);
		}
		// The enemy is kept within 10 px past the bottom, four of its heights above the top, 100
		// px left of the screen and 150 px right of it.
		return enemy.getY() < ShooterCanvas.SCREEN_HEIGHT + 10 && enemy.getY() > -4 * enemy.getHeight()
				&& enemy.getX() > -100 && enemy.getX() < ShooterCanvas.SCREEN_WIDTH + 150;
	}

	/** A kill: the explosion, score, gauge, a burst of three coins and now and then an item. */
	private void destroy(Musuh enemy) {
		enemy.setVisible(false);
		enemy.explosion.setPosition(enemy.getX(), enemy.getY());
		kills++;
		score += 100;
		Player.SCORE += 100;
		// 24 px a kill while the shield is down: on a 240 px screen, ten kills fill it and it is
		// clamped to the width.
		if (!fullbar && (gaugeLength += 24) >= ShooterCanvas.SCREEN_WIDTH) {
			gaugeLength = ShooterCanvas.SCREEN_WIDTH;
			fullbar = true;
		}
		Particle coins = new Particle(3, this);
		coins.explode(enemy.getX(), enemy.getY());
		particles.addElement(coins);
		// One kill in eight drops the item, and only while none is showing.
		if (!items.show && random.nextInt(8) == 0) {
			items.setLocation(enemy.getX(), enemy.getY());
			items.showItem();
		}
	}

	/** A hit costs 20 HP less the plane's defence, unless the shield is up. */
	private void hitPlayer() {
		if (!fullbar && Player.HP > 0) {
			// A plane with defence 5 loses 15 HP; at 0 HP the player takes no more damage.
			Player.HP -= 20 - (int) Player.DEF;
			player.setColor();
		}
	}

	private void fall(Rock r) {
		r.update();
		if (r.collidesWith(player, false)) {
			hitPlayer();
			// A rock starts over after hitting the player or passing the bottom edge.
			r.set();
		} else if (r.getY() >= ShooterCanvas.SCREEN_HEIGHT) {
			r.set();
		}
	}

	/** The round is won: the level's best score, then FinishWonRound on the loading thread. */
	private void win() {
		// gameOver stops a second win while the boss's explosion still plays.
		if (!gameOver) {
			gameOver = true;
			// Best scores are kept for story mode only, indexed from level - 1.
			if (gameMode == 0 && score > ResourceManager.ScoreLevels[ResourceManager.level - 1]) {
				ResourceManager.ScoreLevels[ResourceManager.level - 1] = score;
			}
			sm.loadingIngameToMenu(new FinishWonRound(this));
		}
	}

	/**
	 * The boss fight (state 14): the boss hovers at the top firing three-way shots, in place of
	 * the enemies and the player's bullets.
	 */
	public void startBossFight() {
		player.setVisibleBullets();
		enemies.removeAllElements();
		// Boss HP is 200 + 50 per level: 350 on level 3.
		boss = new Musuh(source.bossImage, source.badgeImage, 200 + 50 * ResourceManager.level, player, true, 1);
		boss.spawn(19);
		missileTimer = 0;
	}

	/**
	 * The shield gauge, a bar under the HUD as long as gaugeLength.
	 */
	public void gaugeBar(Graphics g, int xOffset) {
		g.setColor(fullbar ? 0x00ffff : 0xf2ff00);
		g.fillRect(xOffset, 56, gaugeLength, 3);
	}

	/** Speed lines: a few white streaks as long as the frame's milliseconds. */
	public void drawWindEffect(Graphics g, long elapsed) {
		g.setColor(0xffffff);
		for (int i = 0; i < 3; i++) {
			// Streaks as long as the frame: 35 px in a 35 ms frame.
			g.fillRect(random.nextInt(ShooterCanvas.SCREEN_WIDTH), random.nextInt(ShooterCanvas.SCREEN_HEIGHT), 1, (int) elapsed);
		}
	}

	/**
	 * The continue prompt, on the screen where the play area starts 40 px down, so that its
	 * options lie where the canvas looks for them: 40..75 and 75..110 px below the dialog's top.
	 */
	public void drawReviveDialog(Graphics g, int xOffset, UtilFont utilFont, int selected, BitmapFont font) {
		Image dialog = source.dialogImage;
		int x = xOffset + ShooterCanvas.SCREEN_WIDTH / 2 - dialog.getWidth() / 2;
		int y = ShooterCanvas.SCREEN_HEIGHT / 2 - dialog.getHeight() / 2 + 40;
		g.drawImage(dialog, x, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffffff);
		utilFont.write(g, Translator.get(79), x + 10, y + 20, 170, font, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xc90000);
		// The highlight covers rows of 20 px starting 60 px below the dialog's top; the option
		// texts sit at 65 and 85.
		g.fillRect(x + 10, y + 60 + selected * 20, 175, 20);
		g.setColor(0xffffff);
		utilFont.write(g, Translator.get(53), x + 10, y + 65, 190, font, Graphics.TOP | Graphics.LEFT);
		utilFont.write(g, Translator.get(44), x + 10, y + 85, 190, font, Graphics.TOP | Graphics.LEFT);
	}
}

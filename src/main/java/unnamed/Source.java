/*
 * Loads images on demand into public fields that the screens read directly. Each screen's init
 * method calls load, which keeps a field that is already set, so an image shared between screens
 * is read from the jar only once. The two frame helpers give the menu screens and the shop screens
 * their common images. Arrays and buttons are built once, while their array is still null. A
 * resource that cari cannot load leaves its field null, so the next init tries it again. The
 * constructor records the newest instance for getInstance, and the music player is kept apart from
 * the images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Holds the game's images and its music track. Each init* loads what its screen draws and each
 * null* drops what only that screen draws; an image already loaded is kept, so both can run every
 * frame. Images several screens share (backdrop, panel, frames, icons, dialog box, planes) stay
 * loaded once loaded.
 */
public class Source
{

	/**
	 * Set by the most recent constructor call; getInstance gives null until a Source has been
	 * built.
	 */
	private static Source instance;

	/**
	 * Null until initializeMusicMenu first runs.
	 */
	public javax.microedition.media.Player music;

	/**
	 * Seven names, as many entries as planeImages and planeIcons hold.
	 */
	public String[] planeNames = { "Milla", "Chika", "Tya", "Tiger", "Miaa", "Keto", "Garata" };

	// start-up, logo, story and help screens
	public Image languageTopImage;
	public Image mainIllustration;
	public Image borderUp;
	public Image borderLow;
	public Image titleImage;
	public Image titleGlow;
	public Image splashImage;
	public Image helpImage;

	// shared by the menu screens
	public Image backgroundImage;
	public Image menuBackground;
	public Image panelImage;
	public Image topFrame;
	public Image bottomFrame;
	public Image bottomBarImage;
	public Image softkeyBar;
	public Image headerImage;
	public Image dialogImage;
	public Button[] planeIcons;
	public Image[] planeImages;

	// main menu, options, about, high scores
	public Sprite[] clouds = new Sprite[3];
	public Image sideDecor;
	public Button menuLabel;
	public Image cursorImage;
	public Image aboutImage;
	public Image creditsLogoLeft;
	public Image creditsLogoRight;
	public Image boardImage;

	// plane choice and the shops
	public Image planePreview;
	public Image statIcons;
	public Image shipFrame;
	public Image coinBar;
	public Image coinIcon;
	public Image ribbonImage;
	public Image starImage;
	public Image emptyStarImage;
	public Image maxBadge;
	public Image modeTitle;
	public Image[] tileImages;
	public Image shopTitle;
	public Image[] equipIcons;
	public Image priceIcon;
	public Image loadedSprite;
	public Image coinShopTitle;
	public Button[] coinPackButtons;
	public Image coinPackImage;
	public Image guardianTitle;
	public Button guardianButton;

	// result screens
	public Image resultImage;

	// in game
	public Image bulletImage;
	public Image explosionImage;
	public Image particleImage;
	public Image rocketImage;
	public Image rocketGlowImage;
	public Image shieldImage;
	public Image guardianImage;
	public Image hudImage;
	public Image bombIcon;
	public Image bombButton;
	public Image pauseButton;
	public Image hpBarFrame;
	public Image tileImage;
	public Image[] itemImages;
	public Image[] enemyImages;
	public Image badgeImage;
	public Image bossImage;
	public Image playerBulletImage;
	public Image rockImage;
	public Image itemImage;

	/**
	 * The one image behind every Button that newButton makes; nothing here clears it, so once
	 * loaded it stays.
	 */
	private Image buttonImage;

	public Source()
	{
		instance = this;
	}

	public static Source getInstance()
	{
		return instance;
	}

	/**
	 * Loads an image resource; a missing one is reported and gives null.
	 */
	public Image cari(String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch (IOException e)
		{
			System.out.println("cannot load " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Example: a set field comes back unchanged, with no read; a null field is loaded through
	 * cari, and a missing resource leaves it null.
	 */
	private Image load(Image image, String path)
	{
		return image != null ? image : cari(path);
	}

	/**
	 * Prepares the MIDI track to loop, in place of the previous one; Stage starts and stops it.
	 */
	public void initializeMusicMenu(String midiPath) throws IOException, MediaException
	{
		// The previous player is closed before it is replaced, so that only one MIDI player holds
		// resources at a time.
		if (music != null)
		{
			music.close();
		}
		music = Manager.createPlayer(getClass().getResourceAsStream(midiPath), "audio/midi");
		// Realized and prefetched here so that a later start need not acquire anything; a loop
		// count of -1 repeats the track until it is stopped.
		music.realize();
		music.prefetch();
		music.setLoopCount(-1);
	}

	private void initMenuFrame()
	{
		backgroundImage = load(backgroundImage, "/ui/bg-menu.png");
		panelImage = load(panelImage, "/ui/panel.png");
		topFrame = load(topFrame, "/ui/frame-top.png");
		bottomFrame = load(bottomFrame, "/ui/frame-bottom.png");
		softkeyBar = load(softkeyBar, "/ui/softkey.png");
	}

	private void initShopFrame()
	{
		initMenuFrame();
		coinBar = load(coinBar, "/ui/coin-bar.png");
		coinIcon = load(coinIcon, "/ui/coin.png");
		ribbonImage = load(ribbonImage, "/ui/ribbon.png");
		starImage = load(starImage, "/ui/star.png");
		dialogImage = load(dialogImage, "/ui/dialog.png");
		// Built only while the array is null; a tile that fails to load stays null in its slot and
		// is not tried again, because the array now exists.
		if (tileImages == null)
		{
			tileImages = new Image[4];
			for (int i = 0; i < tileImages.length; i++)
			{
				tileImages[i] = cari("/ui/tile" + i + ".png");
			}
		}
	}

	private Button newButton()
	{
		// Every button made here is a new Button over the same shared image.
		buttonImage = load(buttonImage, "/ui/button.png");
		return new Button(buttonImage);
	}

	/**
	 * Start-up: the language screen's image, and the bottom bar and the seven buttons that the
	 * main menu, the plane choice and the plane shop share.
	 */
	public void initBackMenu()
	{
		languageTopImage = load(languageTopImage, "/ui/language-top.png");
		bottomBarImage = load(bottomBarImage, "/ui/bottom-bar.png");
		// Built once; nullBackMenu leaves them, and initForMainMenu and initShopGuardian depend on
		// them together with bottomBarImage.
		if (planeIcons == null)
		{
			planeIcons = new Button[7];
			for (int i = 0; i < planeIcons.length; i++)
			{
				planeIcons[i] = newButton();
			}
		}
	}

	/**
	 * Only the language screen's image goes; the bar and buttons serve the menus till the end.
	 */
	public void nullBackMenu()
	{
		languageTopImage = null;
	}

	public void initLogo()
	{
		backgroundImage = load(backgroundImage, "/ui/bg-menu.png");
		titleImage = load(titleImage, "/ui/title.png");
		titleGlow = load(titleGlow, "/ui/title-glow.png");
	}

	public void nullObjectLogo()
	{
		titleImage = null;
		titleGlow = null;
	}

	public void initStory(int page)
	{
		// Unlike the load calls, this reads the page again on every call, replacing the previous
		// page.
		splashImage = cari("/ui/story" + page + ".png");
	}

	public void initEndStory(int page)
	{
		splashImage = cari("/ui/end-story" + page + ".png");
	}

	public void nullStory()
	{
		splashImage = null;
	}

	public void initSplashScreen()
	{
		backgroundImage = load(backgroundImage, "/ui/bg-menu.png");
		helpImage = load(helpImage, "/ui/help.png");
		headerImage = load(headerImage, "/ui/header.png");
	}

	public void nullObjectSplashScreen()
	{
		helpImage = null;
	}

	public void initPlaneArray()
	{
		if (planeImages == null)
		{
			planeImages = new Image[7];
			for (int i = 0; i < planeImages.length; i++)
			{
				// Slot i holds hero0(i + 1): slot 0 is hero01, slot 6 is hero07.
				planeImages[i] = cari("/sprite/hero0" + (i + 1) + ".png");
			}
		}
	}

	/**
	 * Also slides the menu buttons to their places for the entry the canvas selects on arrival
	 * (lastIndex -2), with the canvas's own carousel layout.
	 */
	public void initForMainMenu()
	{
		initMenuFrame();
		initPlaneArray();
		sideDecor = load(sideDecor, "/ui/side-decor.png");
		// The three sprites share one cloud image. Because nullObjectMainMenu clears slot 0, the
		// next visit rebuilds them and puts them back at these start positions.
		if (clouds[0] == null)
		{
			Image cloud = cari("/ui/cloud.png");
			for (int i = 0; i < clouds.length; i++)
			{
				clouds[i] = new Sprite(cloud);
			}
			clouds[0].setPosition(10, 30);
			clouds[1].setPosition(160, 60);
			clouds[2].setPosition(70, 150);
		}
		if (menuLabel == null)
		{
			// Centred across the screen, 15 px from the top.
			menuLabel = new Button(cari("/ui/menu-label.png"));
			menuLabel.setPosition((ShooterCanvas.SCREEN_WIDTH - menuLabel.getWidth()) / 2, 15);
		}
		// Needs initBackMenu to have run first, for planeIcons and bottomBarImage.
		int width = planeIcons[0].getWidth();
		for (int i = 0; i < planeIcons.length; i++)
		{
			// The buttons stand width + 27 apart, and button 2 has its x at width / 2 + 30. With a
			// width of 40, button 2 gets 50, button 0 gets -84 and button 3 gets 117. All the
			// buttons stand 15 px above the bottom bar.
			planeIcons[i].TweenTo(width / 2 + 30 + (i - 2) * (width + 27),
					ShooterCanvas.SCREEN_HEIGHT - bottomBarImage.getHeight() - 15, 10);
		}
	}

	public void nullObjectMainMenu()
	{
		// Only the main menu's own pieces are dropped; the frame, the plane images and the buttons
		// stay.
		for (int i = 0; i < clouds.length; i++)
		{
			clouds[i] = null;
		}
		sideDecor = null;
		menuLabel = null;
	}

	public void initChooseScreen()
	{
		initMenuFrame();
		initPlaneArray();
		statIcons = load(statIcons, "/ui/stat-icons.png");
		shipFrame = load(shipFrame, "/ui/ship-frame.png");
	}

	public void initOption()
	{
		initMenuFrame();
		headerImage = load(headerImage, "/ui/header.png");
		cursorImage = load(cursorImage, "/ui/cursor.png");
	}

	public void initAbout()
	{
		initMenuFrame();
		headerImage = load(headerImage, "/ui/header.png");
		aboutImage = load(aboutImage, "/ui/about.png");
		creditsLogoLeft = load(creditsLogoLeft, "/ui/credits-left.png");
		creditsLogoRight = load(creditsLogoRight, "/ui/credits-right.png");
	}

	public void nullAbout()
	{
		aboutImage = null;
		creditsLogoLeft = null;
		creditsLogoRight = null;
	}

	public void initHighScore()
	{
		initMenuFrame();
		headerImage = load(headerImage, "/ui/header.png");
		boardImage = load(boardImage, "/ui/board.png");
	}

	public void initDailyReward()
	{
		// Only the dialog box and the soft-key bar, without the rest of the menu frame.
		dialogImage = load(dialogImage, "/ui/dialog.png");
		softkeyBar = load(softkeyBar, "/ui/softkey.png");
	}

	public void initShop()
	{
		initShopFrame();
		modeTitle = load(modeTitle, "/ui/title-mode.png");
	}

	public void nullObjectShop()
	{
		// loadedSprite is cleared here as well, since initShopBullet and initShopCoin both set it.
		modeTitle = null;
		loadedSprite = null;
	}

	public void initShopPlane()
	{
		initShopFrame();
		initPlaneArray();
		statIcons = load(statIcons, "/ui/stat-icons.png");
		shipFrame = load(shipFrame, "/ui/ship-frame.png");
		emptyStarImage = load(emptyStarImage, "/ui/star-empty.png");
		maxBadge = load(maxBadge, "/ui/max.png");
	}

	public void nullObjectShopPlane()
	{
		maxBadge = null;
	}

	/**
	 * loadedSprite becomes the five-column item strip.
	 */
	public void initShopBullet()
	{
		initShopFrame();
		shopTitle = load(shopTitle, "/ui/title-shop.png");
		priceIcon = load(priceIcon, "/ui/price.png");
		if (equipIcons == null)
		{
			equipIcons = new Image[3];
			for (int i = 0; i < equipIcons.length; i++)
			{
				equipIcons[i] = cari("/ui/equip" + i + ".png");
			}
		}
		// Read again on every call, with no null check, and it replaces whatever loadedSprite held
		// before.
		loadedSprite = cari("/sprite/item.png");
	}

	/**
	 * equipIcons stays: the item shop draws it unchecked and is left before the screen changes.
	 */
	public void nullObjectShopBullet()
	{
		shopTitle = null;
		priceIcon = null;
	}

	/**
	 * The first pack's picture, and loadedSprite becomes the plane the last pack gives.
	 */
	public void initShopCoin()
	{
		initShopFrame();
		coinShopTitle = load(coinShopTitle, "/ui/title-coin.png");
		coinPackImage = load(coinPackImage, "/ui/coin_pack0.png");
		if (coinPackButtons == null)
		{
			// Built once per visit; nullObjectShopCoin drops the array, so the next visit makes
			// three new buttons.
			coinPackButtons = new Button[3];
			for (int i = 0; i < coinPackButtons.length; i++)
			{
				coinPackButtons[i] = newButton();
			}
		}
		// This is a separate image from planeImages[6], although both come from the same file.
		loadedSprite = cari("/sprite/hero07.png");
	}

	public void nullObjectShopCoin()
	{
		coinShopTitle = null;
		coinPackImage = null;
		coinPackButtons = null;
	}

	/**
	 * The upgrade button stands where the carousels centre their button.
	 */
	public void initShopGuardian()
	{
		initShopFrame();
		statIcons = load(statIcons, "/ui/stat-icons.png");
		emptyStarImage = load(emptyStarImage, "/ui/star-empty.png");
		guardianImage = load(guardianImage, "/sprite/guardian.png");
		guardianTitle = load(guardianTitle, "/ui/title-guardian.png");
		if (guardianButton == null)
		{
			guardianButton = newButton();
			// Centred across the screen at the carousel's height. It needs bottomBarImage, which
			// initBackMenu loads.
			guardianButton.setPosition((ShooterCanvas.SCREEN_WIDTH - guardianButton.getWidth()) / 2,
					ShooterCanvas.SCREEN_HEIGHT - bottomBarImage.getHeight() - 15);
		}
	}

	public void nullObjectShopGuardian()
	{
		guardianTitle = null;
		guardianButton = null;
	}

	public void initForWin()
	{
		initMenuFrame();
		dialogImage = load(dialogImage, "/ui/dialog.png");
		// Win and lose share resultImage and both read it again on every call, so the last call
		// decides what it holds.
		resultImage = cari("/ui/result-win.png");
	}

	public void initForLose()
	{
		initMenuFrame();
		dialogImage = load(dialogImage, "/ui/dialog.png");
		resultImage = cari("/ui/result-lose.png");
	}

	public void nullObjectFromWin()
	{
		resultImage = null;
	}

	/**
	 * What the play screen, the player, the enemies and their effects draw.
	 */
	public void initForIngame()
	{
		initPlaneArray();
		dialogImage = load(dialogImage, "/ui/dialog.png");
		bulletImage = load(bulletImage, "/sprite/bullet-enemy.png");
		explosionImage = load(explosionImage, "/sprite/explosion.png");
		particleImage = load(particleImage, "/sprite/particle.png");
		rocketImage = load(rocketImage, "/sprite/rocket.png");
		rocketGlowImage = load(rocketGlowImage, "/sprite/rocket-glow.png");
		shieldImage = load(shieldImage, "/sprite/shield.png");
		guardianImage = load(guardianImage, "/sprite/guardian.png");
		tileImage = load(tileImage, "/sprite/tile.png");
		hudImage = load(hudImage, "/ui/hud.png");
		bombIcon = load(bombIcon, "/ui/bomb-icon.png");
		bombButton = load(bombButton, "/ui/bomb-button.png");
		pauseButton = load(pauseButton, "/ui/pause-button.png");
		hpBarFrame = load(hpBarFrame, "/ui/hp-frame.png");
		badgeImage = load(badgeImage, "/sprite/badge.png");
		playerBulletImage = load(playerBulletImage, "/sprite/bullet.png");
		rockImage = load(rockImage, "/sprite/rock.png");
		itemImage = load(itemImage, "/sprite/item.png");
		// Four enemy images, enemy0 to enemy3. They are built only while the array is null, and
		// nullObjectIngame drops the array.
		if (enemyImages == null)
		{
			enemyImages = new Image[4];
			for (int i = 0; i < enemyImages.length; i++)
			{
				enemyImages[i] = cari("/sprite/enemy" + i + ".png");
			}
		}
		if (itemImages == null)
		{
			itemImages = new Image[2];
			for (int i = 0; i < itemImages.length; i++)
			{
				itemImages[i] = cari("/sprite/bonus" + i + ".png");
			}
		}
	}

	public void initForFightBoss()
	{
		// Everything the normal level needs, plus the boss image.
		initForIngame();
		bossImage = load(bossImage, "/sprite/boss.png");
	}

	/**
	 * The play screen's icons, before a result screen.
	 */
	public void nullObjectIcon()
	{
		// Only the heads-up pieces go, while the sprites stay for whatever draws after play.
		hudImage = null;
		bombIcon = null;
		bombButton = null;
		pauseButton = null;
		hpBarFrame = null;
	}

	public void nullObjectIngame()
	{
		// planeImages and dialogImage are kept because other screens share them. guardianImage
		// goes, so the guardian shop loads it again when it next opens.
		nullObjectIcon();
		bulletImage = null;
		explosionImage = null;
		particleImage = null;
		rocketImage = null;
		rocketGlowImage = null;
		shieldImage = null;
		guardianImage = null;
		tileImage = null;
		itemImages = null;
		enemyImages = null;
		badgeImage = null;
		// The boss image goes too, so after a boss level only initForFightBoss brings it back.
		bossImage = null;
		playerBulletImage = null;
		rockImage = null;
		itemImage = null;
	}
}

/*
 * Drives navigation between screens. Most show methods load the target screen's resources through
 * the Source singleton and free those of the screen being left. They then set the shared static
 * ShooterCanvas.STATE_SCREEN, which selects the screen. The two in-game transitions run on loading
 * threads that call back when finished. Choosing a language reads a text file and records the
 * chosen index.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

public class ScreenManagement
{

	/**
	 * Reached by the loading threads through getStage; showFightBoss starts the boss fight on it.
	 */
	private Stage stage;
	private ShooterCanvas canvas;
	public LanguageDialog languageDialog;
	/**
	 * Indexed directly by setLanguage, so an index outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] languageFiles = {"id.txt", "en.txt", "gr.txt", "spain.txt", "br.txt"};
	private int languageIndex;

	public ScreenManagement(Stage stage, ShooterCanvas canvas)
	{
		this.stage = stage;
		this.canvas = canvas;
		Source.getInstance().initBackMenu();
		languageDialog = new LanguageDialog(this);
	}

	public void loadingMenu()
	{
		// Only switches the state; no resources are loaded or freed here.
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
	}

	public void loadingIngameToMenu(Runnable callback)
	{
		// Returns at once. The callback later runs on the new thread, not on the caller's thread.
		new IngameToMenuLoadingThread(this, callback).start();
	}

	public void loadingIngame(Runnable callback)
	{
		new IngameLoadingThread(this, callback).start();
	}

	public void nullMainMenu()
	{
		Source.getInstance().nullObjectMainMenu();
	}

	public void nullIngame()
	{
		Source.getInstance().nullObjectIngame();
	}

	public void showLanguage()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LANGUAGE;
	}

	public void showChoosePlane()
	{
		Source.getInstance().initChooseScreen();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE;
	}

	public void showChooseLevel()
	{
		// The current state tells which screen is being left, so it is read before it is
		// overwritten below. Any state other than the shop is treated as the main menu.
		if (ShooterCanvas.STATE_SCREEN == ShooterCanvas.STATE_SCREEN_SHOP)
		{
			Source.getInstance().nullObjectShop();
		}
		else
		{
			Source.getInstance().nullObjectMainMenu();
		}
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL;
	}

	public void showLogo()
	{
		Source.getInstance().initLogo();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOGO;
	}

	public void showSplashScreen()
	{
		Source.getInstance().initSplashScreen();
		Source.getInstance().nullStory();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SPLASH;
	}

	public void showStory()
	{
		Source.getInstance().initStory(0);
		Source.getInstance().nullObjectLogo();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_STORY;
	}

	public void showEndStory()
	{
		Source.getInstance().initEndStory(0);
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_END_STORY;
	}

	public void showMenuMissileBos()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_BOS_MISSILE;
	}

	public void showMainMenu()
	{
		canvas.formationPhase = 0;
		canvas.formationY = 0;
		// Logo, about and splash objects are freed before the main-menu ones are built, whichever
		// of those screens came before.
		Source.getInstance().nullObjectLogo();
		Source.getInstance().nullAbout();
		Source.getInstance().nullObjectSplashScreen();
		Source.getInstance().initForMainMenu();
		// coming from the pause screen, the in-game objects are still loaded
		if (ShooterCanvas.STATE_SCREEN == ShooterCanvas.STATE_SCREEN_PAUSE)
		{
			nullIngame();
		}
		// The state is set last because the pause check above needs the previous value.
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_MAINMENU;
	}

	public void showIntro()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_INTRO;
	}

	public void showIngame()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_INGAME;
	}

	public void showWin()
	{
		// Icons are freed before the result screen's resources are loaded; showLose does the same.
		Source.getInstance().nullObjectIcon();
		Source.getInstance().initForWin();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_WIN;
	}

	public void showLose()
	{
		Source.getInstance().nullObjectIcon();
		Source.getInstance().initForLose();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOSE;
	}

	public void showFightBoss()
	{
		// Both menu and in-game objects are freed whatever the current screen. Boss resources are
		// then loaded and the fight is started on the stage before the state switches.
		nullMainMenu();
		nullIngame();
		Source.getInstance().initForFightBoss();
		stage.startBossFight();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_FIGHT_BOSS;
	}

	public void showOption()
	{
		Source.getInstance().initOption();
		// A failure loading the menu music is only printed, and the option screen is still shown.
		try
		{
			Source.getInstance().initializeMusicMenu("/sound/menu.mid");
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_OPTION;
	}

	public void showSurvival()
	{
		Source.getInstance().nullObjectMainMenu();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SURVIVAL;
	}

	public void showShopPlane()
	{
		Source.getInstance().nullObjectFromWin();
		Source.getInstance().initShopPlane();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_PLANE;
	}

	public void showShopBullet()
	{
		Source.getInstance().initShopBullet();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_BULLET;
	}

	public void showShopGuardian()
	{
		Source.getInstance().initShopGuardian();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_GUARDIAN;
	}

	public void showShopCoin()
	{
		Source.getInstance().initShopCoin();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_COIN;
	}

	public void showScore()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SCORE;
	}

	public void showAbout()
	{
		Source.getInstance().initAbout();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_ABOUT;
	}

	public void showHighscore()
	{
		Source.getInstance().initHighScore();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_HIGHSCORE;
	}

	public void showShop()
	{
		Source.getInstance().initShop();
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP;
	}

	public void showPause()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_PAUSE;
	}

	public void showSubmitScore()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG;
	}

	public void setLanguage(int index)
	{
		// The path is "/language/" plus the file name, so index 1 reads /language/en.txt. The
		// index is then stored here and in ResourceManager.indexLanguage before the canvas calls
		// run.
		Translator.readText(new StringBuffer("/language/").append(languageFiles[index]).toString());
		languageIndex = index;
		ResourceManager.indexLanguage = languageIndex;
		canvas.initTequilla();
		canvas.runTequilla();
	}

	public int getIndexLanguage()
	{
		return languageIndex;
	}

	/**
	 * Static accessor that lets the loading threads in this package reach the private stage.
	 */
	static Stage getStage(ScreenManagement management)
	{
		return management.stage;
	}
}

package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

public class ScreenManagement
{

	private Stage stage;
	private ShooterCanvas canvas;
	public LanguageDialog lg;
	/**
	 * The index passed to setLanguage selects from this list, so it must stay in 0..4.
	 */
	private String[] languageFiles = {"id.txt", "en.txt", "gr.txt", "spain.txt", "br.txt"};
	private int languageIndex;

	public ScreenManagement(Stage stage, ShooterCanvas canvas)
	{
		this.stage = stage;
		this.canvas = canvas;
		Source.getInstance().initBackMenu();
		lg = new LanguageDialog(this);
	}

	public void loadingMenu()
	{
		// State 7 is the loading screen, also set by both loading threads before they release or
		// load resources.
		ShooterCanvas.STATE_SCREEN = 7;
	}

	public void loadingIngameToMenu(Runnable callback)
	{
		// Loading runs on its own thread so the canvas keeps painting the loading state meanwhile;
		// callback runs on that thread.
		new ScreenManagement$1(this, callback).start();
	}

	public void loadingIngame(Runnable callback)
	{
		new ScreenManagement$2(this, callback).start();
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
		ShooterCanvas.STATE_SCREEN = 1;
	}

	public void showChoosePlane()
	{
		Source.getInstance().initChooseScreen();
		ShooterCanvas.STATE_SCREEN = 8;
	}

	public void showChooseLevel()
	{
		// Only the screen being left is released: the shop (13) when coming from there, otherwise
		// the main menu.
		if (ShooterCanvas.STATE_SCREEN == 13)
		{
			Source.getInstance().nullObjectShop();
		}
		else
		{
			Source.getInstance().nullObjectMainMenu();
		}
		ShooterCanvas.STATE_SCREEN = 9;
	}

	public void showLogo()
	{
		Source.getInstance().initLogo();
		ShooterCanvas.STATE_SCREEN = 2;
	}

	public void showSplashScreen()
	{
		Source.getInstance().initSplashScreen();
		Source.getInstance().nullStory();
		ShooterCanvas.STATE_SCREEN = 16;
	}

	public void showStory()
	{
		Source.getInstance().initStory(0);
		Source.getInstance().nullObjectLogo();
		ShooterCanvas.STATE_SCREEN = 31;
	}

	public void showEndStory()
	{
		Source.getInstance().initEndStory(0);
		ShooterCanvas.STATE_SCREEN = 32;
	}

	public void showMenuMissileBos()
	{
		ShooterCanvas.STATE_SCREEN = 10;
	}

	public void showMainMenu()
	{
		canvas.bossPhase = 0;
		canvas.bossY = 0;
		Source.getInstance().nullObjectLogo();
		Source.getInstance().nullAbout();
		Source.getInstance().nullObjectSplashScreen();
		Source.getInstance().initForMainMenu();
		// coming from the pause screen, the in-game objects are still loaded
		if (ShooterCanvas.STATE_SCREEN == 19)
		{
			nullIngame();
		}
		ShooterCanvas.STATE_SCREEN = 3;
	}

	public void showIntro()
	{
		ShooterCanvas.STATE_SCREEN = 20;
	}

	public void showIngame()
	{
		ShooterCanvas.STATE_SCREEN = 6;
	}

	public void showWin()
	{
		Source.getInstance().nullObjectIcon();
		Source.getInstance().initForWin();
		ShooterCanvas.STATE_SCREEN = 15;
	}

	public void showLose()
	{
		Source.getInstance().nullObjectIcon();
		Source.getInstance().initForLose();
		ShooterCanvas.STATE_SCREEN = 21;
	}

	public void showFightBoss()
	{
		// Both menu and in-game resources are dropped before boss assets load, to free memory
		// first.
		nullMainMenu();
		nullIngame();
		Source.getInstance().initForFightBoss();
		stage.setBullet();
		ShooterCanvas.STATE_SCREEN = 14;
	}

	public void showOption()
	{
		Source.getInstance().initOption();
		// A music failure is only logged; the option screen still opens.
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
		ShooterCanvas.STATE_SCREEN = 4;
	}

	public void showSurvival()
	{
		Source.getInstance().nullObjectMainMenu();
		ShooterCanvas.STATE_SCREEN = 17;
	}

	public void showShopPlane()
	{
		Source.getInstance().nullObjectFromWin();
		Source.getInstance().initShopPlane();
		ShooterCanvas.STATE_SCREEN = 22;
	}

	public void showShopBullet()
	{
		Source.getInstance().initShopBullet();
		ShooterCanvas.STATE_SCREEN = 23;
	}

	public void showShopGuardian()
	{
		Source.getInstance().initShopGuardian();
		ShooterCanvas.STATE_SCREEN = 25;
	}

	public void showShopCoin()
	{
		Source.getInstance().initShopCoin();
		ShooterCanvas.STATE_SCREEN = 24;
	}

	public void showScore()
	{
		ShooterCanvas.STATE_SCREEN = 12;
	}

	public void showAbout()
	{
		Source.getInstance().initAbout();
		ShooterCanvas.STATE_SCREEN = 5;
	}

	public void showHighscore()
	{
		Source.getInstance().initHighScore();
		ShooterCanvas.STATE_SCREEN = 18;
	}

	public void showShop()
	{
		Source.getInstance().initShop();
		ShooterCanvas.STATE_SCREEN = 13;
	}

	public void showPause()
	{
		ShooterCanvas.STATE_SCREEN = 19;
	}

	public void showSubmitScore()
	{
		ShooterCanvas.STATE_SCREEN = 29;
	}

	public void setLanguage(int index)
	{
		// Reloads translated text before the index is published, so readers never pair a new index
		// with old text.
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
	 * Lets the loading thread reach the private stage.
	 */
	static Stage getStage(ScreenManagement management)
	{
		return management.stage;
	}
}

/*
 * On a background thread, shows the loading screen, frees shop objects, builds in-game resources,
 * then runs the callback.
 */
package unnamed;

class IngameLoadingThread extends Thread
{

	private final Runnable callback;

	IngameLoadingThread(ScreenManagement management, Runnable callback)
	{
		this.callback = callback;
	}

	public void run()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
		Source.getInstance().nullObjectShop();
		Source.getInstance().initForIngame();
		System.gc();
		callback.run();
	}
}

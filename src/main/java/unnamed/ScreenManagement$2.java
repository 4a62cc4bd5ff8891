package unnamed;

class ScreenManagement$2 extends Thread
{

	private final Runnable callback;

	ScreenManagement$2(ScreenManagement screenmanagement, Runnable runnable)
	{
		callback = runnable;
	}

	public void run()
	{
		ShooterCanvas.STATE_SCREEN = 7;
		// Shop resources are dropped before in-game ones load, then a collection is requested.
		Source.getInstance().nullObjectShop();
		Source.getInstance().initForIngame();
		System.gc();
		callback.run();
	}
}

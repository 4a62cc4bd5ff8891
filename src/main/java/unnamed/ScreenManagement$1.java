package unnamed;

class ScreenManagement$1 extends Thread
{

	private final Runnable callback;
	private final ScreenManagement management;

	ScreenManagement$1(ScreenManagement screenmanagement, Runnable runnable)
	{
		management = screenmanagement;
		callback = runnable;
	}

	public void run()
	{
		ShooterCanvas.STATE_SCREEN = 7;
		// Resources are released and the engine loop told to stop before the callback, so the menu
		// is entered with the game halted.
		Source.getInstance().nullObjectIngame();
		ScreenManagement.getStage(management).exitingToMenu = true;
		ScreenManagement.getStage(management).engine.running = false;
		// Requests collection of the just-released in-game objects before the menu loads.
		System.gc();
		callback.run();
	}
}

/*
 * On a background thread, shows the loading screen, frees in-game objects, marks the stage as
 * exiting to the menu, sets its engine's running flag false, then runs the callback.
 */
package unnamed;

class IngameToMenuLoadingThread extends Thread
{

	private final Runnable callback;
	private final ScreenManagement management;

	IngameToMenuLoadingThread(ScreenManagement management, Runnable callback)
	{
		this.management = management;
		this.callback = callback;
	}

	public void run()
	{
		ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
		Source.getInstance().nullObjectIngame();
		ScreenManagement.getStage(management).exitingToMenu = true;
		ScreenManagement.getStage(management).engine.running = false;
		System.gc();
		callback.run();
	}
}

package unnamed;

/**
 * The switch of the play loop: Stage runs a level only while running is set.
 */
public class Engine {
	/**
	 * Cleared to stop the loop, as IngameToMenuLoadingThread does.
	 */
	public boolean running;
}

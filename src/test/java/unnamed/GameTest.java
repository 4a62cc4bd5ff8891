/*
 * Walks the game from the language screen into the main menu and through its options, about and
 * high-score entries and exit, reading state by reflection. One test switches the music off,
 * restarts the MIDlet and checks that the setting was saved. Another draws one letter in white
 * with the game's bitmap font on a black image and looks for lit pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * From the language screen to the main menu and its entries.
 */
public class GameTest extends MidletTest {
	/**
	 * The soundCursorX values of the music switch: the screen middle, 120, minus 10 gives 110 for
	 * off, and minus 90 gives 30 for on.
	 */
	private static final int OFF = 240 / 2 - 10, ON = 240 / 2 - 90;

	@Test
	public void startsOnTheLanguageScreenAndReachesTheMainMenu() throws Exception {
		assertEquals(1, state());
		toMainMenu();
	}

	@Test
	public void musicSwitchedOffInTheOptionsStaysOffAfterARestart() throws Exception {
		toMainMenu();
		assertEquals(ON, sound());
		openMenuEntry(2, LEFT);
		assertEquals(4, state());
		key(RIGHT);
		await(() -> sound() == OFF);
		key(SOFT_LEFT);
		awaitState(3);
		exit();
		// Relaunches on the saved record store, since newGame is false in this class.
		start();
		assertEquals(OFF, sound());
		toMainMenu();
		openMenuEntry(2, LEFT);
		key(LEFT);
		await(() -> sound() == ON);
	}

	@Test
	public void aboutAndHighScoreScreensOpenAndReturnToTheMenu() throws Exception {
		toMainMenu();
		openMenuEntry(2, RIGHT);
		assertEquals(5, state());
		// the version that the about screen shows, from the suite's descriptor
		assertEquals("1.0", midlet.getAppProperty("MIDlet-Version"));
		key(SOFT_LEFT);
		awaitState(3);
		// the high scores come after the SDK's contest dialog
		openMenuEntry(1, RIGHT);
		assertEquals(27, state());
		closeSdkDialog();
		awaitState(18);
		key(SOFT_LEFT);
		awaitState(3);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		toMainMenu();
		exit();
	}

	@Test
	public void aTextOfOneLetterIsWritten() throws Exception {
		awaitState(1);
		Image image = Image.createImage(40, 20);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 40, 20);
		g.setColor(0xFFFFFF);
		// Found by name and argument count, because the canvas classes live in MicroEmulator's
		// class loader.
		call(canvasField("utilFont"), "write", g, "A", 0, 0, 40, canvasField("bitmapFont"), Graphics.LEFT);
		int[] rgb = new int[40 * 20];
		image.getRGB(rgb, 0, 40, 0, 0, 40, 20);
		int ink = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) != 0) ink++;
		assertTrue(ink > 0);
	}

	private int sound() {
		return (Integer) canvasField("soundCursorX");
	}

}

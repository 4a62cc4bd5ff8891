package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet in MicroEmulator's headless host on the 240x320 touch device, driven by taps and keys
 * from the language screen through the start-up screens to the main menu and its entries. The
 * MIDlet runs as the README starts it, in MicroEmulator's own class loader (which gives the game's
 * Runtime-based resource reads the suite's resources), so the test reads the game's state through
 * that loader.
 */
public class GameTest {
	private static final int SELECT = -5, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static final int OFF = 240 / 2 - 10, ON = 240 / 2 - 90;
	private MIDlet midlet;
	private DisplayAccess display;
	private Object canvas;

	@BeforeClass
	public static void keepRecordStoresInATemporaryHome() throws Exception {
		File home = File.createTempFile("shooter", "");
		home.delete();
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
	}

	@Before
	public void start() throws Exception {
		Headless.main(new String[] {"--device", "touch240x320/device.xml", "--rms", "file", "--appclassloader",
				"delegating", "unnamed.ShooterMidlet"});
		await(() -> MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
				&& MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
		midlet = MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		canvas = display.getCurrent();
	}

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

	private void toMainMenu() throws Exception {
		awaitState(1);
		// English, the second row of the language list
		tap(120, 135);
		awaitState(26);
		assertEquals("Story", game("Translator").getMethod("get", int.class).invoke(null, 4));
		await(() -> display.getCurrent() instanceof List);
		display.commandAction(List.SELECT_COMMAND, display.getCurrent());
		await(() -> display.getCurrent() == canvas);
		closeSdkDialog();
		await(() -> state() == 2 || state() == 30);
		if (state() == 30) {
			// the daily reward's back button
			tap(25, 280);
		}
		awaitState(31);
		for (int page = 0; page < 4; page++) {
			tap(120, 160);
		}
		awaitState(16);
		key(SELECT);
		awaitState(3);
	}

	// the right soft key closes an SDK dialog once its request has failed
	private void closeSdkDialog() throws Exception {
		int state = state();
		for (int i = 0; i < 20 && state() == state; i++) {
			key(SOFT_RIGHT);
			Thread.sleep(500);
		}
		assertTrue(state() != state);
	}

	// scrolls the main-menu carousel by steps keys from Story (-2) and picks the entry
	private void openMenuEntry(int steps, int direction) throws Exception {
		int menu = state();
		for (int i = 0; i < steps; i++) {
			key(direction);
		}
		key(SELECT);
		await(() -> state() != menu);
	}

	private void exit() throws Exception {
		for (int i = 0; i < 3; i++) {
			key(RIGHT);
		}
		key(SELECT);
		// the host goes back to its launcher
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	private int state() {
		try {
			return canvas.getClass().getField("STATE_SCREEN").getInt(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private int sound() {
		try {
			Field cursor = canvas.getClass().getDeclaredField("soundCursorX");
			cursor.setAccessible(true);
			return cursor.getInt(canvas);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private Class<?> game(String name) throws ClassNotFoundException {
		return canvas.getClass().getClassLoader().loadClass("unnamed." + name);
	}

	private void tap(int x, int y) {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
	}

	private boolean key(int code) {
		display.keyPressed(code);
		display.keyReleased(code);
		return true;
	}

	private void awaitState(int state) throws InterruptedException {
		await(() -> state() == state);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}

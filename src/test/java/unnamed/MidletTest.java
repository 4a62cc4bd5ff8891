package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * The MIDlet in MicroEmulator's headless host on the 240x320 touch device, driven by taps and keys
 * from the language screen through the start-up screens to the main menu. The MIDlet runs as the
 * README starts it, in MicroEmulator's own class loader (which gives the game's Runtime-based
 * resource reads the suite's resources), so the tests read the game's state through that loader.
 */
public abstract class MidletTest {
	protected static final int SELECT = -5, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	protected MIDlet midlet;
	protected DisplayAccess display;
	protected Object canvas;

	@BeforeClass
	public static void keepRecordStoresInATemporaryHome() throws Exception {
		// The temporary file is replaced by a directory of the same name, which gives a fresh home
		// each run.
		File home = File.createTempFile("shooter", "");
		home.delete();
		home.mkdirs();
		// Set before any test starts the host, so its config path, and the file record stores with
		// it, fall under this home.
		System.setProperty("user.home", home.getPath());
	}

	// each test plays a new game: no saved progress
	protected boolean newGame() {
		return false;
	}

	@Before
	public void start() throws Exception {
		if (newGame()) {
			// Removes the whole config tree recursively.
			delete(Config.getConfigPath());
		}
		restart();
	}

	// the MIDlet again, on the progress saved so far
	protected void restart() throws Exception {
		// The jad supplies application properties such as MIDlet-Version; the delegating loader
		// runs the game apart from the test classes.
		Headless.main(new String[] {"--device", "touch240x320/device.xml", "--rms", "file", "--appclassloader",
				"delegating", "unnamed.ShooterMidlet", "--propertiesjad", "shooter.jad"});
		// Each getter in the chain can still return null while the MIDlet starts, so they are
		// checked in order.
		await(() -> MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
				&& MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
		midlet = MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Every reflective read goes through this object, and each restart replaces it.
		canvas = display.getCurrent();
	}

	protected void toMainMenu() throws Exception {
		toMainMenu(0);
	}

	// the SDK's payment dialogs open only after its start-up ad stayed on screen over 3 s
	protected void toMainMenu(long adShownFor) throws Exception {
		awaitState(1);
		// English, the second row of the language list
		tap(120, 135);
		awaitState(26);
		assertEquals("Story", game("Translator").getMethod("get", int.class).invoke(null, 4));
		await(() -> display.getCurrent() instanceof List);
		// the SDK takes the choice once its own screen is the list, a moment after the list shows
		Object sdk = canvasField("tequilaApp");
		await(() -> (Integer) declared(sdk, "subScreen") == 30);
		display.commandAction(List.SELECT_COMMAND, display.getCurrent());
		await(() -> display.getCurrent() == canvas);
		Thread.sleep(adShownFor);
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
	protected void closeSdkDialog() throws Exception {
		int state = state();
		Object sdk = canvasField("tequilaApp");
		// each press waits for the SDK's screen (10 while it works) and gets time to finish the request
		// it starts, which a second press would cancel
		for (int i = 0; i < 5 && state() == state; i++) {
			await(() -> (Integer) declared(sdk, "screenState") != 10);
			key(SOFT_RIGHT);
			for (int wait = 0; wait < 40 && state() == state; wait++) {
				Thread.sleep(100);
			}
		}
		// Fails if no press ever moved the game off the state it had on entry.
		assertTrue(state() != state);
	}

	// scrolls the main-menu carousel by steps keys from Story (-2) and picks the entry
	protected void openMenuEntry(int steps, int direction) throws Exception {
		int menu = state();
		for (int i = 0; i < steps; i++) {
			key(direction);
		}
		key(SELECT);
		await(() -> state() != menu);
	}

	protected void exit() throws Exception {
		for (int i = 0; i < 3; i++) {
			key(RIGHT);
		}
		key(SELECT);
		// the host goes back to its launcher
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	protected int state() {
		try {
			// Reads the static STATE_SCREEN through the canvas's own class, the copy the emulator
			// loaded, not a test-loader class of the same name.
			return canvas.getClass().getField("STATE_SCREEN").getInt(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected Class<?> game(String name) throws ClassNotFoundException {
		// Loading through the canvas's loader gives the game's classes with their live statics;
		// the test loader would give separate copies.
		return canvas.getClass().getClassLoader().loadClass("unnamed." + name);
	}

	protected void tap(int x, int y) {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
	}

	protected boolean key(int code) {
		display.keyPressed(code);
		display.keyReleased(code);
		return true;
	}

	protected void awaitState(int state) throws InterruptedException {
		await(() -> state() == state);
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// 300 polls of 50 ms, about 15 s, longer than the SDK tests allow.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	protected Object stage() {
		try {
			Field stage = canvas.getClass().getDeclaredField("stage");
			stage.setAccessible(true);
			return stage.get(canvas);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// a public field of an object, or a static one of a class
	protected static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		// getField finds public fields only, inherited ones included.
		return (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getField(name);
	}

	protected static Object call(Object target, String name, Object... args) {
		try {
			// Takes the first public method matching name and argument count. Overloads of equal
			// arity are chosen in getMethods order; invoke unboxes the arguments.
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					return method.invoke(target, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void delete(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for a plain or missing file, which ends the recursion.
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	// a field of the canvas, private ones too
	protected Object canvasField(String name) {
		return declared(canvas, name);
	}

	protected static Object declared(Object owner, String name) {
		try {
			// getDeclaredField sees only the class's own fields, not inherited ones.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// the billing stand-in answers paid from now on
	protected void paid() throws Exception {
		Field status = game("Store").getDeclaredField("paymentStatus");
		status.setAccessible(true);
		status.setInt(null, 1);
	}

	// the SDK's payment dialog: its left soft key pays, the next one closes the result
	protected void answerPaymentDialog() throws Exception {
		Object sdk = canvasField("tequilaApp");
		await(() -> (Integer) declared(sdk, "subScreen") == 25);
		key(SOFT_LEFT);
		// Either result screen is accepted; the second key closes it.
		await(() -> (Integer) declared(sdk, "subScreen") == 27 || (Integer) declared(sdk, "subScreen") == 28);
		key(SOFT_LEFT);
	}
}

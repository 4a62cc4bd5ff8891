package com.lannolor.tqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game's side of the SDK in the tests: a MIDlet with a canvas in MicroEmulator's headless
 * host, and the SDK started and listened to as ShooterCanvas does it.
 */
public abstract class GameSide implements EventListener, PaymentListener {
	/**
	 * Set by Game.startApp; startHost reads it straight after Headless.main, so startApp must have
	 * run by then. It stays shared by every test of the class.
	 */
	static MIDlet midlet;
	static DisplayAccess display;
	TequilaPlanetApplication app;
	/**
	 * Volatile so a count raised on another thread is seen by await's polling loop.
	 */
	volatile int focusGained;
	/**
	 * Each status is boxed to an Integer and kept in arrival order.
	 */
	Vector paymentStatuses = new Vector();

	/** The game's side: a MIDlet with a canvas on the display. */
	public static class Game extends MIDlet {
		protected void startApp() {
			midlet = this;
			Display.getDisplay(this).setCurrent(new Canvas() {
				protected void paint(Graphics g) {
				}
			});
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	@BeforeClass
	public static void startHost() throws Exception {
		// With the system class loader, Game is the same class the tests see, so the static midlet
		// that startApp sets is the field read here.
		Headless.main(new String[] {"--appclassloader", "system", Game.class.getName()});
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// The canvas must be current first, because toConnectMessage tells the SDK's screens apart
		// from it.
		await(() -> display.getCurrent() != null);
	}

	// as ShooterCanvas starts it
	@Before
	public void start() {
		app = TequilaPlanetApplication.getInstance(midlet, 1);
		app.setScreenSize(240, 320);
		app.addPaymentListener(this);
		app.setEventListener(this);
		app.changeLanguage(1);
	}

	@After
	public void quit() {
		app.notifyQuit();
	}

	// the startup ad as far as the connect message, through the billing plans
	void toConnectMessage() throws Exception {
		Displayable game = display.getCurrent();
		app.showAdvertisementDialog();
		// A List alone is not enough: it must also differ from the screen captured before the ad
		// was asked for.
		await(() -> display.getCurrent() instanceof List && display.getCurrent() != game);
		List plans = (List) display.getCurrent();
		assertEquals("Coins", plans.getString(0));
		display.commandAction(List.SELECT_COMMAND, plans);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 32);
	}

	// the dialog paints text above its soft-key bar (once the worker has laid it out)
	void assertDrawn() throws Exception {
		await(() -> {
			Image image = Image.createImage(240, 320);
			app.paint(image.getGraphics());
			// Only the top 280 of the 320 rows are read, so the soft-key bar's 40 rows never
			// count: 240 × 280 = 67,200 pixels.
			int[] rgb = new int[240 * 280];
			image.getRGB(rgb, 0, 240, 0, 0, 240, 280);
			int ink = 0;
			// The mask drops alpha, so only pure black counts as ink.
			for (int i = 0; i < rgb.length; i++)
				if ((rgb[i] & 0xFFFFFF) == 0) ink++;
			return ink > 0;
		});
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s. The final check lets a condition that turned
	 * true on the last sleep still pass; a timeout fails as an assertion.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	public void requestQuit() {
	}

	public void gainFocus() {
		focusGained++;
	}

	public void loseFocus() {
	}

	public boolean isAcceptingImages() {
		return false;
	}

	public boolean isAcceptingDailyReward() {
		return true;
	}

	public void dailyReward(int dailyCredits) {
	}

	public void notifyPaymentStatus(int status) {
		paymentStatuses.addElement(status);
	}
}

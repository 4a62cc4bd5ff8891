package com.lannolor.tqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The SDK as the game drives it, on the stand-in configuration and billing, with no server
 * listening at its updatelink.
 */
public class TequilaPlanetApplicationTest implements EventListener, PaymentListener {
	private static MIDlet midlet;
	private static DisplayAccess display;
	private TequilaPlanetApplication app;
	private volatile int focusGained;
	private Vector paymentStatuses = new Vector();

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
		Headless.main(new String[] {"--appclassloader", "system", Game.class.getName()});
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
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

	@Test
	public void adDialogWithNoServerDrawsItsScreensAndGivesFocusBack() throws Exception {
		assertPaymentRefused();
		showAdvertisement(0);
		assertEquals(1, TequilaPlanetApplication.getScreenState(app));
		// shown for less than 3 s
		assertPaymentRefused();
	}

	@Test
	public void virtualGoodsAndCurrencyComeFromTheBillingConfigurationAlsoAfterARestart() {
		for (int run = 0; run < 2; run++) {
			assertEquals("IDR", app.getCurrency());
			VirtualGoodDetails[] goods = app.getVirtualGoodDetails();
			assertEquals(7, goods.length);
			assertEquals("coins5000", goods[0].getId());
			assertEquals("25000", goods[0].getTariff());
			assertEquals("5000", goods[0].getQuantity());
			assertEquals("IDR", goods[0].getCurrency());
			assertEquals("Prices include VAT.", goods[0].getAdditionalTaxInfo());
			assertEquals("coins50", goods[6].getId());
			// the next launch reads the settings back from the record store
			app.notifyQuit();
			start();
		}
	}

	@Test
	public void virtualGoodPaymentConfirmedByTheUserEndsUnpaid() throws Exception {
		showAdvertisement(3100);
		app.showVirtualGoodPaymentDialog(app.getVirtualGoodDetails()[0]);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 25);
		assertDrawn();
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT);
		await(() -> paymentStatuses.size() == 1 && TequilaPlanetApplication.getSubScreen(app) == 28);
		assertEquals(2, paymentStatuses.elementAt(0));
		assertDrawn();
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT);
		await(() -> focusGained == 2);
	}

	// the startup ad: the billing plans, the connect message, then the update request that fails
	private void showAdvertisement(long shownFor) throws Exception {
		Displayable game = display.getCurrent();
		app.showAdvertisementDialog();
		await(() -> display.getCurrent() instanceof List && display.getCurrent() != game);
		List plans = (List) display.getCurrent();
		assertEquals("Coins", plans.getString(0));
		display.commandAction(List.SELECT_COMMAND, plans);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 32);
		assertDrawn();
		Thread.sleep(shownFor);
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_RIGHT);
		await(() -> focusGained == 1);
	}

	// the dialog paints text above its soft-key bar
	private void assertDrawn() {
		Image image = Image.createImage(240, 320);
		app.paint(image.getGraphics());
		int[] rgb = new int[240 * 280];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 280);
		int ink = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0) ink++;
		assertTrue(ink > 0);
	}

	private void assertPaymentRefused() {
		try {
			app.showVirtualGoodPaymentDialog(app.getVirtualGoodDetails()[0]);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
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

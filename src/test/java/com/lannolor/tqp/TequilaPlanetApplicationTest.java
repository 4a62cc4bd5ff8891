/*
 * Drives the SDK with no server reachable at its updatelink, so its requests fail and the dialogs
 * must still draw, close and give focus back to the game. The tests cover the ad dialog, goods and
 * currency read from the billing configuration before and after a restart, a payment confirmed but
 * left unpaid, and a recommendation sent as a text message. Payment dialogs are refused until a
 * startup ad has stayed on screen long enough, which assertPaymentRefused and showAdvertisement's
 * delay exercise.
 */
package com.lannolor.tqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.MessageSender;

/**
 * The SDK as the game drives it, on the stand-in configuration, billing and messaging, with no
 * server listening at its updatelink.
 */
public class TequilaPlanetApplicationTest extends GameSide {
	@Test
	public void adDialogWithNoServerDrawsItsScreensAndGivesFocusBack() throws Exception {
		// Refused before any ad has been shown.
		assertPaymentRefused();
		showAdvertisement(0);
		assertEquals(1, TequilaPlanetApplication.getScreenState(app));
		// shown for less than 3 s
		assertPaymentRefused();
		// a game that may be terminating still paints the instance it holds
		app.notifyQuit();
		app.paint(Image.createImage(240, 320).getGraphics());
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
		Vector removed = new Vector();
		// A listener that is added and then removed must receive nothing, which the check on
		// removed below confirms.
		PaymentListener gone = removed::addElement;
		app.addPaymentListener(gone);
		app.removePaymentListener(gone);
		// 3100 ms keeps the ad on screen past 3 s, so the payment dialog may open afterwards.
		showAdvertisement(3100);
		app.showVirtualGoodPaymentDialog(app.getVirtualGoodDetails()[0]);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 25);
		assertDrawn();
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT);
		// Exactly one status reaches GameSide's listener, 2 for this unpaid result.
		await(() -> paymentStatuses.size() == 1 && TequilaPlanetApplication.getSubScreen(app) == 28);
		assertEquals(2, paymentStatuses.elementAt(0));
		assertTrue(removed.isEmpty());
		assertDrawn();
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT);
		// focusGained reaches 2: once after the ad and once after the payment result.
		await(() -> focusGained == 2);
	}

	@Test
	public void recommendDialogSendsTheRecommendationToTheNumberTyped() throws Exception {
		app.showRecommendDialog();
		await(() -> display.getCurrent() instanceof Form);
		Form form = (Form) display.getCurrent();
		((TextField) form.get(0)).setString("5550123");
		// MessageSender's static fields keep the last number and text sent, which the asserts
		// read.
		display.commandAction(new Command("", Command.OK, 0), form);
		await(() -> focusGained == 1);
		assertEquals("5550123", MessageSender.number);
		assertEquals("Play this shooter on your phone too!", MessageSender.text);
	}

	// the startup ad: the connect message, then the update request that fails
	private void showAdvertisement(long shownFor) throws Exception {
		toConnectMessage();
		assertDrawn();
		// Delays the closing key so that the ad counts as shown for shownFor ms.
		Thread.sleep(shownFor);
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_SOFTKEY_RIGHT);
		await(() -> focusGained == 1);
	}

	private void assertPaymentRefused() {
		try {
			app.showVirtualGoodPaymentDialog(app.getVirtualGoodDetails()[0]);
			// Reached only if the dialog opened; an IllegalStateException is the expected refusal.
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import standin.AdServer;

/**
 * The shops after a level, the purchases through the SDK's payment dialog, the score submission
 * and the high scores, from the main menu.
 */
public class ShopTest extends MidletTest {
	private static final int DOWN = -2;
	// the first and second rows of a shop dialog, and the back button
	private static final int ROW_X = 120, FIRST_ROW_Y = 150, SECOND_ROW_Y = 185, BACK_X = 25, BACK_Y = 270;

	@Override
	protected boolean newGame() {
		return true;
	}

	@Test
	public void aPlaneUpgradeTakesItsPriceAndTooFewCoinsOpenTheCoinPrompt() throws Exception {
		toShop(0);
		awaitState(22);
		Object plane = ((Object[]) get(source(), "planeIcons"))[0];
		await(() -> (Boolean) get(plane, "isDoneMove"));
		set(game("Player"), "COIN", 2000);
		tapOn(plane);
		await(() -> (Boolean) canvasField("buyingPlaneUpgrade"));
		tap(ROW_X, FIRST_ROW_Y);
		await(() -> shipLevel() == 2);
		// the second level of the first plane costs 1500
		assertEquals(500, get(game("Player"), "COIN"));
		// The purchase is already written to the stage's save record, not only to the player.
		assertEquals(500, get(get(stage(), "saveRecord"), "coin"));
		tapOn(plane);
		await(() -> (Boolean) canvasField("notEnoughCoin"));
		assertFalse((Boolean) canvasField("buyingPlaneUpgrade"));
		// the prompt's first row leads to the coin shop
		tap(ROW_X, FIRST_ROW_Y);
		awaitState(24);
		assertEquals(2, shipLevel());
	}

	@Test
	public void anItemALifeABombAndAGuardianUpgradeCanBeBought() throws Exception {
		toShop(2);
		awaitState(23);
		Class<?> player = game("Player");
		Class<?> resources = game("ResourceManager");
		set(player, "COIN", 10000);
		// the double shot, 700
		buyItem(70, 140);
		assertEquals(2, get(player, "stateFire"));
		assertEquals(9300, get(player, "COIN"));
		// a bomb, 2500
		buyItem(70, 185);
		assertEquals(2, get(player, "BOMB"));
		assertEquals(6800, get(player, "COIN"));
		// a life, 2500
		buyItem(125, 185);
		assertEquals(4, get(player, "LIFE"));
		assertEquals(4300, get(player, "COIN"));
		tap(BACK_X, BACK_Y);
		awaitState(13);
		tapShopTile(1);
		awaitState(25);
		tapOn(get(source(), "guardianButton"));
		await(() -> (Boolean) canvasField("buyingGuardian"));
		// The guardian upgrade takes 3500: 10000 − 700 − 2500 − 2500 = 4300, and 4300 − 3500 =
		// 800.
		tap(ROW_X, FIRST_ROW_Y);
		await(() -> (Integer) get(resources, "guardLevel") == 2);
		assertEquals(800, get(player, "COIN"));
	}

	@Test
	public void aCoinPackIsRefusedUnpaidAndAddsItsCoinsWhenPaid() throws Exception {
		toShop(3);
		Class<?> player = game("Player");
		int coins = (Integer) get(player, "COIN");
		buyCoinPack();
		// With an unpaid answer, the coins stay as they were.
		assertEquals(coins, get(player, "COIN"));
		// From here on, every payment is answered as paid.
		paid();
		buyCoinPack();
		assertEquals(coins + 5000, get(player, "COIN"));
		// The coins survive a restart, so the pack's coins were saved and not only held in memory.
		restart();
		assertEquals(coins + 5000, get(game("Player"), "COIN"));
	}

	@Test
	public void packIIIUnlocksTheSeventhPlaneOnceAndThenOnlyAddsCoins() throws Exception {
		toShop(3);
		paid();
		Class<?> player = game("Player");
		int coins = (Integer) get(player, "COIN");
		toPackIII();
		buyCoinPack();
		// Index 6 is the seventh plane.
		assertTrue(((boolean[]) get(game("ResourceManager"), "isUnlockPlane"))[6]);
		assertEquals(coins + 30000, get(player, "COIN"));
		// the carousel is back at pack I after a payment
		toPackIII();
		buyCoinPack();
		// The first pack III adds 30000 with the plane; the second adds 50000 more, 80000 in all.
		assertEquals(coins + 80000, get(player, "COIN"));
	}

	@Test
	public void submittingAScoreAsksForTheNickOnceAndOpensTheScorePaymentDialog() throws Exception {
		toMainMenu(3100);
		toWin();
		submitScore();
		Form form = nickForm();
		((TextField) form.get(0)).setString("Ace");
		display.commandAction((Command) declared(form, "ok"), form);
		await(() -> display.getCurrent() == canvas);
		// Refusing returns to the win screen, state 15.
		closeScorePaymentDialog(15);
		assertEquals("Ace", call(canvasField("tequilaApp"), "getTQPNick"));
		// play again: the plane shop
		tap(ROW_X, FIRST_ROW_Y);
		awaitState(22);
		// The nick is kept now, so the second submission goes straight to the payment dialog
		// without the form.
		toWin();
		submitScore();
		closeScorePaymentDialog(15);
	}

	@Test
	public void aNickFormLeftWithBackComesBackAtTheNextSubmission() throws Exception {
		toMainMenu(3100);
		toWin();
		submitScore();
		Form form = nickForm();
		// Back stores no nick, so the next submission must show the form again.
		display.commandAction((Command) declared(form, "back"), form);
		await(() -> display.getCurrent() == canvas);
		// the play-again dialog's second row: quit to the menu
		tap(ROW_X, SECOND_ROW_Y);
		awaitState(3);
		toWin();
		submitScore();
		nickForm();
	}

	@Test
	public void theHighScoreScreenShowsTheRankingsThatTheSdkHolds() throws Exception {
		// Port 0 takes any free port; the settings, which name 8765, are rewritten to it below.
		AdServer server = new AdServer(0, Paths.get("stubs/server/service.xml"));
		try {
			toMainMenu();
			// the SDK's settings, written at its first run, point at the stand-in's port from the next start
			Object settings = game("RmsStore").getConstructor(String.class).newInstance("tqp_set");
			String updated = ((String) call(settings, "readString", 0)).replace(":8765/", ":" + server.http.getAddress().getPort() + "/");
			settings.getClass().getMethod("write", String.class, int.class).invoke(settings, updated, 0);
			// The settings are read only at start, so the changed port takes effect after a
			// restart.
			exit();
			restart();
			toMainMenu();
			openMenuEntry(1, RIGHT);
			closeSdkDialog();
			awaitState(18);
			assertTrue(drawn("1. Ace", 35, 120));
			assertTrue(drawn("98000", 170, 120));
			// Ranking rows are 13 pixels apart: the fifth starts at 120 + 4 × 13 = 172.
			assertTrue(drawn("5. Viper", 35, 120 + 4 * 13));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.http.stop(0);
		}
	}

	@Test
	public void aNewGamesFirstStartGrantsTheDailyRewardAndSavesIt() throws Exception {
		// the SDK's first update request, at its setting's port, fails only after a second: a
		// refused one can fail before the SDK's worker has put up the connect screen, whose
		// closing grants the reward
		try (ServerSocket update = new ServerSocket(8765, 1, InetAddress.getByName("127.0.0.1"))) {
			// Closing the socket at the end of the try makes accept throw, which ends this loop.
			new Thread(() -> {
				// the host's HTTP client tries a POST twice
				while (!update.isClosed()) {
					try (Socket request = update.accept()) {
						// Each connection is held for a second and then closed without a reply.
						Thread.sleep(1000);
					} catch (Exception e) {
						// the test ended first
					}
				}
			}).start();
			toMainMenu();
		}
		// the reward screen came before the menu
		assertEquals(50, canvasField("rewardAmount"));
		assertEquals(50, get(game("Player"), "COIN"));
		restart();
		// The reward survives a restart, so it was saved.
		assertEquals(50, get(game("Player"), "COIN"));
	}

	// Story, the first plane and level 2, which opens the shop once level 1 has a score; then one
	// of its tiles: 0 plane, 1 guardian, 2 item, 3 coin
	private void toShop(int tile) throws Exception {
		toMainMenu(3100);
		((int[]) get(game("ResourceManager"), "ScoreLevels"))[0] = 100;
		((int[]) get(game("ResourceManager"), "levelUnlock"))[1] = 1;
		openMenuEntry(0, LEFT);
		key(SELECT);
		awaitState(9);
		key(DOWN);
		key(SELECT);
		awaitState(13);
		tapShopTile(tile);
		// Each tile leads to its own state (22 to 25), so this waits only for leaving the shop
		// menu.
		await(() -> state() != 13);
	}

	private void tapShopTile(int tile) {
		// Two columns, 80 apart, and rows 82 apart: tile 0 at (78, 165), 1 at (158, 165), 2 at
		// (78, 247), 3 at (158, 247).
		tap(78 + 80 * (tile % 2), 165 + 82 * (tile / 2));
	}

	// an item button, then the confirmation's first row
	private void buyItem(int x, int y) throws Exception {
		tap(x, y);
		await(() -> (Boolean) canvasField("bulletPurchasing"));
		tap(ROW_X, FIRST_ROW_Y);
		await(() -> !(Boolean) canvasField("bulletPurchasing"));
	}

	// the pack on show, through the SDK's payment dialog: its left soft key pays, and the next one
	// closes the result
	private void buyCoinPack() throws Exception {
		awaitState(24);
		// shopScroll runs 0, −1, −2, so its negation is the index of the pack on show.
		Object pack = ((Object[]) get(source(), "coinPackButtons"))[-(Integer) canvasField("shopScroll")];
		await(() -> (Boolean) get(pack, "isDoneMove"));
		tapOn(pack);
		awaitState(28);
		answerPaymentDialog();
		awaitState(24);
	}

	// the win screen of level 1, with its score
	private void toWin() throws Exception {
		((int[]) get(game("ResourceManager"), "ScoreLevels"))[0] = 1200;
		call(get(stage(), "sm"), "showWin");
		awaitState(15);
	}

	// the submit button, then the dialog's first row
	private void submitScore() throws Exception {
		tap(BACK_X, 300);
		await(() -> (Boolean) get(stage(), "submitScoreDialog"));
		tap(ROW_X, FIRST_ROW_Y);
	}

	private Form nickForm() throws Exception {
		// The form is matched by its simple class name.
		await(() -> display.getCurrent().getClass().getSimpleName().equals("FormName"));
		return (Form) display.getCurrent();
	}

	// the score payment dialog, refused, back on the screen it came from
	private void closeScorePaymentDialog(int screen) throws Exception {
		awaitState(29);
		answerPaymentDialog();
		awaitState(screen);
	}

	// the text in the game's font, its full-white pixels white on the screen too
	private boolean drawn(String text, int x, int y) throws Exception {
		Image expected = Image.createImage(240, 280);
		Graphics g = expected.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 280);
		g.setColor(0xFFFFFF);
		call(canvasField("fontFacade"), "drawString", g, text, x, y, 20);
		int[] ink = new int[240 * 280], screen = new int[240 * 280];
		expected.getRGB(ink, 0, 240, 0, 0, 240, 280);
		// Without at least one white pixel of ink, the comparison below would pass for any screen.
		assertTrue(Arrays.stream(ink).anyMatch(pixel -> (pixel & 0xFFFFFF) == 0xFFFFFF));
		await(() -> {
			((Image) canvasField("backImage")).getRGB(screen, 0, 240, 0, 0, 240, 280);
			for (int i = 0; i < ink.length; i++) {
				// Only the text's white pixels are compared; the rest of the screen may hold
				// anything.
				if ((ink[i] & 0xFFFFFF) == 0xFFFFFF && (screen[i] & 0xFFFFFF) != 0xFFFFFF) {
					return false;
				}
			}
			return true;
		});
		return true;
	}

	private void toPackIII() throws Exception {
		awaitState(24);
		// Each swipe is awaited, so the next one starts from a settled scroll.
		for (int scroll = -1; scroll >= -2; scroll--) {
			swipeLeft();
			// The lambda needs an effectively final copy of the loop variable.
			int next = scroll;
			await(() -> (Integer) canvasField("shopScroll") == next);
		}
	}

	private void swipeLeft() {
		display.pointerPressed(200, 235);
		display.pointerDragged(100, 235);
		display.pointerReleased(100, 235);
	}

	private void tapOn(Object button) {
		tap((Integer) call(button, "getX") + (Integer) call(button, "getWidth") / 2,
				40 + (Integer) call(button, "getY") + (Integer) call(button, "getHeight") / 2);
	}

	private int shipLevel() {
		try {
			return ((int[]) get(game("ResourceManager"), "shipLevel"))[0];
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Object source() throws Exception {
		return game("Source").getMethod("getInstance").invoke(null);
	}

}

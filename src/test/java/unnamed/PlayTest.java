package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Playing a level, from the main menu: the story and survival rounds, shooting, bombs, the boss
 * fight with its missile screen, winning, losing, pausing.
 */
public class PlayTest extends MidletTest {
	// the bomb (left) and pause (right) buttons under the play area
	private static final int BOMB_X = 25, PAUSE_X = 220, BUTTON_Y = 300, DOWN = -2;

	@Override
	protected boolean newGame() {
		// Each test starts without saved progress, so unlocks and coins begin at their defaults.
		return true;
	}

	@Test
	public void storyModeStartsTheChosenLevelAfterTheIntro() throws Exception {
		toStoryLevel(1);
		assertEquals(true, get(stage(), "showingMessage"));
		closeConversation();
		await(() -> enemies().size() > 0);
	}

	@Test
	public void shootingDestroysAnEnemyForScoreAndItsCoins() throws Exception {
		toStoryLevel(2);
		closeConversation();
		// level 1 opens with an enemy hovering in the plane's line of fire; brought down near the
		// plane, its coins fall onto it
		await(() -> enemies().size() > 0);
		Object enemy = enemies().get(0);
		// Moves the enemy down to y 150 and keeps its x.
		call(enemy, "setPosition", call(enemy, "getX"), 150);
		Object stage = stage();
		await(() -> (Integer) get(stage, "kills") > 0 && (Integer) get(stage, "roundCoins") > 0);
		// Score is 100 per kill plus 30 per round coin: 1 kill and 3 coins give 190.
		await(() -> (Integer) get(stage, "score") == 100 * (Integer) get(stage, "kills") + 30 * (Integer) get(stage, "roundCoins"));
	}

	@Test
	public void eachItemOverThePlayerIsPickedUpAndTheRoundGoesOn() throws Exception {
		toStoryLevel(3);
		closeConversation();
		Object stage = stage();
		Object items = get(stage, "items");
		Object player = get(stage, "player");
		// The static bomb count is read before any item is picked up, so the fourth item's +1 is
		// measured from it.
		int bombs = (Integer) get(game("Player"), "BOMB");
		BooleanSupplier[] effects = {() -> (Integer) get(player, "stateFire") == 3, () -> (Integer) get(player, "stateFire") == 4,
				() -> (Boolean) get(player, "equip"), () -> (Integer) get(player, "BOMB") == bombs + 1};
		// Frames 1 to 4 map to effects[0] to effects[3] in order. After each pickup, new shots
		// show the round is still running.
		for (int frame = 1; frame <= 4; frame++) {
			call(items, "showItem");
			call(items, "setFrame", frame);
			call(items, "setLocation", call(player, "getX"), call(player, "getY"));
			await(effects[frame - 1]);
			int shots = (Integer) get(stage, "shots");
			await(() -> (Integer) get(stage, "shots") > shots);
		}
	}

	@Test
	public void anEnemyThatLoopsPastTheLeftEdgeComesBackTwiceAndLeaves() throws Exception {
		toStoryLevel(2);
		closeConversation();
		await(() -> enemies().size() > 0);
		Object enemy = enemies().get(0);
		// movement code 15 below the middle of the screen, in steps of several pixels from x 1
		Field movement = game("Musuh").getDeclaredField("movement");
		movement.setAccessible(true);
		// movement is not public, so it needs getDeclaredField; speed is public and must be a
		// float field to take the boxed 0.5f.
		movement.setInt(enemy, 15);
		set(enemy, "speed", 0.5f);
		call(enemy, "setPosition", 1, 200);
		await(() -> (Integer) declared(enemy, "phase") >= 2);
	}

	@Test
	public void aBombDestroysEveryEnemy() throws Exception {
		toStoryLevel(2);
		closeConversation();
		await(() -> enemies().size() >= 2);
		// The enemies alive before the bomb are snapshotted, and only those must all turn
		// invisible.
		Vector<?> enemies = enemies();
		tap(BOMB_X, BUTTON_Y);
		await(() -> enemies.stream().noneMatch(e -> (Boolean) call(e, "isVisible")));
		assertEquals(0, get(game("Player"), "BOMB"));
	}

	@Test
	public void theLevelEndsInTheBossFightWhoseDefeatUnlocksAndSavesTheNextLevel() throws Exception {
		toStoryLevel(2);
		// the level's four grids have run out
		set(stage(), "stepY", 4 * 63);
		// stepY 252 is 4 × 63, so the grids are exhausted and the boss comes next.
		closeConversation();
		awaitState(14);
		// the boss fires its missile after 300 frames of the fight: here at once; the missile
		// screen ends when the boss's plane catches the player
		set(stage(), "missileTimer", 300);
		awaitState(10);
		awaitState(14);
		set(get(stage(), "boss"), "hp", 1);
		awaitState(15);
		// Beating level 2 unlocks index 2, the third level, and stores a score at index 1.
		assertEquals(1, ((int[]) get(game("ResourceManager"), "levelUnlock"))[2]);
		assertTrue(((int[]) get(game("ResourceManager"), "ScoreLevels"))[1] > 0);
		restart();
		// After a restart the unlock is read from the stage's saveRecord, so it comes from
		// storage.
		assertEquals(1, ((int[]) get(get(stage(), "saveRecord"), "levelUnlock"))[2]);
	}

	@Test
	public void winningTheLastLevelCompletesTheGame() throws Exception {
		toStoryLevel(10);
		set(stage(), "stepY", 4 * 63);
		// The same 252 as above, here on level 10.
		closeConversation();
		awaitState(14);
		set(get(stage(), "boss"), "hp", 1);
		// the end story
		awaitState(32);
		assertEquals(1, get(game("ResourceManager"), "gameCompleted"));
	}

	@Test
	public void losingEveryLifeOffersToContinueAndDecliningKeepsHalfTheRoundCoins() throws Exception {
		toStoryLevel(2);
		closeConversation();
		// One life with no HP left ends the run and brings up the continue prompt; 9 round coins
		// give an odd number to halve.
		Object stage = stage();
		set(stage, "roundCoins", 9);
		set(game("Player"), "LIFE", 1);
		set(game("Player"), "HP", 0);
		await(() -> (Boolean) get(stage, "continuePrompt"));
		// the round waits for the answer: no enemy comes
		int step = (Integer) get(stage, "stepY");
		Thread.sleep(700);
		assertEquals(step, get(stage, "stepY"));
		// Integer halving: 9 / 2 = 4 coins are kept.
		int coins = (Integer) get(game("Player"), "COIN") + (Integer) get(stage, "roundCoins") / 2;
		// the prompt's second option, No
		tap(120, 187);
		awaitState(21);
		assertEquals(coins, get(game("Player"), "COIN"));
		assertEquals(1, get(game("ResourceManager"), "level"));
	}

	@Test
	public void aContinueIsGrantedOnlyWhenPaidAndThenTheRoundGoesOn() throws Exception {
		// The ad is held 3100 ms, because a continue goes through a payment dialog.
		toStoryLevel(2, 3100);
		closeConversation();
		Object stage = stage();
		set(game("Player"), "LIFE", 1);
		set(game("Player"), "HP", 0);
		await(() -> (Boolean) get(stage, "continuePrompt"));
		// the prompt's first option, Yes, through the payment dialog: unpaid, the prompt stays
		tap(120, 150);
		awaitState(28);
		answerPaymentDialog();
		awaitState(6);
		assertTrue((Boolean) get(stage, "continuePrompt"));
		// From here on the billing reports paid, so the second Yes grants the continue.
		paid();
		tap(120, 150);
		awaitState(28);
		answerPaymentDialog();
		awaitState(6);
		assertFalse((Boolean) get(stage, "continuePrompt"));
		assertEquals(3, get(game("Player"), "LIFE"));
		int step = (Integer) get(stage, "stepY");
		await(() -> (Integer) get(stage, "stepY") > step);
	}

	@Test
	public void survivalStartsARandomLevelAndLosingItShowsTheLoseScreenAndTheMenuStartsANewGameAtNoPoints() throws Exception {
		toMainMenu();
		openMenuEntry(1, LEFT);
		key(SELECT);
		awaitState(6);
		Object stage = stage();
		int level = (Integer) get(game("ResourceManager"), "level");
		// A survival round picks a level from 1 to 9.
		assertTrue(level >= 1 && level <= 9);
		assertFalse((Boolean) get(stage, "showingMessage"));
		// no continue in survival: the story level comes back
		int storyLevel = (Integer) get(stage, "savedLevel");
		set(game("Player"), "LIFE", 1);
		set(game("Player"), "HP", 0);
		set(game("Player"), "SCORE", 1970);
		// SCORE is made nonzero just above, so the reset to 0 on the new game shows.
		awaitState(21);
		assertEquals(storyLevel, get(game("ResourceManager"), "level"));
		// the submit button, the submit prompt's No, then the play-again prompt's Main menu
		tap(BOMB_X, BUTTON_Y);
		await(() -> (Boolean) get(stage, "submitScoreDialog"));
		tap(120, 185);
		await(() -> (Integer) get(stage, "dialogStep") == 2);
		tap(120, 185);
		awaitState(3);
		toStoryLevelFromTheMenu(1);
		assertEquals(0, get(game("Player"), "SCORE"));
	}

	@Test
	public void playPausesResumesAndQuitsToTheMenu() throws Exception {
		toStoryLevel(2);
		closeConversation();
		tap(PAUSE_X, BUTTON_Y);
		awaitState(19);
		int shots = (Integer) get(stage(), "shots");
		// For 300 ms the paused game fires no shots.
		Thread.sleep(300);
		assertEquals(shots, get(stage(), "shots"));
		tap(PAUSE_X, BUTTON_Y);
		awaitState(6);
		await(() -> (Integer) get(stage(), "shots") > shots);
		tap(PAUSE_X, BUTTON_Y);
		awaitState(19);
		// On the pause screen the bomb button's spot leads to the main menu.
		tap(BOMB_X, BUTTON_Y);
		awaitState(3);
	}

	private void toStoryLevel(int level) throws Exception {
		toStoryLevel(level, 0);
	}

	// story levels other than the first are unlocked here, to skip the intro of level 1
	private void toStoryLevel(int level, long adShownFor) throws Exception {
		toMainMenu(adShownFor);
		toStoryLevelFromTheMenu(level);
	}

	/**
	 * The unlock goes into the static array before the level list opens, so the row is selectable.
	 */
	private void toStoryLevelFromTheMenu(int level) throws Exception {
		((int[]) get(game("ResourceManager"), "levelUnlock"))[level - 1] = 1;
		openMenuEntry(0, LEFT);
		assertEquals(8, state());
		// the first plane
		key(SELECT);
		awaitState(9);
		// The first row is level 1, so level - 1 presses reach the wanted level.
		for (int i = 1; i < level; i++) {
			key(DOWN);
		}
		key(SELECT);
		if (level == 1) {
			// the intro; a tap scrolls it faster
			awaitState(20);
			tap(120, 160);
		}
		awaitState(6);
		assertEquals(level, get(game("ResourceManager"), "level"));
	}

	// three messages
	private void closeConversation() throws Exception {
		for (int i = 0; i < 3; i++) {
			key(SELECT);
		}
		Object stage = stage();
		// Waits for bannerTimer to pass 80 as well, not just for the messages to close.
		await(() -> !(Boolean) get(stage, "showingMessage") && (Integer) get(stage, "bannerTimer") > 80);
	}

	private Vector<?> enemies() {
		// A copy, so the test iterates it while the game keeps changing the live Vector.
		return (Vector<?>) ((Vector<?>) get(stage(), "enemies")).clone();
	}
}

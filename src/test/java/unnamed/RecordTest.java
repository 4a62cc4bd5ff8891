/*
 * Starts the headless MicroEmulator once, then clears every stored Record through Floggy's
 * PersistableManager, saves one filled Record and reads all Records back. It checks that exactly
 * one comes back and that each field equals what was saved, with the null score still null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The saved game goes into MicroEmulator's record store and comes back unchanged. */
public class RecordTest {

	@BeforeClass
	public static void startHost() {
		Headless.main(new String[0]);
	}

	@Test
	public void savedRecordIsFoundWithTheSameValues() throws Exception {
		Record saved = new Record();
		saved.levelUnlock = new int[] {1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
		saved.isunlock = new boolean[] {true, true, true, true, false, false, true};
		saved.coin = 4321;
		saved.shiplv = new int[] {3, 1, 2, 1, 1, 1, 5};
		saved.music = true;
		saved.language = 2;
		saved.guardianLevel = 4;
		saved.gameCompleted = 1;
		saved.score = null; // an absent array comes back absent
		PersistableManager manager = PersistableManager.getInstance();
		// Records left from an earlier run would otherwise be found too and break the count of one
		// below.
		manager.deleteAll(Record.class);
		manager.save(saved);

		// With no filter and no comparator, find returns every stored Record.
		ObjectSet found = manager.find(Record.class, null, null);
		assertEquals(1, found.size());
		Record r = (Record) found.get(0);
		assertArrayEquals(saved.levelUnlock, r.levelUnlock);
		assertArrayEquals(saved.isunlock, r.isunlock);
		assertNull(r.score);
		assertEquals(saved.coin, r.coin);
		assertArrayEquals(saved.shiplv, r.shiplv);
		assertEquals(saved.music, r.music);
		assertEquals(saved.language, r.language);
		assertEquals(saved.guardianLevel, r.guardianLevel);
		assertEquals(saved.gameCompleted, r.gameCompleted);
	}
}

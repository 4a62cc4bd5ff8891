package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * A record store read and written by slot: slot i is record id i + 1, and writing past the last
 * record adds empty ones up to it. The store is opened for each call and closed again; failures
 * are printed, and a read that fails gives null.
 */
public final class RmsStore {
	private String name, vendor, suite;
	private boolean shared, writable;
	private boolean open;
	private String charset = "UTF-8";

	/** Opens the suite's own store, creating it when missing. */
	public RmsStore(String name) {
		this.name = name;
		// Opening here creates the store when missing and sets the open flag; it is closed at
		// once, and every later call reopens it.
		close(openStore());
	}

	/** Opens the suite's own store that other suites may read, and write when writable. */
	public RmsStore(String name, boolean writable) {
		this.name = name;
		this.shared = true;
		this.writable = writable;
		close(openStore());
	}

	/** Opens the store of another suite, known by its vendor and suite name; isOpen tells if it could. */
	public RmsStore(String name, String vendor, String suite) {
		this.name = name;
		this.vendor = vendor;
		this.suite = suite;
		close(openStore());
	}

	private RecordStore openStore() {
		try {
			RecordStore rs;
			// A vendor name wins over the shared flag.
			if(vendor != null)
				rs = RecordStore.openRecordStore(name, vendor, suite);
			else if(shared)
				rs = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_ANY, writable);
			else
				rs = RecordStore.openRecordStore(name, true);
			open = true;
			return rs;
		} catch(Exception e) {
			e.printStackTrace();
			open = false;
			return null;
		}
	}

	private static void close(RecordStore rs) {
		try {
			// A failed open gives null, which is skipped here.
			if(rs != null) rs.closeRecordStore();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isOpen() {
		return open;
	}

	/**
	 * A store that cannot be opened counts as empty, because the failure on the null store is
	 * caught.
	 */
	public final boolean isEmpty() {
		RecordStore rs = openStore();
		try {
			return rs.getNumRecords() == 0;
		} catch(Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			close(rs);
		}
	}

	public final boolean exists() {
		// listRecordStores gives null when the suite has no stores at all.
		String[] names = RecordStore.listRecordStores();
		for(int i = 0; names != null && i < names.length; i++)
			if(names[i].equals(name)) return true;
		return false;
	}

	public final void delete() {
		try {
			RecordStore.deleteRecordStore(name);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final void write(byte[] data, int slot) {
		RecordStore rs = openStore();
		try {
			// Pads with empty records up to the slot: slot 2 in an empty store adds ids 1, 2 and
			// 3, then sets id 3.
			while(rs.getNumRecords() <= slot)
				rs.addRecord(null, 0, 0);
			rs.setRecord(slot + 1, data, 0, data.length);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	public final void write(String data, int slot) {
		try {
			write(data.getBytes(charset), slot);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final void write(int value, int slot) {
		write(String.valueOf(value), slot);
	}

	/** Returns null for a missing or empty record. */
	public final byte[] readBytes(int slot) {
		RecordStore rs = openStore();
		try {
			// A slot at or past the record count gives null without touching the store.
			return slot < rs.getNumRecords() ? rs.getRecord(slot + 1) : null;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(rs);
		}
	}

	public final String readString(int slot) {
		byte[] data = readBytes(slot);
		try {
			return data == null ? null : new String(data, charset);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final int readInt(int slot) {
		// A missing slot gives null, which parseInt rejects with a NumberFormatException.
		return Integer.parseInt(readString(slot));
	}
}

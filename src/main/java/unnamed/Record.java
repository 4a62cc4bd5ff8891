/*
 * Save data for Floggy persistence: level and ship unlocks, scores, coins, ship and guardian
 * levels, music, language and completion. __serialize writes the fields in a fixed order, each
 * array preceded by a present-or-null byte and a length, and __deserialize reads them back in that
 * same order. The id accessors and store name are what Floggy's interfaces require.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.PersistableMetadata;
import net.sourceforge.floggy.persistence.impl.PersistableMetadataManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;

public class Record implements Persistable, __Persistable {
	/**
	 * Defaults for a new save: the first level entry is 1 and the first three ships are unlocked.
	 */
	public int[] levelUnlock = new int[] {1,0, 0, 0, 0, 0, 0, 0, 0, 0};
	public boolean[] isunlock = new boolean[] {true,true, true, false, false, false, false};
	public int[] score = new int[] {0,0, 0, 0, 0, 0, 0, 0, 0, 0};
	public int coin = 0;
	public int[] shiplv = new int[] {1,1, 1, 1, 1, 1, 1};
	public boolean music;
	public int language = -1;
	
	public int guardianLevel = 1;
	public int gameCompleted = 0;
	
	public Record(){
		
	}
	
	/**
	 * Stays -1 until __setId assigns an id.
	 */
	private int recordId = -1;
	public int __getId() {return recordId;}
	public void __setId(int id) {this.recordId = id;}

	/**
	 * Markers written before each array: present or null
	 */
	private static final byte STATE_NORMAL = 0;
	private static final byte STATE_NULL = 1;

    	
	public String getRecordStoreName() {
		return "Record-1851041679";
	}

	public void __deserialize(byte[] bytes, boolean lazy) throws IOException {
		int i;
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
		PersistableMetadata metadata = PersistableMetadataManager.getRMSBasedMetadata("unnamed.Record");
		String rmsVersion = metadata.getRecordStoreVersion();
		if (rmsVersion == null) {
			rmsVersion = PersistableMetadataManager.getRMSVersion();
		}
		// Only for this store version is the leading int skipped; otherwise reading starts at the
		// first array marker.
		if ( rmsVersion.equals( "1.4.0" ) ) {
			stream.skipBytes(4);
		}
		// A STATE_NULL marker leaves the field null. A loaded array takes its saved length, not
		// the default's length.
		if (stream.readByte() == STATE_NORMAL) {
			int length = stream.readInt();
			this.levelUnlock = new int[length];
			for (i = 0; i < length; i++) { this.levelUnlock[i] = stream.readInt(); }
		} else {
			this.levelUnlock = null;
		}
		
		if (stream.readByte() == STATE_NORMAL) {
			int length = stream.readInt();
			this.isunlock = new boolean[length];
			for (i = 0; i < length; i++) { this.isunlock[i] = stream.readBoolean(); }
		} else {
			this.isunlock = null;
		}
		
		if (stream.readByte() == STATE_NORMAL) {
			int length = stream.readInt();
			this.score = new int[length];
			for (i = 0; i < length; i++) { this.score[i] = stream.readInt(); }
		} else {
			this.score = null;
		}
		
		// Scalars have no marker and are read in write order.
		this.coin = stream.readInt();
		
		if (stream.readByte() == STATE_NORMAL) {
			int length = stream.readInt();
			this.shiplv = new int[length];
			for (i = 0; i < length; i++) { this.shiplv[i] = stream.readInt(); }
		} else {
			this.shiplv = null;
		}
		
		this.music = stream.readBoolean();
		this.language = stream.readInt();
		this.guardianLevel = stream.readInt();
		this.gameCompleted = stream.readInt();
		stream.close();
	}
	
	/**
	 * The field order here must match __deserialize exactly, so a new field has to be added at the
	 * same place in both.
	 */
	public byte[] __serialize(boolean isRealObject)
			throws IOException {
		FloggyOutputStream stream = new FloggyOutputStream();
		// The leading int records the isRealObject flag and is the value skipped on read.
		if (isRealObject) {
			stream.writeInt(1);
		} else {
			stream.writeInt(0);
		}
		if (levelUnlock == null) {
			stream.writeByte(STATE_NULL);
		} else {
			stream.writeByte(STATE_NORMAL);
			int length = levelUnlock.length;
			stream.writeInt(length); 
			for (int i = 0; i < length; i++) {
				stream.writeInt(levelUnlock[i]); 
			}

		}
		
		if (isunlock == null) {
			stream.writeByte(STATE_NULL);
		} else {
			stream.writeByte(STATE_NORMAL);
			int length = isunlock.length;
			stream.writeInt(length); 
			for (int i = 0; i < length; i++) {
				stream.writeBoolean(isunlock[i]); 
			}

		}
		
		if (score == null) {
			stream.writeByte(STATE_NULL);
		} else {
			stream.writeByte(STATE_NORMAL);
			int length = score.length;
			stream.writeInt(length); 
			for (int i = 0; i < length; i++) {
				stream.writeInt(score[i]); 
			}
		}
		
		stream.writeInt(coin);
		
		if (shiplv == null) {
			stream.writeByte(STATE_NULL);
		} else {
			stream.writeByte(STATE_NORMAL);
			int length = shiplv.length;
			stream.writeInt(length); 
			for (int i = 0; i < length; i++) {
				stream.writeInt(shiplv[i]); 
			}
		}
		
		stream.writeBoolean(music);
		stream.writeInt(language);
		stream.writeInt(guardianLevel);
		stream.writeInt(gameCompleted);
		
		stream.flush();
		return stream.toByteArray();
	}

	public void __delete() {
	}

	public Object __getIndexValue(String name) {
		return null;
	}
}

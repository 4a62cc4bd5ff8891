/*
 * Contract for turning bytes from one array into another and reacting to stream-end changes.
 */
package unnamed;

public interface ByteTransform {
	public int process(byte[] dataIn, int offsetIn, byte[] dataOut, int offsetOut);
	public void onStateChanged(boolean streamEnd, Listener listener);
}

package unnamed;

/**
 * What a ByteTransform is set up with when its state changes.
 */
public interface Listener {
}

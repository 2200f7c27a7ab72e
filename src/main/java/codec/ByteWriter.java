package codec;

/**
 * Byte array paired with a current position.
 */
public final class ByteWriter {

    public final byte[] data;
    public int position;

    /**
     * Allocates a new writer with the specified capacity.
     *
     * @param capacity buffer size in bytes
     */
    public ByteWriter(int capacity) {
        // Capacity is fixed, because data is final and never reassigned.
        this.data = new byte[capacity];
        this.position = 0;
    }

    /**
     * Creates a writer wrapping an existing array.
     *
     * @param array the underlying byte array
     * @param startPos initial write position
     */
    public ByteWriter(byte[] array, int startPos) {
        // The array is kept as given, not copied, so writes through data change the caller's
        // array.
        this.data = array;
        this.position = startPos;
    }
}

/*
 * Holds a byte array that is passed through ByteUtils.copy when stored and again on each copyBytes
 * call.
 */
package unnamed;

public class CopyableBytes extends GeneratedSerializerLookup {
    public final byte[] data;

    public CopyableBytes(final byte[] data) {
        super(false);
        this.data = ByteUtils.copy(data);
    }

    public byte[] copyBytes() {
        return ByteUtils.copy(data);
    }
}

/*
 * Wraps a byte array and an identifier, passing true to the base class, and routes the array
 * through CloudHashKt.copyOf both when storing and when reading.
 */
package unnamed;

public class BytesHolder extends BaseByteHolder {

    public final byte[] data;

    public BytesHolder(byte[] data, String identifier) {
        super(true, identifier);
        this.data = CloudHashKt.copyOf(data);
    }

    public byte[] getData() {
        return CloudHashKt.copyOf(data);
    }
}

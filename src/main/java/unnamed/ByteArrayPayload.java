/*
 * Holds a byte array that goes through ByteUtils.copyOf on the way in and again on each getData
 * call, and passes the string to the base class.
 */
package unnamed;

public class ByteArrayPayload extends BaseByteHolder {
    public final byte[] data;

    public ByteArrayPayload(byte[] bArr, String str) {
        super(false, str);
        this.data = ByteUtils.copyOf(bArr);
    }

    public byte[] getData() {
        return ByteUtils.copyOf(this.data);
    }
}

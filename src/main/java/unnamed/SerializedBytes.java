/*
 * Pairs an int type tag with a byte array; getData returns the array passed through
 * Asn1Utils.copyOf rather than the field itself.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedBytes implements Serializable {

    public final int type;
    public final byte[] data;

    public SerializedBytes(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte[] getData() {
        return Asn1Utils.copyOf(data);
    }
}

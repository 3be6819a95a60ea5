/*
 * PublicKey wrapper around parsed key parameters. The constructor decodes a PublicKeyInfo,
 * equality and hashing use the security category plus the raw key bytes, and getEncoded turns the
 * parameters back into an X.509 encoding.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

public class PublicKeyImpl
implements PublicKey {
    /**
     * transient, so default Java serialization leaves it out.
     */
    public transient SecurityKeyParameters keyParams;

    public PublicKeyImpl(PublicKeyInfo info) throws IOException {
        this.keyParams = (SecurityKeyParameters) PublicKeyParameterFactory.createKey(info);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PublicKeyImpl) {
            other = (PublicKeyImpl)other;
            return this.keyParams.securityCategory == ((PublicKeyImpl)other).keyParams.securityCategory && Arrays.equals(this.keyParams.getKeyBytes(), ((PublicKeyImpl)(other)).keyParams.getKeyBytes());
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return KeyAlgorithms.getName(this.keyParams.securityCategory);
    }

    @Override
    public byte[] getEncoded() {
        try {
            byte[] byArray = SetUtilsKt.toPublicKeyInfo(this.keyParams).getEncoded();
            return byArray;
        }
        catch (IOException iOException) {
            // Returns null on an encoding failure, since getEncoded cannot declare IOException.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        // Matches equals by using the same two values: key bytes hashing to 5 with category 3 give
        // 5 * 37 + 3 = 188.
        return ByteArrays.hashCode(this.keyParams.getKeyBytes()) * 37 + this.keyParams.securityCategory;
    }
}

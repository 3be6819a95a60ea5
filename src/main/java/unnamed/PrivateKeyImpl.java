/*
 * PrivateKey over parsed key data and its algorithm attributes, reporting algorithm "NH" and
 * format "PKCS#8". Identity depends only on the raw key data: equals compares those arrays and
 * hashCode hashes the same array. keyParams is used only when encoding.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public class PrivateKeyImpl implements Key, PrivateKey {
    /**
     * Both fields are transient, so default Java serialization does not keep them.
     */
    public transient AlgorithmAttributes keyParams;
    public transient ShortArrayKeyParameters keyData;

    public PrivateKeyImpl(KeyParserInput input) throws IOException {
        keyParams = input.attributes;
        // The parser result must be a ShortArrayKeyParameters, or construction throws
        // ClassCastException.
        keyData = (ShortArrayKeyParameters) PrivateKeyParser.parsePrivateKey(input);
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        return ByteUtils.arrayHashCode(keyData.getData());
    }

    @Override
    public byte[] getEncoded() {
        byte[] encoded = null;
        try {
            // An IOException while encoding is swallowed, so callers receive null instead of an
            // exception.
            encoded = PrivateKeyEncoder.encode(keyData, keyParams).getEncoded();
        } catch (IOException ex) {
            /* IGNORE */
        }

        return encoded;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PrivateKeyImpl)) {
            return false;
        }
        PrivateKeyImpl other = (PrivateKeyImpl) obj;
        return Arrays.equals(keyData.getData(), other.keyData.getData());
    }
}

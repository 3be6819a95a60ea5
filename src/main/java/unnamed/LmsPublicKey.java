/*
 * Presents LMS public-key parameters, converted from an algorithm-info structure, as a
 * java.security.PublicKey. Equality and hashing both use the parameters' own encoding, while
 * getEncoded returns the X.509 public-key-info form.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public class LmsPublicKey
        implements PublicKey, Key {
    /**
     * Transient, so default Java serialization does not carry the key material.
     */
    public transient EncodedKeyBase keyParams;

    public LmsPublicKey(AlgorithmWithParams keyInfo) throws IOException {
        this.keyParams = (EncodedKeyBase) PublicKeyConverter.createPublicKey(keyInfo);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LmsPublicKey) {
            LmsPublicKey otherKey = (LmsPublicKey) other;
            try {
                // Compares raw parameter encodings; if either encoding fails, the keys count as
                // unequal.
                return Arrays.equals(this.keyParams.getEncoded(), otherKey.keyParams.getEncoded());
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "LMS";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return KeyInfoEncoder.toPublicKeyInfo(this.keyParams).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null rather than an exception.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        try {
            return ByteUtils.hashBytes(this.keyParams.getEncoded());
        } catch (IOException e) {
            // A failed encoding hashes to -1.
            return -1;
        }
    }
}

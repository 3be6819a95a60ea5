/*
 * Validates and stores a public key given as an array of byte arrays. params must be non-null, no
 * entry may be null, there must be exactly params.keyCount entries, and each must be exactly
 * params.keyLength bytes long. The value kept is the one returned by Asn1Utils.cloneArray.
 */
package unnamed;

import java.util.Objects;

public final class PublicKey2 {


    public final byte[][] publicKeyBytes;


    public PublicKey2(PublicKeyParams params, byte[][] publicKey) {
        Objects.requireNonNull(params, "params == null");
        if(Asn1Utils.containsNull(publicKey)) {
            throw new NullPointerException("publicKey byte array == null");
        }
        if(publicKey.length != params.keyCount) {
            throw new IllegalArgumentException("wrong publicKey size");
        }
        // Example: with keyCount 2 and keyLength 32, two 32-byte arrays pass, while a 31-byte
        // entry throws IllegalArgumentException.
        for(int i = 0; i < publicKey.length; i++){
            if (publicKey[i].length != params.keyLength) {
                throw new IllegalArgumentException("wrong publicKey format");
            }
        }
        this.publicKeyBytes = Asn1Utils.cloneArray(publicKey);
    }
}

/*
 * Computes a keyed digest by feeding a padding integer, a key and an input into one digest
 * instance built from an object identifier, then reading digestSize bytes out. compute checks that
 * the key is digestSize bytes long and the address exactly 32 bytes, throwing
 * IllegalArgumentException otherwise. It then hashes with pad 3.
 */
package unnamed;

import java.util.Objects;

/**
 * Keyed hash function.
 */
public final class KeyedHashFunction {
    public final ByteStream digest;
    public final int digestSize;

    public KeyedHashFunction(ObjectIdentifier digest, int digestSize) {
        Objects.requireNonNull(digest, "digest == null");
        this.digest = DigestUtil.create(digest);
        this.digestSize = digestSize;
    }

    public byte[] compute(byte[] key, byte[] address) {
        if (key.length != digestSize) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (address.length != 32) {
            throw new IllegalArgumentException("wrong address length");
        }
        return hash(3, key, address);
    }

    public final byte[] hash(int pad, byte[] key, byte[] input) {
        byte[] padBytes = Asn1Utils.encodeInt(pad, digestSize);

        digest.writeBytes(padBytes, 0, padBytes.length);
        digest.writeBytes(key, 0, key.length);
        digest.writeBytes(input, 0, input.length);

        byte[] out = new byte[digestSize];
        // Extendable digests are finalized for exactly out.length bytes; other digests write their
        // output into out starting at offset 0.
        if (digest instanceof ExtendableDigest) {
            ((ExtendableDigest) digest).finalizeInto(out, 0, out.length);
        } else {
            digest.read(out, 0);
        }

        return out;
    }
}

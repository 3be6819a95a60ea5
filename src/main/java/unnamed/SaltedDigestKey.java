/*
 * Cache key that pairs another DigestUpdatable with an int salt, so the same key with different
 * salts gives different digests and compares unequal.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SaltedDigestKey implements DigestUpdatable {
    public final DigestUpdatable key;
    public final int salt;

    public SaltedDigestKey(int salt, DigestUpdatable digestUpdatable) {
        this.salt = salt;
        this.key = digestUpdatable;
    }

    @Override // unnamed.DigestUpdatable
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        // ByteBuffer is big-endian by default, so salt 1 appends bytes 00 00 00 01 after the key's
        // bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.salt).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SaltedDigestKey)) {
            return false;
        }
        SaltedDigestKey other = (SaltedDigestKey) o;
        return this.salt == other.salt && this.key.equals(other.key);
    }

    @Override
    public int hashCode() {
        // Hashes the same two parts that equals compares, so equal keys get equal hashes.
        return Util.hashCode(this.key, this.salt);
    }
}

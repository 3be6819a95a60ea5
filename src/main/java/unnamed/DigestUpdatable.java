package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A part of an image cache key (Glide's Key): it adds its identifying bytes to the digest the disk
 * cache key is made of. Implementations also define equals and hashCode for the memory cache.
 */
public interface DigestUpdatable {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);
}

/*
 * Combines a source key and a signature into one cache key. Both feed the disk-cache digest, and
 * equality and hashing use both, so two keys for the same source with different signatures stay
 * distinct.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class DataCacheKey implements Key {
  public final Key sourceKey;
  public final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The order matters: the source key goes in first, so swapping the two keys would give a
    // different digest.
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Standard 31-based combination: a source hash of 7 and a signature hash of 2 give 31 * 7 + 2
    // = 219.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{"
        + "sourceKey="
        + sourceKey
        + ", signature="
        + signature
        + '}';
  }
}

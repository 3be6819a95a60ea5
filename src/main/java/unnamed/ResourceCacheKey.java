/*
 * Cache key for a decoded, transformed resource. equals and hashCode compare the source key,
 * signature, size, transformation, decoded class and options for in-memory lookups. updateDigest
 * feeds the same fields into a MessageDigest to build a stable disk key. A static cache keeps the
 * encoded bytes of each resource class name so they are not rebuilt for every digest.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Util;
import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ResourceCacheKey implements DigestUpdatable {

    public final DigestUpdatable signature;
    public final DigestUpdatable sourceKey;
    public final int width;
    public final int height;
    public final Class<?> resourceClass;
    public final ImageTransformation<?> transformation;
    public final Options options;
    public final ArrayPool arrayPool;
    /**
     * Static, so every key instance shares the same encoded class names.
     */
    public static final LruSizeCache<Class<?>, byte[]> CLASS_BYTES_CACHE = new LruSizeCache<>(50L);

    public ResourceCacheKey(
            ArrayPool arrayPool,
            DigestUpdatable sourceKey,
            DigestUpdatable signature,
            int width,
            int height,
            ImageTransformation<?> appliedTransformation,
            Class<?> decodedResourceClass,
            Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = appliedTransformation;
        this.resourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceCacheKey) {
            ResourceCacheKey other = (ResourceCacheKey) o;
            // Only transformation may be null here; the other reference fields are dereferenced
            // directly.
            return height == other.height
                    && width == other.width
                    && Util.bothNullOrEqual(transformation, other.transformation)
                    && resourceClass.equals(other.resourceClass)
                    && sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature)
                    && options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        // A null transformation is skipped instead of hashed, which matches equals treating two
        // nulls as equal.
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + resourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ResourceCacheKey{"
                + "sourceKey="
                + sourceKey
                + ", signature="
                + signature
                + ", width="
                + width
                + ", height="
                + height
                + ", decodedResourceClass="
                + resourceClass
                + ", transformation='"
                + transformation
                + '\''
                + ", options="
                + options
                + '}';
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // ArrayPool may return an array longer than requested, so only the first 8 bytes are
        // written and digested. Width and height go in as big-endian ints; for example, 100 by 200
        // becomes 00 00 00 64 00 00 00 C8.
        byte[] dimensions = arrayPool.get(8, byte[].class);
        ByteBuffer.wrap(dimensions).putInt(width).putInt(height).array();
        // The order of these updates is part of the key: changing it changes every digest and so
        // every disk key.
        signature.updateDigest(messageDigest);
        sourceKey.updateDigest(messageDigest);
        messageDigest.update(dimensions, 0, 8);
        if (transformation != null) {
            transformation.updateDigest(messageDigest);
        }
        options.updateDigest(messageDigest);

        byte[] resourceClassBytes = CLASS_BYTES_CACHE.get(resourceClass);
        if (resourceClassBytes == null) {
            resourceClassBytes = resourceClass.getName().getBytes(DigestUpdatable.CHARSET);
            CLASS_BYTES_CACHE.put(resourceClass, resourceClassBytes);
        }
        messageDigest.update(resourceClassBytes);
        // The borrowed array goes back to the pool only after the digest has consumed it.
        arrayPool.put(dimensions);
    }
}

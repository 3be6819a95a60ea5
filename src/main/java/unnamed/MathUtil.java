package unnamed;

/**
 * Integer arithmetic helper of the pattern cache (PatternCache.LruCache2 sizes its map with it).
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * value * numerator / denominator + offset, in int arithmetic (the division truncates): the
     * cache's initial map capacity for maxSize entries at load factor 0.75 is scale(maxSize, 4, 3, 1),
     * e.g. 100 entries give 134.
     */
    public static int scale(int value, int numerator, int denominator, int offset) {
        return value * numerator / denominator + offset;
    }
}

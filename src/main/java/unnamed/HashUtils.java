package unnamed;

public final class HashUtils {
    /**
     * Adds the hash of value to result, then multiplies, with silent int overflow. For example,
     * hash 3, result 0 and prime 31 give 93.
     */
    public static int combineHash(String value, int result, int prime) {
        return (value.hashCode() + result) * prime;
    }
}

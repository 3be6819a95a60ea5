/*
 * Static helpers that append an int to a string, or a long followed by a suffix. newIntArray
 * returns IntArrayUtils.copyOf(6).
 */
package unnamed;

public final class StringConcatUtils {
    public static int[] newIntArray() {
        return IntArrayUtils.copyOf(6);
    }

    public static String appendInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String appendLong(String str, long j, String str2) {
        return str + j + str2;
    }
}

/*
 * Small int helpers. Two of them reject zero by throwing NullPointerException through throw null.
 * copyOf returns the first count values of 1..16, so copyOf(3) gives {1, 2, 3}, and a count above
 * 16 throws.
 */
package unnamed;

public final class IntArrayUtils {
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    public static void requireNonZero(int value) {
        if (value == 0) {
            throw null;
        }
    }

    public static int decrementChecked(int value) {
        if (value == 0) {
            throw null;
        } else {
            return value - 1;
        }
    }

    public static int[] copyOf(int count) {
        int[] result = new int[count];
        System.arraycopy(SEQUENCE, 0, result, 0, count);
        return result;
    }
}

/*
 * Static helpers: a fixed-size int buffer, a lookup from status code to name, a float affine
 * expression, debug logging of a label followed by a number, and appending four strings in order
 * to a StringBuilder.
 */
package unnamed;

public final class CommonUtils2 {
    public static int[] newBuffer() {
        return IntArrayUtils.copyOf(10);
    }

    /**
     * Codes 1 through 10 map to fixed lowercase names, tested in order; for example 2 returns "ok"
     * and 10 returns "other".
     */
    public static String statusName(int i) {
        if (i == 1) {
            return "service_disconnected";
        }
        if (i == 2) {
            return "ok";
        }
        if (i == 3) {
            return "service_unavailable";
        }
        if (i == 4) {
            return "feature_not_supported";
        }
        if (i == 5) {
            return "developer_error";
        }
        if (i == 6) {
            return "timed_out";
        }
        if (i == 7) {
            return "missing_dependency";
        }
        if (i == 8) {
            return "not_gathered";
        }
        if (i == 9) {
            return "no_data";
        }
        // Any code outside 1 to 10, such as 0 or 11, reaches throw null, which raises a
        // NullPointerException.
        if (i != 10) {
            throw null;
        }
        return "other";
    }

    /**
     * Worked example: 2, 3, 1 and 4 give (2 * 3 + 1) * 4 = 28.
     */
    public static float affine(float f, float f2, float f3, float f4) {
        return (f * f2 + f3) * f4;
    }

    public static void logValue(String label, int value, String tag) {
        // The int is appended to label. For example, "count" and 3 give "count3".
        android.util.Log.d(tag, label + value);
    }

    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}

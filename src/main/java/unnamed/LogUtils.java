package unnamed;

import com.google.android.exoplayer2.util.Log;

public final class LogUtils {
    /**
     * Returns the builder unfinished so callers can keep appending.
     */
    public static StringBuilder concatWithInt(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static void logWarning(String msg, String suffix, String tag) {
        // Joins msg and suffix with no separator between them.
        Log.w(tag, msg + suffix);
    }

    public static void appendWithChar(StringBuilder builder, String str, char c, String str2) {
        builder.append(str);
        builder.append(c);
        builder.append(str2);
    }
}

/*
 * Small string-building helpers plus a warning logger.
 */
package unnamed;

import com.google.android.exoplayer2.util.Log;

public final class LogUtils {
    /**
     * For example, prefix n=, value 3 and suffix px give a builder holding n=3px.
     */
    public static StringBuilder concatWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * The tag is the last parameter; the logged text is msg followed directly by suffix, with
     * nothing between them.
     */
    public static void logWarning(String msg, String suffix, String tag) {
        Log.w(tag, msg + suffix);
    }

    public static void appendWithChar(StringBuilder builder, String prefix, char separator, String suffix) {
        builder.append(prefix);
        builder.append(separator);
        builder.append(suffix);
    }
}

/*
 * Small string helpers: a UTF-8 charset with the platform default as fallback, a
 * null-or-whitespace test, and prefix truncation.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;

@AnyThread
public final class StringUtils2 {
    @NonNull
    public static Charset getUtf8Charset() {
        return Charset.isSupported("UTF-8") ? Charset.forName("UTF-8") : Charset.defaultCharset();
    }

    public static boolean isBlank(@Nullable String str) {
        return str == null || str.trim().isEmpty();
    }

    @NonNull
    public static String truncate(@NonNull String str, int i) {
        // Negative lengths act as 0: truncate("abc", -2) returns "" and truncate("abc", 5) returns
        // "abc".
        return str.length() > Math.max(0, i) ? str.substring(0, Math.max(0, i)) : str;
    }
}

/*
 * Reports whether a Compose ClipboardManager holds text, returning false when the text is null or
 * has length zero and true otherwise.
 */
package unnamed;

import androidx.compose.ui.platform.ClipboardManager;

public final class ClipboardUtils {
    public static boolean hasText(ClipboardManager manager) {
        CharSequence text = manager.getText();
        boolean result = true;
        if (text == null || text.length() <= 0) {
            result = false;
        }
        return result;
    }
}

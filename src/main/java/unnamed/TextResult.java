/*
 * Immutable text result with a success flag; the no-argument form means success with empty text.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class TextResult {
    public final String text;
    public final boolean success;

    public TextResult() {
        this.text = "";
        this.success = true;
    }

    public TextResult(String text, boolean success) {
        this.text = text;
        this.success = success;
    }
}

package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

public final class SpannableUtils {

    /**
     * The text with its smileys turned into emoji (EmojiHelper.format); the emoji are characters,
     * so they take the view's text size. Null gives an empty text.
     */
    public static Spannable buildSpannable(TextView view, EmojiHelper emojiHelper, String text) {
        String formatted = emojiHelper.format(text, null);
        return new SpannableString(formatted == null ? "" : formatted);
    }

    /**
     * Appends in argument order. A null string appends "null", as StringBuilder does.
     */
    public static void appendAll(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }
}

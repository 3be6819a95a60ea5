package unnamed;

import android.text.Spannable;
import android.widget.TextView;

public final class SpannableUtils {

    /**
     * Sized from the view's current text size, so set that first.
     */
    public static Spannable buildSpannable(TextView view, EmojiHelper emojiHelper, String text) {
        return emojiHelper.createSpannable(text, view.getTextSize());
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

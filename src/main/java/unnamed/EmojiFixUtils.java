package unnamed;

import android.os.Build;

public class EmojiFixUtils {
    public static final String fixEmojiSurrogates(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && text.contains("\uD83C")) {
            String[] parts = text.split("\uD83C");
            StringBuilder fixedMessageBuilder = new StringBuilder();
            fixedMessageBuilder.append(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                fixedMessageBuilder.append(parts[i].substring(1));
            }
            text = fixedMessageBuilder.toString();
        }
        return text;
    }
}

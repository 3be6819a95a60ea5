package unnamed;

import android.content.SharedPreferences;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

/**
 * Small helpers. (An AppLovin SDK lambda that the shrinker had merged in here stays with the served
 * SDK.)
 */
public final class MessageUtils {
    public static final MessageUtils INSTANCE = new MessageUtils();

    /**
     * Int arithmetic, so large results wrap silently. Example: hash 10, i 3, i2 31 gives (10 + 3)
     * * 31 = 403.
     */
    public static int combineHash(List list, int i, int i2) {
        return (list.hashCode() + i) * i2;
    }

    public static String getDisplayCardImage(Message message) {
        // Each getter's result is dereferenced in turn, so a null meta or display card throws
        // NullPointerException.
        return message.getMeta().getDisplayCard().getImage();
    }

    public static void putLongPref(SharedPreferences sharedPreferences, String key, long value) {
        // apply() writes in the background and reports no failure.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void putStringPref(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}

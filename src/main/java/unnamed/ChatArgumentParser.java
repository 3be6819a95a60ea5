package unnamed;

import com.zoho.livechat.android.utils.LiveChatUtil;

import io.flutter.plugin.common.MethodCall;

/**
 * Reads the arguments of the live-chat plugin's method calls.
 */
public final class ChatArgumentParser {
    private ChatArgumentParser() {
    }

    /** The named duration argument as a whole number, or null when the call does not carry it. */
    public static Long parseDuration(MethodCall call, String key) {
        Object value = call.hasArgument(key) ? call.argument(key) : null;
        return value == null ? null : LiveChatUtil.getLong(value);
    }

    /** The named argument as a whole number, or null when the call does not carry it. */
    public static Integer getInt(MethodCall call, String key) {
        Object value = call.hasArgument(key) ? call.argument(key) : null;
        return value == null ? null : LiveChatUtil.getInteger(value);
    }
}

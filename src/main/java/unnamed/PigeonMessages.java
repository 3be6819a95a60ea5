package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message handlers of the WebView plugin's host APIs that the Dart side calls over a message
 * channel: the call arrives as the list of its arguments, and the answer goes back as a one-element
 * list, or as GeneratedAndroidWebView.wrapError's list when the host fails.
 */
public final class PigeonMessages {

    private PigeonMessages() {
    }

    /** WebSettingsHostApi.create(instanceId, webViewInstanceId): settings for a new WebView. */
    public static void handleWebSettingsRequest(GeneratedAndroidWebView.WebSettingsHostApi api, Object message,
                                                BasicMessageChannel.Reply<Object> reply) {
        ArrayList<Object> answer = new ArrayList<>();
        try {
            List<?> args = (List<?>) message;
            Number instanceId = (Number) args.get(0);
            Number webViewInstanceId = (Number) args.get(1);
            api.create(instanceId == null ? null : instanceId.longValue(),
                    webViewInstanceId == null ? null : webViewInstanceId.longValue());
            answer.add(null);
        } catch (Throwable error) {
            answer = GeneratedAndroidWebView.wrapError(error);
        }
        reply.reply(answer);
    }
}

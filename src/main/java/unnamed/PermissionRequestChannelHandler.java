package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message handler of webview_flutter's PermissionRequestHostApi channel ("grant"): the
 * arguments come as [instanceId, resources], and the answer goes back as a one-element list, or as
 * GeneratedAndroidWebView.wrapError's list when the call throws.
 */
public final class PermissionRequestChannelHandler {

    private PermissionRequestChannelHandler() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void handleMessage(GeneratedAndroidWebView.PermissionRequestHostApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> wrapped = new ArrayList<>();
        try {
            ArrayList<Object> args = (ArrayList<Object>) message;
            Number instanceId = (Number) args.get(0);
            api.grant(instanceId == null ? null : instanceId.longValue(), (List<String>) args.get(1));
            wrapped.add(0, null);
        } catch (Throwable exception) {
            wrapped = GeneratedAndroidWebView.wrapError(exception);
        }
        reply.reply(wrapped);
    }
}

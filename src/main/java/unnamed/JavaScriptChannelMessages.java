/*
 * Wires the Pigeon create call for JavaScript channels onto a Flutter BasicMessageChannel.
 * Incoming messages are decoded with StandardMessageCodec and passed to the host api, and each one
 * is answered with a result list or an error list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;

public final class JavaScriptChannelMessages {
    @NonNull
    public static MessageCodec<Object> createStandardCodec() {
        return new StandardMessageCodec();
    }

    /** Sets up an instance of `JavaScriptChannelHostApi` to handle messages through the `binaryMessenger`. */
    public static void setUpMessageHandler(@NonNull BinaryMessenger binaryMessenger, @Nullable GeneratedAndroidWebView.JavaScriptChannelHostApi api) {
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelHostApi.create", createStandardCodec());
            // A null api clears the handler, which unregisters this channel name.
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> handleCreateMessage(api, message, reply)
                );
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    public static void handleCreateMessage(GeneratedAndroidWebView.JavaScriptChannelHostApi api, Object message, BasicMessageChannel.Reply reply) {
        ArrayList<Object> wrapped = new ArrayList<>();
        // The message is a list of [instanceId, channelName]. The id is read as a Number because
        // the codec delivers small integers as Integer and larger ones as Long.
        ArrayList<Object> args = (ArrayList<Object>) message;
        Number instanceIdArg = (Number) args.get(0);
        String channelNameArg = (String) args.get(1);
        try {
            api.create(instanceIdArg == null ? null : instanceIdArg.longValue(), channelNameArg);
            // On success the reply is a one-element list holding null. On any Throwable it is
            // replaced by wrapError's list, and a reply is sent either way.
            wrapped.add(0, null);
        } catch (Throwable exception) {
            wrapped = GeneratedAndroidWebView.wrapError(exception);
        }
        reply.reply(wrapped);
    }
}

/*
 * Connects Flutter's Dart side to a FlutterAssetManagerHostApi over two basic message channels,
 * one that lists asset paths and one that resolves an asset name to a file path. setUp binds each
 * channel name to a handler. Each handler takes the first entry of the incoming list as its string
 * argument and calls the api. It then replies with a list holding either the result or the error
 * list built by wrapError. Passing a null api to setUp removes both handlers.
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

public final class FlutterAssetManagerPigeon {
    /** The codec used by FlutterAssetManager. */
    @NonNull
    public static MessageCodec<Object> getMessageCodec() {
        return new StandardMessageCodec();
    }

    /**
     * Replies with a one-element list holding the result of api.list. Any Throwable from that
     * call, unchecked ones included, is caught and becomes the error list instead, so a failing
     * api call still gets a reply.
     */
    public static void handleList(GeneratedAndroidWebView.FlutterAssetManagerHostApi api, Object message,
            BasicMessageChannel.Reply reply) {
        ArrayList<Object> wrapped = new ArrayList<>();
        ArrayList<?> args = (ArrayList<?>) message;
        String pathArg = (String) args.get(0);
        try {
            wrapped.add(0, api.list(pathArg));
        } catch (Throwable exception) {
            wrapped = GeneratedAndroidWebView.wrapError(exception);
        }
        reply.reply(wrapped);
    }

    public static void handleGetAssetFilePathByName(GeneratedAndroidWebView.FlutterAssetManagerHostApi api, Object message,
            BasicMessageChannel.Reply reply) {
        ArrayList<Object> wrapped = new ArrayList<>();
        ArrayList<?> args = (ArrayList<?>) message;
        String nameArg = (String) args.get(0);
        try {
            wrapped.add(0, api.getAssetFilePathByName(nameArg));
        } catch (Throwable exception) {
            wrapped = GeneratedAndroidWebView.wrapError(exception);
        }
        reply.reply(wrapped);
    }

    /**
     * Registers the handlers for messages received from the Dart side, or clears them when api is null.
     */
    public static void setUp(
        @NonNull BinaryMessenger binaryMessenger,
        @Nullable GeneratedAndroidWebView.FlutterAssetManagerHostApi api) {
        {
            // The channel name and codec must match those the Dart side sends on, or its messages
            // never reach these handlers.
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManagerHostApi.list",
                    getMessageCodec());
            if (api != null) {
                channel.setMessageHandler(
                    (message, reply) -> handleList(api, message, reply));
            } else {
                // Clearing the handler stops this channel from dispatching further messages to a
                // previously registered api.
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManagerHostApi.getAssetFilePathByName",
                    getMessageCodec());
            if (api != null) {
                channel.setMessageHandler(
                    (message, reply) -> handleGetAssetFilePathByName(api, message, reply));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }
}

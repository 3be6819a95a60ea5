/*
 * Links the Flutter webview plugin's custom-view callback host API to a message channel.
 * setUpMessageHandlers registers a handler, or clears it when the API is null. That handler
 * decodes each incoming list, calls onCustomViewHidden and replies through the same standard
 * codec.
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

public final class CustomViewCallbackCodec {

	@NonNull
	public static MessageCodec<Object> messageCodec() {
		return new StandardMessageCodec();
	}

	/**
	 * Forwards an onCustomViewHidden message to the host API and replies with either an empty result or the wrapped error.
	 */
	public static void handleOnCustomViewHidden(GeneratedAndroidWebView.CustomViewCallbackHostApi api, Object message,
			BasicMessageChannel.Reply<Object> reply) {
		ArrayList<Object> wrapped = new ArrayList<>();
		ArrayList<Object> args = (ArrayList<Object>) message;
		// The instance id is the first list element and arrives as some Number type; a null id is
		// passed on as null. This cast and read sit outside the try, so a malformed message throws
		// here instead of being wrapped.
		Number number = (Number) args.get(0);
		try {
			Long instanceArg = (number == null) ? null : number.longValue();
			api.onCustomViewHidden(instanceArg);
			// On success the reply is a one-element list holding null.
			wrapped.add(0, null);
		} catch (Throwable exception) {
			ArrayList<Object> wrappedError = GeneratedAndroidWebView.wrapError(exception);
			// On failure the whole reply becomes the list produced by wrapError in place of the
			// success list.
			wrapped = wrappedError;
		}
		reply.reply(wrapped);
	}

	public static void setUpMessageHandlers(@NonNull BinaryMessenger binaryMessenger,
			@Nullable GeneratedAndroidWebView.CustomViewCallbackHostApi api) {
		BasicMessageChannel<Object> channel =
				new BasicMessageChannel<>(
						binaryMessenger,
						"dev.flutter.pigeon.webview_flutter_android.CustomViewCallbackHostApi.onCustomViewHidden",
						messageCodec());
		if (api != null) {
			channel.setMessageHandler((message, reply) -> handleOnCustomViewHidden(api, message, reply));
		} else {
			// Clearing the handler leaves the channel registered with no handler for this message.
			channel.setMessageHandler(null);
		}
	}
}

/*
 * Connects two Flutter message channels to a host implementation of the WebView client API. setUp
 * creates one BasicMessageChannel per method name, each with a new StandardMessageCodec. When api
 * is non-null, each channel gets a handler forwarding to handleCreate or
 * handleSetSynchronousReturnValue; when api is null, both handlers are cleared. Each handler
 * unpacks the positional argument list and calls the api. It replies with a list holding null on
 * success, or with the wrapped error when the call throws.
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

/** Registers the message channels of WebViewClientHostApi. */
public final class WebViewClientHostApiSetup {
  /** The codec used by WebViewClientHostApi. */
  @NonNull
  public static MessageCodec<Object> getCodec() {
    return new StandardMessageCodec();
  }

  public static void handleCreate(final GeneratedAndroidWebView.WebViewClientHostApi codecApi, Object message, final BasicMessageChannel.Reply<Object> codecReply) {
    ArrayList<Object> codecOutputs = new ArrayList<Object>();
    // The id arrives as a generic Number because StandardMessageCodec decodes small integers as
    // Integer and larger ones as Long; it is widened to Long, and null passes through as null.
    final Number number = (Number) ((ArrayList<Object>) message).get(0);
    try {
        final Long instArg = (number == null) ? null : number.longValue();
        codecApi.create(instArg);
      // A one-element list holding null signals success with no return value.
      codecOutputs.add(0, null);
    }
    catch (Throwable exception) {
      // Any Throwable, not only checked exceptions, becomes the error reply, so the reply below is
      // still sent.
      codecOutputs = GeneratedAndroidWebView.wrapError(exception);
    }
    codecReply.reply(codecOutputs);
  }
  public static void handleSetSynchronousReturnValue(final GeneratedAndroidWebView.WebViewClientHostApi codecApi, Object message, final BasicMessageChannel.Reply<Object> codecReply) {
    ArrayList<Object> codecOutputs = new ArrayList<Object>();
    final ArrayList<Object> args = (ArrayList<Object>) message;
    final Number instanceIdentifierArg = (Number)args.get(0);
    final Boolean valueArg = (Boolean)args.get(1);
    try {
        // valueArg is passed on unconverted, so a missing value arrives as null.
        codecApi.setSynchronousReturnValueForShouldOverrideUrlLoading((instanceIdentifierArg == null) ? null : instanceIdentifierArg.longValue(), valueArg);
      codecOutputs.add(0, null);
    }
    catch (Throwable exception) {
      codecOutputs = GeneratedAndroidWebView.wrapError(exception);
    }
    codecReply.reply(codecOutputs);
  }

  /** Sets up an instance of `WebViewClientHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable GeneratedAndroidWebView.WebViewClientHostApi api) {
    {
      final BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClientHostApi.create", getCodec());
      // A null api unregisters the handler, leaving this channel with no listener.
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
                handleCreate(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      final BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClientHostApi.setSynchronousReturnValueForShouldOverrideUrlLoading", getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
                handleSetSynchronousReturnValue(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}

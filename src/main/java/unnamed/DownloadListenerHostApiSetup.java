/*
 * Connects a Flutter message channel for download-listener creation to a host api object. setUp
 * installs or clears the handler, and each incoming message goes to handleCreate, which decodes
 * the instance id, calls create and replies with a result list.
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

public final class DownloadListenerHostApiSetup {
  /** The codec used by DownloadListenerHostApi. */
  public static @NonNull MessageCodec<Object> getCodec() {
    return new StandardMessageCodec();
  }

  /**
   * Handles a `create` message: creates the instance and replies with null, or with the wrapped
   * error if it failed.
   */
  public static void handleCreate(
      GeneratedAndroidWebView.DownloadListenerHostApi api,
      Object message,
      BasicMessageChannel.Reply<Object> reply) {
    ArrayList<Object> wrapped = new ArrayList<>();
    // The cast and get(0) sit outside the try, so a message that is not a non-empty list throws
    // instead of getting an error reply.
    ArrayList<Object> args = (ArrayList<Object>) message;
    // Read as Number because StandardMessageCodec may decode an integer as either Integer or Long;
    // longValue covers both.
    Number instanceIdArg = (Number) args.get(0);
    try {
      api.create(
          (instanceIdArg == null) ? null : instanceIdArg.longValue());
      // A one-element list holding null is the success reply.
      wrapped.add(0, null);
    }
    catch (Throwable exception) {
      wrapped = GeneratedAndroidWebView.wrapError(exception);
    }
    reply.reply(wrapped);
  }

  /**
   * Sets up an instance of `DownloadListenerHostApi` to handle messages through the
   * `binaryMessenger`.
   */
  public static void setUp(
      @NonNull BinaryMessenger binaryMessenger,
      @Nullable GeneratedAndroidWebView.DownloadListenerHostApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.webview_flutter_android.DownloadListenerHostApi.create",
              getCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> handleCreate(api, message, reply));
      } else {
        // A null api removes the handler from this channel.
        channel.setMessageHandler(null);
      }
    }
  }
}

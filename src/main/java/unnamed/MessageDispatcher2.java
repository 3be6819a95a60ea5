/*
 * Adapts one captured target to two callback interfaces. As a ListenerSet event, it passes the
 * target, as MediaMetadata, and each listener to SimpleBasePlayer.f0. As a Flutter message
 * handler, kind 1 passes the target, message and reply to a video player helper. Any other kind
 * passes them to WebViewHostApi.v.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class MessageDispatcher2
    implements ListenerSet.Event, BasicMessageChannel.MessageHandler {
  public final int kind;
  public final Object target;

  public MessageDispatcher2(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public void invoke(Object obj) {
    // Kind is not checked here, so the target must be MediaMetadata whenever this object is used
    // as a listener event.
    SimpleBasePlayer.f0((MediaMetadata) this.target, (Player.Listener) obj);
  }

  @Override
  public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
    switch (this.kind) {
      case 1:
        io.flutter.plugins.videoplayer.a.d(
            (Messages.AndroidVideoPlayerApi) this.target, obj, reply);
        return;
      default:
        GeneratedAndroidWebView.WebViewHostApi.v(
            (GeneratedAndroidWebView.WebViewHostApi) this.target,
            obj,
            reply);
        return;
    }
  }
}

/*
 * One small adapter that serves three callback interfaces over a stored target; which interface
 * the caller uses decides the behavior. apply forwards the target and its argument to a static
 * method and returns that result. invoke delivers the target, as Tracks, to a Player.Listener's
 * onTracksChanged. onMessage picks its handler from kind.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DelegatingCallback4 implements ListenerSet.Event, Function, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public DelegatingCallback4(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object result) {
        // The target and the argument must have these exact types, or the casts throw
        // ClassCastException.
        return com.applovin.impl.sdk.ad.b.C((com.applovin.impl.sdk.ad.b) this.target, (com.applovin.impl.wl) result);
    }

    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onTracksChanged((Tracks) this.target);
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply result) {
        // Kind 2 goes to the video player API handler; every other kind goes to the WebView host
        // API handler.
        switch (kind) {
            case 2: {
                io.flutter.plugins.videoplayer.a.b((Messages.AndroidVideoPlayerApi) this.target, message, result);
                return;
            }
            default: {
                GeneratedAndroidWebView.WebViewHostApi.u((GeneratedAndroidWebView.WebViewHostApi) this.target, message, result);
                return;
            }
        }
    }
}

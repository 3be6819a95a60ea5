package unnamed;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/**
 * Serves the message-handler interface; onMessage reads kind. (An AppLovin SDK lambda and a media3
 * SimpleBasePlayer listener lambda that the shrinker had merged in here stay with the served
 * libraries.)
 */
public final class CallbackAdapter7 implements BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public CallbackAdapter7(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // kind 2 routes to the shared-preferences handler. Every other value routes to the
        // web-view host handler.
        switch (this.kind) {
            case 2:
                SharedPreferencesAsyncApi.Companion.b((SharedPreferencesAsyncApi) this.target, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.c((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }
}

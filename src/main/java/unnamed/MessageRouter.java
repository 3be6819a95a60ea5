/*
 * Adapts one stored api object to two callback interfaces. As a channel message handler, it picks
 * a static handler by messageType and forwards the message and reply. As a listener-set iteration
 * callback, it passes the listener and flags on together with the api. The caller must pair api
 * with the type that the chosen path casts to, or the cast throws a ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.imagepicker.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class MessageRouter implements ListenerSet.IterationFinishedEvent, BasicMessageChannel.MessageHandler {
    public final int messageType;
    public final Object api;

    public MessageRouter(Object api, int messageType) {
        this.messageType = messageType;
        this.api = api;
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only 2 and 3 are matched; every other value, including 0 and 1, goes to the web view
        // HTTP auth handler.
        switch (this.messageType) {
            case 2:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.d((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) this.api, obj, reply);
                return;
            case 3:
                Messages.ImagePickerApi.c((Messages.ImagePickerApi) this.api, obj, reply);
                return;
            default:
                HttpAuthHandlerChannel.handleMessage((GeneratedAndroidWebView.HttpAuthHandlerHostApi) this.api, obj, reply);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.a((SimpleBasePlayer) this.api, (Player.Listener) obj, flagSet);
    }
}

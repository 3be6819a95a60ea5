/*
 * One object that serves two callback interfaces. As a message handler, id 1 passes the message
 * and reply to a static method on SharedPreferencesAsyncApi.Companion, and any other id passes
 * them to one on GeneratedAndroidWebView.WebViewHostApi. As a ListenerSet event, invoke ignores
 * the id and passes the stored SimpleBasePlayer.State and the listener to a static method of
 * SimpleBasePlayer.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonMessageHandler2 implements ListenerSet.Event, BasicMessageChannel.MessageHandler {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ PigeonMessageHandler2(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // No case 0 exists here, so id 0, like any value other than 1, goes to the default branch.
        switch (this.$r8$classId) {
            case 1:
                SharedPreferencesAsyncApi.Companion.h((SharedPreferencesAsyncApi) this.f$0, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.m((GeneratedAndroidWebView.WebViewHostApi) this.f$0, obj, reply);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        SimpleBasePlayer.Z((SimpleBasePlayer.State) this.f$0, (Player.Listener) obj);
    }
}

/*
 * One small object implements several unrelated callback interfaces, and the meaning of target
 * depends on which interface is called. invoke, getApiEndpoint, reply and test each cast target to
 * the type their callback needs. typeId matters only in onMessage, where it picks which host API
 * receives the message. Building an instance with a target that does not match the interface later
 * used fails with a ClassCastException at call time.
 */
package unnamed;

import android.net.Uri;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.braze.IBrazeEndpointProvider;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Predicate;

public final class ForwardingHandler2 implements ListenerSet.Event, IBrazeEndpointProvider, Predicate, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    /**
     * Read only by onMessage, where 3 selects the auth handler and any other value selects the
     * in-app purchase handler.
     */
    public final int typeId;
    public final Object target;

    public ForwardingHandler2(Object target, int typeId) {
        this.typeId = typeId;
        this.target = target;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Here target must be an AnalyticsListener.EventTime: the collector's seek-started event.
        ((AnalyticsListener) obj).onSeekStarted((AnalyticsListener.EventTime) this.target);
    }

    @Override // com.braze.IBrazeEndpointProvider
    public final Uri getApiEndpoint(Uri brazeEndpoint) {
        // Here target must be the custom endpoint's authority; Braze's scheme and path are kept.
        return brazeEndpoint.buildUpon().encodedAuthority((String) this.target).build();
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public final void reply(Object obj) {
        // Here target must be a PermissionRequestFlutterApi.Reply, which the static helper
        // receives along with the reply payload.
        GeneratedAndroidWebView.PermissionRequestFlutterApi.a((GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply) this.target, obj);
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        // Here target must be a Class, and the predicate passes items that are instances of it. A
        // null item is rejected because isInstance returns false for null.
        return ((Class) this.target).isInstance(obj);
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.typeId) {
            case 3:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.k((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) this.target, obj, reply);
                return;
            default:
                Messages.InAppPurchaseApi.g((Messages.InAppPurchaseApi) this.target, obj, reply);
                return;
        }
    }
}

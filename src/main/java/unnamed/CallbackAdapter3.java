/*
 * Packs one target and a kind tag so a single class can serve as a message handler, listener
 * event, mapping function, task continuation or four-way combiner. Only onMessage and invoke look
 * at kind; the other methods assume a fixed target type, so a given instance works only in the
 * role its target was built for.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Function4;

public final class CallbackAdapter3 implements ListenerSet.Event, Function, SuccessContinuation, Function4, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public CallbackAdapter3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            // Kind 5 hands the message to SharedPreferencesAsyncApi; any other kind treats the
            // target as a WebViewHostApi.
            case 5:
                SharedPreferencesAsyncApi.Companion.i((SharedPreferencesAsyncApi) this.target, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.d((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }

	public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
		// The state combines the config's campaign, reward and share text with the four config
		// responses, in the order the combiner receives them.
		return new InviteFriendState(((ReferAFriendConfig) this.target).getCampaign(), ((ReferAFriendConfig) this.target).getReward(), ((ReferAFriendConfig) this.target).getShareText(), (InviteFriendConfigResponse) obj, (InviteFriendConfigResponse) obj2, (InviteFriendConfigResponse) obj3, (InviteFriendConfigResponse) obj4);
	}

    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.z((com.applovin.impl.sdk.ad.b) this.target, (com.applovin.impl.wl) obj);
    }

    public final void invoke(Object obj) {
        switch (this.kind) {
            // Kind 0 expects a player state and a Player.Listener; every other kind expects an
            // event time and an AnalyticsListener.
            case 0:
                SimpleBasePlayer.c0((SimpleBasePlayer.State) this.target, (Player.Listener) obj);
                return;
            default:
                DefaultAnalyticsCollector.A((AnalyticsListener.EventTime) this.target, (AnalyticsListener) obj);
                return;
        }
    }

    public final Task then(Object obj) {
        // The fetch response held in target goes with the container to ConfigFetchHandler.b, whose
        // task is returned.
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }
}

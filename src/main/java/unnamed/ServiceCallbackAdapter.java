/*
 * Adapts one target object to callback interfaces from media playback, Flutter channels, RxJava
 * and AndroidX activity results, casting target to the type each method expects. onMessage alone
 * branches on type: 4 goes to the video player API handler, and anything else goes to the WebView
 * host API handler. test keeps deep links that are known routes or equal the app's host string.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.ExtractorsFactory;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Predicate;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public final class ServiceCallbackAdapter implements ListenerSet.Event, ProgressiveMediaExtractor.Factory, Predicate, ActivityResultCallback, BasicMessageChannel.MessageHandler {
    public final int type;
    public final Object target;

    public ServiceCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.type) {
            case 4: {
                io.flutter.plugins.videoplayer.a.e((Messages.AndroidVideoPlayerApi)this.target, message, reply);
                return;
            }
            default: {
                GeneratedAndroidWebView.WebViewHostApi.x((GeneratedAndroidWebView.WebViewHostApi)this.target, message, reply);
                return;
            }
        }
    }

    @Override
    public boolean test(Object object) {
        DeepLinkHandler deepLinkHandler = (DeepLinkHandler)this.target;
        DeepLinkResult deepLinkResult = (DeepLinkResult)object;
        Objects.requireNonNull(deepLinkHandler);
        // A link passes when it is one of the known routes or matches the host string resource
        // exactly; anything else is filtered out.
        return RouteGroups.getAllRoutes().contains(deepLinkResult.deepLink) || deepLinkResult.deepLink.equals(deepLinkHandler.appContext.getString(R.string.boss_rev_host));
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Each call wraps the target extractors factory in a new adapter; the player id is not
        // used.
        return new BundledExtractorsAdapter((ExtractorsFactory)this.target);
    }

    @Override
    public void invoke(Object object) {
        SimpleBasePlayer.N((SimpleBasePlayer.State)this.target, (Player.Listener)object);
    }

    @Override
    public void onActivityResult(Object object) {
        com.plaid.internal.vk.a((com.plaid.internal.vk)this.target, (Boolean)object);
    }
}

/*
 * Holds one target and implements nine callback interfaces; each method casts the target, and its
 * argument where one is passed, to the types the call needs. Eight methods hand them to a static
 * helper and return its result if there is one; execute instead starts the target as a Job. Only a
 * method that matches the target's actual type can succeed, and the others throw
 * ClassCastException at the cast.
 */
package unnamed;

import android.util.Pair;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.extensions.core.util.function.Predicate;

import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

// Single callback object whose behaviour depends on which interface it is invoked through.
public final class DelegatingCallback implements ListenerSet.Event, Predicate, com.applovin.impl.dh.a, Function,
        CacheWriter.ProgressListener, Continuation, AnyThreadJobHost, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final Object target;

    public DelegatingCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Flutter shared-preferences channel: target must be a Messages.SharedPreferencesApi, and
        // message and reply pass through uncast.
        io.flutter.plugins.sharedpreferences.a.i((Messages.SharedPreferencesApi) target, message, reply);
    }

    @Override
    public void a(com.applovin.impl.dh event) {
        com.applovin.impl.hk.n((com.applovin.impl.hk) target, (com.applovin.impl.vl) event);
    }

    @Override
    public Object apply(Object input) {
        return com.applovin.impl.sdk.ad.b.W((com.applovin.impl.sdk.ad.b) target, (com.applovin.impl.wl) input);
    }

    /**
     * execute requires a target that is a JobBase and also a Job.
     */
    @Override
    public void execute() {
        ((Job) (JobBase) target).start();
    }

    @Override
    public void invoke(Object listener) {
        // Media3 ListenerSet event: target is a SimpleBasePlayer.State and each listener a
        // Player.Listener.
        SimpleBasePlayer.D((SimpleBasePlayer.State) target, (Player.Listener) listener);
    }

    @Override
    public void onProgress(long contentLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) target, contentLength, bytesCached, newBytesCached);
    }

    @Override
    public void reply(Object reply) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.g((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) target, reply);
    }

    @Override
    public boolean test(Object arg1) {
        // Window-embedding predicate: target is a SplitPairRule and the argument an
        // android.util.Pair.
        return EmbeddingAdapter.b((SplitPairRule) target, (Pair) arg1);
    }

    @Override
    public Object then(Task arg1) throws Exception {
        // Play services continuation: target is a SuccessContinuation, and an exception from the
        // helper propagates out of then.
        return CrashlyticsWorker.c((SuccessContinuation) target, arg1);
    }
}

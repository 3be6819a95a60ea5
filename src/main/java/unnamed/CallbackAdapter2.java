package unnamed;

import android.app.Activity;

import androidx.window.embedding.ActivityFilter;
import androidx.window.embedding.ActivityRule;
import androidx.window.extensions.core.util.function.Predicate;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.obnezo.calling.internal.CallService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/**
 * Each method casts target to a different type, so only the method matching target's real type can
 * be called; any other throws ClassCastException. (An AppLovin SDK lambda and a media3 SimpleBasePlayer
 * listener lambda that the shrinker had merged in here stay with the served libraries.)
 */
public final class CallbackAdapter2 implements Predicate, Continuation, ContactListener, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {

    public final Object target;

    public CallbackAdapter2(Object target) {
        this.target = target;
    }

    @Override
    public void subscribe(Emitter event) {
        CallService callService = (CallService) this.target;
        // Holding the CallService lock keeps callManagers from changing while the calls are hung
        // up and the map is cleared.
        synchronized (callService) {
            callService.detailedCallLog.addDetailedLog(true, "CallService", "hangupAllCalls", "callManagers.size: " + callService.callManagers.size());

            for (CallManager callManager : callService.callManagers.values()) {
                callManager.hangupCall();
            }

            // The ack is sent only after every manager is hung up and the map is emptied, still
            // under the lock.
            callService.callManagers.clear();
            event.onComplete();
        }
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        SharedPreferencesAsyncApi.Companion.k((SharedPreferencesAsyncApi) this.target, obj, reply);
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.WebViewFlutterApi.a((GeneratedAndroidWebView.WebViewFlutterApi.Reply) this.target, obj);
    }

    @Override
    public boolean test(Object obj) {
        // EmbeddingAdapter.d: translateActivityRule's predicate, true when a filter of the rule matches
        for (ActivityFilter filter : ((ActivityRule) this.target).getFilters()) {
            if (filter.matchesActivity((Activity) obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object then(Task task) {
        // CrashlyticsWorker.a: submit(Runnable)'s continuation, which runs the task and then resolves
        ((Runnable) this.target).run();
        return Tasks.forResult(null);
    }
}

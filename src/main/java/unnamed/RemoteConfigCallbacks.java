/*
 * Bundles three callback implementations and two static logging helpers into one stateless class.
 * The three static instances are identical, so any of them works as continuation, combiner or
 * factory regardless of its name.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.internal.ads.zzff;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import io.reactivex.functions.BiFunction;

public final class RemoteConfigCallbacks implements SuccessContinuation, BiFunction, ViewProviderFactory {

    public static final RemoteConfigCallbacks warningLogger = new RemoteConfigCallbacks();
    public static final RemoteConfigCallbacks errorLogger = new RemoteConfigCallbacks();
    public static final RemoteConfigCallbacks pairCombiner = new RemoteConfigCallbacks();


    @Override
    public Task then(Object o) {
        // Passes the fetch response to FirebaseRemoteConfig.a and returns the Task it gives.
        return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) o);
    }

    public static void logError(String s, int i, String s2) {
        // s2 goes first, and the second argument is s with i appended, so ("code ", 5, "tag")
        // yields "code 5".
        zzff.zzf(s2, s + i);
    }

    @Override // unnamed.ViewProviderFactory
    public KeyWrapper create(Context context) throws Exception {
        return new ContextKeyWrapper(context);
    }

    @Override // io.reactivex.functions.BiFunction
    public Object apply(Object obj, Object obj2) {
        // The first combined value becomes the first constructor argument, so the order of the
        // combined sources matters.
        return new AuthConfig.AuthInfo((String) obj, (String) obj2);
    }

    public static void logWarning(String s, int i, String s2) {
        // Logs a warning under tag s2 with s and i joined, as in logError.
        Log.w(s2, s + i);
    }
}

/*
 * Packs one of two calls and its three arguments into a Runnable, so the call can be posted and
 * run later. kind chooses the call when run executes. The arguments are stored as Object and cast
 * only then, so they must match the chosen branch's types.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;

public final class DispatchRunnable12 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatchRunnable12(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind 0 takes the AppLovin branch with listener, string and ad; every other value takes
        // the remote-config branch.
        switch (this.kind) {
            case 0:
                com.applovin.impl.ic.P((MaxAdReviewListener) this.first, (String) this.second, (MaxAd) this.third);
                return;
            default:
                FirebaseRemoteConfigPlugin.b((FirebaseRemoteConfigPlugin) this.first, (FirebaseApp) this.second, (TaskCompletionSource) this.third);
                return;
        }
    }
}

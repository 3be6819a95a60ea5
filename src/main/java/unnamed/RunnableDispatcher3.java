/*
 * Runnable that chooses one of three calls by kind, casting target and argument to the types that
 * call expects.
 */
package unnamed;

import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

import org.greenrobot.eventbus.util.AsyncExecutor;

public final class RunnableDispatcher3
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RunnableDispatcher3(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 passes a bid-token listener and a string to ic.K, and kind 1 passes a map and a
        // TaskCompletionSource to m. Any other kind runs AsyncExecutor.a with a RunnableEx. A
        // wrong type throws ClassCastException when run.
        switch (this.kind) {
            case 0: {
                com.applovin.impl.ic.K((AppLovinBidTokenCollectionListener)this.target, (String)this.argument);
                return;
            }
            case 1: {
                FlutterFirebaseMessagingPlugin.m((Map)this.target, (TaskCompletionSource)this.argument);
                return;
            }
            default: {
                AsyncExecutor.a((AsyncExecutor)this.target, (AsyncExecutor.RunnableEx)this.argument);
                return;
            }
        }
    }
}

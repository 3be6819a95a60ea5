/*
 * Defers one of two calls, chosen by type, until run executes. The first is an AppLovin SDK
 * initialisation step given its listener. The other is a BackgroundHandler step that runs a
 * pending action's cleanup, stores the action as the handler's callback, and then runs the
 * handler's task.
 */
package unnamed;

import com.applovin.sdk.AppLovinSdk;

import java.util.Objects;

public final class InitRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int type;

    public InitRunnable(Object n, Object n1, int n2) {
        this.type = n2;
        this.first = n;
        this.second = n1;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                com.applovin.impl.sdk.k.a((com.applovin.impl.sdk.k) this.first, (AppLovinSdk.SdkInitializationListener) this.second);
                return;
            default:
                BackgroundHandler handler = (BackgroundHandler) first;
                PendingAction pending = (PendingAction) this.second;

                Objects.requireNonNull(handler);
                // Cleanup runs first and callback is set before task runs, so the task sees the
                // new pending action.
                pending.cleanup.run();
                handler.callback = pending;
                handler.task.run();
                return;
        }
    }
}

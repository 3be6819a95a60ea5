/*
 * Runs one of three deferred actions on a stored target, chosen by the kind fixed at construction.
 * Kind 0, and every kind other than 0 and 1, each hand the target to a different static helper.
 * Kind 1 treats the target as a TaskScheduler and sends its current state to its observers, job
 * hosts and callbacks. The scheduler then finishes the notification and schedules its next step.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Iterator;

public final class CallbackRunnable4 implements Runnable {
    /**
     * Selects the branch in run; the target must have the type that branch casts to, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackRunnable4(Object obj, int i) {
        this.target = obj;
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MaxFullscreenAdImpl.m((MaxFullscreenAdImpl) this.target);
                return;
            case 1:
                TaskScheduler taskScheduler = (TaskScheduler) this.target;
                // An inactive scheduler is skipped entirely: no listener is notified, and neither
                // finishNotify nor scheduleNext runs.
                synchronized (taskScheduler.lock) {
                    if (!taskScheduler.active) {
                        return;
                    }
                }
                // Deliver the current state to every registered listener group
                synchronized (taskScheduler.lock) {
                    Iterator it = taskScheduler.observers.iterator();
                    while (it.hasNext()) {
                        StateObserver stateObserver = (StateObserver) it.next();
                        stateObserver.onStateChanged(taskScheduler.state);
                    }
                    Iterator it2 = taskScheduler.jobHosts.iterator();
                    while (it2.hasNext()) {
                        AnyThreadJobHost anyThreadJobHost = (AnyThreadJobHost) it2.next();
                        anyThreadJobHost.onHostStateChanged(taskScheduler.state);
                    }
                    Iterator it3 = taskScheduler.callbacks.iterator();
                    while (it3.hasNext()) {
                        StateCallback stateCallback = (StateCallback) it3.next();
                        stateCallback.onCallbackStateChanged(taskScheduler.state);
                    }
                }
                // finishNotify and scheduleNext run after the lock is released, and only once all
                // three listener groups have received the state.
                taskScheduler.finishNotify();
                taskScheduler.scheduleNext();
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.k((TaskCompletionSource) this.target);
                return;
        }
    }
}

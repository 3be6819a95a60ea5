/*
 * Delivers background start and stop callbacks to a list of BackgroundTaskListener objects when
 * run. With both flags true, every listener gets onBackgroundBegin before any listener gets
 * onBackgroundEnd. For listeners [x, y] the order is x begin, y begin, x end, y end, and with both
 * flags false nothing is called.
 */
package unnamed;

import java.util.List;

public final class ListNotifyRunnable implements Runnable {
    public final boolean notifyStarted;
    public final List listeners;
    public final boolean notifyStopped;

    public ListNotifyRunnable(boolean notifyStarted, List listeners, boolean notifyStopped) {
        this.notifyStarted = notifyStarted;
        this.listeners = listeners;
        this.notifyStopped = notifyStopped;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean notifyStarted = this.notifyStarted;
        List listeners = this.listeners;
        boolean notifyStopped = this.notifyStopped;
        if (notifyStarted) {
            for (BackgroundTaskListener backgroundTaskListener : (List<BackgroundTaskListener>) listeners) {
                backgroundTaskListener.onBackgroundBegin();
            }
        }
        if (notifyStopped) {
            for (BackgroundTaskListener backgroundTaskListener : (List<BackgroundTaskListener>) listeners) {
                backgroundTaskListener.onBackgroundEnd();
            }
        }
    }
}

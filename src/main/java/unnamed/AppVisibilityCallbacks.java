/*
 * Turns activity pause and resume callbacks into timestamped PauseTask and ResumeTask items queued
 * on a ChatSession. Registering these callbacks switches the session's foreground tracking on, and
 * the other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppVisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
    public ChatSession tracker= null;

    public AppVisibilityCallbacks(ChatSession tracker) {
        this.tracker = tracker;
        // Dereferences the session, so a null argument throws here; the later null checks only
        // matter if the public field is cleared afterwards.
        tracker.foregroundTrackingEnabled = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (tracker == null)
            return;

        long now = System.currentTimeMillis();

        tracker.enqueue(new PauseTask(tracker, now));

    }

    @Override
    public void onActivityResumed(Activity activity) {

        if (tracker == null)
            return;

        long now = System.currentTimeMillis();
        tracker.enqueue(new ResumeTask(tracker, now));

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}

package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * EN: Tracks whether the process is in the foreground and notifies the registered listeners of changes.
 * CN: Tracks whether the process is in the foreground and notifies the registered listeners of changes.
 */
@AnyThread
public final class ProcessForegroundTracker implements ForegroundListener, Application.ActivityLifecycleCallbacks, ComponentCallbacks2, TaskAction {

    /**
     * EN: Context used to register the lifecycle and component callbacks.
     * CN: Context used to register the lifecycle and component callbacks.
     */
    public final Context appContext;

    /**
     * EN: Reference to the last top activity.
     * CN: Reference to the last top activity.
     */
    @Nullable
    public WeakReference<Activity> mLastActivity;

    /**
     * EN: Scheduler used to notify listener of foreground changes and cleanup.
     * CN: Scheduler used to notify listener of foreground changes and cleanup.
     */
    public final ThreadSafeMarker4 scheduler;

    /**
     * EN: Delayed job used to debounce the switch to the background.
     * CN: Delayed job used to debounce the switch to the background.
     */
    public final ScheduledTimer delayedTask;

    /**
     * EN: Listeners notified of the state changes of the app.
     * CN: Listeners notified of the state changes of the app.
     */
    public final List mListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * EN: Whether the lifecycle and component callbacks are registered.
     * CN: Whether the lifecycle and component callbacks are registered.
     */
    public volatile boolean mIsRegistered = false;

    /**
     * EN: Whether the app is currently in the foreground.
     * CN: Whether the app is currently in the foreground.
     */
    public volatile boolean mInForeground = false;

    /**
     * EN: Constructor.
     * CN: Constructor.
     */
    public ProcessForegroundTracker(Context appContext, ThreadSafeMarker4 scheduler) {
        this.mLastActivity = null;
        this.appContext = appContext;
        this.scheduler = scheduler;
        // The job is built around this tracker for the worker thread. run() is what clears the
        // foreground flag once the delay has passed.
        delayedTask = ((JobScheduler) scheduler).createJob(ThreadType.Worker, new TaskRunner<>(this));
        // Callbacks are registered, and mIsRegistered set, only for an Application context. For
        // any other context unregister() returns at once.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            appContext.registerComponentCallbacks(this);
            mIsRegistered = true;
        }

        // EN: Assumed to be in the foreground unless the running processes are scanned without a match.
        // CN: Assumed to be in the foreground unless the running processes are scanned without a match.
        boolean inForeground = true;
        // The scan only decides the starting state. The value stays true when a package matches in
        // a process marked IMPORTANCE_FOREGROUND, and becomes false when the end of the list is
        // reached. It also stays true when the process list is null or empty, when the
        // ActivityManager or package name is missing, or when anything here throws.
        try {
            String packageName = appContext.getPackageName();
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null && packageName != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null && processes.size() != 0) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                    search:
                    while (true) {
                        if (!iterator.hasNext()) {
                            inForeground = false;
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        if (info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            String[] pkgList = info.pkgList;
                            // A foreground process with a null pkgList ends the whole scan here,
                            // not just this entry. The state then stays true without checking the
                            // remaining processes.
                            if (pkgList == null) {
                                break;
                            }
                            for (String v : pkgList) {
                                if (packageName.equals(v)) {
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t) {
        }

        // This only ever moves the flag to true, since the field already starts false.
        if (inForeground) {
            mInForeground = true;
        }
    }

    /**
     * Listeners are notified only when the list is not empty. They are reached through a task
     * posted to the scheduler's handler, not called here under the caller's lock.
     */
    public final void dispatchForegroundState(boolean isForeground) {
        List callbacks = JsonValues.toList(mListeners);
        if (!((ArrayList) callbacks).isEmpty()) {
            ThreadSafeMarker4 scheduler = this.scheduler;
            NotifyListenersRunnable notifyTask = new NotifyListenersRunnable(callbacks, isForeground);
            JobScheduler jobScheduler = (JobScheduler) scheduler;
            jobScheduler.executorHolder.handler.post(jobScheduler.wrap(notifyTask));
        }
    }

    @Override
    @WorkerThread
    public synchronized void run() {
        // The flag is checked again because a start or a memory trim may already have changed it.
        // A false notification goes out only on a real change from true to false.
        if (mInForeground) {
            mInForeground = false;
            dispatchForegroundState(false);
        }
    }

    /**
     * EN: Stop the service and release internal component.
     * CN: Stop the service and release internal component.
     */
    public synchronized void unregister() {
        if (!mIsRegistered) {
            return;
        }

        mIsRegistered = false;
        mListeners.clear();
        if (appContext instanceof Application) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(this);
            appContext.unregisterComponentCallbacks(this);
        }

        delayedTask.cancel();
    }

    @Override
    @UiThread
    public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    @UiThread
    public synchronized void onActivityStarted(@NonNull Activity activity) {
        // EN: Lock the last activity reference for checking against stop.
        // CN: Lock the last activity reference for checking against stop.
        mLastActivity = new WeakReference<Activity>(activity);
        // A start inside the delay window cancels the pending switch, so moving quickly between
        // activities does not report background.
        delayedTask.cancel();
        if (!mInForeground) {
            mInForeground = true;
            dispatchForegroundState(true);
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityResumed(@NonNull Activity activity) {
        // Set only after a stop has cleared the reference, so a resume does not replace the
        // activity recorded by the start.
        if (mLastActivity == null) {
            mLastActivity = new WeakReference<>(activity);
        }

        delayedTask.cancel();
        if (!mInForeground) {
            mInForeground = true;
            dispatchForegroundState(true);
        }

        // Unlike the foreground notification, this task is posted on every resume, not only on a
        // change of state.
        List callbacks = JsonValues.toList(mListeners);
        if (!((ArrayList) callbacks).isEmpty()) {
            ThreadSafeMarker4 scheduler = this.scheduler;
            ActivityResumedRunnable resumedTask = new ActivityResumedRunnable(callbacks, activity);
            JobScheduler jobScheduler = (JobScheduler) scheduler;
            jobScheduler.executorHolder.handler.post(jobScheduler.wrap(resumedTask));
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityPaused(@NonNull Activity activity) {
        // Pausing tracks the activity again after an earlier stop cleared the reference. Example:
        // A opens B, so B starts and then A stops. A does not match B, so nothing is armed and the
        // reference is cleared. When B later pauses it is tracked again, so B's own stop arms the
        // switch.
        if (mLastActivity == null) {
            mLastActivity = new WeakReference<>(activity);
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityStopped(@NonNull Activity activity) {
        // EN: If we are stopping the currently tracked activity, schedule the switch to the background.
        // CN: If we are stopping the currently tracked activity, schedule the switch to the background.
        if (mInForeground && mLastActivity != null) {
            Activity lastActivity = mLastActivity.get();
            // Only the stop of the tracked activity arms the 3000 ms delay. Any other stop just
            // clears the reference.
            if (lastActivity != null && lastActivity.equals(activity)) {
                delayedTask.cancel();
                delayedTask.setDelay(3000L);
            }
        }
        mLastActivity = null;
    }

    @Override
    @UiThread
    public synchronized void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    @UiThread
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    @UiThread
    public synchronized void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    @UiThread
    public synchronized void onLowMemory() {
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN means no UI of the app is visible, so the switch to background happens
     * at once and the pending delayed one is cancelled. All other trim levels are ignored.
     */
    @Override
    @UiThread
    public synchronized void onTrimMemory(int level) {
        // EN: Check if we are in a background state.
        // CN: Check if we are in a background state.
        if (mInForeground && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // EN: Notify we are in the background.
            // CN: Notify we are in the background.
            delayedTask.cancel();
            if (mInForeground) {
                mInForeground = false;
                dispatchForegroundState(false);
            }
        }
    }
}

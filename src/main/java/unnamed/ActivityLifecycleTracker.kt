/*
 * Follows activity lifecycle events for the chat integration and forwards them into
 * ApplicationManager's shared state. It keeps weak lists of live activities and counts started
 * activities to detect moves to the foreground and background. register attaches the single
 * sharedInstance once, and can seed the count when an activity is already visible. When the count
 * falls to zero, the tracker calls stopAll, clears AppTheme.isActive and holds PexManager. On
 * destroy it drops the activity's id, its state entry, its chat view and its stateMap entry.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.LiveChatUtil
import java.lang.ref.WeakReference

class ActivityLifecycleTracker() : Application.ActivityLifecycleCallbacks {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it holds the number of
     * visible activities: A starts (1), B starts (2), A stops (1) and the app is still in the
     * foreground.
     */
    var startedActivityCount = 0

    companion object {
        var instance: ActivityLifecycleTracker? = null

        @JvmField
        val sharedInstance: ActivityLifecycleTracker = instance ?: ActivityLifecycleTracker().also { instance = it }

        /**
         * Set to false after the first registration, so later register calls do nothing and the
         * callbacks are never added twice.
         */
        var registrationPending = true
        var isForeground = false

        @JvmStatic
        fun register(application: Application, isAppStart : Boolean) {
            if (registrationPending) {
                application.registerActivityLifecycleCallbacks(sharedInstance)
                registrationPending = false
                // Callbacks only arrive after registration, so the start of an already visible
                // activity is missed; seeding 1 keeps the count balanced when that activity later
                // stops.
                if(isAppStart) {
                    isForeground = true
                    sharedInstance.startedActivityCount = 1
                }
            }
        }
    }

    /**
     * Weak references keep these lists from holding destroyed activities in memory; this list
     * holds only LiveChatActivity instances.
     */
    val fragmentActivities = ArrayList<WeakReference<LiveChatActivity>>()
    val activities = ArrayList<WeakReference<Activity>>()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        activities.add(WeakReference(activity))

        LiveChatUtil.log("App onActivityCreated")
        ApplicationManager.currentActivity = activity
        if(activity is LiveChatActivity) {
            fragmentActivities.add(WeakReference(activity))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {

        // indexOfLast returns -1 when there is no match and takeIf filters that out, so only the
        // most recent matching entry is removed.
        activities.indexOfLast { it.get() == activity }.takeIf { it > -1 }?.let{
            activities.removeAt(it)
        }

        LiveChatUtil.log("App onActivityDestroyed")
        // activityIds stores activity hashCodes, and activityStates is keyed by the same id, so
        // both are cleared together.
        val i = ApplicationManager.activityIds.indexOfLast { it == activity.hashCode()}
        if (i > -1 ) {
            val id = ApplicationManager.activityIds[i]
            ApplicationManager.activityIds.removeAt(i)
            id?.let { ApplicationManager.activityStates.remove(it) }
        }
        run {
            try {
                ChatLauncher.removeChatView(activity)
                // The CHAT map entry for this activity's class is removed only when no activity is
                // current or the current activity's class also has an entry; errors are logged so
                // cleanup of fragmentActivities still runs.
                var map = ApplicationManager.stateMap[ChatType.CHAT]
                map?.let { map ->
                    if (ApplicationManager.currentActivity == null || map.containsKey(ApplicationManager.currentActivity!!.javaClass.canonicalName))
                        map.remove(activity.javaClass.canonicalName)
                }

            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
        fragmentActivities.indexOfLast { it.get() == activity }.takeIf { it > -1 }?.let{
            fragmentActivities.removeAt(it)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        LiveChatUtil.log("App onActivityPaused")
        // Cleared on every pause and set again in onActivityCreated, so a destroy after a pause
        // takes the null branch of the stateMap check.
        ApplicationManager.currentActivity = null
        run {
            try {
                // Detaches the shared global layout listener from this window, and keyboardVisible
                // is reset because the listener no longer updates it.
                val contentView : View = activity.window.decorView.rootView!!
                contentView.viewTreeObserver!!.removeOnGlobalLayoutListener (
                    ApplicationManager.layoutListener
                )
                ChatLauncher.keyboardVisible = false;
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
        if (!ApplicationManager.isPending) {
            ApplicationManager.pending = true
        }
        try {
            // When initialized is true the pause is passed to ApplicationManager.onPaused;
            // otherwise all work is stopped with stopAll(true).
            if (initialized) {
                ApplicationManager.onPaused(activity)
            } else {
                ApplicationManager.stopAll(true)
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    override fun onActivityResumed(activity: Activity) {

        ApplicationManager.onResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        ApplicationManager.onStarted(activity)
        startedActivityCount+=1
        // Only the change from 0 to 1 counts as coming to the foreground; later starts only pass
        // through onStarted.
        if (startedActivityCount == 1) {
            isForeground = true
            // app coming to the foreground
            ZohoLiveChat.getApplicationManager()?.onForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        LiveChatUtil.log("App onActivityStopped")

        if(ApplicationManager.activityIds.size > 1 && ((ApplicationManager.activityIds[ApplicationManager.activityStates.size-1] == activity.hashCode()) || ApplicationManager.activityIds[ApplicationManager.activityStates.size-2] == activity.hashCode())){
            ApplicationManager.activityStates[activity.hashCode()] ="Stopped"
        }
        startedActivityCount-=1
        // Reaching 0 means no activity is visible; the background work runs only when
        // ZohoLiveChat.getApplicationManager() returns a manager.
        if (startedActivityCount == 0) {
            isForeground =false
            (ZohoLiveChat.getApplicationManager())?.let { applicationManager ->
                LiveChatUtil.log("App onMoveToBackground")
                try {
                    ApplicationManager.stopAll(true)
                    AppTheme.isActive = false
                    PexManager.hold()
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        }
    }
}

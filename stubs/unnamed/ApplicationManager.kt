// Stand-in for the Zoho SalesIQ Mobilisten SDK's application manager as its internals reach it under the name
// unnamed.ApplicationManager (the SDK is not served): the static activity state the SDK's lifecycle tracker keeps
// (current activity, activity ids and states, the main-thread handler); the app and its resumed activity come from
// ZohoLiveChat.getApplicationManager(), the same manager under its other name.
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import com.zoho.livechat.android.ZohoLiveChat

object ApplicationManager {
    /** The activity created or resumed last; cleared when it pauses. */
    @JvmField
    var currentActivity: Activity? = null

    /** Hash codes of the started activities, oldest first. */
    @JvmField
    val activityIds = ArrayList<Int>()

    /** The last lifecycle state of each started activity, by its hash code. */
    @JvmField
    val activityStates = HashMap<Int, String>()

    /** Per chat kind, the activities (by class name) whose state the SDK keeps. */
    @JvmField
    val stateMap = HashMap<ChatType, HashMap<String, Any?>>()

    /** The keyboard listener set on the current activity's window, if any. */
    @JvmField
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** Set when an activity paused and the SDK's work is waiting for the next resume. */
    @JvmField
    var pending = false

    val isPending: Boolean
        get() = pending

    /** The main thread's handler. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val uiHandler = handler

    /** Makes the next launcher check refresh the launcher whatever its state. */
    @JvmField
    var forceLauncherUpdate = false

    /** The manager ZohoLiveChat made, once the application is known (it sets this). */
    @JvmField
    var instance: ZohoLiveChat.ApplicationManager? = null

    /** Whether the SDK's overlay (the launcher's close area) is on screen. */
    @JvmField
    var overlayShowing = false

    /** Whether the SDK's chat work runs (the app is in the foreground). */
    @JvmField
    var active = false

    val application: Application?
        get() = ZohoLiveChat.getApplicationManager()?.application

    val activity: Activity?
        get() = ZohoLiveChat.getApplicationManager()?.activity

    /** The SDK is initialised once the application is known. */
    val initialized: Boolean
        get() = ZohoLiveChat.getApplicationManager() != null

    /** This stand-in keeps no launcher sync state: the launcher is refreshed whenever it is checked. */
    @JvmStatic
    fun isLauncherSynced(): Boolean = false

    @JvmStatic
    fun setOverlayShowing(showing: Boolean) {
        overlayShowing = showing
    }

    /** The app came to the foreground: the manager is told and the SDK's work runs. */
    @JvmStatic
    fun notifyActive(manager: ZohoLiveChat.ApplicationManager?) {
        manager?.onForeground()
        active = true
    }

    @JvmStatic
    fun onStarted(activity: Activity) {
        val id = activity.hashCode()
        if (!activityIds.contains(id)) activityIds.add(id)
        activityStates[id] = "Started"
    }

    @JvmStatic
    fun onResumed(activity: Activity) {
        currentActivity = activity
        activityStates[activity.hashCode()] = "Resumed"
        pending = false
        notifyActive(instance)
    }

    @JvmStatic
    fun onPaused(activity: Activity) {
        activityStates[activity.hashCode()] = "Paused"
    }

    /** Stops the SDK's work (the app went to the background). */
    @JvmStatic
    fun stopAll(force: Boolean) {
        active = false
    }
}

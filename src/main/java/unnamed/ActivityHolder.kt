package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the app's activities for the live chat: the one in front, how many are started, and the
 * order they were created in. It registers with the application once the init provider holds it.
 */
object ActivityHolder : Application.ActivityLifecycleCallbacks {

    /** The activity resumed last; null once it is destroyed or before any is seen. */
    @JvmField
    var currentActivity: Activity? = null

    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** The handler the chat's UI work is posted to. */
    @JvmField
    val handler: Handler? = mainHandler

    /** hashCode() of every live activity, oldest first. */
    @JvmField
    val activityHashCodes: MutableList<Int> = CopyOnWriteArrayList()

    /**
     * Per component, the activities (by canonical class name) where the launcher is hidden (false)
     * or shown (true). Null until the app sets it.
     */
    @JvmField
    var hiddenActivities: MutableMap<ComponentType, Map<String, Boolean>>? = null

    /** True once the holder follows an application's activities. */
    @JvmField
    var isEnabled: Boolean = false

    private var startedCount = 0

    private var application: Application? = null

    init {
        MobilistenInitProvider.a()?.let { register(it) }
    }

    /** Starts following the application's activities; a second call for the same app does nothing. */
    @JvmStatic
    fun register(app: Application) {
        if (application === app) {
            return
        }
        application?.unregisterActivityLifecycleCallbacks(this)
        application = app
        app.registerActivityLifecycleCallbacks(this)
        isEnabled = true
    }

    /** True while at least one activity is started. */
    @JvmStatic
    fun hasStartedActivities(): Boolean = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityHashCodes.remove(activity.hashCode())
        activityHashCodes.add(activity.hashCode())
        ActivityStack.instance.push(activity)
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) {
            startedCount--
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityHashCodes.remove(activity.hashCode())
        ActivityStack.instance.remove(activity)
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
}

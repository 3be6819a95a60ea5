package unnamed

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * The live chat's clock and the launcher windows it shows. The clock advances with the device's
 * elapsed time from the wall-clock reading taken at the last refresh, so a wall-clock change
 * between refreshes does not make readings jump.
 */
object TimeProvider {
    @Volatile
    private var baseWallMillis = System.currentTimeMillis()

    @Volatile
    private var baseElapsedMillis = SystemClock.elapsedRealtime()

    /** The launcher window of each activity, keyed by the activity's hashCode(). */
    @JvmField
    val rootViews: MutableMap<Int, View> = ConcurrentHashMap()

    /** True while the app hides the launcher; null until it is first set. */
    @JvmField
    val launcherHidden: MutableStateFlow<Boolean?> = MutableStateFlow(false)

    /** Takes a new wall-clock reading as the base. */
    @JvmStatic
    fun refresh() {
        baseWallMillis = System.currentTimeMillis()
        baseElapsedMillis = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun currentTimeMillis(): Long = baseWallMillis + (SystemClock.elapsedRealtime() - baseElapsedMillis)

    @JvmStatic
    fun currentTime(): Long = currentTimeMillis()

    /** The launcher window added for the activity, or null. */
    @JvmStatic
    fun getLauncherRoot(activity: android.app.Activity): View? = rootViews[activity.hashCode()]
}

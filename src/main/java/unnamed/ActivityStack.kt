package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The live activities in creation order, oldest first; ActivityHolder keeps it. */
class ActivityStack {
    @JvmField
    val activities: MutableList<WeakReference<Activity>> = CopyOnWriteArrayList()

    fun push(activity: Activity) {
        remove(activity)
        activities.add(WeakReference(activity))
    }

    /** Drops the activity and any entry whose activity is gone. */
    fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    companion object {
        @JvmField
        val instance = ActivityStack()
    }
}

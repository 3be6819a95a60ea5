package unnamed

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.collection.SimpleArrayMap
import coil.memory.ViewTargetRequestDelegate
import java.util.UUID

/**
 * Coordinates [ViewTargetRequestDelegate]s with the attach state of a view.
 */
class ViewTargetRequestManager : View.OnAttachStateChangeListener {

    @JvmField var requestDelegate: ViewTargetRequestDelegate? = null

    @Volatile @JvmField var requestId: UUID? = null
    @Volatile @JvmField var job: i33? = null
    @Volatile @JvmField var pendingJob: i33? = null

    @JvmField var restarting = false
    @JvmField var ignoreNextAttach = true

    @JvmField val bitmapCache = SimpleArrayMap<Any, Bitmap>()

    /**
     * Sets the current [requestDelegate], releasing the previous one.
     */
    @MainThread
    fun setRequestDelegate(requestDelegate: ViewTargetRequestDelegate?) {
        // A restart keeps its pending job instead of cancelling it. The flag is consumed by the
        // first call after the restart.
        if (restarting) {
            restarting = false
        } else {
            // Cancel the pending job.
            pendingJob?.let { i33.a.a(it, null, 1, null) }
            pendingJob = null
        }

        // Attach the new request delegate.
        this.requestDelegate?.b()
        this.requestDelegate = requestDelegate
        // Skip the next attach, so attaching the view does not at once restart the request just
        // set.
        ignoreNextAttach = true
    }

    /**
     * Sets the request id and the current job and returns the request id.
     * The previous id is kept only for a restart on the main thread.
     */
    @AnyThread
    fun registerJob(job: i33): UUID {
        val currentRequestId = requestId
        // The old id is reused only for a restart on the main thread when an id exists. Any call
        // on another thread gets a fresh UUID.
        val newRequestId = if (currentRequestId == null || !restarting || Looper.myLooper() != Looper.getMainLooper()) {
            UUID.randomUUID()
        } else {
            currentRequestId
        }
        requestId = newRequestId
        this.job = job
        return newRequestId
    }

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        if (ignoreNextAttach) {
            ignoreNextAttach = false
            return
        }

        // Restart the current request.
        val requestDelegate = requestDelegate ?: return
        // Set before the call, so a following setRequestDelegate keeps the pending job and
        // registerJob on the main thread keeps the id.
        restarting = true
        requestDelegate.b.b(requestDelegate.c)
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        // After a detach, the next attach is not skipped and restarts the request.
        ignoreNextAttach = false

        // Release the current request delegate (if any).
        requestDelegate?.b()
    }
}

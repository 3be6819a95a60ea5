/*
 * Passes a share activity's outcome to a waiting Flutter MethodChannel.Result at most once per
 * arming. sendResult replies only if it can swap isResultPending from false to true while
 * pendingResult is set, then clears pendingResult; because the flag starts true, a caller must set
 * it false and store the Result first.
 */
package unnamed

import android.content.Context
import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean

class ShareResultHandler(context: Context) : PluginRegistry.ActivityResultListener {

    public var pendingResult: MethodChannel.Result? = null
    public var isResultPending: AtomicBoolean = AtomicBoolean(true)


    /// Sends the sharing result to Flutter
    fun sendResult(result: String) {
        if (isResultPending.compareAndSet(false, true) && pendingResult != null) {
            pendingResult!!.success(result)
            pendingResult = null
        }
    }

    /// Catches the result of the share activity, identified by its request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false, which leaves them to other listeners.
        if (requestCode == 22643) {
            sendResult(SharePlusPendingIntent.a)
            return true
        }
        return false
    }



}

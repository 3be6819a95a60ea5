package unnamed

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.PluginRegistry

/**
 * A listener to handle the result from requesting the disabling of battery optimizations.
 */
internal class BatteryOptimizationResultListener(
    private val onSuccess: (Any?) -> Unit,
    private val onError: (String, String, Any?) -> Unit
) : PluginRegistry.ActivityResultListener {
    private var resultHandled = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        try {
            // Only the first result for the battery optimization request is handled
            if (resultHandled || requestCode != 5672353) {
                return false
            }
            resultHandled = true

            // Any result other than RESULT_OK, including a cancel, is reported as not granted.
            val granted = resultCode == Activity.RESULT_OK
            onSuccess(granted)
            return true
        } catch (e: Exception) {
            onError(
                "flutter_background.PermissionHandler",
                "Error while waiting for user to disable battery optimizations",
                e.localizedMessage
            )
            return true
        }
    }
}

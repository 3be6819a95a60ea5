package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import net.synovo.um.android.bossrevapp.R

/** Dialogs for permissions the user has turned down for good. */
object PermissionDialogs {
    /**
     * Explains [message] and offers the app's system settings page, opened for result with
     * [requestCode]; nothing is shown without an activity.
     */
    @JvmStatic
    fun showSettingsDialog(activity: Activity?, requestCode: Int, message: String) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.livechat_permission_open_settings) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivityForResult(intent, requestCode)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

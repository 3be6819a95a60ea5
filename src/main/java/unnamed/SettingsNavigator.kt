package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system settings pages the app sends the user to. */
object SettingsNavigator {
    /** The app's own details page (permissions, storage ...); nothing happens without an activity. */
    @JvmStatic
    fun openAppSettings(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}

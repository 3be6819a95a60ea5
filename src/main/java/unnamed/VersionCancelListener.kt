/*
 * When the maintenance dialog is cancelled, records a dismissal in the owner's prefs, passing the
 * suggested Android version from versionAndroid.
 */
package unnamed

import android.content.DialogInterface
import com.obnezo.app.maintenance.MaintenanceDialogManager
import com.obnezo.app.maintenance.ServiceStatusModel

class VersionCancelListener(
    val owner: MaintenanceDialogManager,
    val versionAndroid: ServiceStatusModel.VersionsAndroid
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        owner.prefs.recordDismiss(versionAndroid.suggested)
    }
}

/*
 * Records that the suggested-version prompt was dismissed by storing the suggested version as an
 * Int, no matter which dialog button fired.
 */
package unnamed

import android.content.DialogInterface
import com.obnezo.app.maintenance.MaintenanceDialogManager
import com.obnezo.app.maintenance.ServiceStatusModel

class VersionClickListener(
    private val controller: MaintenanceDialogManager,
    private val versionAndroid: ServiceStatusModel.VersionsAndroid
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        controller.prefs.recordDismiss(versionAndroid.suggested.toInt())
    }
}

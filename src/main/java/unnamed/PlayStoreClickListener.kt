/*
 * Dialog click handler that, whichever button is pressed, asks the manager to open the store
 * listing for the package name in the Android versions model.
 */
package unnamed

import android.content.DialogInterface

import com.obnezo.app.maintenance.MaintenanceDialogManager
import com.obnezo.app.maintenance.ServiceStatusModel

class PlayStoreClickListener(private val presenter: MaintenanceDialogManager, private val versions: ServiceStatusModel.VersionsAndroid) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        presenter.openStoreListing(versions.playStorePackageName)
    }
}

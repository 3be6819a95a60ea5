/*
 * Pairs a dialog with its service status type and an optional maintenance type that defaults to
 * null; equality covers all three.
 */
package unnamed

import android.app.Dialog
import com.obnezo.app.maintenance.MaintenanceType
import com.obnezo.app.maintenance.ServiceStatusType

data class ServiceStatusDialogState(
    val dialog: Dialog,
    val serviceStatusType: ServiceStatusType,
    val maintenanceType: MaintenanceType? = null
) {
    /**
     * Prints under the label ServiceStatus instead of the class name.
     */
    override fun toString(): String {
        return CompositeFactory.startBuilder("ServiceStatus(dialog=").append(dialog).append(", serviceStatusType=").append(serviceStatusType)
            .append(", maintenanceType=").append(maintenanceType).append(')').toString()
    }
}

package unnamed

import com.obnezo.app.maintenance.MaintenanceDialogManager
import com.obnezo.app.maintenance.ServiceStatusModel

/**
 * Receives the service status that BaseActivity.onResume requests, keeps it in the manager and lets
 * the manager show the matching dialog. A failed request shows nothing.
 */
class MaintenanceStatusObserver(val manager: MaintenanceDialogManager) : DisposableObserverBase2<ServiceStatusModel?>() {

    override fun onSuccess(status: ServiceStatusModel) {
        manager.status = status
        manager.showStatusDialog()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "service status request failed")
    }
}

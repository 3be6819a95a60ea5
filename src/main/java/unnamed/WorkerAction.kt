/*
 * Logs one tracking event for a finished worker. Kind 0 treats the worker as a CRMInitWorker and
 * logs its activation event. Any other kind treats it as a TWorker and logs its own event.
 */
package unnamed

import androidx.work.RxWorker
import com.obnezo.app.base.CRMInitWorker
import com.obnezo.app.sso.TWorker
import com.obnezo.common.tracking.Tracker
import io.reactivex.functions.Action

class WorkerAction(worker: RxWorker, private val kind: Int) :
    Action {

    private val worker: Any = worker

  override fun run() {
        when (kind) {
            0 -> {
                (worker as CRMInitWorker).trackingController.logEvent(
                    "4.x Activation",
                    Tracker.TrackingType.OTHER
                )
            }
            else -> {
                (worker as TWorker).tracker.logEvent("IAC L Successful",
                    Tracker.TrackingType.OTHER)
            }
        }
    }
}

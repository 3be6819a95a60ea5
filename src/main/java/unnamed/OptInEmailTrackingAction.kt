/*
 * An Rx Action that, when run, records the email opt-in choice as a tracking user attribute.
 */
package unnamed

import com.obnezo.common.tracking.TrackingManager
import io.reactivex.functions.Action

class OptInEmailTrackingAction(private val trackingController: TrackingManager, private val optedIn: Boolean) : Action {
    override fun run() {
        trackingController.setUserAttribute("opt_in_email", optedIn)
    }
}

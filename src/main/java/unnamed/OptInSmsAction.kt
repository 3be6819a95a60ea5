/*
 * An Rx Action that, when run, records the SMS opt-in choice as the user attribute "opt_in_sms".
 */
package unnamed

import com.obnezo.common.tracking.TrackingManager
import io.reactivex.functions.Action

class OptInSmsAction(val trackingController: TrackingManager, val optedIn: Boolean) : Action {
    override fun run() {
        trackingController.setUserAttribute("opt_in_sms", optedIn)
    }
}

/*
 * Zeroes the manager's pendingCount each time this Action runs.
 */
package unnamed

import io.reactivex.functions.Action

class ResetCounterAction(private val delegate: InAppPurchaseManager) : Action {

    override fun run() {
        delegate.pendingCount.set(0)
    }
}

/*
 * Disposes a request by clearing its manager's id, cancelling any pending job and launching a
 * refresh on the main dispatcher.
 */
package unnamed

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RequestDisposable(
    private val requestId: UUID,
    private val target: RequestTarget<*>
) : Disposable {
    override fun dispose() {
        val manager = target.view.getRequestManager()
        // A manager that already holds a newer request is left untouched.
        if (manager.requestId != requestId) return

        val newManager = target.view.getRequestManager()
        newManager.requestId = null
        newManager.pendingJob?.cancel(null)
        newManager.pendingJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            refresh(newManager)
        }
    }
}

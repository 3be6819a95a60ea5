/*
 * Error callback that logs a failed CRM init user load with the worker's attempt count.
 */
package unnamed

import com.obnezo.app.base.CRMInitWorker

class CrmInitUserLoadLogger(private val worker: CRMInitWorker) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.error(error, "crm init user loading failed, attempt: ${worker.runAttemptCount}")
    }
}

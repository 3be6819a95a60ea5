/*
 * Wraps a coroutine Job so that disposing it cancels the job if it is still active.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

class JobDisposable(private val job: Job) : DisposableHandle {

    override fun dispose() {
        if (job.isActive) {
            job.cancel()
        }
    }
}

/*
 * Bridges a Play services Task into coroutines, returning its result or rethrowing its failure to
 * the suspended caller.
 */
package unnamed

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> await(task: Task<T>): T {
    return if (task.isComplete) {
        // A failure takes precedence: its exception is rethrown before cancellation or the result
        // is checked.
        task.exception?.let { throw it }
        if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            @Suppress("UNCHECKED_CAST")
            task.result as T
        }
    } else {
        suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
            task.addOnCompleteListener(DirectExecutor, TaskCompletionListener(cont))
        }
    }
}

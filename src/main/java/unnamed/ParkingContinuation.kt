/*
 * Wakes a parked thread: when F runs on any thread other than the stored one, it unparks that
 * thread so it can resume its work.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class ParkingContinuation<T>(
    context: CoroutineContext,
    val thread: Thread,
    val scope: ms1
) : j0<T>(context, true, true) {

    override fun F(state: Any?) {
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread)
        }
    }
}

/*
 * Lock state kept in one atomic field: null when free, the EMPTY_LOCKED marker when taken with no
 * waiter, or a parked continuation. tryReleaseLock moves null to the marker, releaseLock clears
 * it, and await parks the caller on the marker or resumes it at once when the state is anything
 * else.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.jvm.Volatile

internal class SuspendLock : LockBase<LockOperation<*>>() {

    @Volatile
    private var _state: Any? = null

    override fun tryReleaseLock(owner: LockOperation<*>): Boolean {
        if (stateUpdater.get(this) != null) {
            return false
        }
        stateUpdater.set(this, EMPTY_LOCKED)
        return true
    }

    override fun releaseLock(owner: LockOperation<*>): Array<Continuation<*>> {
        stateUpdater.set(this, null)
        return EMPTY_CONTINUATIONS
    }

    suspend fun await() {
        suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
            val cont = SuspendedContinuation<Unit>(uCont.intercepted(), 1)
            cont.initCancellability()
            var alreadyLocked = false
            // Park the continuation while the state holds the empty marker; otherwise resume at once
            while (!stateUpdater.compareAndSet(this, EMPTY_LOCKED, cont)) {
                // The loop repeats only while the state still reads as the marker; null or another
                // continuation ends it.
                if (stateUpdater.get(this) !== EMPTY_LOCKED) {
                    alreadyLocked = true
                    break
                }
            }

            if (alreadyLocked) {
                cont.resume(Unit)
            }
            cont.getResult()
        }
    }

    companion object {
        /**
         * The field updater finds _state by name, so that field must stay volatile and keep its
         * name.
         */
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater<SuspendLock, Any?>(SuspendLock::class.java, Any::class.java, "_state")
    }
}

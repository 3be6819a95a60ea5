/*
 * Keeps a shared request counter for backpressure using lock-free compare-and-set loops, where
 * Long.MAX_VALUE means unbounded and stays fixed once reached. It also offers a suspend yieldNow
 * that hands the current continuation back to its dispatcher or to the thread's event loop.
 * addRequested and subtractProduced both retry until their update lands on an unchanged counter,
 * so concurrent callers never lose an increment or decrement.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object BackpressureUtils {

    @JvmStatic
    fun isAtLeastOne(n: Int): Boolean {
        return n >= 1
    }

    @JvmStatic
    fun isAtLeastTwo(n: Int): Boolean {
        return n >= 2
    }

    /**
     * Adds n with saturation and returns the value seen before the add; for example, 5 plus 3
     * stores 8 and returns 5. The loop rereads and recomputes whenever another thread changed the
     * counter in between.
     */
    @JvmStatic
    fun addRequested(requested: AtomicLong, n: Long): Long {
        var current: Long
        var update: Long

        do {
            current = requested.get()
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            update = BackpressureUtils.saturatedAdd(current, n)
        } while (!requested.compareAndSet(current, update))

        return current
    }

    /**
     * Returns the new value, unlike addRequested, which returns the old one. If n exceeds the
     * current value, as in 3 minus 5, the exception is passed to q75.b and the counter is clamped
     * to 0 instead of going negative.
     */
    @JvmStatic
    fun subtractProduced(requested: AtomicLong, n: Long): Long {
        var current: Long
        var update: Long

        do {
            current = requested.get()
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            update = current - n
            if (update < 0) {
                q75.b(IllegalStateException("More produced than requested: $update"))
                update = 0L
            }
        } while (!requested.compareAndSet(current, update))

        return update
    }

    /**
     * A long overflow wraps to a negative sum, so for non-negative inputs a negative result is
     * treated as overflow: MAX_VALUE - 1 plus 5 returns MAX_VALUE.
     */
    @JvmStatic
    fun saturatedAdd(a: Long, b: Long): Long {
        val u = a + b
        return if (u < 0) Long.MAX_VALUE else u
    }

    /**
     * Returns without suspending when the intercepted continuation is not a uj1 or when there is
     * nothing to yield to. Otherwise it returns COROUTINE_SUSPENDED and resumes only after the
     * continuation is dispatched or queued.
     */
    @JvmStatic
    suspend fun yieldNow() {
        suspendCoroutineUninterceptedOrReturn<Unit> sc@{ cont ->
            val context = cont.context
            ar5.f(context)
            val dispatched = cont.intercepted() as? uj1<*> ?: return@sc Unit
            if (dispatched.f.isDispatchNeeded(context)) {
                dispatched.h = Unit
                dispatched.d = 1
                dispatched.f.dispatchYield(context, dispatched)
                COROUTINE_SUSPENDED
            } else {
                // the dispatcher sets the flag of this context element when it does not dispatch
                val yieldContext = fd6()
                dispatched.h = Unit
                dispatched.d = 1
                dispatched.f.dispatchYield(context + yieldContext, dispatched)
                if (yieldContext.b) {
                    // undispatched: queue the continuation on the thread's event loop or run it here
                    val eventLoop = uw5.a()
                    val pending = eventLoop.d
                    // With nothing else queued on the event loop there is nothing to yield to, so
                    // the coroutine simply continues.
                    if (pending == null || pending.isEmpty()) {
                        Unit
                    } else if (eventLoop.o()) {
                        dispatched.h = Unit
                        dispatched.d = 1
                        var queue = eventLoop.d
                        if (queue == null) {
                            queue = ArrayDeque()
                            eventLoop.d = queue
                        }
                        queue.addLast(dispatched)
                        COROUTINE_SUSPENDED
                    } else {
                        eventLoop.m(true)
                        // k(true) sits in finally to pair with m(true) above, so it runs even if
                        // the continuation or the draining loop throws; u() is called until it
                        // returns false.
                        try {
                            try {
                                dispatched.run()
                                while (eventLoop.u()) {
                                }
                            } catch (e: Throwable) {
                                dispatched.f(e, null)
                            }
                        } finally {
                            eventLoop.k(true)
                        }
                        Unit
                    }
                } else {
                    COROUTINE_SUSPENDED
                }
            }
        }
    }


}

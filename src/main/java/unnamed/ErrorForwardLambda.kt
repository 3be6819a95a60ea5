/*
 * On a throwable, removes the bound waiter's continuation from the owning job so it is no longer
 * waiting there; the throwable itself is ignored.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ErrorForwardLambda(cancellable: AwaitableJob, callback: AwaitableJob.Waiter) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    private val owner = cancellable

    private val callbackData = callback

    override fun invoke(p1: Throwable) {
        this.owner.removeWaiter(callbackData.continuation)
    }
}

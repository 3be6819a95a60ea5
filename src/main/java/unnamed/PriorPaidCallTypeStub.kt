/*
 * Returns, on every call, an Observable that emits no items and fails each subscriber with
 * IllegalStateException.
 */
package unnamed

import io.reactivex.Observable

class PriorPaidCallTypeStub : () -> Any? {
    override fun invoke(): Any? {
        return Observable.error<Any>(IllegalStateException("getPriorPaidCallTypeOrError hasn't been implemented yet"))
    }

    companion object {
        @JvmField
        val INSTANCE = PriorPaidCallTypeStub()
    }
}

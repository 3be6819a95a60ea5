package unnamed

import com.obnezo.app.payment.common.CallingRate
import io.reactivex.Observable

/** Always fails, since the low money dialog has no implementation yet. */
object LowMoneyDialogStub : Function1<CallingRate, Observable<*>> {

    /**
     * The failure arrives through onError on subscribe, not as a throw at call time.
     */
    override fun invoke(callingRate: CallingRate): Observable<*> = Observable.error<Any>(
        IllegalStateException("showLowMoneyDialog hasn't been implemented yet")
    )
}

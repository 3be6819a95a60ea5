package unnamed

import com.obnezo.app.payment.common.CallingRate
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the cheapest rate among the shown contact's numbers and shows it as the screen's title
 * text. The subscription is kept in callingRateDisposable, which the next contact disposes.
 */
class ContactRateObserver(private val viewModel: ContactDetailViewModel) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
        viewModel.callingRateDisposable = d
    }

    override fun onNext(value: Any) {
        val rate = value as CallingRate
        viewModel.title = AppUtils.getCallRateText(viewModel.activity, rate) ?: ""
        viewModel.notifyChange()
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "calling rate lookup failed")
    }

    override fun onComplete() {}
}

/*
 * Observer that casts each value it receives to CurrencyAmount and stores it as the view model's
 * balance; completion and errors only dispose the held subscription reference.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import com.obnezo.common.currency.CurrencyAmount

class BalanceSubscriber(fundsViewModel: FundsInAppViewModel) : DisposableObserverBase<Any>() {
    val viewModel = fundsViewModel

    override fun onComplete() {
        DisposableHelper.dispose(disposableRef)
    }

    override fun onError(e: Throwable) {
        DisposableHelper.dispose(disposableRef)
    }

    override fun onNext(amount: Any) {
        viewModel.balance = amount as CurrencyAmount
    }
}

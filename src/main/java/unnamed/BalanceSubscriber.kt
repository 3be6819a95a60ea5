package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import com.obnezo.common.currency.CurrencyAmount

/**
 * Disposes the upstream on completion or error. Each value must be a CurrencyAmount.
 */
class BalanceSubscriber(fundsViewModel: FundsInAppViewModel) : DisposableObserverBase() {
    val viewModel = fundsViewModel

    override fun onComplete() {
        DisposableHelper.dispose(upstreamRef)
    }

    override fun onError(e: Throwable) {
        DisposableHelper.dispose(upstreamRef)
    }

    override fun onNext(amount: Any) {
        viewModel.setBalance(amount as CurrencyAmount)
    }
}

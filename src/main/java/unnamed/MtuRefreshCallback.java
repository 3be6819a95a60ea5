/*
 * Completion observer that, once the refresh completes, caches the payment repository's
 * flutter-enabled flag on the view model, logs any error instead, and disposes its upstream in
 * both cases.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class MtuRefreshCallback extends DisposableCompletionObserver {
    public final FundsViewModel viewModel;

    public MtuRefreshCallback(FundsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        FundsViewModel viewModel = this.viewModel;
        viewModel.flutterEnabledCache = viewModel.paymentRepository.isFlutterEnabled();
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on refreshing flutter MTU status");
        DisposableHelper.dispose(upstream);
    }

}

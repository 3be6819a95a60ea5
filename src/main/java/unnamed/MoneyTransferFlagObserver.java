package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Rebinds the home tabs once the money transfer switch has been stored.
 */
public final class MoneyTransferFlagObserver extends DisposableCompletionObserver {
    public final HomeLandingFragment viewModel;

    public MoneyTransferFlagObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(upstream);
        viewModel.refreshTabs();
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
        Logger.error(e, "failed to load the money transfer flag");
    }
}

package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Rebinds the home screen once the account data (init top-up) has been refreshed.
 */
public final class AccountSyncObserver extends DisposableCompletionObserver {
    public final HomeLandingFragment viewModel;

    public AccountSyncObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(upstream);
        viewModel.refreshUi();
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
        Logger.error(e, "account sync failed");
    }
}

package unnamed;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Receives the "always show auto-recharge" remote flag of the card top-up screen. The flag becomes
 * checkPending, which lets the auto-recharge option show once this fetch has finished; the observer
 * disposes itself either way, so the view model sees the fetch as done.
 */
public final class PromoStatusObserver extends DisposableSingleObserver<Boolean> {
    public final FundsTopUpViewModel viewModel;

    public PromoStatusObserver(FundsTopUpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Boolean alwaysShow) {
        viewModel.checkPending = Boolean.TRUE.equals(alwaysShow);
        dispose();
        viewModel.refreshBindings();
    }

    @Override
    public void onError(Throwable e) {
        viewModel.checkPending = false;
        dispose();
        viewModel.refreshBindings();
    }
}

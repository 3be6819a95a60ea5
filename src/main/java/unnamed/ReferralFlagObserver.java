package unnamed;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Stores the "use_dtc_raf" switch on the home view model; a failed lookup keeps the old value.
 */
public final class ReferralFlagObserver extends DisposableSingleObserver<Boolean> {
    public final HomeLandingFragment viewModel;

    public ReferralFlagObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Boolean enabled) {
        viewModel.useDtcRaf = enabled;
        viewModel.notifyChange();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on loading USE_DTC_RAF flag");
    }
}

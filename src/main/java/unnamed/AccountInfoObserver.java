package unnamed;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Opens the vista page built for a vista deep link; a failed lookup only logs.
 */
public final class AccountInfoObserver extends DisposableSingleObserver<PoppersInstanceParcel> {
    public final HomeLandingFragment viewModel;

    public AccountInfoObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(PoppersInstanceParcel content) {
        viewModel.openVista(content);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to open vista");
    }
}

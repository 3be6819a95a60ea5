package unnamed;

import com.obnezo.sdk.data.User;

/**
 * Keeps the home screen's user (name, avatar) current while the screen is resumed.
 */
public final class AccountUpdateObserver extends DisposableObserverBase<User> {
    public final HomeLandingFragment viewModel;

    public AccountUpdateObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(User user) {
        viewModel.user = user;
        viewModel.refreshUi();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to observe account updates");
    }

    @Override
    public void onComplete() {
    }
}

package unnamed;

import com.obnezo.sdk.data.User;

/** Hands the freshly loaded signed-in user to the receipt's view model. */
public final class CurrentUserObserver extends DisposableObserverBase2<User> {
    public final FundsImtuFlowViewModel viewModel;

    public CurrentUserObserver(FundsImtuFlowViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(User user) {
        viewModel.userDisposable = null;
        viewModel.setUser(user);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.userDisposable = null;
        Logger.error(e, "current user load failed");
    }
}

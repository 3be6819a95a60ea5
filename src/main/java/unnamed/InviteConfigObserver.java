package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class InviteConfigObserver extends DisposableObserverBase2 {
    public final AdHubCard viewModel;

    public InviteConfigObserver(AdHubCard viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object result) {
        InviteFriendState inviteFriendState = (InviteFriendState) result;
        viewModel.refreshButtons(inviteFriendState);
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, "unexpected error");
        // On failure the card reports no items and notifies its binding, so it redraws in that
        // state.
        viewModel.hasItems = false;
        viewModel.notifyPropertyChanged(626);
        DisposableHelper.dispose(upstream);
    }
}

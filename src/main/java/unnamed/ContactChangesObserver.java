package unnamed;

import com.obnezo.sdk.data.User;

/** The signed-in user's updates on the contact detail screen: the screen's user is replaced. */
public final class ContactChangesObserver extends DisposableObserverBase<Object> {

    public final ContactDetailViewModel viewModel;

    public ContactChangesObserver(ContactDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object value) {
        viewModel.currentUser = (User) value;
        viewModel.notifyChange();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "user updates failed");
    }

    @Override
    public void onComplete() {
    }
}

package unnamed;

import java.util.List;

/** Reloads the contact picker of a calling plan whenever the phone's contacts change. */
public final class ChangesObserver extends DisposableObserverBase<List<DisplayDetails>> {
    public final ContactSelectionViewModel viewModel;

    public ChangesObserver(ContactSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(List<DisplayDetails> contacts) {
        viewModel.loadContacts();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "contact changes failed");
    }

    @Override
    public void onComplete() {
    }
}

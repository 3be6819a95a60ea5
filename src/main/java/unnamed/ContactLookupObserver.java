package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Shows the contact the ContactId lookup found: the detail screen shows it, the contact list opens
 * its detail screen. A failed lookup leaves the screen as it is.
 */
public final class ContactLookupObserver implements SingleObserver<DisplayDetails> {

    public final ContactDetailViewModel viewModel;
    public final ContactsListViewModel listViewModel;

    public ContactLookupObserver(ContactDetailViewModel viewModel) {
        this.viewModel = viewModel;
        this.listViewModel = null;
    }

    public ContactLookupObserver(ContactsListViewModel listViewModel) {
        this.viewModel = null;
        this.listViewModel = listViewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (viewModel != null) {
            viewModel.disposables.add(d);
        }
    }

    @Override
    public void onSuccess(DisplayDetails details) {
        if (viewModel != null) {
            viewModel.setContactInfo(details);
        } else {
            listViewModel.openContactDetails(details);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "contact lookup failed");
    }
}

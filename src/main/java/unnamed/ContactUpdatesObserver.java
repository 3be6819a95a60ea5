package unnamed;

import java.util.List;

/**
 * The contact list as the conversation cache changes: the entry of the shown contact (same unique
 * id) replaces the shown details.
 */
public final class ContactUpdatesObserver extends DisposableObserverBase<Object> {

    public final ContactDetailViewModel viewModel;

    public ContactUpdatesObserver(ContactDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object value) {
        DisplayDetails shown = viewModel.currentDetails;
        if (shown == null) {
            return;
        }
        for (Object entry : (List<?>) value) {
            DisplayDetails details = (DisplayDetails) entry;
            if (shown != details && shown.getUniqueId().equals(details.getUniqueId())) {
                viewModel.setContactInfo(details);
                return;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "contact updates failed");
    }

    @Override
    public void onComplete() {
    }
}

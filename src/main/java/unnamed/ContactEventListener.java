package unnamed;

import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Contact changes for the contact detail screen (kind 0): when one of the changed contacts is the
 * shown one, the screen's rows are rebuilt from its details.
 */
public final class ContactEventListener implements Consumer<List<Contact>> {

    public final ContactDetailViewModel viewModel;
    public final int kind;

    public ContactEventListener(ContactDetailViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(List<Contact> changed) {
        DisplayDetails shown = viewModel.currentDetails;
        if (shown == null || shown.contact == null || shown.contact.userId == null) {
            return;
        }
        for (Contact contact : changed) {
            if (shown.contact.userId.equals(contact.userId)) {
                // The changed contact replaces the shown one (setContact keeps a user's first contact), and the details
                // are bound again: their switches read it.
                shown.contact = null;
                shown.setContact(contact);
                viewModel.setContactInfo(shown);
                viewModel.notifyChange();
                return;
            }
        }
    }
}

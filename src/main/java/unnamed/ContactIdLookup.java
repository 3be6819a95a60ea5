package unnamed;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

import java.util.concurrent.Callable;

/**
 * The stored contact whose user id a contact screen was opened with (the ContactId extra). It
 * throws when there is none, so the lookup ends in onError.
 */
public final class ContactIdLookup implements Callable<Contact> {

    public final ContactController contactController;
    public final String contactId;

    public ContactIdLookup(ContactDetailViewModel viewModel, String contactId) {
        this(viewModel.contactController, contactId);
    }

    public ContactIdLookup(ContactsListViewModel viewModel, String contactId) {
        this(viewModel.contactController, contactId);
    }

    public ContactIdLookup(ContactController contactController, String contactId) {
        this.contactController = contactController;
        this.contactId = contactId;
    }

    @Override
    public Contact call() {
        Contact contact = contactController.getContactByUserId(contactId);
        if (contact == null) {
            throw new IllegalStateException("no contact " + contactId);
        }
        return contact;
    }
}

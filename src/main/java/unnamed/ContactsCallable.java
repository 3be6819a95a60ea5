package unnamed;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;

import java.util.List;
import java.util.concurrent.Callable;

/** Reads the stored contacts of the contact controller, blocked ones only when includeBlocked. */
public final class ContactsCallable implements Callable<List<Contact>> {

    public final ContactController contacts;
    public final boolean includeBlocked;

    public ContactsCallable(ContactController contacts, boolean includeBlocked) {
        this.contacts = contacts;
        this.includeBlocked = includeBlocked;
    }

    @Override
    public List<Contact> call() {
        return contacts.contactStore.loadContacts(null, includeBlocked);
    }
}

package unnamed;

import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Consumer;

import java.util.List;

/** Contact changes for the contacts list: a resumed list reloads so it shows the changed contacts. */
public final class ContactsListener implements Consumer<List<Contact>> {

    public final ContactsListViewModel viewModel;

    public ContactsListener(ContactsListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<Contact> changed) {
        if (!viewModel.paused) {
            viewModel.loadContacts();
        }
    }
}

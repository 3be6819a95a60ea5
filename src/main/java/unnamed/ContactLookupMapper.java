package unnamed;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Function;

/**
 * The looked-up contact as the details a contact screen shows; the cached entry of the contact is
 * used when the conversation cache has one.
 */
public final class ContactLookupMapper implements Function<Contact, DisplayDetails> {

    public final ConversationController conversationController;

    public ContactLookupMapper(ContactDetailViewModel viewModel) {
        this.conversationController = viewModel.conversationController;
    }

    public ContactLookupMapper(ContactsListViewModel viewModel) {
        this.conversationController = viewModel.conversationController;
    }

    @Override
    public DisplayDetails apply(Contact contact) {
        DisplayDetails cached = conversationController.contactCache.getItem(contact.userId);
        if (!cached.isEmpty()) {
            return cached;
        }
        DisplayDetails details = new DisplayDetails();
        details.setContact(contact);
        return details;
    }
}

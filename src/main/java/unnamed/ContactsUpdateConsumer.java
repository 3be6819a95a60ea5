/*
 * Applies a list of updated contacts to every conversation cached by the controller. For each
 * cached entry it asks the conversation to update its contacts, and if that reports a change it
 * emits a new snapshot carrying the entry. It then calls updateContact for each contact whether or
 * not anything changed. If at least one conversation changed, the cache itself is emitted once
 * after the loop.
 */
package unnamed;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ContactsUpdateConsumer implements Consumer {
    public final ConversationController manager;

    @Override
    public final void accept(Object obj) {
        ConversationController manager = this.manager;
        List<Contact> contacts = (List<Contact>) obj;
        boolean update = false;
        for (DisplayDetails contactInfo : (ArrayList<DisplayDetails>) (ArrayList) manager.contactCache.getAll()) {
            if (contactInfo.conversation.updateContacts(contacts)) {
                ConversationSnapshot snapshot = new ConversationSnapshot(9, false);
                snapshot.sessionInfo = contactInfo;
                manager.eventSubject.onNext(snapshot);
                update = true;
            }
            for (Contact contact : contacts) {
                manager.updateContact(contactInfo, contact);
            }
        }
        if (update) {
            manager.contactCacheEvents.onNext(manager.contactCache);
        }
    }

    public ContactsUpdateConsumer(ConversationController manager) {
        this.manager = manager;
    }
}

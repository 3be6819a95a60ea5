package unnamed;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.functions.Function4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One object backs several callbacks; which one is usable depends on what target is. Only
 * onMessage reads type, and each method casts target to the type it expects. (An AppLovin SDK
 * lambda that the shrinker had merged in here stays with the served SDK.)
 */
public final class MessageDispatcher implements BasicMessageChannel.MessageHandler, Function4 {

    public final int type;

    public final Object target;

    public MessageDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object param0, Object param1, Object param2, Object param3) {
        // Fails with ClassCastException unless the target is a ConversationController. The four
        // inputs are the user, the live contacts, a cache of entries keyed by mobile number, and
        // the live conversations.
        BaseController conversationController = (ConversationController) this.target;
        User user = (User) param0;
        List<Contact> liveContacts = (List<Contact>) param1;
        Map contactsCache = (Map) param2;
        List<Conversation> liveConversations = (List<Conversation>) param3;
        Objects.requireNonNull(conversationController);
        final long start = System.currentTimeMillis();
        final Map<String, List<DisplayDetails>> communicationTypeCache = new HashMap<>(contactsCache);
        // Keyed by cache id, lookupKey or userId. A later put under the same key replaces the
        // earlier entry, so each key yields one row. Rows come out in HashMap order, which is
        // unspecified.
        final HashMap<String, DisplayDetails> contactLookupCache = new HashMap<>();
        // Skip our own entries so they don't end up in the lookup cache
        for (List<DisplayDetails> type: communicationTypeCache.values()) {
            for (DisplayDetails displayType : type) {
                if (!conversationController.apiKey.equals(displayType.getAddressBookDisplayName())
                        && !conversationController.userId.equals(displayType.getLookupKey())) {
                    // Only the address book contact is carried over, not the other fields of the
                    // cached entry.
                    DisplayDetails model = new DisplayDetails();
                    model.setAddressBookContact(displayType.addressBookContact);
                    contactLookupCache.put(model.getCacheId(), model);
                }
            }
        }
        // Match each network contact against the address book entries for its number
        for (Contact contact : liveContacts) {
            final Contact.Status status = contact.status;
            final Contact.Status confirmed = Contact.Status.CONFIRMED;
            // Matching is by exact mobileNumber string, the same key the cache uses.
            final List<DisplayDetails> entries = communicationTypeCache.get(contact.mobileNumber);
            if (entries == null || entries.isEmpty()) {
                // This means we have a contact in our local network that is not in the address book.
                final DisplayDetails newHeader = new DisplayDetails();
                newHeader.setContact(contact);
                contactLookupCache.put(newHeader.getCacheId(), newHeader);
                continue;
            }
            for (DisplayDetails dd : entries) {
                final String key = dd.addressBookContact.lookupKey;
                // Found only if the first pass stored an entry under this lookupKey. Otherwise the
                // contact is not attached to this entry.
                final DisplayDetails current = contactLookupCache.get(key);

                if (current != null) {
                    // If the entry already has a contact, add a copy of it for this contact, keyed by userId
                    if (current.contact != null) {
                        final DisplayDetails clone = new DisplayDetails();
                        clone.setContact(contact);
                        clone.setAddressBookContact(current.addressBookContact);
                        clone.contacts.addAll(current.contacts);

                        contactLookupCache.put(contact.userId, clone);
                    }
                    current.addContact(contact);
                }
            }
        }
        for (Conversation conversation : liveConversations) {
            // Group conversations need no contact merging
            if (conversation.isGroup()) {
                final DisplayDetails model = new DisplayDetails();
                model.updateChangeFlags(conversation);
                model.conversation = conversation;
                model.clearCache();
                contactLookupCache.put(model.getCacheId(), model);
                continue;
            }
            for (Contact contact : conversation.contacts) {
                // We don't want to show ourselves in the list
                if (contact.userId.equals(user.id)) continue;

                List<DisplayDetails> id = communicationTypeCache.get(contact.mobileNumber);
                // No address book entry for this number: attach the conversation to the entry keyed by userId
                if (id == null || id.isEmpty()) {
                    // Present only if an earlier step stored an entry under this userId. Otherwise
                    // this conversation is not attached for this contact.
                    final DisplayDetails current = contactLookupCache.get(contact.userId);
                    if (current != null) {
                        current.updateChangeFlags(conversation);
                        current.conversation = conversation;
                        current.clearCache();
                    }
                    continue;
                }
                for (DisplayDetails dd : id) {
                    DisplayDetails current = contactLookupCache.get(dd.addressBookContact.lookupKey);
                    if (current == null) {
                        continue;
                    }

                    // If the entry belongs to another contact, prefer the entry keyed by this contact's userId, if any
                    if (current.contact != null && !current.contact.userId.equals(contact.userId)) {
                        if (contactLookupCache.get(contact.userId) != null) {
                            current = contactLookupCache.get(contact.userId);
                        }
                    }
                    if (current != null) {

                        // If the entry has no conversation yet, attach this one
                        if (!current.hasConversationId()) {
                            current.updateChangeFlags(conversation);
                            current.conversation = conversation;
                            current.clearCache();
                            if (current.contact == null) {
                                current.setContact(contact);
                            }
                        }
                        else {
                            // Current DD has already a conversation, we are going to merge in a
                            // new DD, using a new clone or an existing one added recently
                            DisplayDetails clone = contactLookupCache.get(contact.userId);
                            if (clone == null) {
                                clone = new DisplayDetails();
                            }

                            if (clone.hasConversationId()) {
                                clone.conversation.getTitle();
                                conversation.getTitle();
                            }

                            clone.updateChangeFlags(conversation);
                            clone.conversation = conversation;
                            clone.clearCache();
                            clone.setContact(contact);
                            clone.setAddressBookContact(current.addressBookContact);
                            clone.contacts.addAll(current.contacts);

                            // Replaces any earlier clone under this userId, so the last
                            // conversation processed wins.
                            contactLookupCache.put(contact.userId, clone);
                        }
                    }
                }
            }
        }
        ArrayList<DisplayDetails> contacts = new ArrayList<>(contactLookupCache.values());
        long end = System.currentTimeMillis();
        return contacts;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Type 2 goes to the shared preferences handler. Type 0 and every other value go to the
        // WebView handler, whose cast fails if target is something else.
        switch(this.type) {
            case 0:
            default:
                final GeneratedAndroidWebView.WebViewHostApi tgt = (GeneratedAndroidWebView.WebViewHostApi) this.target;
                GeneratedAndroidWebView.WebViewHostApi.f(tgt, message, reply);
                return;
            case 2:
                final SharedPreferencesAsyncApi target = (SharedPreferencesAsyncApi) this.target;
                SharedPreferencesAsyncApi.Companion.j(target, message, reply);
                return;
        }
    }
}

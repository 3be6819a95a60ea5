package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class DisplayDetailsConsumer implements Consumer {
    public final ConversationController viewModel;

    public DisplayDetailsConsumer(ConversationController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        ConversationController controller = this.viewModel;
        List list = (List) obj;
        ArrayList<DisplayDetails> conversations = new ArrayList<>();
        ArrayList<DisplayDetails> contacts = new ArrayList<>();
        for (DisplayDetails details : (List<DisplayDetails>) list) {
            if (details == null) {
                Logger.warn("null DisplayDetails item found at buildDisplayDetails result");
                continue;
            }
            // Conversations are collected before the hidden and empty check, so a hidden
            // conversation stays cached but is left out of contacts.
            if (details.hasConversationId()) {
                conversations.add(details);
            }
            // Skip entries without contact and address book entry, as well as hidden ones
            if (details.contact == null && details.addressBookContact == null || details.isHidden()) {
                continue;
            }
            contacts.add(details);
        }
        contacts.size();
        conversations.size();
        // Both caches are filled before either subject emits, so subscribers read the filled
        // caches. contactCache is the one keyed by conversation id, conversationCache the one keyed
        // by contact.
        controller.contactCache.replaceAll(conversations);
        controller.conversationCache.replaceAll(contacts);
        controller.contactCacheEvents.onNext(controller.contactCache);
        controller.conversationCacheEvents.onNext(controller.conversationCache);
    }
}

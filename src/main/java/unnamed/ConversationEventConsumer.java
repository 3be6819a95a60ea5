/*
 * Puts the display details from each conversation snapshot into the controller's contact cache,
 * then emits the whole cache on contactCacheEvents.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.Objects;

public final class ConversationEventConsumer implements Consumer {
    public final ConversationController conversationController;

    public ConversationEventConsumer(ConversationController conversationController) {
        this.conversationController = conversationController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ConversationController conversationController = this.conversationController;
        ConversationSnapshot conversationSnapshot = (ConversationSnapshot) obj;
        Objects.requireNonNull(conversationController);
        DisplayDetails displayDetails = conversationSnapshot.sessionInfo;
        // Snapshots without display details change nothing and emit no event.
        if (displayDetails != null) {
            conversationController.contactCache.put(displayDetails);
            conversationController.contactCacheEvents.onNext(conversationController.contactCache);
        }
    }
}

package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Action;

public final class ConversationSaveAction implements Action {

    public final ConversationController conversation;
    public final DisplayDetails message;

    public ConversationSaveAction(ConversationController conversation, DisplayDetails message) {
        this.conversation = conversation;
        this.message = message;
    }

    @Override
    public final void run() {
        // The cache is emitted after the put, so subscribers receive it with the new entry
        // included.
        conversation.contactCache.put(message);
        conversation.contactCacheEvents.onNext(conversation.contactCache);
    }
}

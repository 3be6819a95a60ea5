package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Action;

/**
 * Runs when the controller's contact and conversation load completes: both caches are published
 * to their subscribers, then held-back contact-list updates are let through (readySubject true).
 */
public final class ConversationCompleteAction implements Action {

    public final ConversationController controller;

    public ConversationCompleteAction(ConversationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.conversationCacheEvents.onNext(controller.conversationCache);
        controller.contactCacheEvents.onNext(controller.contactCache);
        controller.readySubject.onNext(true);
    }
}

/*
 * A deferred action that applies a contact-details update to a conversation. When run, it tells
 * the controller to update the conversation for the given message id, then stores the details on
 * the snapshot and publishes that snapshot on the controller's event subject. Because of this
 * order, subscribers receive a snapshot whose sessionInfo already holds the new details.
 */
package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Action;

public final class ConversationUpdateAction implements Action {
    public final ConversationController service;
    public final ConversationSnapshot conversation;
    public final DisplayDetails message;
    public final String messageId;

    public ConversationUpdateAction(ConversationController controller, ConversationSnapshot conversationSnapshot, DisplayDetails contactInfo, String messageId) {
        this.service = controller;
        this.conversation = conversationSnapshot;
        this.message = contactInfo;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        ConversationController controller = this.service;
        ConversationSnapshot conversationSnapshot = this.conversation;
        DisplayDetails contactInfo = this.message;
        controller.updateConversation(contactInfo, this.messageId, false);
        // Setting sessionInfo before onNext is what lets listeners see the updated details in the
        // emitted snapshot.
        conversationSnapshot.sessionInfo = contactInfo;
        controller.eventSubject.onNext(conversationSnapshot);
    }
}

package unnamed;

import android.content.DialogInterface;

import com.obnezo.sdk.conversations.ConversationController;

/**
 * OK of the confirm dialog a hub card's swipe menu opens: a group conversation is left, any other
 * conversation is deleted. A card without a conversation has nothing to remove.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final BaseCardItem cardItem;

    public ConfirmListener(BaseCardItem cardItem) {
        this.cardItem = cardItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DisplayDetails details = cardItem.displayDetails;
        if (details.conversation == null) {
            return;
        }
        ConversationController controller = cardItem.conversationController;
        String conversationId = details.conversation.id;
        if (details.isGroup()) {
            // Left on the io scheduler and not awaited, as the ad rows' dismiss is.
            RxSubscriber.subscribe(controller.leaveConversation(conversationId).subscribeOn(AppSchedulers.io));
        } else {
            controller.connection.deleteConversation(conversationId);
        }
        cardItem.revealMenu.setSelected(false);
    }
}

package unnamed;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the conversation controller's events (ConversationController.observeUpdates) to the open
 * chat screen. Only events whose conversation is the screen's (ChatViewModel2.sessionId) are used;
 * events without a conversation (BADGE 10, ERROR 8) are left to other observers.
 * Event codes are ConversationController.Eventcode: 0 UPDATED, 1 REMOVED, 2 MESSAGES, 3 PARTICIPANTS
 * (here: the ids of deleted messages), 4 MESSAGE_RECEIVED, 5 MESSAGE_STATUS, 6 MESSAGE_DELIVERED, 7 TYPING,
 * 9 contacts changed. MESSAGE_RECEIVED is the storage's replacement of a sent message's local copy by the
 * server's (ConversationEventDispatcher 7): it has no conversation, and its messageText carries the local id.
 */
public class ChatEventObserver extends DisposableObserverBase<ConversationSnapshot> {

    public final ChatViewModel2 chatViewModel;

    public ChatEventObserver(ChatViewModel2 chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onNext(ConversationSnapshot snapshot) {
        if (snapshot.viewType == 4 && snapshot.messages != null && !snapshot.messages.isEmpty()) {
            // The rows of the local copy take the server's copy.
            for (ChatMessageViewModel2 row : chatViewModel.getPresenter().messages) {
                if (row.chatMessage != null && row.chatMessage.id != null && row.chatMessage.id.equals(snapshot.messageText)) {
                    row.updateMessage(snapshot.messages.get(0));
                }
            }
            return;
        }
        DisplayDetails info = snapshot.sessionInfo;
        if (info == null || info.conversation == null || chatViewModel.sessionId == null
                || !chatViewModel.sessionId.equals(info.conversation.id)) {
            return;
        }
        switch (snapshot.viewType) {
            case 7:
                chatViewModel.bottomPanelHelper.onTypingUpdate(info, snapshot.typingIndicators);
                break;
            case 2: {
                User user = chatViewModel.user;
                if (user != null && snapshot.messages != null) {
                    ConversationChatViewModel presenter = chatViewModel.getPresenter();
                    // A message the chat already shows (the storage's update of it: an edit, a new status) updates
                    // its rows (ChatMessageViewModel2.updateMessage); only the others are appended.
                    List<ChatMessage> added = new ArrayList<>();
                    for (ChatMessage message : snapshot.messages) {
                        boolean shown = false;
                        for (ChatMessageViewModel2 row : presenter.messages) {
                            if (row.chatMessage != null && message.id != null && message.id.equals(row.chatMessage.id)) {
                                row.updateMessage(message);
                                shown = true;
                            }
                        }
                        if (!shown) {
                            added.add(message);
                        }
                    }
                    presenter.appendNewMessages(new ArrayList<>(presenter.mapToItems(added, user)));
                }
                break;
            }
            case 5:
                // phoneNumber carries the message id here.
                updateRow(snapshot.phoneNumber, snapshot.messageStatus);
                break;
            case 6: {
                // The storage's read-up-to change (ConversationEventDispatcher 14): contactName carries the reader's
                // user id and timestamp the time read up to; the chat's conversation (its rows' Retrieve check,
                // ConversationDialog.isReadOnly) takes it and the reader moves to the last message it has read.
                DisplayDetails shown = chatViewModel.getPresenter().getCurrentState();
                if (shown != null && shown.conversation != null) {
                    shown.conversation.addReadUpTo(snapshot.contactName, snapshot.timestamp);
                }
                ConversationHelper readers = chatViewModel.getPresenter().readReceiptTracker;
                MessageReaderViewModel reader = readers == null ? null : readers.contactItems.get(snapshot.contactName);
                if (reader != null) {
                    reader.timestamp = snapshot.timestamp;
                    readers.attachToContact(reader);
                }
                chatViewModel.getPresenter().switchConversation(info);
                break;
            }
            case 3: {
                // The storage's deleted-message event (ConversationEventDispatcher 10) arrives as PARTICIPANTS with
                // the deleted ids: their rows (a message and its time stamp share the message) go, through the
                // binding's removed-rows list (stickyMessages, field 479), as ChatMessageDeleteItem removes rows.
                ConversationChatViewModel presenter = chatViewModel.getPresenter();
                presenter.stickyMessages.clear();
                for (ChatMessageViewModel2 row : presenter.messages) {
                    if (row.chatMessage != null && snapshot.recipientIds != null && snapshot.recipientIds.contains(row.chatMessage.id)) {
                        presenter.stickyMessages.add(row);
                    }
                }
                presenter.messages.removeAll(presenter.stickyMessages);
                presenter.notifyPropertyChanged(479);
                break;
            }
            default:
                // UPDATED, REMOVED and contact changes: the header shows the new state.
                chatViewModel.getPresenter().switchConversation(info);
                break;
        }
    }

    /** Sets the new status (when given) on the rows of the message and redraws them. */
    private void updateRow(String messageId, ChatMessage.ChatMessageStatus status) {
        if (messageId == null) {
            return;
        }
        List<ChatMessageViewModel2> rows = chatViewModel.getPresenter().messages;
        for (ChatMessageViewModel2 row : rows) {
            if (row.chatMessage != null && messageId.equals(row.chatMessage.id)) {
                if (status != null) {
                    row.chatMessage.status = status;
                }
                row.notifyChange();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

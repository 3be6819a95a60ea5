/*
 * Places each conversation contact's read marker on the chat message that contact has read up to.
 * updateContacts walks the conversation's contacts and skips the current user. For a new contact
 * it creates a MessageReaderViewModel keyed by user id and attaches it; for an existing one it
 * replaces the contact and refreshes it on the UI thread. attachToContact uses findPreviousMessage
 * to pick the target message from the chat view model's list. It then moves the reader there,
 * removing it first from the readers adapter of the message it was on.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ConversationHelper {

    /**
     * Reader view models keyed by contact user id. An entry, once created, is reused on later
     * updates.
     */
    public final HashMap<String, MessageReaderViewModel> contactItems = new HashMap<>();

    @NonNull
    public final ConversationChatViewModel chatViewModel;

    @NonNull
    public Conversation conversation;

    @NonNull
    public final User currentUser;

    public ConversationHelper(@NonNull Conversation conversation2, @NonNull User currentUser, @NonNull ConversationChatViewModel dataSource) {
        this.conversation = conversation2;
        this.currentUser = currentUser;
        this.chatViewModel = dataSource;
    }

    /**
     * Scans from the newest end of the list toward the start and returns the first message that is
     * SENT or RECEIVED and is not both newer than timestamp and from someone other than userId.
     * Returns null for a non-positive timestamp or when nothing qualifies. Example: [A at 100 from
     * x, B at 200 from y], timestamp 150 and userId x: B is skipped and A is returned.
     */
    public final ChatMessageViewModel2 findPreviousMessage(List<ChatMessageViewModel2> chatMessageViewModels, long timestamp, String userId) {
        if (timestamp <= 0) {
            return null;
        }
        int i = chatMessageViewModels.size();
        while (true) {
            // Breaking out of the inner loop lands here. That clears previous and continues
            // scanning from the same index.
            ChatMessageViewModel2 previous = null;
            while (true) {
                if (i > 0) {
                    i--;
                    previous = chatMessageViewModels.get(i);
                    ChatMessage msg = previous.chatMessage;
                    ChatMessage.ChatMessageStatus status = msg.status;
                    // Only delivered messages count; others are skipped
                    if (status != ChatMessage.ChatMessageStatus.SENT && status != ChatMessage.ChatMessageStatus.RECEIVED) {
                        previous = null;
                        continue;
                    }
                    // Newer messages from other users restart the search
                    if (timestamp < msg.createdOn && !userId.equals(msg.senderId)) {
                        break;
                    }
                }
                // Reached either with a qualifying message or, once the start of the list is
                // passed, with null.
                return previous;
            }
        }
    }

    public void attachToContact(MessageReaderViewModel contactItem) {
        ChatMessageViewModel2 previous;
        long readAt = contactItem.timestamp;
        // Nothing moves when the reader has no read time, no message qualifies, or the qualifying
        // message is already the one the reader is attached to.
        if (readAt != 0 && (previous = findPreviousMessage(this.chatViewModel.messages, readAt, contactItem.contact.userId)) != null && !previous.equals(contactItem.viewModel)) {
            if (contactItem.viewModel != null) {
                ChatMessageViewModel2 oldVM = contactItem.viewModel;
                contactItem.viewModel = null;
                // Detaches the reader from its old message: its entry leaves that message's
                // readers adapter, and two bound properties are notified so views bound to that
                // message refresh.
                ReadersAdapter adapter = oldVM.readersAdapter;
                Objects.requireNonNull(adapter);
                int index = adapter.indexOf(contactItem.contact.userId);
                if (index != -1) {
                    adapter.items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                oldVM.notifyPropertyChanged(466);
                oldVM.notifyPropertyChanged(361);
            }
            contactItem.viewModel = previous;
            previous.addReader(contactItem);
        }
    }

    public void updateContacts(Conversation conversation2) {
        for (Contact contact : conversation2.contacts) {
            if (!this.currentUser.id.equals(contact.userId)) {
                long readAt = conversation2.getReadUpTo(contact.userId);
                MessageReaderViewModel chatContact = this.contactItems.get(contact.userId);
                if (chatContact == null) {
                    MessageReaderViewModel chatContact2 = new MessageReaderViewModel(contact, readAt, this.chatViewModel.activity);
                    this.contactItems.put(contact.userId, chatContact2);
                    attachToContact(chatContact2);
                } else {
                    // For a known contact only the contact object is replaced. The rest of the
                    // update runs in ContactRefreshTask through the reader's UI-thread callback.
                    chatContact.contact = contact;
                    chatContact.callback.runOnUiThread(new ContactRefreshTask(chatContact));
                }
            }
        }
    }
}

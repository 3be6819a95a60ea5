package unnamed;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

/**
 * Item of a chat message's details dialog (chat_message_details, opened from the message's context
 * menu). It shows the same message as the menu's ConversationDialog (status text, attachment kind),
 * and knows both dialogs: its own (confirmDialog) and the context menu's (parentDialog), which its
 * buttons close.
 */
public class MessageDetailsPresenter extends ConversationDialog {
    @NonNull
    public final Dialog confirmDialog;
    @NonNull
    public final Dialog parentDialog;

    public MessageDetailsPresenter(@NonNull Dialog confirmDialog, @NonNull ChatMessage message, @NonNull BaseActivity context,
                                   Conversation conversation, @NonNull Dialog parentDialog,
                                   @NonNull ConversationChatViewModel session) {
        super(message, context, conversation, parentDialog, session);
        this.confirmDialog = confirmDialog;
        this.parentDialog = parentDialog;
    }

    /** One other member of the message's conversation, a row of the details' member list (MemberListAdapter). */
    public static class MemberItem {
        public final Contact contact;
        public final ConversationChatViewModel session;
        public final Conversation conversation;
        public final ChatMessage message;

        public MemberItem(Contact contact, ConversationChatViewModel session, Conversation conversation, ChatMessage message) {
            this.contact = contact;
            this.session = session;
            this.conversation = conversation;
            this.message = message;
        }
    }
}

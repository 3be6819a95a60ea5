package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.reminder.persistence.Reminder;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

/**
 * Chat row of a call reminder message (view type 24): the message with the reminder read from its
 * attachment.
 */
public class ReminderChatMessage extends ChatMessageViewModel2 {
    @NonNull
    public final Reminder reminder;

    public ReminderChatMessage(@NonNull Conversation conversation, @NonNull ChatMessage chatMessage, @NonNull Reminder reminder, int type,
            @NonNull ConversationChatViewModel chatContext, @NonNull AttachmentCache actions, BaseActivity activity) {
        super(conversation, chatMessage, type, chatContext, actions, activity);
        this.reminder = reminder;
    }
}

/*
 * A chat message view model for call-event attachments that parses the attachment's JSON into a
 * CallEvent lazily, using the injected Moshi adapter. The result is cached in callEvent.
 * updateMessage clears it whenever the message is swapped, so the next getCallEvent call parses
 * the new message instead of returning stale data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.squareup.moshi.JsonAdapter;

public class CallEventChatMessage extends ChatMessageViewModel2
{
    @Nullable
    public CallEvent callEvent;
    public final JsonAdapter<CallEvent> callEventAdapter;
    
    public CallEventChatMessage(@NonNull final Conversation conversation, @NonNull final ChatMessage chatMessage, final int n, final ConversationChatViewModel chatContext, @NonNull final AttachmentCache attachmentCache, @Nullable final DisplayDetails displayDetails, final BaseActivity baseActivity, @NonNull final JsonAdapter<CallEvent> callEventAdapter)
    {
        super(conversation, chatMessage, n, chatContext, attachmentCache, baseActivity);
        this.callEventAdapter = callEventAdapter;
    }
    
    @Override
    public void updateMessage(@NonNull final ChatMessage chatMessage)
    {
        // Clearing the cache before super.updateMessage ensures no reader can pair the new message
        // with the old parsed event.
        this.callEvent = null;
        super.updateMessage(chatMessage);
    }
    
    @Nullable
    public final CallEvent getCallEvent()
    {
        // A null cache covers not yet parsed, a failed parse and a message that is not a call
        // event, so each of those cases is retried, and logged again, on every call.
        if (this.callEvent == null) {
            if (this.chatMessage.attachment != null && this.chatMessage.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) {
                final String stringData = this.chatMessage.attachment.getStringData(4);
                // fromJson can throw on malformed JSON; any exception is logged with the raw JSON
                // and leaves the result null instead of reaching the caller.
                try {
                    this.callEvent = this.callEventAdapter.fromJson(stringData);
                }
                catch (Exception ex) {
                    Logger.info(EventCallbacks.concat("CallEvent json de-serialization failed: callEventJson=", stringData));
                    this.callEvent = null;
                }
            }
            else {
                Logger.info("invalid chat message for calling event");
            }
        }
        return this.callEvent;
    }
}

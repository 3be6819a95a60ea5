package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;
import com.squareup.moshi.JsonAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

/**
 * Hub card of a conversation whose last message is a call event (card type 10). The event is
 * read from the message's calling-event attachment, as the chat's CallEventChatMessage reads it.
 */
public class CallEventCardItem extends BaseCardItem {
    public final JsonAdapter<CallEvent> callEventAdapter;
    /** The event of the message it was parsed from; parsed again when the last message changes. */
    public CallEvent callEvent;
    public ChatMessage parsedMessage;

    public CallEventCardItem(@NonNull DisplayDetails details, @Nullable ChatCardContext cardContext, @NonNull AttachmentCache attachmentCache,
            @NonNull ConversationController conversationController, @NonNull CallButtonViewModel callButtonViewModel, @NonNull User user,
            @NonNull BaseActivity activity, @Nullable Pattern highlightPattern, @NonNull JsonAdapter<CallEvent> callEventAdapter) {
        super(details, cardContext, attachmentCache, conversationController, callButtonViewModel, user, activity, highlightPattern);
        this.callEventAdapter = callEventAdapter;
    }

    @Override
    public int getType() {
        return 10;
    }

    /** The call event of the last message, or null when it has none or it cannot be read. */
    @Nullable
    public CallEvent getCallEvent() {
        ChatMessage lastMessage = getLastMessage();
        if (lastMessage != parsedMessage) {
            parsedMessage = lastMessage;
            callEvent = null;
            if (lastMessage != null && lastMessage.attachment != null
                    && lastMessage.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) {
                String json = lastMessage.attachment.getStringData(4);
                try {
                    callEvent = callEventAdapter.fromJson(json);
                } catch (Exception e) {
                    Logger.info("CallEvent json de-serialization failed: callEventJson=%s", json);
                }
            }
        }
        return callEvent;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new CardItemViewHolder(binding, adapter, true);
    }
}

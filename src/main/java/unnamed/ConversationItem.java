package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

/**
 * Hub card of a conversation whose last message is a sticker (card type 3): the sticker is
 * shown on the card.
 */
public class ConversationItem extends BaseCardItem {

    public ConversationItem(@NonNull DisplayDetails details, @Nullable ChatCardContext cardContext, @NonNull AttachmentCache attachmentCache,
            @NonNull ConversationController conversationController, @NonNull CallButtonViewModel callButtonViewModel, @NonNull User user,
            @NonNull BaseActivity activity, @Nullable Pattern highlightPattern) {
        super(details, cardContext, attachmentCache, conversationController, callButtonViewModel, user, activity, highlightPattern);
    }

    @Override
    public int getType() {
        return 3;
    }

    /** The preview of the last message's sticker: its thumbnail, else the sticker itself. */
    @Override
    @Bindable
    @Nullable
    public Uri getThumbnailUri() {
        ChatMessage lastMessage = getLastMessage();
        MessageAttachment attachment = lastMessage != null ? lastMessage.attachment : null;
        if (attachment == null) {
            return null;
        }
        return attachment.thumbnailUri != null ? attachment.thumbnailUri : attachment.uri;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new CardItemViewHolder(binding, adapter, true);
    }
}

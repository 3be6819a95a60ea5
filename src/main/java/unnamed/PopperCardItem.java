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
 * Hub card of a conversation whose last message is a popper (card type 5). It keeps what the
 * popper's web view needs when it is opened from the card: the permission host and the handler of
 * the popper's clicks.
 */
public class PopperCardItem extends BaseCardItem {
    public final PermissionRequester permissionRequester;
    public final MessagePlaceholderHandler messagePlaceholderHandler;

    public PopperCardItem(@NonNull DisplayDetails details, @Nullable ChatCardContext cardContext, @NonNull AttachmentCache attachmentCache,
            @NonNull ConversationController conversationController, @NonNull CallButtonViewModel callButtonViewModel, @NonNull User user,
            @NonNull BaseActivity activity, @NonNull PermissionRequester permissionRequester, @Nullable Pattern highlightPattern, MessagePlaceholderHandler messagePlaceholderHandler) {
        super(details, cardContext, attachmentCache, conversationController, callButtonViewModel, user, activity, highlightPattern);
        this.permissionRequester = permissionRequester;
        this.messagePlaceholderHandler = messagePlaceholderHandler;
    }

    @Override
    public int getType() {
        return 5;
    }

    /** The preview of the last message's popper: its thumbnail, else the popper itself. */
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

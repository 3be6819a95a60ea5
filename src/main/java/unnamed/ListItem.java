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
 * Hub card of a conversation whose last message is an image (card type 1): the image's preview
 * is shown on the card.
 */
public class ListItem extends BaseCardItem {

    public ListItem(@NonNull DisplayDetails details, @Nullable ChatCardContext cardContext, @NonNull AttachmentCache attachmentCache,
            @NonNull ConversationController conversationController, @NonNull CallButtonViewModel callButtonViewModel, @NonNull User user,
            @NonNull BaseActivity activity, @Nullable Pattern highlightPattern) {
        super(details, cardContext, attachmentCache, conversationController, callButtonViewModel, user, activity, highlightPattern);
    }

    @Override
    public int getType() {
        return 1;
    }

    /** The preview of the last message's image: its thumbnail, else the image itself. */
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
        // The image shows in the card's media stub (getMediaLayoutRes), whose binding gets the card.
        return new CardItemViewHolder(binding, adapter, true) {
            @Override
            public void bind(BaseFlexibleItem item) {
                super.bind(item);
                if (item instanceof ListItem) {
                    ((ListItemBinding) this.binding.mediaStub.getBinding()).setItem((ListItem) item);
                }
            }
        };
    }
}

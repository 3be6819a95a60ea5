/*
 * List item for a conversation card in a FlexibleAdapter, built on BaseCardItem with the same
 * constructor arguments. It fixes the item type, reports no header position, derives its preview
 * text from the conversation's last message and binds its view holder through a
 * KoalaHubVideoBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

public class ConversationCardItem extends BaseCardItem {

    public ConversationCardItem(@NonNull DisplayDetails details,
                                @Nullable ChatCardContext eventDispatcher,
                                @NonNull AttachmentCache attachmentCache,
                                @NonNull ConversationController conversationController,
                                @NonNull CallButtonViewModel catalog,
                                @NonNull User currentUser,
                                @NonNull BaseActivity activity,
                                @Nullable Pattern searchPattern) {
        super(details, eventDispatcher, attachmentCache, conversationController, catalog, currentUser, activity, searchPattern);
    }

    @Override
    public String getLastMessagePreview() {
        String lastMessage = null;
        if (displayDetails.conversation != null) {
            ChatMessage lastChatMessage = displayDetails.conversation.lastMessage;
            if (lastChatMessage != null) {
                lastMessage = EmojiFixUtils.fixEmojiSurrogates(lastChatMessage.body);
            }
        }
        return lastMessage;
    }

    @Override
    public int getType() {
        // Every instance reports type 0.
        return 0;
    }

    @Override
    public int getHeaderPosition() {
        // NO_POSITION reports that this item has no header position.
        return RecyclerView.NO_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The view's layout must bind to KoalaHubVideoBinding, since the result goes straight to
        // CardItemViewHolder.
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new CardItemViewHolder(binding, adapter, true);
    }

}

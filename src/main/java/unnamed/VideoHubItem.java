/*
 * Represents a selectable hub card for a conversation, shown with the card_hub_video layout and
 * reporting type 2. Its thumbnail comes from the attachment of the conversation's last message.
 * createViewHolder binds the view to KoalaHubVideoBinding and wraps it in a HubVideoViewHolder.
 * unbindViewHolder tears down the video player such a holder may own, so a reused holder starts
 * without one.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class VideoHubItem extends BaseCardItem {

    /** While true the card's video frame is hidden (VideoPlayerBindingImpl); nothing locks it yet. */
    public boolean progressLocked;

    @Override
    @Bindable
    public Uri getThumbnailUri() {
        // Walks from the conversation to its last message and then to that message's attachment; a
        // null at any step gives a null thumbnail.
        Conversation conversation = displayDetails.conversation;
        if (conversation != null) {
            ChatMessage lastMessage = conversation.lastMessage;
            if (lastMessage != null) {
                MessageAttachment attachment = lastMessage.attachment;
                if (attachment != null) {
                    return attachment.thumbnailUri;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_hub_video;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new HubVideoViewHolder(binding, adapter);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, HubSwipeViewHolder holder, int position) {
        // Only video holders hold a player; holders of other types are left untouched.
        if (holder instanceof HubVideoViewHolder) {
            HubVideoViewHolder videoHolder = (HubVideoViewHolder) holder;
            if (videoHolder.player != null) {
                // The surface is cleared before the player is released, and the field is nulled
                // afterwards so the released player is not used again. playerAttached is reset
                // even when there was no player.
                videoHolder.player.clearVideoSurface();
                videoHolder.player.release();
                videoHolder.player = null;
            }
            videoHolder.playerAttached = false;
        }
    }

    public VideoHubItem(@NonNull DisplayDetails displayDetails, @Nullable ChatCardContext cardContext, @NonNull AttachmentCache cache,
            @NonNull ConversationController conversationController, @NonNull final CallButtonViewModel outgoingCallModel, @NonNull User user,
            @NonNull BaseActivity activity, @Nullable Pattern emojiPattern) {
        super(displayDetails, cardContext, cache, conversationController, outgoingCallModel, user, activity, emojiPattern);
        new ObservableField<>(Boolean.TRUE);
    }

}

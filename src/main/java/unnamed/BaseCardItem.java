package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.utils.custom_views.HubSwipeView;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import com.obnezo.sdk.data.TypingData;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * A card of the hub list: one conversation (or contact) shown with its last message. Subclasses
 * give the layout, the view type and the view holder; the values the card layouts bind are read
 * from the conversation in {@link #displayDetails}.
 */
public abstract class BaseCardItem extends BaseFlexibleItem implements CallableCardItem {

    /** The conversation or contact the card shows; replaced in place when it is updated. */
    @NonNull
    public DisplayDetails displayDetails;

    @NonNull
    public final AttachmentCache attachmentCache;

    @NonNull
    public final ConversationController conversationController;

    /** Holds the contact selected for a call; the card is selected while it is that contact. */
    @NonNull
    public final CallButtonViewModel callViewModel;

    /** The signed-in user. */
    @NonNull
    public final User user;

    /** Text matching this pattern is highlighted (search results); null highlights nothing. */
    @Nullable
    public final Pattern highlightPattern;

    /** Background of the card container; empty until a card sets one. */
    public final ObservableField<Drawable> backgroundRef = new ObservableField<>();

    /** The swipe menu behind the card. */
    public final HubSwipeView.RevealMenuViewModel revealMenu;

    public boolean useAlternateCallIcon;

    public final Context context;

    /** The signed-in account (its number labels the card's avatar). */
    @NonNull
    public final User account;

    /** Where the card's blurred image is loaded; cards without an image have none. */
    @Nullable
    public BitmapTarget imageTarget;

    /** Who is typing in the card's conversation; null or empty while nobody types. */
    @Nullable
    public List<TypingData> typers;

    public BaseCardItem(@NonNull DisplayDetails displayDetails,
                        @Nullable ChatCardContext cardContext,
                        @NonNull AttachmentCache attachmentCache,
                        @NonNull ConversationController conversationController,
                        @NonNull CallButtonViewModel callViewModel,
                        @NonNull User user,
                        @NonNull BaseActivity activity,
                        @Nullable Pattern highlightPattern) {
        super(activity, cardContext);
        this.displayDetails = displayDetails;
        this.attachmentCache = attachmentCache;
        this.conversationController = conversationController;
        this.callViewModel = callViewModel;
        this.user = user;
        this.account = user;
        this.context = activity;
        this.highlightPattern = highlightPattern;
        this.pattern = highlightPattern;
        this.revealMenu = new HubSwipeView.RevealMenuViewModel(activity) {
        };
    }

    @NonNull
    public BaseActivity getActivity() {
        return model;
    }

    @NonNull
    public Context getContext() {
        return model;
    }

    @Override
    public int getLayoutRes() {
        return getLayoutId();
    }

    /** The card layout; cards without media of their own use the call card. */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.call_hub_card;
    }

    /**
     * A layout inflated into the card's media stub, by card kind (getType): the photo, video, place, GIF, audio or reminder that the
     * card's holder binds there; 0 for none.
     */
    @LayoutRes
    public int getMediaLayoutRes() {
        switch (getType()) {
            case 1:
                return R.layout.card_hub_media_image;
            case 2:
                return R.layout.card_hub_media_video;
            case 4:
                return R.layout.card_hub_media_place;
            case 7:
                return R.layout.card_hub_media_gif;
            case 8:
                return R.layout.card_hub_media_audio;
            case 26:
                return R.layout.card_hub_media_reminder;
            default:
                return 0;
        }
    }

    @Override
    public abstract RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter);

    @Nullable
    public ChatMessage getLastMessage() {
        return displayDetails.conversation != null ? displayDetails.conversation.lastMessage : null;
    }

    /** The body of the conversation's last message, or null without one. */
    @Nullable
    public String getLastMessagePreview() {
        ChatMessage lastMessage = getLastMessage();
        return lastMessage != null ? lastMessage.body : null;
    }

    @Bindable
    public String getDescription() {
        return getLastMessagePreview();
    }

    @Bindable
    public String getTitleText() {
        return displayDetails.getTitle();
    }

    /** The card kind (hub list sorting and grouping compare it); each card class has its own. */
    public abstract int getType();

    /** The card's title; cards that show more than the contact's name override it. */
    @Bindable
    public String getTitle() {
        return getTitleText();
    }

    @Bindable
    public String getDetailText() {
        return getDescription();
    }

    /** Cards show a label only where they have one (a call's status). */
    @Bindable
    public String getLabel() {
        return null;
    }

    @Bindable
    @Nullable
    public Uri getThumbnailUri() {
        return null;
    }

    @Bindable
    public int getUnreadCount() {
        return displayDetails.conversation != null ? displayDetails.conversation.nrUnread : 0;
    }

    /** True while this card's contact is the one selected for a call. */
    public boolean isSelected(@Nullable String lastSelectedId) {
        return lastSelectedId != null && lastSelectedId.equals(displayDetails.getUniqueId());
    }

    /** The id of the reminder the card shows; 0 when it shows none. */
    public long getReminderId() {
        return 0L;
    }

    /** The sort position of the card's section header, or NO_POSITION without a header. */
    public int getHeaderPosition() {
        return header != null ? header.sortIndex : RecyclerView.NO_POSITION;
    }

    /** Built from the conversation (or contact) id, so a card keeps its id across updates. */
    public long getStableId() {
        String id = displayDetails.conversation != null ? displayDetails.getConversationId() : displayDetails.getUniqueId();
        return id != null ? id.hashCode() : RecyclerView.NO_ID;
    }

    /**
     * One conversation (or contact) is one card, as for the other hub items (keyed equals): the list's sources join
     * without repeats (FilterCombiner) and the adapter keeps a card across updates; cards without an id are each their
     * own.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof BaseCardItem && getStableId() != RecyclerView.NO_ID
                && getStableId() == ((BaseCardItem) o).getStableId();
    }

    @Override
    public int hashCode() {
        return (int) getStableId();
    }

    public int getViewTypeFlags() {
        return 0;
    }

    /** The card's action button: retries the card's last action by refreshing it. */
    public void onActionClick() {
        refresh();
    }

    /** The card's caption: the last message, shown under the title. */
    @Bindable
    public String getCaptionText() {
        return getDescription();
    }

    /** Cards show an icon before the title only where they have one. */
    @Bindable
    @Nullable
    public Drawable getTitleDrawable() {
        return null;
    }

    @Bindable
    @Nullable
    public Uri getImageUri() {
        return getThumbnailUri();
    }

    /** True when the card shows no image of its own. */
    @Bindable
    public boolean isImageHidden() {
        return getImageUri() == null;
    }

    /** Background of the subtitle; 0 for none. */
    @DrawableRes
    public int getTextBackground() {
        return 0;
    }

    /** True while the card's contact is calling in. */
    public boolean isIncomingCall() {
        return false;
    }

    /** True while a call to the card's contact is connecting. */
    public boolean isConnecting() {
        return false;
    }

    /** A highlighted card (its call connecting) shows its status in white. */
    public boolean isHighlighted() {
        return isConnecting();
    }

    @Nullable
    public Drawable obtainCardBackground() {
        return backgroundRef.get();
    }

    /** Messages read on this device that the conversation's unread count does not yet reflect. */
    public int getLocalReadCount() {
        return 0;
    }

    /** The time of the last message; null without one. */
    @Nullable
    public String getStatusText() {
        ChatMessage lastMessage = getLastMessage();
        return lastMessage != null ? AppUtils.formatCallTimestamp(lastMessage.createdOn, true, context) : null;
    }

    /** A tap on the card opens its conversation. */
    public void onItemClick() {
        if (displayDetails.hasConversationId()) {
            context.startActivity(ChatActivity.createIntent(context, displayDetails.getConversationId()));
        }
    }

    /** A tap on the card's call button calls its contact or group. */
    @Override
    public void onCallClick() {
        callViewModel.handleCallClick(displayDetails, null);
    }
}

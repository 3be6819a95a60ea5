package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.HubSwipeView;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * A card of the hub list: one conversation (or contact) shown with its last message. Subclasses
 * give the layout, the view type and the view holder; the values the card layouts bind are read
 * from the conversation in {@link #displayDetails}.
 */
public abstract class BaseCardItem extends BaseFlexibleItem {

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

    /** A layout inflated into the card's media stub; 0 for none. */
    @LayoutRes
    public int getMediaLayoutRes() {
        return 0;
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

    public int getViewTypeFlags() {
        return 0;
    }

    /** The card's action button: retries the card's last action by refreshing it. */
    public void onActionClick() {
        refresh();
    }
}

/*
 * Builds one fixed card type for a FlexibleAdapter list. Every constructor argument except
 * viewModel goes unchanged to BaseCardItem. Its rows are bound as KoalaHubVideoBinding and held in
 * a CardItemViewHolder.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

/**
 * Card for an active call. Its label follows the CallViewModel2 passed in; refresh rebinds the
 * card.
 */
public class PlaybackListItem extends BaseCardItem {
    public final CallViewModel2 viewModel;

    public PlaybackListItem(@NonNull DisplayDetails contactInfo,
                            @Nullable ChatCardContext cardBack,
                            @NonNull AttachmentCache attachmentCache,
                            @NonNull ConversationController conversationController,
                            @NonNull CallButtonViewModel callButtonViewModel,
                            @NonNull CallViewModel2 viewModel,
                            @NonNull User user,
                            @NonNull BaseActivity activity,
                            @Nullable Pattern linkPattern) {
        super(contactInfo, cardBack, attachmentCache, conversationController, callButtonViewModel, user, activity, linkPattern);
        this.viewModel = viewModel;
    }

    @Bindable
    @Override
    public String getLabel() {
        // The label is read fresh from connectionStatus on every call and is not stored in the
        // item.
        return viewModel.connectionStatus.get();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The cast assumes this row's layout yields a KoalaHubVideoBinding; any other binding type
        // throws ClassCastException.
        KoalaHubVideoBinding binding = (KoalaHubVideoBinding) DataBindingUtil.bind(view);
        return new CardItemViewHolder(binding, adapter, false);
    }

    @Override
    public void refresh() {
        notifyChange();
    }

    @Override
    public int getType() {
        // Every instance of this card reports the same fixed type code, 9.
        return 9;
    }

    @Override
    @Bindable
    public boolean isSwipeable() {
        // Swiping is turned off for this card whatever its state.
        return false;
    }

    @Override
    public long getStableId() {
        // Every instance returns Long.MAX_VALUE, so any two of these cards share one stable id.
        return Long.MAX_VALUE;
    }

    @Override
    public int getViewTypeFlags() {
        // Always -1, whatever the card's contents.
        return -1;
    }
}

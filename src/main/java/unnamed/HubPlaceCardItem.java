/*
 * Card item that passes every constructor argument to BaseCardItem unchanged and only supplies its
 * layout resource, its type code and its view holder. The view holder is built over a data binding
 * of the inflated view together with the FlexibleAdapter.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class HubPlaceCardItem extends BaseCardItem {

    /**
     * cardContext and patternToHighlight may be null; the other arguments are declared non-null.
     */
    public HubPlaceCardItem(@NonNull final DisplayDetails displayDetails,
                            @Nullable final ChatCardContext cardContext,
                            @NonNull final AttachmentCache attachmentCache,
                            @NonNull final ConversationController conversationController,
                            @NonNull final CallButtonViewModel viewModel,
                            @NonNull final User loggedInUser,
                            @NonNull final BaseActivity viewContext,
                            @Nullable final Pattern patternToHighlight) {
        super(displayDetails, cardContext, attachmentCache, conversationController,
                viewModel, loggedInUser, viewContext, patternToHighlight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_hub_place;
    }

    @Override
    public int getType() {
        // Returns the fixed type code 4 for every instance.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, final FlexibleAdapter adapter) {
        // The layout must be a data-binding layout whose generated binding is
        // KoalaHubVideoBinding; the binding and the adapter go to HubPlaceViewHolder.
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new HubPlaceViewHolder(binding, adapter);
    }
}

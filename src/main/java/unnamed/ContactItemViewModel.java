package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.user.UserController;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * One contact row of a settings list (for example the blocked contacts): avatar, name and number.
 * A tap goes to handler, which opens the contact.
 */
public class ContactItemViewModel extends UserItem {

    /** Binding variable id of the row's item (avatar_item). */
    public static final int BINDING_VARIABLE = 622;

    @NonNull
    public final DisplayDetails displayDetails;
    public final UserController userController;
    public final CallButtonViewModel callButtonViewModel;
    public final CallViewModel2 callViewModel;
    @NonNull
    public final ActivityNavigator handler;
    /** The ISO country of the contact's number, for the flag (none when empty). */
    @Nullable
    public String countryCode;
    @Nullable
    public Pattern highlightPattern;
    /** The text searched for, when the row is a search result. */
    @Nullable
    public String searchText;

    public ContactItemViewModel(@NonNull DisplayDetails displayDetails, @NonNull BaseActivity activity,
            UserController userController, CallButtonViewModel callButtonViewModel, CallViewModel2 callViewModel,
            @NonNull ActivityNavigator handler) {
        super(activity, null, null);
        this.displayDetails = displayDetails;
        this.userController = userController;
        this.callButtonViewModel = callButtonViewModel;
        this.callViewModel = callViewModel;
        this.handler = handler;
        this.countryCode = displayDetails.contact != null ? displayDetails.contact.country : null;
    }

    @Bindable
    @Nullable
    public String getSearchText() {
        return searchText;
    }

    @Nullable
    public Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(model, R.drawable.avatar_border_bg_grey);
    }

    @Override
    public String getTitle() {
        return displayDetails.getTitle();
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.avatar_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new RowViewHolder(view, adapter);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContactItemViewModel
                && ((ContactItemViewModel) obj).displayDetails.getUniqueId().equals(displayDetails.getUniqueId());
    }

    @Override
    public int hashCode() {
        return displayDetails.getUniqueId().hashCode();
    }

    public static class RowViewHolder extends HubSwipeViewHolder<BaseFlexibleItem> {

        @Nullable
        public final ViewDataBinding binding;

        public RowViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.binding = DataBindingUtil.bind(view);
        }

        @Override
        public void setItem(BaseFlexibleItem item) {
            super.setItem(item);
            if (binding != null && item instanceof ContactItemViewModel) {
                binding.setVariable(BINDING_VARIABLE, item);
                binding.executePendingBindings();
            }
        }
    }
}

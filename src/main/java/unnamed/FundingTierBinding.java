package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of one funding tier row (item_funding_tier): the tier item and the handler its taps go
 * to.
 */
public abstract class FundingTierBinding extends ViewDataBinding {

    @Bindable
    public FundingTierAdapter.TierItem mItem;

    @Bindable
    public ProductSelectionModel.ProductSelectionHandler mFilter;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final TextView largeTierTitle;

    public FundingTierBinding(Object bindingComponent, View root, int localFieldCount, TextView badgeText,
            TextView largeTierTitle) {
        super(bindingComponent, root, localFieldCount);
        this.badgeText = badgeText;
        this.largeTierTitle = largeTierTitle;
    }

    public abstract void setItem(@Nullable FundingTierAdapter.TierItem item);

    public abstract void setFilter(@Nullable ProductSelectionModel.ProductSelectionHandler filter);
}

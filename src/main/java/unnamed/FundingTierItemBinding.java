package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Defines the abstract data-binding class for a funding-tier row, holding its container and
 * overlay views and the bindable filter string and `FundsViewModel` item.
 */
public abstract class FundingTierItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    /**
     * The filter string last passed to `setFilter`, kept for the row's binding expressions.
     */
    @Bindable
    public String mFilter;
    /**
     * The row's view model, kept for the row's binding expressions.
     */
    @Bindable
    public FundsViewModel mItem;
    @NonNull
    public final FrameLayout overlay;

    public abstract void setFilter(@Nullable String str);

    public abstract void setItem(@Nullable FundsViewModel fundsViewModel);

    /**
     * The two views are fixed at construction, while the filter and item can be changed later
     * through the abstract setters.
     */
    public FundingTierItemBinding(Object obj, View view, int i, LinearLayout linearLayout, FrameLayout frameLayout) {
        super(obj, view, i);
        this.container = linearLayout;
        this.overlay = frameLayout;
    }
}

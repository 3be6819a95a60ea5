package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the empty-state/promo block (layout_boss_promo) that the funds screen includes: it shows
 * the screen's item and forwards a tap to clickListener.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {

    @Bindable
    public FundsInAppViewModel item;

    @Bindable
    public View.OnClickListener clickListener;

    public EmptyStateBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable FundsInAppViewModel item);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}

package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the item_imtu_promo binding: one mobile top-up promo card of the hub.
 */
public abstract class PromoItemBinding extends ViewDataBinding {

    @Bindable
    public PromoItem mItem;

    public PromoItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable PromoItem item);
}

package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.HubSwipeView;

/**
 * Binding of the menu under a swipeable hub card (layout hub_card_menu) to its menu model.
 */
public abstract class HubSwipeViewBindingBase extends ViewDataBinding {
    @Bindable
    @Nullable
    public HubSwipeView.RevealMenuViewModel viewModel;

    public HubSwipeViewBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable HubSwipeView.RevealMenuViewModel viewModel);
}

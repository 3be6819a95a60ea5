package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.filter.FilterItem;

/**
 * Data-binding base of one hub filter chip (item_contact_filter): the filter, whether it is
 * selected and the listener a tap reports to (FilterAdapter sets all three).
 */
public abstract class ItemContactFilterBinding extends ViewDataBinding {

    @Bindable
    public FilterItem filterItem;

    @Bindable
    public boolean isSelected;

    @Bindable
    public ProductSelectionModel.ProductSelectionHandler selectionListener;

    protected ItemContactFilterBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFilterItem(@Nullable FilterItem filterItem);

    public abstract void setIsSelected(boolean isSelected);

    public abstract void setSelectionListener(@Nullable ProductSelectionModel.ProductSelectionHandler selectionListener);
}

package unnamed;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base of FilterListBinding (a normal build generates it): the hub's filter chips of a
 * ConversationListViewModel. Written from its one subclass.
 */
public abstract class BaseFilterBinding extends ViewDataBinding {

    @Bindable
    public ConversationListViewModel viewModel;

    public BaseFilterBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

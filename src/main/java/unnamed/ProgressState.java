package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Base of the contacts toolbar binding (toolbar_boss_contacts): the search box and the container
 * it sits in, bound to the contacts list view model.
 */
public abstract class ProgressState extends ViewDataBinding {

    @NonNull
    public final SearchBoxView searchBox;

    @NonNull
    public final FrameLayout container;

    @Bindable
    public ContactsListViewModel mViewModel;

    @Bindable
    public BaseActivity mCallbacks;

    public ProgressState(Object bindingComponent, View root, int localFieldCount,
            SearchBoxView searchBox, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.searchBox = searchBox;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable ContactsListViewModel viewModel);

    public abstract void setCallbacks(@Nullable BaseActivity callbacks);
}

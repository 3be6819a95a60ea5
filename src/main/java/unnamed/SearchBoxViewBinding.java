package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Binding of the search box (layout search_box_view): its text field and the box's model.
 */
public abstract class SearchBoxViewBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchEdit;
    @Bindable
    @Nullable
    public SearchBoxView.SearchBoxViewModel viewModel;

    public SearchBoxViewBinding(Object bindingComponent, View root, int localFieldCount, EditText searchEdit) {
        super(bindingComponent, root, localFieldCount);
        this.searchEdit = searchEdit;
    }

    public abstract void setViewModel(@Nullable SearchBoxView.SearchBoxViewModel viewModel);
}

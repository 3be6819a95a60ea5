/*
 * Declares the binding base for a layout with a search box and a recycler view, bound to a search
 * filter model. The constructor passes the binding module, root and field count to
 * ViewDataBinding, and subclasses implement setItem.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

public abstract class SearchListBinding extends ViewDataBinding {

    @Bindable
    public SearchFilterViewModel item;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SearchBoxView searchBox;

    public SearchListBinding(Object bindingModule, View root, int localFieldCount, RecyclerView recyclerView, SearchBoxView searchBox) {
        super(bindingModule, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.searchBox = searchBox;
    }

    public abstract void setItem(@Nullable SearchFilterViewModel search);
}

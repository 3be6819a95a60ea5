package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Data binding base of SearchSettingsBinding (a normal build generates it): a settings page with a
 * search box over a list. Written from its one subclass.
 */
public abstract class SearchSettingsBaseBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchBoxView searchBox;
    @Bindable
    public SearchSettingsViewModel viewModel;

    public SearchSettingsBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                     RecyclerView recyclerView, SearchBoxView searchBox) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.searchBox = searchBox;
    }

    public abstract void setViewModel(@Nullable SearchSettingsViewModel viewModel);
}

/*
 * Data-binding base for a calling plan list screen. It holds the list, search box and toolbar
 * views, plus a bindable CallingPlanPresenter item whose setter a generated subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

public abstract class FragmentCallingPlanListBinding extends ViewDataBinding {

    @Bindable
    public CallingPlanPresenter item;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SearchBoxView searchBox;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The alphabet and back views passed in are not kept in any field.
     */
    public FragmentCallingPlanListBinding(Object bindingComponent, View root, int localFieldCount, TextView alphabet,
                              ImageView back, RecyclerView list, SearchBoxView searchBox,
                              Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
        this.searchBox = searchBox;
        this.toolbar = toolbar;
    }

    public abstract void setItem(@Nullable CallingPlanPresenter item);
}

package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

/**
 * Base of the fragment_imtu_promo_list binding: the promo list of the top-up screen under its
 * toolbar, bound to the top-up contact list model.
 */
public abstract class ImtuBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    /** The included toolbar layout's binding. */
    @NonNull
    public final ToolbarBinding toolbar;
    @Bindable
    public ImtuFragment viewModel;

    public ImtuBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView,
            ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ImtuFragment viewModel);
}

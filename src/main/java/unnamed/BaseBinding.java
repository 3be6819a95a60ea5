package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of ShareSelectBinding: the share-funds contact picker (heading, contact list, toolbar).
 * Written from its Impl (boss_share_select_heading).
 */
public abstract class BaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView heading;
    @NonNull
    public final RecyclerView contactList;
    @NonNull
    public final ToolbarBinding toolbarBinding;
    @Bindable
    protected BossShareFundsViewModel viewModel;

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount, TextView heading, RecyclerView contactList, ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.heading = heading;
        this.contactList = contactList;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable BossShareFundsViewModel value);
}

/*
 * Binds a service tile that shows an icon and a title for a CounterHolder, and reports taps on the
 * root layout to a CounterHolder.Listener. Each setter sets a dirtyFlags bit (1 for the listener,
 * 2 for the view model) and requests a rebind. executeBindings takes and clears the flags. It
 * refreshes the icon and title when the view model changed or a full refresh is pending, and it
 * attaches the click listener only on a full refresh (bit 4). Taps go through a
 * PositionClickListener created with id 1, which calls back into onPositionClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

public class ServiceItemBinding extends ViewBindingBase implements PositionClickListener.Callback2 {

    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener clickListener;

    public ServiceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views: 0 the root ConstraintLayout, 1 the icon, 2 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ServiceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created once here and attached in executeBindings, so the same listener instance is
        // reused across rebinds.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setState(@Nullable CounterHolder.Listener Listener) {
        this.state = Listener;
        synchronized (this) {
            // executeBindings never tests bit 1; onPositionClick reads the current listener when a
            // tap happens, so no view needs updating.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CounterHolder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(468);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CounterHolder viewModel = this.viewModel;

        // Mask 6 is true when the view model changed (2) or a full refresh is pending (4).
        if ((dirtyFlags & 6) != 0) {
            // value picks the icon: 1 calling plans, 2 money transfer, 3 mtu, 4 plus, 5 group
            // call, 7 a resource given by number. Any other value, or a null view model, leaves
            // the current image unchanged.
            if (viewModel != null) {
                // If Money Transfer Counter
                if (viewModel.value == 2)
                    this.imageView.setImageResource(R.drawable.ic_money_transfer_large);
                else if (viewModel.value == 3)
                    this.imageView.setImageResource(R.drawable.ic_mtu_large);
                else if (viewModel.value == 7)
                    this.imageView.setImageResource(2131232508);
                else if (viewModel.value == 4)
                    this.imageView.setImageResource(R.drawable.ic_plus);
                else if (viewModel.value == 5)
                    this.imageView.setImageResource(R.drawable.ic_group_call_icon_large);
                else if (viewModel.value == 1)
                    this.imageView.setImageResource(R.drawable.ic_calling_plans_large);
            }

            // Runs for a null viewModel too, passing null to setRecentItemText.
            RecentItemsViewModel.setRecentItemText(this.titleView, viewModel);
        }
        // Bit 4 is set only by invalidateAll, so the click listener is attached on the first pass
        // and on each later full refresh.
        if ((dirtyFlags & 4) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        CounterHolder.Listener listener = this.state;
        CounterHolder viewModel = this.viewModel;

        if (listener != null) {
            listener.onChanged(viewModel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean z;
        switch (variableId) {
            // Ids 138 and 468 match the notifyPropertyChanged calls in the two setters.
            case 138:
                setState((CounterHolder.Listener) object);
                z = true;
                break;
            case 468:
                setViewModel((CounterHolder) object);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }
}

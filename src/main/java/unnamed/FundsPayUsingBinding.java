package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of layout_funds_pay_using, the top-up confirm screen's "pay using" row (an
 * ItemBindingBase): it names the card on file by its last digits, and a tap on it goes to the
 * listener FundsConfirmTopUpBinding hands it, the other payment options.
 */
public class FundsPayUsingBinding extends ItemBindingBase {
    /** 1 the view model or one of its properties, 2 the click listener, 4 full invalidation. */
    public long mDirtyFlags = -1L;

    public FundsPayUsingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private FundsPayUsingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The row shows its title and subtitle; the base's icon, arrow and badge are not in it.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], null, null, null);
        ((View) bindings[0]).setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener listener) {
        this.clickListener = listener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FundsViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The card's digits arrive with the top-up data, among the view model's other properties.
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FundsViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(titleView, viewModel != null ? viewModel.lastCardEnding : null);
        }
        if ((dirtyFlags & 6L) != 0L) {
            getRoot().setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
}

package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.PromoHeaderItem;

/**
 * Binding of item_imtu_promo_banner (PromoHeaderItem, the promo banner over the top-up contact
 * list): the card (root) holding two images (binding_1, 2) and two texts (binding_3, 4). Written
 * from its base ViewModelBinding3; a tap on the card goes to the item's listener.
 */
public class ViewModelBinding3Impl extends ViewModelBinding3 implements PositionClickListener.Callback2 {
    @NonNull
    public final View.OnClickListener cardClickListener;

    /** Bit 1 view model, bit 2 everything (invalidateAll). */
    public long mDirtyFlags = -1;

    public ViewModelBinding3Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ViewModelBinding3Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (CardView) bindings[0],
                (ImageView) bindings[1], (ImageView) bindings[2]);
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        this.cardClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PromoHeaderItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.cardView.setOnClickListener(cardClickListener);
        }
    }

    @Override
    public void onPositionClick(int position, View view) {
        PromoHeaderItem item = this.viewModel;
        if (item != null && item.listener != null) {
            item.listener.onBannerClick();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((PromoHeaderItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Data-binding class for a payment-method row that writes an icon, a title and a click handler
 * into the row's views. Each setter stores its value, sets its bit in dirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and updates only the
 * views whose bit, or the full-refresh bit 0x10, is set. setVariable maps numeric variable ids
 * onto those setters.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class PaymentMethodBinding2 extends ListItemBinding4 {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.payment_method_caret, 3);
    }

    /**
     * Bits: 0x1 observed field change, 0x2 click handler, 0x4 icon, 0x8 title, 0x10 refresh all.
     * It starts at -1 (all bits) until the constructor's invalidateAll replaces it.
     */
    public long dirtyFlags = -1;

    public PaymentMethodBinding2(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // mapBindings fills a 4-slot array from the view tree; slot 3 comes from the caret id
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private PaymentMethodBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
        );
        // Clears the layout tags that data binding used to locate these views.
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Sets 0x10 so the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable FundsViewModel item) {
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(288);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(364);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final View.OnClickListener clickHandler = this.clickHandler;
        final Drawable icon = this.icon;
        final String title = this.title;
        // Each mask pairs one property bit with 0x10. For example, after only setTitle the flags
        // are 0x8: 0x18 matches while 0x14 and 0x12 don't, so only the title is written.
        if ((dirtyFlags & 0x14) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if ((dirtyFlags & 0x18) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x12) != 0) {
            this.rootLayout.setOnClickListener(clickHandler);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags instead of ORing them in, because 0x10 already covers every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                FundsViewModel viewModel = (FundsViewModel) object;
                // Only field id 0 of the observed model marks it dirty; any other field id reports
                // no change.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id with no matching branch returns false.
        if (138 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (288 == variableId) {
            setIcon((Drawable) variable);
        } else if (364 == variableId) {
            setTitle((String) variable);
        } else if (622 == variableId) {
            FundsViewModel item = (FundsViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}

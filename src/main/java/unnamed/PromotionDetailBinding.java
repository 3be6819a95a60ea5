/*
 * Binds one promotion row: an amount string shown with a "+ " prefix, and a label string. Both are
 * set directly rather than observed. setAmount and setLabel store the value, set bit 0x1 or 0x2
 * and request a rebind, while invalidateAll sets 0x4. executeBindings updates only the text views
 * whose mask overlaps the bits it takes.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class PromotionDetailBinding extends LayoutPromotionDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.promotion_detail_guideline, 3);
    }

    public PromotionDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private PromotionDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observed slots because both strings are plain values, which is also why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (Guideline) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.amountView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 329 selects the amount and 616 the label; any other id returns false.
        if (329 == variableId) {
            setAmount((String) variable);
        }
        else if (616 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAmount(@Nullable String Amount) {
        this.amount = Amount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(329);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        this.label = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(616);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String amount = this.amount;
        java.lang.String label = this.label;
        java.lang.String amountFormat = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // Formats with "+ %s", so an amount of "5.00" is shown as "+ 5.00". It is
                // recomputed only on 0x1 or 0x4, so a label change (0x2) leaves the amount view
                // alone.
                amountFormat = String.format("+ %s", amount);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, amountFormat);
        }
        // 0x6 matches a label change or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, label);
        }
    }
    /**
     * The constructor's invalidateAll overwrites this with 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Data binding for one calling-rate row. setCallingRate stores the rate, sets a dirty bit and asks
 * for a rebind. executeBindings later takes and clears the dirty bits under the lock and writes
 * the rate's name suffix and formatted rate into two text views. Bit 1 marks a changed rate and
 * bit 2 a full invalidation, so testing against mask 3 catches either.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.common.CallingRate;

public class CallingRateItemBinding extends CallingRateItemBindingBase {
    public long mDirtyFlags;

    public CallingRateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Maps three views: index 0 is the root layout, and 1 and 2 are the text views passed to
        // the base class.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private CallingRateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // All bits set at first. invalidateAll below then replaces this with 2, which is still a
        // pending rebind.
        this.mDirtyFlags = -1;
        this.suffixText.setTag(null);
        this.rateText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setCallingRate(@Nullable CallingRate callingRate) {
        this.callingRate = callingRate;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 354 is the variable id that setVariable maps to the calling rate.
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String nameSuffix;
        // Reading and zeroing under the lock means a setCallingRate that races with this bind sets
        // its bit again and gets another pass, so the change is not lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallingRate callingRate = this.callingRate;
        // Example: flags 2 with no rate gives a null suffix, and below the rate text is set to "".
        if ((j & 3) == 0 || callingRate == null) {
            nameSuffix = null;
        } else {
            nameSuffix = callingRate.getNameSuffix();
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.suffixText, nameSuffix);
            TextView textView = this.rateText;
            // A null or empty rate writes an empty string, so the view never keeps text from an
            // earlier rate.
            if (!(callingRate == null || callingRate.isEmpty())) {
                textView.setText(AppUtils.getCallRateText(textView.getContext(), callingRate));
            } else {
                textView.setText("");
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (354 != i) {
            return false;
        }
        setCallingRate((CallingRate) obj);
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}

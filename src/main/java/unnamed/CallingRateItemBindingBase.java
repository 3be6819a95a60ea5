package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.payment.common.CallingRate;

/**
 * Base of CallingRateItemBinding: a calling-rate row with the rate text and its suffix.
 * Written from its Impl.
 */
public abstract class CallingRateItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView rateText;
    @NonNull
    public final TextView suffixText;
    @Bindable
    protected CallingRate callingRate;

    protected CallingRateItemBindingBase(Object bindingComponent, View root, int localFieldCount, TextView rateText, TextView suffixText) {
        super(bindingComponent, root, localFieldCount);
        this.rateText = rateText;
        this.suffixText = suffixText;
    }

    public abstract void setCallingRate(@Nullable CallingRate value);
}

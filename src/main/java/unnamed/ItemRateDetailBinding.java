package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.common.CallingRate;

/**
 * Base of the item_rate_detail binding: one calling rate row of the rate detail screen.
 */
public abstract class ItemRateDetailBinding extends ViewDataBinding {

    @Bindable
    public CallingRate mRate;

    public ItemRateDetailBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setRate(@Nullable CallingRate rate);
}

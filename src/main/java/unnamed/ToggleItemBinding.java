/*
 * Abstract data binding for a row with an icon, a label and a switch. The bindable state and
 * checked values are exposed through abstract setters that subclasses implement.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToggleItemBinding extends ViewDataBinding {

    /**
     * The bound view model for the row; the layout's expressions read from it after setState is
     * called.
     */
    @Bindable
    public AddCreditCardViewModel2 state;

    /**
     * Bindable flag for the row's on/off value; it is updated through the abstract setChecked.
     */
    @Bindable
    public boolean checked;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final SwitchCompat toggle;

    /**
     * Only icon, label and toggle are stored. The other text views, the barrier and the guidelines
     * are accepted but not kept, so callers must still pass every argument in this order.
     */
    public ToggleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addressCountryCountryToggle, ImageView icon, TextView label, Barrier addressCountryLabelBarrier, TextView networkingBScreenPaymentMethodAddCardLabel, Guideline networkingBScreenPaymentMethodAddCardVerticalGuideline, SwitchCompat toggle, Guideline verticalGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
        this.toggle = toggle;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setState(@Nullable AddCreditCardViewModel2 state);
}

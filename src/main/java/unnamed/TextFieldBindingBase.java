package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the funds text-field row (the promo code entry): a label, the input and an
 * action text; it binds the funds view model, the action's click handler and whether the label
 * is hidden. TextFieldBinding is its implementation.
 */
public abstract class TextFieldBindingBase extends ViewDataBinding {
    public final TextView label;
    public final EditText input;
    public final TextView action;

    @Bindable
    public FundsViewModel viewModel;

    @Bindable
    public View.OnClickListener clickHandler;

    @Bindable
    public boolean hidden;

    protected TextFieldBindingBase(Object bindingComponent, View root, int localFieldCount, TextView label,
                                    EditText input, TextView action) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
        this.input = input;
        this.action = action;
    }

    public abstract void setViewModel(@Nullable FundsViewModel viewModel);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}

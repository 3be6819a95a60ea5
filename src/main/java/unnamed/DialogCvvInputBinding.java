package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base for dialog_cvv_input, the dialog that asks for a card's CVV before a top-up is
 * sent again. The model holds the masked card number and the callback that receives the CVV.
 */
public abstract class DialogCvvInputBinding extends ViewDataBinding {

    @Bindable
    public DialogViewModel viewModel;

    public DialogCvvInputBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable DialogViewModel viewModel);
}

/*
 * Abstract data-binding base that exposes an included toolbar binding and a bindable
 * PaymentViewModel. Subclasses implement setViewModel to supply the model.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentTermsAndConditionsBinding extends ViewDataBinding {

    @NonNull
    public final ToolbarBinding topBar;
    @Bindable
    public PaymentViewModel viewModel;

    /**
     * root, obj and index go unchanged to the ViewDataBinding constructor; topBar is kept as the
     * included toolbar binding.
     */
    public FragmentTermsAndConditionsBinding(Object obj, View root, int index, ToolbarBinding topBar) {
        super(obj, root, index);
        this.topBar = topBar;

    }

    public abstract void setViewModel(@Nullable PaymentViewModel ViewModel);

}

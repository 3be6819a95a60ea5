/*
 * Abstract data-binding base with a bindable CallViewModel2 field; subclasses must implement
 * setViewModel, which accepts null.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractViewModelBinding extends ViewDataBinding {

    @Bindable
    public CallViewModel2 viewModel;

    public AbstractViewModelBinding(Object o, View root, int localFieldCount) {
        super(o, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable CallViewModel2 viewModel);

}

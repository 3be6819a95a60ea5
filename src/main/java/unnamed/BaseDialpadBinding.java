package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the home dialpad layout (fragment_dialpad_home): it binds the dialpad's
 * search view model that DialpadFragment hands it.
 */
public abstract class BaseDialpadBinding extends ViewDataBinding {

    @Bindable
    public DialpadCountrySearch viewModel;

    protected BaseDialpadBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable DialpadCountrySearch viewModel);
}

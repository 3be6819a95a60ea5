package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

/**
 * Data-binding base for the IMTU landing layout (fragment_imtu_landing): it binds only the top-up
 * view model that ImtuLandingFragment hands it.
 */
public abstract class ImtuLandingBinding extends ViewDataBinding {

    @Bindable
    public ImtuFragment viewModel;

    protected ImtuLandingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ImtuFragment viewModel);

    @Nullable
    public ImtuFragment getViewModel() {
        return viewModel;
    }
}

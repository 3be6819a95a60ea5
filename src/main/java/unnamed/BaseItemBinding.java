package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base of layout_bottom_nav, the home screen's bottom bar included by activity_boss_home
 * (HomeDrawerBinding2 hands it the home view model).
 */
public abstract class BaseItemBinding extends ViewDataBinding {
    @Bindable
    public HomeLandingFragment viewModel;

    public BaseItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable HomeLandingFragment viewModel);
}

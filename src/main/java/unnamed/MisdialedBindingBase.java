package unnamed;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the number-corrector screen (number_corrector_screen) shown after a misdialed number: the suggested numbers. MisdialedNumberBinding binds a NumberCorrectorViewModel.
 */
public abstract class MisdialedBindingBase extends ViewDataBinding {
    @NonNull public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    @Bindable
    protected NumberCorrectorViewModel mViewModel;

    protected MisdialedBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            com.google.android.material.appbar.AppBarLayout appBarLayout, androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0) {
        super(bindingComponent, rootView, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.mboundView0 = mboundView0;
    }

    public abstract void setViewModel(@Nullable NumberCorrectorViewModel viewModel);
}

package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the number-corrector screen's header (number_corrector_header, included in the app bar of
 * number_corrector_screen): the number that was dialed. NumberCorrectorHeaderBindingImpl binds a
 * NumberCorrectorViewModel.
 */
public abstract class NumberCorrectorHeaderBinding extends ViewDataBinding {
    @NonNull public final TextView numberText;

    @Bindable
    protected NumberCorrectorViewModel mViewModel;

    protected NumberCorrectorHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView numberText) {
        super(bindingComponent, root, localFieldCount);
        this.numberText = numberText;
    }

    public abstract void setViewModel(@Nullable NumberCorrectorViewModel viewModel);
}

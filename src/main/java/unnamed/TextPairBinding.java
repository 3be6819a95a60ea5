/*
 * Declares the binding base for a layout with a title and a subtitle text view bound to a base
 * item view model. The constructor passes the binding module, root and field count to
 * ViewDataBinding, and subclasses implement setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @Bindable
    public BaseItemViewModel mViewModel;

    public TextPairBinding(Object bindingModule, View root, int localFieldCount, TextView titleText, TextView subtitleText) {
        super(bindingModule, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable BaseItemViewModel viewModel);
}

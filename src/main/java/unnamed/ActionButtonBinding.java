/*
 * Data-binding base for a layout holding a single Button, exposed as the final button field, and a
 * bindable PasswordInputViewModel in mViewModel that subclasses set through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActionButtonBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @Bindable
    public PasswordInputViewModel mViewModel;

    public abstract void setViewModel(@Nullable PasswordInputViewModel passwordInputViewModel);

    public ActionButtonBinding(Object obj, View view, int i, Button button) {
        super(obj, view, i);
        this.button = button;
    }
}

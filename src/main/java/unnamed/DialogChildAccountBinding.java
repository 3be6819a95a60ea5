package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the dialog_child_account binding: the dialog told to a child account, which cannot top
 * up, bound so its button can close it.
 */
public abstract class DialogChildAccountBinding extends ViewDataBinding {
    @Bindable
    public Dialog dialog;

    public DialogChildAccountBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setDialog(@Nullable Dialog dialog);
}

/*
 * Abstract data binding for a layout with one bindable Dialog variable; the concrete subclass
 * implements setDialog to set it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogLayoutBinding extends ViewDataBinding {
    @Bindable
    public Dialog dialog;

    public abstract void setDialog(@Nullable Dialog dialog);

    public DialogLayoutBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}

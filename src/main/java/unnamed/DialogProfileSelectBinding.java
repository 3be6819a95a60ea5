/*
 * Data-binding base for the profile-selection dialog layout. It holds the bound
 * ContactSelectionDialog as a bindable item and leaves setItem to the concrete subclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogProfileSelectBinding extends ViewDataBinding {
    @Bindable
    public ContactSelectionDialog item;

    public DialogProfileSelectBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(@Nullable ContactSelectionDialog contactSelectionDialog);
}

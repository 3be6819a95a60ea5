/*
 * Abstract data-binding base whose one bindable variable is a RecipientRatesViewModel, with
 * setItem left to subclasses to store it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemBinding extends ViewDataBinding {

    @Bindable
    public RecipientRatesViewModel item;

    public DetailItemBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(@Nullable RecipientRatesViewModel item);
}

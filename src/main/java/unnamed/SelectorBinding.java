/*
 * Abstract data-binding base with two bindable variables: a TypingIndicatorViewModel as the
 * primary item and a ChatHolder as the secondary item. Subclasses implement both setters.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SelectorBinding extends ViewDataBinding {

    public SelectorBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setSecondaryItem(@Nullable ChatHolder DBS);

    public abstract void setPrimaryItem(@Nullable TypingIndicatorViewModel value);

    @Bindable
    public TypingIndicatorViewModel primaryItem;

    @Bindable
    public ChatHolder secondaryItem;
}

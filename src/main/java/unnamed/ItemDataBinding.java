package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that holds one bindable item; subclasses implement setItem.
 */
public abstract class ItemDataBinding extends ViewDataBinding {

    @Bindable
    public AppModule item;

    public ItemDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(@Nullable AppModule appModule);
}

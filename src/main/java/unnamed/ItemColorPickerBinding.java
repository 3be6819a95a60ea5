package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.ColorPickerView;

/**
 * Binding of one colour swatch (layout item_color_picker): its colour, whether it is the selected
 * one, and the listener a tap goes to.
 */
public abstract class ItemColorPickerBinding extends ViewDataBinding {
    @Bindable
    @Nullable
    public Integer color;
    @Bindable
    public boolean selected;
    @Bindable
    @Nullable
    public ColorPickerView.ColorAdapter.ColorSelectionListener listener;

    public ItemColorPickerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setColor(@Nullable Integer color);

    public abstract void setSelected(boolean selected);

    public abstract void setListener(@Nullable ColorPickerView.ColorAdapter.ColorSelectionListener listener);
}

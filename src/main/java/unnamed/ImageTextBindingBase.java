package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the item_funds_service binding: one funds-home service tile, an icon over a title.
 */
public abstract class ImageTextBindingBase extends ViewDataBinding {

    @Bindable
    public Drawable mIcon;
    @Bindable
    public String mTitle;

    public ImageTextBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setTitle(@Nullable String title);
}

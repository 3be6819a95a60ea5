/*
 * Abstract data-binding base for a layout with an image-view content binding. The bindable item
 * and title fields hold the values the layout binds, and contentView is fixed at construction.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DataBindingBase extends ViewDataBinding {

    @Bindable
    public UserControllerViewModel item;

    @Bindable
    public String title;

    @NonNull
    public final ImageViewBinding contentView;

    public DataBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageViewBinding contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
    }
}

/*
 * Declares the data-binding class for a list row with an icon, a container, a title, a subtitle
 * and a caption, bound to a message-details item model. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding and keeps each child view in a
 * final field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView caption;

    @Bindable
    public MessageDetailsPresenter.ItemModel model;

    public ListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, FrameLayout container, TextView title, TextView subtitle, TextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    /**
     * Abstract here; a concrete subclass decides how the given model, possibly null, is stored and
     * applied to the views.
     */
    public abstract void setModel(@Nullable MessageDetailsPresenter.ItemModel model);

}

/*
 * Abstract binding base for a layout that shows a FundsViewModel through a title TextView and an
 * icon ImageView; subclasses implement setInfo to store the value and rebind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoBinding extends ViewDataBinding {
    @Bindable public FundsViewModel info;
    @NonNull public final TextView title;
    @NonNull public final ImageView icon;

    /**
     * Of the four views passed in, only the first TextView and the second ImageView are kept, as
     * title and icon. The int goes to ViewDataBinding as its count of observable fields.
     */
    public ItemInfoBinding(Object androidx_databinding_DataBindingComponent, View view, int i, ImageView imageView, TextView textView, ImageView imageView2, TextView textView2) {
        super(androidx_databinding_DataBindingComponent, view, i);
        this.title = textView;
        this.icon = imageView2;
    }


    public abstract void setInfo(@Nullable FundsViewModel itemInfo);
}

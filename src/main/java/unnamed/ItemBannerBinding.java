/*
 * Data-binding base for a banner item: a FrameLayout container, an ImageView and a title TextView
 * as final fields, with a bindable MessageReaderViewModel item that subclasses set through
 * setItem.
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

public abstract class ItemBannerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView imageView;
    @Bindable
    public MessageReaderViewModel mItem;
    @NonNull
    public final TextView titleView;

    public abstract void setItem(@Nullable MessageReaderViewModel contactItemViewModel2);

    /**
     * Parameters arrive as image, text, frame, an order different from the field declarations;
     * each is stored in the field of its own type.
     */
    public ItemBannerBinding(Object obj, View view, int i, ImageView imageView, TextView textView, FrameLayout frameLayout) {
        super(obj, view, i);
        this.imageView = imageView;
        this.titleView = textView;
        this.container = frameLayout;
    }
}

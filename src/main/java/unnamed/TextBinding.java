/*
 * Abstract data-binding base with a title TextView and a bindable text string. Subclasses
 * implement setText to supply the value.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @Bindable
    public String text;

    public TextBinding(Object obj, View root, int index, ImageView image, TextView titleView) {
        super(obj, root, index);
        // Only the title view is kept as a field; obj, root and index go to the ViewDataBinding
        // constructor.
        this.titleView = titleView;

    }

    public abstract void setText(@Nullable String Text);

}

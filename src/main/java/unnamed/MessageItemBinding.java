/*
 * Abstract data binding for a message row: holds its container, avatar image and title views and
 * the bindable item, with setItem left to subclasses.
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

public abstract class MessageItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @Bindable
    public ChatMessageViewModel2 item;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView title;

    public abstract void setItem(@Nullable ChatMessageViewModel2 chatMessageViewModel2);

    public MessageItemBinding(Object obj, View view, int i, FrameLayout frameLayout, ImageView imageView, TextView textView) {
        // i is passed to ViewDataBinding as the count of observable local fields.
        super(obj, view, i);
        this.container = frameLayout;
        this.avatar = imageView;
        this.title = textView;
    }
}

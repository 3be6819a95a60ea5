/*
 * Abstract data-binding base for a list item with an icon and a label, bound to a
 * ConversationMemberViewModel held in the bindable mItem. The constructor keeps the given
 * ImageView and TextView as those views, and subclasses implement setItem.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @Bindable
    public ConversationMemberViewModel mItem;

    public abstract void setItem(@Nullable ConversationMemberViewModel item);

    public ItemBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.icon = imageView;
        this.label = textView;
    }
}

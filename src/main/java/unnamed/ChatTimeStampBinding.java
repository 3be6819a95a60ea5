/*
 * Abstract ViewDataBinding that exposes one TextView and a bindable ConversationMessageTask item.
 * The constructor hands the binding component, root view and local field count to ViewDataBinding,
 * and subclasses supply setItem.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatTimeStampBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    @Bindable
    public ConversationMessageTask item;

    public ChatTimeStampBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setItem(@Nullable ConversationMessageTask item);
}

/*
 * Declares the data binding for a chat message header. It holds title and subtitle text views, a
 * guideline, an avatar image, and nested read-upto and message item bindings. It also holds a
 * bindable ChatMessageViewModel2 that concrete subclasses set through setHeader.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ChatReadUptoBinding readUpto;

    @NonNull
    public final MessageItemBinding messageItem;

    @Bindable
    public ChatMessageViewModel2 header;

    public HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         MessageItemBinding messageItem, Barrier barrier, ImageView avatarView,
                         Guideline guideline, ChatReadUptoBinding readUpto, TextView titleView, TextView subtitleView,
                         LinearLayout optionGroup) {
        // The base class receives the binding component, root view and count of observed local
        // fields before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);

        // Nested bindings are kept so their own bound values can be set through this binding.
        this.messageItem = messageItem;

        this.avatarView = avatarView;
        this.guideline = guideline;
        this.readUpto = readUpto;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setHeader(@Nullable ChatMessageViewModel2 header);

}

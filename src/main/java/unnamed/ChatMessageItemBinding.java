/*
 * Abstract data-binding class for a chat message row. It holds the reply button, avatar, GIF,
 * status and read-marker views as final fields, and two bindable variables, a message view model
 * and a presenter, that a concrete binding fills through setMessage and setPresenter.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatMessageItemBinding extends ViewDataBinding {

    @NonNull
    public final Button replyButton;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final GifImageView gifView;
    @NonNull
    public final ChatReadUptoBinding readUptoBinding;
    @NonNull
    public final ImageView statusView;

    @Bindable
    public ChatMessageViewModel2 mMessage;
    @Bindable
    public ChatMessagePresenter mPresenter;

    /**
     * The first three arguments go unchanged to ViewDataBinding; the view arguments come from the
     * inflated layout.
     */
    public ChatMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ImageView avatarView, ImageView iconImage, GifImageView gifView, ImageView statusView, ChatReadUptoBinding readUptoBinding, Button replyButton, Guideline guideLine, ImageView statusImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.replyButton = replyButton;
        this.avatarView = avatarView;
        this.gifView = gifView;
        this.statusView = statusView;
        this.readUptoBinding = readUptoBinding;
    }

    /**
     * Both setters accept null, so an implementation must bind views with the variable unset.
     */
    public abstract void setMessage(@Nullable ChatMessageViewModel2 message);
    public abstract void setPresenter(@Nullable ChatMessagePresenter presenter);
}

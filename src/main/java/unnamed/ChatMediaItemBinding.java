/*
 * Abstract data binding for a chat media item layout. The constructor stores the avatar, status,
 * GIF, thumbnail and action button views and the included read-upto binding, while subclasses
 * supply setItem for the bindable item. The barrier and guideline arguments are accepted but not
 * kept.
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

public abstract class ChatMediaItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageView statusView;

    /**
     * Only declared here; writing it is left to subclasses through setItem.
     */
    @Bindable
    public ChatMessageViewModel2 item;
    @NonNull
    public final GifImageView gifView;
    @NonNull
    public final ChatReadUptoBinding includedAvatar;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView thumbnailView;

    /**
     * Views are matched by position: the avatar argument becomes avatarView, the next ImageView
     * becomes statusView, and the ImageView after the GIF view becomes thumbnailView.
     */
    public ChatMediaItemBinding(Object obj, View root, int i, Barrier barrierReadupTop, ImageView chatMessageAvatar, ImageView imageView, GifImageView gifView, ImageView thumbnailView, ChatReadUptoBinding layoutReadUpto, Button actionButton, Guideline guideline) {
        super(obj, root, i);
        this.avatarView = chatMessageAvatar;
        this.statusView = imageView;
        this.gifView = gifView;
        this.includedAvatar = layoutReadUpto;
        this.actionButton = actionButton;
        this.thumbnailView = thumbnailView;
    }

    public abstract void setItem(@Nullable ChatMessageViewModel2 item);
}

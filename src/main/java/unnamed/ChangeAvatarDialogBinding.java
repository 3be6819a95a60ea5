/*
 * Abstract data-binding base for a dialog layout. It holds references to a button, a GIF view,
 * three image views and an included ChatReadUptoBinding. It also declares two bindable variables,
 * userItem and avatarItem, which a concrete subclass fills through its setters and pushes to the
 * views. The constructor's int is handed to ViewDataBinding as the count of observed local fields.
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

public abstract class ChangeAvatarDialogBinding extends ViewDataBinding {

    @Bindable
    public ChatMessagePresenter userItem;
    @Bindable
    public ChatMessageViewModel2 avatarItem;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final GifImageView gifImage;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final ImageView overlayImage;
    @NonNull
    public final ChatReadUptoBinding contentBinding;

    /**
     * View arguments arrive in the layout's slot order, which differs from field order: the first
     * two ImageViews become leftImage and rightImage, and the button comes after the included
     * binding.
     */
    public ChangeAvatarDialogBinding(Object obj, View view,

                                     int i, Barrier barrier,
                                     ImageView imageView1,
                                     ImageView imageView2,
                                     GifImageView gifImageView,
                                     ImageView overlayImage,
                                     ChatReadUptoBinding chatReadUptoBinding,
                                     Button button,
                                     Guideline guideline) {
        super(obj, view, i);
        this.leftImage = imageView1;
        this.rightImage = imageView2;
        this.gifImage = gifImageView;
        this.overlayImage = overlayImage;
        this.contentBinding = chatReadUptoBinding;
        this.actionButton = button;
    }

    public abstract void setUserItem(@Nullable ChatMessagePresenter userItem);



    public abstract void setAvatarItem(@Nullable ChatMessageViewModel2 avatarItem);

}

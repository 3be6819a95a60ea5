/*
 * Abstract data-binding holder for a chat message row that shows a GIF. It keeps the GifImageView,
 * avatar and icon images, a caption, a guideline and two nested bindings (MessageItemBinding and
 * ChatReadUptoBinding). It also has two nullable bindable models that subclasses fill through the
 * abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public abstract class GifCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final GifImageView gifImage;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ChatReadUptoBinding footerBinding;
    @NonNull
    public final MessageItemBinding headerBinding;
    /**
     * Both models start null; the abstract setters are the only members here that assign them.
     */
    @Nullable
    @Bindable
    public ChatMessagePresenter secondaryModel;
    @Nullable
    @Bindable
    public ChatMessageViewModel2 primaryModel;

    public abstract void setSecondaryModel(@Nullable ChatMessagePresenter chatMessagePresenter);

    public abstract void setPrimaryModel(@Nullable ChatMessageViewModel2 chatMessageViewModel);

    /**
     * The Barrier argument is accepted but stored in no field. Each other view goes into the field
     * assigned to it in the body; for example, iconLabel becomes iconImage. localFieldCount and
     * obj go unchanged to ViewDataBinding.
     */
    public GifCardBinding(Object obj, View view, int localFieldCount, MessageItemBinding messageItemBinding, Barrier barrier, ImageView iconLabel, Guideline guideline, GifImageView gifView, ImageView avatarImage, ChatReadUptoBinding chatReadUptoBinding, TextView captionText) {
        super(obj, view, localFieldCount);
        this.headerBinding = messageItemBinding;
        this.iconImage = iconLabel;
        this.guideline = guideline;
        this.gifImage = gifView;
        this.avatarImage = avatarImage;
        this.footerBinding = chatReadUptoBinding;
        this.captionText = captionText;
    }
}

/*
 * Data-binding base for a hub video card layout. It exposes the card, container, header and footer
 * bindings, the text views, the thumbnail, the frames and the media view stub. It also holds a
 * bindable BaseCardItem whose setter a generated subclass supplies. HubVideoViewHolder sets the
 * card background through card.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class KoalaHubVideoBinding extends ViewDataBinding {

    @Bindable
    public BaseCardItem item;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView caption;

    @NonNull
    public final View divider;

    @NonNull
    public final ContactDetailBinding footer;

    @NonNull
    public final CardHubAvatarBinding headerBinding;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final FrameLayout mediaContainer;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * The video layout is inflated lazily from this stub; its own binding is read through
     * getBinding once inflated, and is null before that.
     */
    @NonNull
    public final ViewStubProxy mediaStub;

    @NonNull
    public final TextView title;

    /**
     * rightGuideline is accepted but not stored, so callers cannot reach it through this binding.
     */
    public KoalaHubVideoBinding(Object bindingComponent, View root, int localFieldCount, CardHubAvatarBinding headerBinding,
                                ConstraintLayout container, FrameLayout mediaContainer, ImageView thumbnail,
                                FrameLayout contentFrame, CardView card, TextView title, Guideline rightGuideline,
                                ViewStubProxy mediaStub, View divider, ContactDetailBinding footer,
                                TextView subtitle, TextView caption) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        this.container = container;
        this.mediaContainer = mediaContainer;
        this.thumbnail = thumbnail;
        this.contentFrame = contentFrame;
        this.card = card;
        this.title = title;
        this.mediaStub = mediaStub;
        this.divider = divider;
        this.footer = footer;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    public abstract void setItem(@Nullable BaseCardItem item);
}

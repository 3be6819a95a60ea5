package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

/**
 * Data binding base for card_hub_avatar, the avatar block included at the top of the hub cards.
 * item is the card it shows; showAvatar switches the avatar image on or off.
 */
public abstract class CardHubAvatarBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout avatarFrame;

    @NonNull
    public final GifImageView loadingGif;

    @Bindable
    public BaseCardItem mItem;

    @Bindable
    public Boolean mShowAvatar;

    public CardHubAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout avatarFrame, GifImageView loadingGif) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarFrame = avatarFrame;
        this.loadingGif = loadingGif;
    }

    public abstract void setItem(@Nullable BaseCardItem item);

    public abstract void setShowAvatar(@Nullable Boolean showAvatar);
}

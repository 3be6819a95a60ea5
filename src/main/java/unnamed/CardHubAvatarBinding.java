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
 * typingViewModel is the card it shows; isVisible switches the status line on or off.
 */
public abstract class CardHubAvatarBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout avatarFrame;

    @NonNull
    public final GifImageView loadingGif;

    /** The card the avatar block shows (the card's item). */
    @Bindable
    public BaseCardItem mTypingViewModel;

    /** Whether the status line shows (the card's image is visible). */
    @Bindable
    public Boolean mIsVisible;

    public CardHubAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout avatarFrame, GifImageView loadingGif) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarFrame = avatarFrame;
        this.loadingGif = loadingGif;
    }

    public abstract void setTypingViewModel(@Nullable BaseCardItem typingViewModel);

    public abstract void setIsVisible(@Nullable Boolean isVisible);
}

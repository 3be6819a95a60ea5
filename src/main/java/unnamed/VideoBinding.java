package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Base of the binding of a hub video card's media (inflated into the card's media stub): the card
 * view, the muted player, an overlay over it and the error view (HubVideoViewHolder).
 */
public abstract class VideoBinding extends ViewDataBinding {
    @NonNull
    public final View cardView;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final View videoOverlay;
    @NonNull
    public final View errorView;

    @Bindable
    @Nullable
    public VideoHubItem viewModel;

    protected VideoBinding(Object bindingComponent, View root, int localFieldCount, View cardView,
                           PlayerView playerView, View videoOverlay, View errorView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.playerView = playerView;
        this.videoOverlay = videoOverlay;
        this.errorView = errorView;
    }

    public abstract void setItem(@Nullable VideoHubItem item);
}

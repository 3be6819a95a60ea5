package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import net.synovo.um.android.bossrevapp.R;

/**
 * Base of the binding of a hub video card's media (inflated into the card's media stub): the frame
 * around the muted player, the player, the progress over it, the video's thumbnail and the error
 * view that HubVideoViewHolder shows after three playback errors.
 */
public abstract class VideoBinding extends ViewDataBinding {
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final FrameLayout exoPlayerFrameLayout;
    @NonNull
    public final ProgressBar videoOverlay;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final View errorView;

    @Bindable
    @Nullable
    public VideoHubItem videoItem;

    protected VideoBinding(Object bindingComponent, View root, int localFieldCount, PlayerView playerView,
                           FrameLayout exoPlayerFrameLayout, ProgressBar videoOverlay, ImageView thumbnail) {
        super(bindingComponent, root, localFieldCount);
        this.playerView = playerView;
        this.exoPlayerFrameLayout = exoPlayerFrameLayout;
        this.videoOverlay = videoOverlay;
        this.thumbnail = thumbnail;
        this.errorView = root.findViewById(R.id.error_view);
    }

    public abstract void setVideoItem(@Nullable VideoHubItem videoItem);
}

package unnamed;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obnezo.sdk.data.ChatMessage;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * State of the full-screen media screen (FullScreenMediaActivity, activity_fullscreen_media): the
 * message whose media is shown, its type ("FULL_SCREEN_MEDIA_TYPE_IMAGE", "..._GIF" or
 * "..._VIDEO"), and for a video the player drawn on the screen's texture view.
 */
public class ChatRepositoryImpl extends BaseObservable {
    @NonNull
    public final BaseActivity activity;
    /** The chat's attachment cache: the GIF shown here is read through it. */
    @NonNull
    public final AttachmentCache attachmentCache;
    @NonNull
    public final ChatController chatController;
    @NonNull
    public final ShareMediaViewModel shareMediaViewModel;
    public final PlaybackController playbackController = new PlaybackController();

    public String mediaType;
    @Nullable
    public ChatMessage message;
    public boolean loading;
    public boolean showPlayButton = true;
    public boolean paused = true;
    @Nullable
    public pl.droidsonroids.gif.GifDrawable gifDrawable;
    @Nullable
    public SimpleExoPlayer player;
    @Nullable
    public Surface surface;
    public Disposable mediaDisposable;
    public Disposable playerDisposable;

    /** Gives the player the texture view's surface once it exists, and drops it when it goes. */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            if (player != null) {
                player.setVideoSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            if (player != null) {
                player.clearVideoSurface();
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    @Inject
    public ChatRepositoryImpl(@NonNull BaseActivity activity, @NonNull AttachmentCache attachmentCache, @NonNull ChatController chatController, @NonNull ShareMediaViewModel shareMediaViewModel) {
        this.activity = activity;
        this.attachmentCache = attachmentCache;
        this.chatController = chatController;
        this.shareMediaViewModel = shareMediaViewModel;
    }

    /** The video to play: the message's attachment, or null for no message or attachment. */
    @Nullable
    public Uri getVideoSource() {
        return message != null && message.attachment != null ? message.attachment.uri : null;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(307);
    }

    /** The play button shows while playback is paused. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        this.showPlayButton = paused;
        notifyPropertyChanged(619);
    }

    /** Builds the player for the video source on the current surface; at the end it pauses again. */
    public void initializePlayer() {
        player = new SimpleExoPlayer.Builder(activity).build();
        if (surface != null) {
            player.setVideoSurface(surface);
        }
        Uri source = getVideoSource();
        if (source != null) {
            player.setMediaItem(MediaItem.fromUri(source));
            player.prepare();
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && player != null) {
                    player.setPlayWhenReady(false);
                    player.seekTo(0);
                    setPaused(true);
                }
            }
        });
    }

    /**
     * Where playback stands: mode 0 is stopped at the start with the play button shown. The
     * screen resets it when it goes to the background and sets mode 0 when it comes back.
     */
    public final class PlaybackController {
        public int mode;

        public void setMode(int mode) {
            this.mode = mode;
            if (mode == 0) {
                setPaused(true);
            }
        }

        public void reset() {
            mode = 0;
            setPaused(true);
            setLoading(false);
        }
    }
}

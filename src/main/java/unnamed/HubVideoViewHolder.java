/*
 * Card view holder that plays a muted video attachment in a hub card list, with one ExoPlayer per
 * holder. The constructor sizes the media stub. bind then resets the error state and views,
 * attaches the player once, and hides the player view until loading stops. The shared player
 * listener drives playback. When the player goes idle with fewer than three errors, it builds an
 * HLS or progressive source from the conversation's last attachment and starts it. On end it
 * rewinds, and on the third error it swaps in the error view. errorCount is shared between bind,
 * the idle handler and the error handler.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class HubVideoViewHolder extends CardItemViewHolder {

    /**
     * Binding of the inflated media stub. It is null until the first bind, so the loading and
     * state callbacks return early while it is unset.
     */
    public VideoBinding binding3;
    public Context context;
    public SimpleExoPlayer player;
    /**
     * Set once the player is attached to the player view, so rebinding a recycled holder adds no
     * second global layout listener.
     */
    public boolean playerAttached = false;
    /**
     * Counts player errors since the last bind or playback end. From 3 onward the idle handler
     * stops reloading.
     */
    public int errorCount = 0;

    public HubVideoViewHolder(KoalaHubVideoBinding binding, FlexibleAdapter adapter) {
        super(binding, adapter, true);
        binding.card.setBackgroundResource(R.drawable.koala_hub_rich_card_bg);

        context = binding.getRoot().getContext();

        // Copies the container's current constraints, replaces the stub's height and width with
        // the video dimensions, and applies them back.
        ConstraintSet set = new ConstraintSet();
        set.clone(this.binding.container);
        set.constrainHeight(R.id.media_content_stub, (int) context.getResources().getDimension(R.dimen.koala_hub_media_video_h));
        set.constrainWidth(R.id.media_content_stub, (int) context.getResources().getDimension(R.dimen.koala_hub_media_video_w));
        set.applyTo(this.binding.container);

        // Must follow the context assignment, because the player builder needs the context.
        initPlayer();
    }

    @Override
    public void bind(BaseFlexibleItem item) {
        super.bind(item);

        binding3 = (VideoBinding) binding.mediaStub.getBinding();
        // Reset on each bind so a recycled holder does not carry error state or a hidden player
        // from the previous item.
        errorCount = 0;
        binding3.errorView.setVisibility(View.GONE);
        binding3.playerView.setVisibility(View.VISIBLE);
        binding3.videoOverlay.setVisibility(View.VISIBLE);

        if(player == null) {
            initPlayer();
        } else {
            // An existing player is reused: it is stopped and its previous media cleared before
            // the new item is set.
            player.stop();
            player.clearMediaItems();
        }

        if (item instanceof VideoHubItem) {
            VideoHubItem vi = (VideoHubItem) item;

            if (!playerAttached) {
                binding3.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerVisibilityListener(this));
                binding3.playerView.setPlayer(player);
                playerAttached = true;
            }

            // hide until loaded
            binding3.playerView.setAlpha(0);
            // The player listener later reads this item back through binding3.videoItem to find
            // the URI to load.
            binding3.setVideoItem(vi);
        }
    }

    public final void initPlayer() {
        player = new SimpleExoPlayer.Builder(context).build();
        player.setVolume(0);
        player.addListener(playerListener);
    }

    /**
     * Reads binding3 when each callback fires, so it always acts on whichever item is bound at
     * that moment.
     */
    public Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            if (null != binding3) {
                if (!isLoading) {
                    // Reveals the player view that bind made transparent, once buffering stops.
                    binding3.playerView.setAlpha(1);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Idle means nothing is prepared, either after bind or after a failed load, so the
            // source is rebuilt and prepared. At 3 or more errors, idle is left alone so the error
            // view stays.
            if (Player.STATE_IDLE == state && errorCount < 3) {
                if(binding3 == null) { return; }
                VideoHubItem vm = binding3.videoItem;
                if(vm == null) { return; }

                Conversation conversation = vm.displayDetails.conversation;
                MessageAttachment attachment;
                Uri uri;
                // A missing conversation or attachment gives a null URI, and then no source is
                // prepared.
                if (conversation != null && (attachment = conversation.lastMessage.attachment) != null) {
                    uri = attachment.uri;
                } else {
                    uri = null;
                }
                if (null == uri) {
                    return;
                }
                uri.toString();

                DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, "4.6.5799"), null);

                // A remote URI whose extension is not mp4 is played as HLS; local URIs and remote
                // mp4 files use a progressive source. Both use LinearRetryPolicy.
                BaseMediaSource source = ReminderConverters.isRemoteUri(uri) &&
                        !"mp4".equals(ImageUtils2.getFileExtension(context, uri)) ?
                        new HlsMediaSource.Factory(sourceFactory)
                                .setLoadErrorHandlingPolicy(new LinearRetryPolicy())
                                .createMediaSource(MediaItem.fromUri(uri)) :
                        new ProgressiveMediaSource.Factory(sourceFactory)
                                .setLoadErrorHandlingPolicy(new LinearRetryPolicy())
                                .createMediaSource(MediaItem.fromUri(uri));

                player.setPlayWhenReady(true); // autoplay video
                player.seekTo(0);
                // This overload sets the media source and prepares it in one call; playback starts
                // from 0 because play-when-ready was set first.
                player.prepare(source);
            } else if (Player.STATE_ENDED == state) {
                // reset video when finished
                player.setPlayWhenReady(false);
                player.seekTo(0);
                // Clearing the count gives the next playback three fresh attempts before the error
                // view appears.
                errorCount = 0;
            }
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {
            // A null error means the error was cleared, which needs no handling.
            if (error == null) { return; }
            Logger.error(error, "hub video loading error");

            // The increment happens before the comparison, so errors 1 and 2 only log, and the
            // third switches to the error view. Later errors push the count past 3 and do nothing
            // further.
            if (++errorCount == 3) {
                Conversation conversation = binding3.videoItem.displayDetails.conversation;
                MessageAttachment attachment;
                Uri uri;
                if (conversation != null && (attachment = conversation.lastMessage.attachment) != null) {
                    uri = attachment.uri;
                } else {
                    uri = null;
                }
                // The error view replaces the player only when the item really had an attachment
                // URI.
                if (null != uri) {
                    binding3.errorView.setVisibility(View.VISIBLE);
                    binding3.playerView.setVisibility(View.GONE);
                    binding3.videoOverlay.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Load retry policy with at least 3 retries and a delay that grows by 500 ms per attempt; for
     * example, error counts 1, 2 and 3 wait 500, 1000 and 1500 ms.
     */
    public static final class LinearRetryPolicy extends DefaultLoadErrorHandlingPolicy {

        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            return 3;
        }

        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            return 500 * loadErrorInfo.errorCount;
        }
    }
}

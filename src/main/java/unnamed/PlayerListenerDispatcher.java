/*
 * Static entry points that each take a Media3 Player.Listener plus the arguments of one listener
 * event, covering audio, device, playback, seek, timeline, track and video changes. Every method
 * body is empty, so a call never invokes the listener or changes any state. All arguments,
 * including null ones, are ignored.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;

import java.util.List;

public final class PlayerListenerDispatcher {
    public static void notifyAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    @UnstableApi
    public static void notifyAudioSessionIdChanged(Player.Listener listener, int sessionId) {
    }

    public static void notifyAvailableCommandsChanged(Player.Listener listener, Player.Commands availableCommands) {
    }

    public static void notifyCuesChanged(Player.Listener listener, CueGroup cueGroup) {
    }

    /**
     * Takes a raw List of cues; notifyCuesChanged, which takes a CueGroup, is the non-deprecated
     * counterpart.
     */
    @Deprecated
    @UnstableApi
    public static void notifyCuesListChanged(Player.Listener listener, List cues) {
    }

    public static void notifyDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    public static void notifyDeviceVolumeChanged(Player.Listener listener, int volume, int flags) {
    }

    public static void notifyDeviceVolumeMutedChanged(Player.Listener listener, int volume, boolean muted) {
    }

    /**
     * Receives the player and an Events bundle, and does nothing with them.
     */
    public static void notifyEventsReceived(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void notifyIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void notifyIsPlayingChanged(Player.Listener listener, boolean isPlaying) {
    }

    public static void notifySkipSilenceChanged(Player.Listener listener, boolean skipSilenceEnabled) {
    }

    /**
     * Deprecated; notifyIsLoadingChanged takes the same boolean and is not deprecated.
     */
    @Deprecated
    @UnstableApi
    public static void notifyLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void notifyMaxSeekToPreviousPositionChanged(Player.Listener listener, long maxSeekToPreviousPositionMs) {
    }

    public static void notifyMediaItemTransition(Player.Listener listener, @Nullable MediaItem mediaItem, int reason) {
    }

    public static void notifyMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void notifyRepeatModeChanged(Player.Listener listener, int playbackState) {
    }

    @UnstableApi
    public static void notifyMetadataReceived(Player.Listener listener, Metadata metadata) {
    }

    public static void notifyPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void notifyPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void notifyPlaybackStateChanged(Player.Listener listener, int playbackState) {
    }

    public static void notifyPlaybackSuppressionReasonChanged(Player.Listener listener, int playbackSuppressionReason) {
    }

    /**
     * notifyPlayerErrorChanged, below, also accepts a null error; this one declares no
     * nullability.
     */
    public static void notifyPlayerError(Player.Listener listener, PlaybackException error) {
    }

    public static void notifyPlayerErrorChanged(Player.Listener listener, @Nullable PlaybackException error) {
    }

    /**
     * Deprecated; notifyPlayWhenReadyChanged and notifyPlaybackStateChanged carry these two values
     * separately.
     */
    @Deprecated
    @UnstableApi
    public static void notifyPlayerStateChanged(Player.Listener listener, boolean playWhenReady, int playbackState) {
    }

    public static void notifyPlaylistMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    /**
     * Deprecated reason-only form; notifyPositionDiscontinuity also receives the old and new
     * positions.
     */
    @Deprecated
    @UnstableApi
    public static void notifyPositionDiscontinuityReason(Player.Listener listener, int reason) {
    }

    public static void notifyPositionDiscontinuity(Player.Listener listener, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void notifyOnSeekProcessed(Player.Listener listener) {
    }

    public static void notifySeekBackIncrementChanged(Player.Listener listener, long seekBackIncrementMs) {
    }

    public static void notifySeekForwardIncrementChanged(Player.Listener listener, long seekBackIncrementMs) {
    }

    public static void notifyShuffleModeChanged(Player.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void notifyTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    public static void notifyTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters parameters) {
    }

    public static void notifyTracksChanged(Player.Listener listener, Tracks tracks) {
    }

    public static void notifyVideoSizeChanged(Player.Listener listener, VideoSize videoSize) {
    }

    public static void notifyVolumeChanged(Player.Listener listener, float volume) {
    }
}

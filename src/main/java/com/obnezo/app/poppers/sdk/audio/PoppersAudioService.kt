/*
 * Plays one audio stream at a time in a background service, driven by start intents that carry
 * PLAY, PAUSE or GET_NOW_PLAYING commands, and reports results over EventBus. PLAY records the
 * request in nowPlaying. It builds the notification manager and MediaSessionConnector only on the
 * first valid PLAY, then prepares a progressive source on the shared ExoPlayer. The inner listener
 * watches player state. On READY with play requested, it registers the becoming-noisy receiver and
 * either answers the request or announces playback. On pause or end, it unregisters the receiver
 * and announces the stop; on error it answers the request with an error code or announces the
 * stop. The isCached and isPrefetch flags on nowPlaying are shared by these paths. They keep a
 * request from being answered twice and let stopPlayback skip a stop it has already announced.
 */
package com.obnezo.app.poppers.sdk.audio

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import org.greenrobot.eventbus.EventBus
import unnamed.ApiResponse
import unnamed.BecomingNoisyReceiver
import unnamed.Logger
import unnamed.MediaHandler
import unnamed.PopperLayout
import unnamed.NowPlayingEvent
import unnamed.PoppersMediaDescriptionAdapter
import unnamed.PoppersNotificationListener
import unnamed.RequestIdResponse
import unnamed.StreamImageRequest

class PoppersAudioService : Service() {

    companion object {
        /**
         * Runs whenever playback ends or is paused while READY. It unregisters the receiver only
         * if registered, because unregistering an unknown receiver throws. It posts a stop event
         * only while isPrefetch is false, then sets it true, so a second call for the same stream
         * posts nothing.
         */
        private fun stopPlayback(service: PoppersAudioService) {
            val receiver = service.becomingNoisyReceiver
            if (receiver.isRegistered) {
                receiver.context.unregisterReceiver(receiver)
                receiver.isRegistered = false
            }
            val nowPlaying = service.nowPlaying
            // The comparison with false also skips a null nowPlaying, since null is not false.
            if (nowPlaying?.isPrefetch == false) {
                EventBus.getDefault().post(
                        NowPlayingEvent(
                                nowPlaying.streamId,
                                false
                        )
                )

                nowPlaying.isPrefetch = true
            }
        }
    }

    /**
     * The request being played, or null before the first valid PLAY; every event and response
     * about playback is keyed from it.
     */
    var nowPlaying: StreamImageRequest? = null

    private lateinit var mediaSession: MediaSessionCompat
    var mediaSessionConnector: MediaSessionConnector? = null
    private var notificationManager: PlayerNotificationManager? = null

    /**
     * Built in onCreate, so any command or callback that uses it relies on onCreate having run
     * first.
     */
    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver

    private val player
        get() = playerLazy.value

    /**
     * The player is created on the first read of player, so it does not exist until a PLAY, a
     * matching PAUSE, GET_NOW_PLAYING with nowPlaying set, or onDestroy reads it.
     */
    private val playerLazy = lazy {
        val newPlayer = ExoPlayer.Builder(this).build()
        // Passing true lets ExoPlayer request and give up audio focus itself for these music
        // attributes.
        newPlayer.setAudioAttributes(AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build(), true)
        newPlayer.addListener(PlayerEventListener())
        // Network wake mode holds wake and Wi-Fi locks while playing, so a streamed source keeps
        // loading with the screen off.
        newPlayer.setWakeMode(C.WAKE_MODE_NETWORK)
        newPlayer
    }

    override fun onCreate() {
        super.onCreate()

        mediaSession = MediaSessionCompat(this, "PoppersAudioService")
        // Android 12 and later reject a PendingIntent without a mutability flag, so FLAG_IMMUTABLE
        // is added only there.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
        mediaSession.setSessionActivity(
                packageManager?.getLaunchIntentForPackage(packageName)?.let {
                    PendingIntent.getActivity(this, 0, it, flags)
                }
        )
        becomingNoisyReceiver = BecomingNoisyReceiver(
                this,
                mediaSession.sessionToken
        )
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // The session is deactivated and released before the connector and notification lose the
        // player.
        mediaSession.isActive = false
        mediaSession.release()

        mediaSessionConnector?.setPlayer(null)
        notificationManager?.setPlayer(null)

        player.release()
        stopForeground(true)

        // Same guarded unregister as stopPlayback, so destroying the service mid-playback does not
        // leak the receiver.
        if (becomingNoisyReceiver.isRegistered) {
            becomingNoisyReceiver.context.unregisterReceiver(becomingNoisyReceiver)
            becomingNoisyReceiver.isRegistered = false
        }
    }

    override fun onStartCommand(
            intent: Intent?,
            flags: Int,
            startId: Int
    ): Int {
        // A null intent is logged and answered with START_NOT_STICKY, so the system does not
        // restart the service for it.
        if (intent == null) {
            Logger.info("null intent at onStartCommand")
            return START_NOT_STICKY
        }
        // The command comes from extra "a"; a missing or unrecognised value falls through to the
        // log after the when.
        val action = intent.getStringExtra("a")
        when (action) {
            "PLAY" -> {
                // Empty strings are turned into null by takeIf, so an empty extra "b" or "c" fails
                // the argument check the same way a missing one does.
                val requestId = intent.let { i ->
                    i.getStringExtra("b")
                            .takeIf { !it.isNullOrEmpty() }
                }
                val streamId = intent.let { i ->
                    i.getStringExtra("c")
                            .takeIf { !it.isNullOrEmpty() }
                }
                val streamUri = intent.getParcelableExtra<Uri>("d")
                val coverImageUrl = intent.let { i ->
                    i.getStringExtra("e")
                }
                val cacheKey = intent.let { i ->
                    i.getStringExtra("f")
                }
                val notificationConfig =
                        intent.getParcelableExtra<PopperLayout>("g")
                // Cover image URL and cache key may be null; the request ID, stream ID, URI and
                // notification config are all required.
                if (requestId != null
                        && streamId != null
                        && streamUri != null
                        && notificationConfig != null) {

                    // A new PLAY replaces the previous request, so later events for an older
                    // stream report under the new IDs.
                    nowPlaying = StreamImageRequest(
                            requestId,
                            streamId,
                            coverImageUrl,
                            cacheKey
                    )
                    if (!mediaSession.isActive) {
                        mediaSession.isActive = true
                    }

                    // The notification manager is built once, with the notification config from
                    // the first valid PLAY; configs sent with later PLAY intents are ignored here.
                    if (notificationManager == null) {
                        notificationManager = PlayerNotificationManager.Builder(
                                applicationContext,
                                notificationConfig.notificationId,
                                notificationConfig.channelId
                        ).apply {
                            setChannelNameResourceId(notificationConfig.channelNameResourceId)
                            setChannelDescriptionResourceId(
                                    notificationConfig.channelDescriptionResourceId
                            )
                            setMediaDescriptionAdapter(
                                    PoppersMediaDescriptionAdapter(
                                            this@PoppersAudioService,
                                            notificationConfig
                                    )
                            )
                            setNotificationListener(PoppersNotificationListener(
                                    this@PoppersAudioService
                            ))
                        }.build().apply {
                            // Only play/pause and stop buttons remain; next, previous,
                            // fast-forward and rewind are turned off.
                            setUseNextAction(false)
                            setUsePreviousAction(false)
                            setUseStopAction(true)
                            setUseFastForwardAction(false)
                            setUseRewindAction(false)
                            setSmallIcon(notificationConfig.smallIconResourceId)
                            setPlayer(player)
                            setMediaSessionToken(mediaSession.sessionToken)
                        }
                    }
                    // The connector is created once and bound to the same lazily created player
                    // and session as the notification.
                    if (mediaSessionConnector == null) {
                        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
                            setMediaMetadataProvider(MediaHandler(
                                    this@PoppersAudioService
                            ))

                            // The enabled session actions leave out skip and fast-forward/rewind,
                            // like the notification buttons.
                            setEnabledPlaybackActions(
                                    PlaybackStateCompat.ACTION_STOP
                                            or PlaybackStateCompat.ACTION_PAUSE
                                            or PlaybackStateCompat.ACTION_PLAY
                                            or PlaybackStateCompat.ACTION_SEEK_TO
                                            or PlaybackStateCompat.ACTION_PLAY_PAUSE
                                            or PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                                            or PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE_ENABLED
                                            or (1L shl 22) // PlaybackStateCompat.ACTION_SET_PLAYBACK_SPEED (newer media-compat)
                            )

                            setPlayer(player)
                        }
                    }

                    streamUri.toString()
                    // ProgressiveMediaSource reads a single container file or stream from the URI,
                    // not an adaptive playlist format.
                    val mediaSourceFactory = DefaultDataSourceFactory(
                            this,
                            /* userAgent = */ System.getProperty("http.agent"),
                            /* listener = */ null
                    )
                            .let { factory ->
                                ProgressiveMediaSource.Factory(factory)
                                        .createMediaSource(MediaItem.fromUri(streamUri))
                            }

                    // Setting a new source replaces whatever was playing; prepare and
                    // playWhenReady then start loading. The listener answers the request once the
                    // player reaches READY.
                    player.setMediaSource(mediaSourceFactory)
                    player.prepare()
                    player.playWhenReady = true

                    // This compatibility flag does not promise that onStartCommand is called again
                    // if the process is killed.
                    return START_STICKY_COMPATIBILITY
                }
                Logger.info("invalid arguments")
                return START_NOT_STICKY
            }
            "PAUSE" -> {
                // PAUSE checks its arguments the same way PLAY does, so an empty ID counts as
                // missing.
                val requestId = intent.let { i ->
                    i.getStringExtra("b")
                            .takeIf { !it.isNullOrEmpty() }
                }
                val streamId = intent.let { i ->
                    i.getStringExtra("c")
                            .takeIf { !it.isNullOrEmpty() }
                }
                if (requestId != null && streamId != null) {
                    val playingStreamId = nowPlaying?.streamId
                    when {
                        // A pause before any PLAY is answered with code 600 rather than treated as
                        // invalid, and the service stays sticky.
                        playingStreamId == null -> {
                            EventBus.getDefault().post(
                                    RequestIdResponse(
                                            requestId,
                                            ApiResponse(
                                                    code = 600,
                                                    message = "pause ignored, " +
                                                            "hasn't played anything so far"
                                            )
                                    )
                            )
                            return START_STICKY_COMPATIBILITY
                        }
                        // The comparison is case-sensitive, so a nowPlaying stream "abc" with a
                        // pause for "ABC" takes the mismatch branch.
                        playingStreamId.equals(streamId, false) -> {
                            // Only playWhenReady is cleared. When the listener next sees READY
                            // with play off, it runs stopPlayback, which announces the stop and
                            // unregisters the receiver.
                            player.playWhenReady = false
                            EventBus.getDefault().post(
                                    RequestIdResponse(
                                            requestId,
                                            ApiResponse(200)
                                    )
                            )
                            return START_STICKY_COMPATIBILITY
                        }
                        else -> {
                            EventBus.getDefault().post(
                                    RequestIdResponse(
                                            requestId,
                                            ApiResponse(
                                                    code = 600,
                                                    message = "pause ignored, " +
                                                            "streamId doesn't match to the currently " +
                                                            "playing stream"
                                            )
                                    )
                            )
                            return START_STICKY_COMPATIBILITY
                        }
                    }
                }
                Logger.info("invalid arguments")
                return START_NOT_STICKY
            }
            "GET_NOW_PLAYING" -> {
                // Nothing is posted when nowPlaying is null; otherwise the playing flag is taken
                // from playWhenReady, not from the player state.
                nowPlaying?.also { nowPlayingItem ->
                    EventBus.getDefault().post(
                            NowPlayingEvent(
                                    nowPlayingItem.streamId,
                                    player.playWhenReady
                            )
                    )
                }
                return START_STICKY_COMPATIBILITY
            }
        }
        // An intent with no action, or an unknown one, keeps the sticky-compatibility result
        // rather than asking not to be restarted.
        action?.also {
            Logger.info("unknown command: $it")
        }
        return START_STICKY_COMPATIBILITY
    }

    private inner class PlayerEventListener : Player.Listener {

        /**
         * Fires on changes to either playWhenReady or playbackState, so pausing a READY player
         * also lands in the READY branch.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                // Reaching the end of the stream runs the same stop path as a pause.
                Player.STATE_ENDED -> {
                    stopPlayback(this@PoppersAudioService)
                }
                Player.STATE_IDLE -> { }
                Player.STATE_BUFFERING -> { }
                Player.STATE_READY -> {
                    if (player.playWhenReady) {
                        val receiver = becomingNoisyReceiver
                        // Registration is guarded by isRegistered so repeated READY callbacks do
                        // not register the same receiver twice.
                        if (!receiver.isRegistered) {
                            // From API 26, the receiver is registered as not exported so other
                            // apps cannot deliver broadcasts to it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                receiver.context.registerReceiver(
                                        receiver,
                                        receiver.intentFilter,
                                        Context.RECEIVER_NOT_EXPORTED
                                )
                            } else {
                                receiver.context.registerReceiver(receiver, receiver.intentFilter)
                            }
                            receiver.isRegistered = true
                        }
                        nowPlaying?.also { nowPlayingItem ->

                            if (nowPlayingItem.isCached) {
                                EventBus.getDefault().post(
                                        NowPlayingEvent(
                                                nowPlayingItem.streamId,
                                                true
                                        )
                                )
                            } else {
                                // The first READY for a request answers it with 200 and sets
                                // isCached, so later READY callbacks post NowPlayingEvent instead.
                                EventBus.getDefault().post(
                                        RequestIdResponse(
                                                nowPlayingItem.requestId,
                                                ApiResponse(200)
                                        )
                                )
                                nowPlayingItem.isCached = true
                            }

                            // Clearing isPrefetch lets the next stopPlayback post a stop event for
                            // this stream.
                            nowPlayingItem.isPrefetch = false
                        }
                    } else {
                        // A READY player with play turned off counts as stopped.
                        stopPlayback(this@PoppersAudioService)
                    }
                }
                else -> { /* Won't happen */}
            }
        }

        override fun onPlayerErrorChanged(playbackException: PlaybackException?) {
            // A null exception means the error was cleared, so there is nothing to report.
            if (playbackException == null) return
            playbackException?.message
            // Maps a reported errorCode of 0 to 603. Any other code gives
            // 600. So errorCode 0 → 603, errorCode 1001 → 600.
            val errorCode =
                    playbackException?.errorCode.takeIf { it == 0 }
                            ?.let { 603 }
                            ?: 600
            // If the request was already answered, the error is reported only as a stop event.
            // Otherwise the request gets the error code, and isCached is set so a later READY does
            // not answer it again.
            nowPlaying?.also { nowPlayingItem ->
                if (nowPlayingItem.isCached) {
                    EventBus.getDefault().post(
                            NowPlayingEvent(
                                    nowPlayingItem.streamId,
                                    false
                            )
                    )
                    // Setting isPrefetch means a following stopPlayback posts no second stop event
                    // for this stream.
                    nowPlayingItem.isPrefetch = true
                } else {
                    EventBus.getDefault().post(
                            RequestIdResponse(
                                    nowPlayingItem.requestId,
                                    ApiResponse(errorCode, "error in audio playback")
                            )
                    )
                    nowPlayingItem.isCached = true
                }
            }
        }
    }
}

/*
 * Runs a started Android service that streams one audio URI at a time through ExoPlayer, shows a
 * media notification, publishes a media session and reports outcomes to callers over EventBus.
 * Callers use the companion's static helpers, which pack extras into an Intent, and onStartCommand
 * dispatches on the action extra. The shared mutable state is currentStream: each play command
 * replaces it, and the player listener, notification adapter, metadata provider and artwork loader
 * read it or update its flags and bitmap. The notification manager and session connector are built
 * on the first play and then reused, while onCreate must run first because it initialises
 * mediaSession and becomingNoisyReceiver. Each request id gets one result event, and later
 * playback changes go out as state events.
 */
package com.obnezo.poppers.sdk.audio

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import unnamed.ArtworkLoader
import unnamed.ArtworkObserver
import unnamed.BecomingNoisyReceiver
import unnamed.NotificationDetails
import unnamed.PlaybackResultEvent
import unnamed.PlaybackStateEvent
import unnamed.SchedulerProvider
import unnamed.StreamState

internal class PoppersAudioService : Service() {

    /**
     * Built on first access, which happens when the first play attaches it to the notification
     * manager, or in onDestroy when it is released.
     */
    private val player: ExoPlayer by lazy {
        val player = SimpleExoPlayer.Builder(this)
                .build()

        // Passing true as the second argument makes ExoPlayer request and react to audio focus
        // itself, so no separate focus handling is needed here.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build(),
            true)

        // Maps player states onto the resume and pause callbacks: READY while playing means
        // resumed, READY while not playing and ENDED mean paused, and BUFFERING and IDLE are
        // ignored, so buffering posts no events.
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (player.playWhenReady) {
                            onPlaybackResumed()
                        } else {
                            onPlaybackPaused()
                        }
                    }
                    Player.STATE_ENDED -> onPlaybackPaused()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                handlePlayerError(error)
            }
        })

        player.setWakeMode(C.WAKE_MODE_NETWORK) // because we are streaming online audio

        player
    }

    /**
     * Initialised in onCreate; every later method assumes it exists.
     */
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Stays null until the first play command, and the null check there doubles as the "already
     * built" test.
     */
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var notificationManager: PlayerNotificationManager? = null
    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver
    /**
     * Null until the first play; afterwards it always points at the latest requested stream,
     * carrying its request id, the requestAnswered and pauseReported flags and the cached artwork.
     */
    private var currentStream: StreamState? = null

    /* **********************************************************************
     *
     * Service lifecycle
     *
     * **********************************************************************/

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        val context = this

        mediaSession = MediaSessionCompat(context, "PoppersAudioService")
        // Uses the app's own launch intent as the session activity; if the package has none, null
        // is passed.
        mediaSession.setSessionActivity(
            packageManager?.getLaunchIntentForPackage(packageName)?.let {
                PendingIntent.getActivity(context, 0, it, 0)
            }
        )
        // The receiver only listens while audio is playing: it is registered in onPlaybackResumed
        // and unregistered in onPlaybackPaused and onDestroy.
        becomingNoisyReceiver = BecomingNoisyReceiver(context, mediaSession.sessionToken)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky service restarted by the system can get a null intent; it is logged, and
        // START_NOT_STICKY is returned so this start asks for no further restart.
        if (intent == null) {
            unnamed.Logger.w("null intent at onStartCommand")
            return START_NOT_STICKY
        }

        when (intent.getStringExtra(INTENT_KEY_ACTION)) {

            ACTION_PLAY -> {
                // Request id, stream id, URI and notification details are mandatory, and the
                // non-null assertions throw if an intent lacks them; title and artwork URL may be
                // absent because play() omits them when null.
                val requestId = intent.getStringExtra(INTENT_KEY_REQUEST_ID)!!
                val streamId = intent.getStringExtra(INTENT_KEY_STREAM_ID)!!
                val streamUri = intent.getParcelableExtra<Uri>(INTENT_KEY_STREAM_URI)!!
                val streamTitle = intent.getStringExtra(INTENT_KEY_STREAM_TITLE)
                val streamArtworkUrl = intent.getStringExtra(INTENT_KEY_STREAM_ARTWORK_URL)
                val notificationDetails =
                    intent.getParcelableExtra<NotificationDetails>(INTENT_KEY_NOTIFICATION_DETAILS)!!

                // From here on, every callback reports against the new request id. An artwork load
                // still running for the previous stream writes into that old StreamState, since
                // its observer captured it.
                currentStream = StreamState(requestId, streamId, streamTitle, streamArtworkUrl)

                if (!mediaSession.isActive) {
                    mediaSession.isActive = true
                }

                // Only the first play builds the manager, so the channel, small icon and content
                // intent all come from that first play's notificationDetails.
                if (notificationManager == null) {
                    val notificationManager = PlayerNotificationManager.createWithNotificationChannel(
                        applicationContext,
                        notificationDetails.channelId,
                        notificationDetails.channelName,
                        notificationDetails.channelDescription,
                        notificationDetails.notificationId,
                        object : PlayerNotificationManager.MediaDescriptionAdapter {
                            override fun getCurrentContentTitle(player: Player): String {
                                // Falls back to an empty title when there is no stream or it was
                                // started without one.
                                return currentStream?.title ?: ""
                            }

                            override fun createCurrentContentIntent(player: Player): PendingIntent? {
                                return notificationDetails.contentIntent
                            }

                            override fun getCurrentContentText(player: Player): String? {
                                return null
                            }

                            // The callback is unused: the icon is whatever bitmap the metadata
                            // provider's loader has already stored, so it stays null until that
                            // load succeeds.
                            override fun getCurrentLargeIcon(
                                player: Player,
                                callback: PlayerNotificationManager.BitmapCallback
                            ): Bitmap? {
                                return currentStream?.artwork
                            }
                        },
                        object : PlayerNotificationManager.NotificationListener {
                            // Promotes the service to the foreground as soon as the media
                            // notification is first shown.
                            override fun onNotificationStarted(notificationId: Int, notification: Notification) {
                                this@PoppersAudioService.startForeground(notificationId, notification)
                            }

                            override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                                // this is happening on notification dismissal: making SDK consumers aware, then stopping service
                                currentStream?.let {
                                    EventBus.getDefault().post(PlaybackStateEvent(it.streamId, isPlaying = false))
                                }
                                // Stopping the service leads to onDestroy, which releases the
                                // player, session and receiver.
                                this@PoppersAudioService.stopSelf()
                            }

                            override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                                // The manager marks the notification ongoing while playback is
                                // active; when it is not, stopForeground(false) leaves it visible
                                // but makes it dismissable and lets the service be stopped.
                                if (ongoing) {
                                    // an ongoing notification keeps the service in the foreground:
                                    ContextCompat.startForegroundService(
                                        this@PoppersAudioService.applicationContext,
                                        Intent(
                                            this@PoppersAudioService.applicationContext,
                                            this@PoppersAudioService.javaClass
                                        )
                                    )
                                    this@PoppersAudioService.startForeground(notificationId, notification)
                                } else {
                                    this@PoppersAudioService.stopForeground(false)
                                }
                            }
                        }
                    )
                    notificationManager.setUseNavigationActions(false) // we don't want track control buttons
                    notificationManager.setUseStopAction(true)
                    notificationManager.setFastForwardIncrementMs(0) // to hide fast-forward
                    notificationManager.setRewindIncrementMs(0)      // and rewind buttons
                    notificationManager.setSmallIcon(notificationDetails.smallIcon)
                    // Links the notification controls to the player; this is also the first access
                    // that builds the lazy player.
                    notificationManager.setPlayer(player)
                    notificationManager.setMediaSessionToken(mediaSession.sessionToken)

                    this.notificationManager = notificationManager
                }

                // The connector calls getMetadata whenever it refreshes session metadata, so the
                // provider below runs repeatedly during playback.
                if (mediaSessionConnector == null) {
                    val mediaSessionConnector = MediaSessionConnector(mediaSession)
                    mediaSessionConnector.setMediaMetadataProvider(object :
                        MediaSessionConnector.MediaMetadataProvider {

                        // Fills in the title from currentStream and attaches artwork if it is
                        // already cached; otherwise it starts one background load and returns
                        // metadata without a bitmap for now.
                        override fun getMetadata(player: Player): MediaMetadataCompat {
                            val builder = MediaMetadataCompat.Builder()
                            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentStream?.title)
                            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, currentStream?.title)
                            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ") // non-empty placeholder artist
                            val albumArt = currentStream?.artwork
                            if (albumArt != null) {
                                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
                                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArt)
                            } else {
                                currentStream?.let { streamState ->
                                    if (streamState.artworkDisposable == null || streamState.artworkDisposable!!.isDisposed) {
                                        streamState.artworkDisposable =
                                            Single.create(ArtworkLoader(streamState.artworkUrl))
                                                .subscribeOn(SchedulerProvider.scheduler())
                                                .observeOn(SchedulerProvider.scheduler())
                                                .subscribeWith(
                                                    object : ArtworkObserver() {
                                                        override fun onSuccess(extraObject: Any?) {
                                                            // The bitmap is stored on the captured StreamState,
                                                            // not on whatever currentStream is when the load
                                                            // finishes.
                                                            streamState.artwork = extraObject as Bitmap

                                                            // Makes the connector call getMetadata again, which
                                                            // now takes the cached-artwork branch, so no further
                                                            // load starts.
                                                            this@PoppersAudioService.mediaSessionConnector?.invalidateMediaSessionMetadata()

                                                            // Marks the load as finished so the guard above
                                                            // treats it as done.
                                                            dispose()
                                                        }

                                                        override fun onError(e: Throwable) {
                                                            dispose()
                                                        }
                                                    }
                                                )
                                    }
                                }
                            }
                            return builder.build()
                        }
                    })
                    mediaSessionConnector.setFastForwardIncrementMs(0) // to hide fast-forward
                    mediaSessionConnector.setRewindIncrementMs(0)      // and rewind buttons
                    // Connects the session to the player, so transport controls sent to the
                    // session drive playback.
                    mediaSessionConnector.setPlayer(player)

                    this.mediaSessionConnector = mediaSessionConnector
                }

                val userAgent = System.getProperty("http.agent")
                // The null listener means no bandwidth meter is attached to the data source.
                val dataSourceFactory = DefaultDataSourceFactory(this, userAgent, null)
                val source =
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(streamUri)
                // Preparing a new source replaces the current one, so a play for another stream
                // switches directly. The play request is answered later by onPlaybackResumed or
                // handlePlayerError, not here.
                player.prepare(source)
                player.playWhenReady = true
            }

            ACTION_PAUSE -> {
                // Only the request id is mandatory; a missing stream id is null and so never
                // matches a current stream.
                val requestId = intent.getStringExtra(INTENT_KEY_REQUEST_ID)!!
                val streamId = intent.getStringExtra(INTENT_KEY_STREAM_ID)
                // Three outcomes: nothing has played (600), a different stream is current (600),
                // or a match pauses and answers 200 at once. The 200 does not depend on the player
                // state, so pausing an already paused stream still succeeds.
                if (currentStream?.streamId == null) {
                    EventBus.getDefault().post(
                        PlaybackResultEvent(
                            requestId,
                            unnamed.PlaybackResult(
                                600,
                                "pause ignored, hasn't played anything so far"
                            )
                        )
                    )
                } else if (currentStream?.streamId != streamId) {
                    EventBus.getDefault().post(
                        PlaybackResultEvent(
                            requestId,
                            unnamed.PlaybackResult(
                                600,
                                "pause ignored, streamId doesn't match to the currently playing stream"
                            )
                        )
                    )
                } else {
                    // Clearing playWhenReady makes the listener report READY-but-paused, which
                    // triggers onPlaybackPaused and its state event.
                    player.playWhenReady = false
                    EventBus.getDefault().post(
                        PlaybackResultEvent(
                            requestId,
                            unnamed.PlaybackResult(200)
                        )
                    )
                }
            }

            ACTION_GET_NOW_PLAYING -> {
                // Without a current stream nothing is posted, so the caller gets no reply.
                // playWhenReady is also true while buffering, so isPlaying can be true before
                // audio is heard.
                currentStream?.let {
                    EventBus.getDefault().post(PlaybackStateEvent(it.streamId, player.playWhenReady))
                }
            }

            else -> {
                // An intent with no action extra falls here too, but is ignored without logging.
                intent.getStringExtra(INTENT_KEY_ACTION)?.let {
                    unnamed.Logger.w("unknown command: $it")
                }
            }
        }

        return START_STICKY_COMPATIBILITY
    }

    /**
     * Teardown order: cancel any artwork load, deactivate and release the session, detach the
     * connector and notification manager from the player before releasing it, then drop the
     * foreground notification and unregister the receiver.
     */
    override fun onDestroy() {
        currentStream?.artworkDisposable?.dispose()
        mediaSession.isActive = false
        mediaSession.release()
        mediaSessionConnector?.setPlayer(null)
        notificationManager?.setPlayer(null)
        player.release()
        stopForeground(true)
        becomingNoisyReceiver.unregister()
    }

    /* **********************************************************************
     *
     * Internals
     *
     * **********************************************************************/

    private fun onPlaybackResumed() {
        // The registered flag keeps repeated READY callbacks from registering the receiver twice.
        if (!becomingNoisyReceiver.registered) {
            becomingNoisyReceiver.context.registerReceiver(becomingNoisyReceiver, becomingNoisyReceiver.intentFilter)
            becomingNoisyReceiver.registered = true
        }

        // The first playing READY after a play answers that request with 200; later resumes of the
        // same stream post only a state event. Clearing pauseReported lets the next pause be
        // reported again.
        currentStream?.let {
            if (!it.requestAnswered) {
                EventBus.getDefault().post(
                    PlaybackResultEvent(
                        it.requestId,
                        unnamed.PlaybackResult(200)
                    )
                )
                it.requestAnswered = true
            } else {
                EventBus.getDefault().post(PlaybackStateEvent(it.streamId, isPlaying = true))
            }
            it.pauseReported = false
        }
    }

    /**
     * Called for READY while not playing and for ENDED. pauseReported suppresses duplicates: ENDED
     * after a pause, or a pause after an error already reported, posts nothing.
     */
    private fun onPlaybackPaused() {
        becomingNoisyReceiver.unregister()

        currentStream?.let {
            if (!it.pauseReported) {
                EventBus.getDefault().post(PlaybackStateEvent(it.streamId, isPlaying = false))
                it.pauseReported = true
            }
        }
    }

    /**
     * Source errors map to 603 and every other type to 600. An error before the first READY
     * answers the pending play request with that code; a later one posts a not-playing state event
     * and sets pauseReported, so a following paused callback does not post it twice.
     */
    private fun handlePlayerError(error: ExoPlaybackException) {
        val errorCode =
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> 603
                else -> 600
            }

        currentStream?.let {
            if (!it.requestAnswered) {
                EventBus.getDefault().post(
                    PlaybackResultEvent(
                        it.requestId,
                        unnamed.PlaybackResult(errorCode, "error in audio playback")
                    )
                )
                it.requestAnswered = true
            } else {
                EventBus.getDefault().post(PlaybackStateEvent(it.streamId, isPlaying = false))
                it.pauseReported = true
            }
        }
    }

    /* **********************************************************************
     *
     * Static convenience methods
     *
     * **********************************************************************/

    companion object {

        /**
         * The keys are private, so only the companion helpers below build valid commands; intents
         * from elsewhere either hit the unknown-command branch or fail the non-null assertions.
         */
        private const val INTENT_KEY_ACTION = "a"
        private const val INTENT_KEY_REQUEST_ID = "b"
        private const val INTENT_KEY_STREAM_ID = "c"
        private const val INTENT_KEY_STREAM_URI = "d"
        private const val INTENT_KEY_STREAM_TITLE = "e"
        private const val INTENT_KEY_STREAM_ARTWORK_URL = "f"
        private const val INTENT_KEY_NOTIFICATION_DETAILS = "g"

        private const val ACTION_PLAY = "PLAY"
        private const val ACTION_PAUSE = "PAUSE"
        private const val ACTION_GET_NOW_PLAYING = "GET_NOW_PLAYING"

        /**
         * Uses startService rather than a foreground start; the service enters the foreground once
         * the notification appears. Result and state events arrive later over EventBus.
         */
        @JvmStatic
        fun play(context: Context, requestId: String, streamId: String, streamUri: Uri, streamTitle: String?, streamArtworkUrl: String?, notificationDetails: NotificationDetails) {
            val intent = Intent(context, PoppersAudioService::class.java)
            intent.putExtra(INTENT_KEY_ACTION, ACTION_PLAY)
            intent.putExtra(INTENT_KEY_REQUEST_ID, requestId)
            intent.putExtra(INTENT_KEY_STREAM_ID, streamId)
            intent.putExtra(INTENT_KEY_STREAM_URI, streamUri)
            if (streamTitle != null) intent.putExtra(INTENT_KEY_STREAM_TITLE, streamTitle)
            if (streamArtworkUrl != null) intent.putExtra(INTENT_KEY_STREAM_ARTWORK_URL, streamArtworkUrl)
            intent.putExtra(INTENT_KEY_NOTIFICATION_DETAILS, notificationDetails)
            context.startService(intent)
        }

        /**
         * The notification details are sent, but the pause branch never reads them.
         */
        @JvmStatic
        fun pause(context: Context, requestId: String, streamId: String, notificationDetails: NotificationDetails) {
            val intent = Intent(context, PoppersAudioService::class.java)
            intent.putExtra(INTENT_KEY_ACTION, ACTION_PAUSE)
            intent.putExtra(INTENT_KEY_REQUEST_ID, requestId)
            intent.putExtra(INTENT_KEY_STREAM_ID, streamId)
            intent.putExtra(INTENT_KEY_NOTIFICATION_DETAILS, notificationDetails)
            context.startService(intent)
        }

        /**
         * Returns true if a running service was stopped, and onDestroy then releases everything;
         * no event is posted from this path.
         */
        @JvmStatic
        fun stop(context: Context): Boolean {
            return context.stopService(Intent(context, PoppersAudioService::class.java))
        }

        /**
         * The answer is a PlaybackStateEvent posted asynchronously, and only if a stream has been
         * played since the service started.
         */
        @JvmStatic
        fun requestNowPlaying(context: Context) {
            val intent = Intent(context, PoppersAudioService::class.java)
            intent.putExtra(INTENT_KEY_ACTION, ACTION_GET_NOW_PLAYING)
            context.startService(intent)
        }
    }
}

/*
 * Serves four unrelated callback roles, each casting the shared target to the type that role
 * needs, so a wrong target throws ClassCastException only when that callback runs. As an
 * interpolator it maps input through the Easing curve named by a target string. As a failure
 * listener it reports the exception to a MethodChannel result. As a metadata provider it builds
 * session metadata from a PoppersAudioService's current item and starts an artwork load when no
 * bitmap is cached. As a message handler it forwards each message to FirebaseAuthHostApi.
 */
package unnamed

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.motion.utils.Easing
import com.google.android.exoplayer2.Player
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class MediaHandler(
    @JvmField val target: Any,
) : Interpolator,
    OnFailureListener,
    MediaSessionConnector.MediaMetadataProvider,
    BasicMessageChannel.MessageHandler<Any> {

    override fun getInterpolation(input: Float): Float {
        return Easing.getInterpolator(target as String).get(input.toDouble()).toFloat()
    }

    /**
     * The exception's toString becomes the error code, its message the error message, and no
     * details are sent.
     */
    override fun onFailure(message: Exception) {
        (target as MethodChannel.Result).error(message.toString(),message.message,null)
    }

    override fun getMetadata(player: Player): MediaMetadataCompat {
        val service = target as PoppersAudioService
        val builder = MediaMetadataCompat.Builder()
        // Title and display title are null when there is no current item.
        // The item keeps the stream's title in contentUrl and its artwork url in cacheKey (see
        // PoppersMediaDescriptionAdapter).
        builder.putString("android.media.metadata.TITLE", service.nowPlaying?.contentUrl)
        builder.putString("android.media.metadata.DISPLAY_TITLE", service.nowPlaying?.contentUrl)
        // The artist is a single space, not an empty string.
        builder.putString("android.media.metadata.ARTIST", " ")
        val item = service.nowPlaying
        val bitmap: Bitmap? = item?.bitmap
        // A cached bitmap serves as both the album art and the display icon.
        if (bitmap != null) {
            builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap)
            builder.putBitmap("android.media.metadata.DISPLAY_ICON", bitmap)
        } else if (item != null) {
            // A load that is still running is left to finish.
            val pending: Disposable? = item.loadDisposable
            if (pending != null && !pending.isDisposed) {
                return builder.build()
            }
            // The observer is stored as the item's loadDisposable, so later calls see the load in
            // progress and do not start another one.
            val single = Single.create(ArtworkLoader(item.cacheKey))
            val scheduled = single.subscribeOn(AppSchedulers.scheduler()).observeOn(AppSchedulers.scheduler())
            val observer = ArtworkObserver(item, service)
            scheduled.subscribe(observer)
            item.loadDisposable = observer
        }
        return builder.build()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.g(
            target as GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi, message, reply)
    }
}

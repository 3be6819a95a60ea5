/*
 * Supplies the player notification's content from the service's current item and the owner's
 * content intent. Each value is read on every call, so the notification follows the current item.
 */
package unnamed

import android.app.PendingIntent
import android.graphics.Bitmap
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService

class PoppersMediaDescriptionAdapter(val audioService: PoppersAudioService, val owner: PopperLayout) : PlayerNotificationManager.MediaDescriptionAdapter {

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        return owner.contentIntent
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        return null
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
        // The title is the content URL, or an empty string when nothing is playing.
        return audioService.nowPlaying?.contentUrl ?: ""
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // The bitmap is returned directly and the callback is never used.
        return audioService.nowPlaying?.bitmap
    }

    override fun getCurrentSubText(player: Player): CharSequence? {
        return super.getCurrentSubText(player)
    }
}

package unnamed

import android.app.Notification
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import org.greenrobot.eventbus.EventBus

/**
 * [PlayerNotificationManager.NotificationListener] which posts an event when the notification is cancelled.
 */
class PoppersNotificationListener (
        val service: PoppersAudioService
) : PlayerNotificationManager.NotificationListener {

    /**
     * An event is posted only if something is playing, but the service stops either way.
     */
    override fun onNotificationCancelled(id: Int, dismissedByUser: Boolean) {
        service.nowPlaying?.let { EventBus.getDefault().post(PlaybackEvent(it.streamId, false)) }
        service.stopSelf()
    }

    override fun onNotificationPosted(id: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing) {
            // The notification should be displayed and the service should run in the foreground.
            ContextCompat.startForegroundService(service.applicationContext, Intent(service.applicationContext, service.javaClass))
            // Android expects startForeground promptly after startForegroundService.
            service.startForeground(id, notification)
        } else {
            // Leaves the foreground but keeps the notification shown.
            service.stopForeground(false)
        }
    }
}

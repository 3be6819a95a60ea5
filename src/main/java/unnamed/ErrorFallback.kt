package unnamed

import androidx.work.ListenableWorker
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore
import com.obnezo.app.home.settings.notifications.NotificationType
import com.obnezo.app.home.settings.notifications.OptInOutWorker
import io.reactivex.functions.Function
import java.io.IOException

/**
 * Turns a failed opt-in/opt-out into the worker's result: no connection is retried; any other
 * error ends the work and tells the settings screen (a channel request for the type) so it shows
 * the state it kept from before the change.
 */
class ErrorFallback(
    private val worker: OptInOutWorker,
    private val userComponent: AppComponent
) : Function<Throwable, ListenableWorker.Result> {

    override fun apply(error: Throwable): ListenableWorker.Result {
        if (error is IOException) {
            return ListenableWorker.Result.retry()
        }
        Logger.error(error, "opt in/out failed, attempt: ${worker.runAttemptCount}")
        val name = worker.inputData.getString("EXTRA_NOTIFICATION")
        val type = NotificationType.values().firstOrNull { it.name == name }
        if (type != null) {
            val request = NotificationSettingsStore.ChannelRequest(type)
            userComponent.notificationsComponent.statusSubject.onNext(NotificationSettingsStore.OptinUpdate(request))
        }
        return ListenableWorker.Result.failure()
    }
}

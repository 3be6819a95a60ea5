package unnamed

import androidx.work.ListenableWorker
import com.obnezo.app.home.settings.notifications.NotificationType
import com.obnezo.app.home.settings.notifications.OptInOutWorker
import com.obnezo.app.payment.brclub.OptInRequest
import com.obnezo.app.payment.brclub.OptOutRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Sends the opt-in or opt-out the worker was queued with (EXTRA_OPT_IN, EXTRA_EMAIL): SMS and
 * email go to the BR Club opt-in/opt-out calls, promotion pushes to the CRM user data flag
 * "braze_push_unsubscribed" (the flag NotificationSettingsStore.OptinState reads back).
 */
class OptInOutMapper(
    private val worker: OptInOutWorker,
    private val userComponent: AppComponent
) : Function<NotificationType, Single<ListenableWorker.Result>> {

    override fun apply(type: NotificationType): Single<ListenableWorker.Result> {
        val optIn = worker.inputData.getBoolean("EXTRA_OPT_IN", false)
        val email = worker.inputData.getString("EXTRA_EMAIL")
        val api = userComponent.paymentController.paymentModifyingApi
        val request: Completable = when (type) {
            NotificationType.SMS ->
                if (optIn) api.optintoBrClub(OptInRequest("android", true, null, null))
                else api.optoutforBrClub(OptOutRequest("android", true, null))
            NotificationType.EMAIL ->
                if (optIn) api.optintoBrClub(OptInRequest("android", null, true, email))
                else api.optoutforBrClub(OptOutRequest("android", null, true))
            NotificationType.PROMOTION -> {
                val userController = userComponent.userController
                userController.fetchCRMUserData().flatMapCompletable { userData ->
                    userData.addToData("braze_push_unsubscribed", !optIn)
                    userController.crmModifyingApi.updateCRMUserData(userData)
                }
            }
        }
        return request.toSingleDefault(ListenableWorker.Result.success())
    }
}

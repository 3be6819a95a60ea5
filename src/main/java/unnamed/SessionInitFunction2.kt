/*
 * Maps session user data to a single-value stream, writing a boss4x_activation flag to the CRM
 * first when activation is due. Activation is due when CRM migration is needed or forced, unless
 * the data already holds a Boolean flag set to true. For example, a needed migration with the flag
 * false activates, and with the flag true it does not; an absent or non-Boolean flag leaves
 * activation due.
 */
package unnamed

import com.obnezo.app.base.CRMInitWorker
import com.obnezo.app.base.di.SessionManager

class SessionInitFunction2(
    val appComponent: AppComponent,
    val forceActivation: Boolean, val initWorker: CRMInitWorker
) : Function1<SessionManager.SessionUserData, Any?> {
    override fun invoke(sessionInit: SessionManager.SessionUserData): Any? {
        val crmUserData = sessionInit.crmUserData
        fun shouldActivate(): Boolean {
            var activate: Boolean = appComponent.getContentCardsManager().isCrmMigrationNeeded() || forceActivation
            if (activate) {
                val boss4xActivationFlag = crmUserData.data["boss4x_activation"]
                if (boss4xActivationFlag is Boolean) {
                    activate = !boss4xActivationFlag
                }
            }
            return activate
        }
        if (shouldActivate()) {
            crmUserData.addToData("boss4x_activation", true)
            // The update is retried through RetryWithDelay. WorkerAction then runs with
            // initWorker, and only after that is sessionInit emitted.
            return appComponent.getUserController().crmModifyingApi.updateCRMUserData(crmUserData).retryWhen(RetryWithDelay())
            .doOnComplete(WorkerAction(initWorker, 0)).andThen(JustSingle(sessionInit))
        } else {
            return JustSingle(sessionInit)
        }
    }
}

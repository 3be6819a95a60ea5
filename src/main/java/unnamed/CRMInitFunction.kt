package unnamed

import com.obnezo.app.base.CRMInitWorker
import com.obnezo.sdk.data.CRMAccount
import com.obnezo.sdk.data.CRMUserData
import io.reactivex.Single

class CRMInitFunction(
    val session: AppComponent,
    val forced: Boolean,
    val worker: CRMInitWorker
) : Function1<Any, Single<*>> {
    override fun invoke(it: Any): Single<*> {
        val twComponent = session.twComponent()
        // A pending migration or a forced run fetches the CRM account, user data and club opt-in;
        // otherwise default objects are emitted at once.
        val shouldReAuthAndUpdate = twComponent.isCrmMigrationNeeded() || forced
        val resolveUserTokenAndState = session.userController()
            .fetchUser()
            .doOnError(ConsumerAdapter(LoggingFunction(worker), 0))
        val accountStatus = worker.authController.loadAccountStatus()
        val subscribeToAccount = if (shouldReAuthAndUpdate) {
            session.userController().api.getCRMAccount("android")
                .subscribeQuietly()
        } else {
            Single.just(CRMAccount(true))
        }
        val upgradeAuthCode = if (shouldReAuthAndUpdate) {
            session.userController().loadCrmUserData()
        } else {
            Single.just(CRMUserData())
        }
        val loadBrClub = if (shouldReAuthAndUpdate) {
            session.paymentController().fetchBrClubOptin()
        } else {
            Single.just(BrClubOptinResponse())
        }
        // zip emits only after all five sources succeed; an error from any one fails the whole
        // result.
        return Single.zip(
            resolveUserTokenAndState,
            accountStatus,
            subscribeToAccount,
            upgradeAuthCode,
            loadBrClub,
            LogLevelMapper.combineResults
        )
    }
}

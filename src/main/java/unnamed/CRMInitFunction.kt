/*
 * Builds the Single that gathers session data. It always loads the user and the CRM account
 * status. It fetches the CRM account, CRM user data and BrClub opt-in status only when a CRM
 * migration is needed or forced is set, and substitutes default objects otherwise. Single.zip then
 * combines the five results into one SessionManager.SessionUserData. The argument passed to invoke
 * is not used.
 */
package unnamed

import com.obnezo.app.base.CRMInitWorker
import com.obnezo.sdk.data.CRMAccount
import com.obnezo.sdk.data.CRMUserData
import io.reactivex.Single
import io.reactivex.functions.Function5
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.sdk.data.User

class CRMInitFunction(
    val session: AppComponent,
    val forced: Boolean,
    val worker: CRMInitWorker
) : Function1<Any, Single<*>> {
    override fun invoke(it: Any): Single<*> {
        val twComponent = session.getContentCardsManager()
        // Either condition turns on the three extra loads below; with both false, only the user
        // and the account status are really requested.
        val shouldReAuthAndUpdate = twComponent.isCrmMigrationNeeded() || forced
        val resolveUserTokenAndState = session.getUserController()
            .loadUser()
            .doOnError(ConsumerAdapter(CrmInitUserLoadLogger(worker)))
        val accountStatus = worker.crmRepository.loadAccountStatus()
        val subscribeToAccount = if (shouldReAuthAndUpdate) {
            ServiceFactory2.subscribeQuietly(session.getUserController().crmGetApi.getCRMAccount("android"))
        } else {
            Single.just(CRMAccount(true))
        }
        val upgradeAuthCode = if (shouldReAuthAndUpdate) {
            session.getUserController().fetchCRMUserData()
        } else {
            Single.just(CRMUserData())
        }
        val loadBrClub = if (shouldReAuthAndUpdate) {
            session.getPaymentController().getBrClubOptInStatus()
        } else {
            Single.just(BrClubOptinResponse())
        }
        // zip emits only after all five sources succeed, passing their values in the order listed,
        // which must match the Function5 type parameters.
        return Single.zip(
            resolveUserTokenAndState,
            accountStatus,
            subscribeToAccount,
            upgradeAuthCode,
            loadBrClub,
            Function5<User, String, CRMAccount, CRMUserData, BrClubOptinStatusResponse, SessionManager.SessionUserData>
            { user, accountStatus, crmAccount, crmUserData, brClubOptin ->
                SessionManager.SessionUserData(user, accountStatus, crmAccount, crmUserData, brClubOptin)
            }
        )
    }
}

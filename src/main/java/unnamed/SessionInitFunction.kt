/*
 * Turns session user data into a Single that emits that same data, first linking the CRM account
 * through the tracker when the account is not empty.
 */
package unnamed

import com.obnezo.app.base.di.SessionManager
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Objects

class SessionInitFunction(val session: AppComponent) : Function1<SessionManager.SessionUserData, Single<*>> {
  override fun invoke(sessionInit: SessionManager.SessionUserData): Single<*> {
    return if (!sessionInit.crmAccount.isEmpty()) {
      val tw: TrueWealthComponent? = session.twComponent
      // A missing component throws here, synchronously, before any Single is built.
      Objects.requireNonNull(tw)
      val completable: Completable = if (sessionInit.crmAccount.isEmpty()) {
        Completable.error(NullPointerException("crmAccount==null"))
      } else {
        tw!!.tracker.linkCrmAccount(
          sessionInit.crmAccount.msisdn,
          sessionInit.crmAccount.accountId,
          sessionInit.crmAccount.controlNumber,
          sessionInit.user.id
        )
      }
      // The data is emitted only after linking completes; a linking error ends the Single with
      // that error instead.
      completable.andThen(Single.just(sessionInit))
    } else {
      Single.just(sessionInit)
    }
  }
}

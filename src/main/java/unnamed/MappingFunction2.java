/*
 * One Rx Function whose behaviour is chosen by type, with target holding the object that branch
 * needs. Type 0 loads hub ads through an AdController, type 1 pairs a product code with a calling
 * rate, and any other type chooses a migration step from the login state.
 */
package unnamed;

import android.util.Pair;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.login.LoginActivity;
import com.obnezo.app.payment.common.CallingRate;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class MappingFunction2 implements Function {

    public final int type;
    public final Object target;

    public MappingFunction2(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final Object apply(Object obj) {
        switch (type) {
        case 0:
            AdController adController = (AdController) target;
            // obj must be a Boolean; the ad request is subscribed on the IO scheduler and retried
            // through RetryWithDelay on error.
            boolean isChatList = ((Boolean) obj).booleanValue();
            return adController.adGetApi.getAds("hub", isChatList)
                    .subscribeOn(AppSchedulers.io).retryWhen(new RetryWithDelay());
        case 1: {
            final String productCode = (String) target;
            return new Pair(productCode, (CallingRate) obj);
        }

        default: {
            MigrationViewModel self = (MigrationViewModel) target;
            // A null obj throws NullPointerException on unboxing.
            boolean isLoggedIn = (boolean) obj;

            Single ret = null;
            // Logged in: emits LoginActivity.class at once. Not logged in: the migration
            // Completable and the session supplier are paired in SingleObserverAdapter, then
            // chained into DispatchingHandler with tag 1.
            if (isLoggedIn) {
                ret = new JustSingle(LoginActivity.class);
            }
            else {
                Completable logout = self.migrationController.complete();
                SessionManager sessionManager = self.sessionManager;

                SingleObserverAdapter zipAndLogout = new SingleObserverAdapter(new SingleFromCallable(new SessionSupplier(sessionManager, 0)), logout);
                ChainedSingle resSingle = new ChainedSingle(zipAndLogout,
                        new DispatchingHandler(self, 1));

                ret = resSingle;
            }
            return ret;
        }
        }
    }
}

/*
 * Maps a CallingRate to an Observable. The balance counts as low only with a non-empty rate, known
 * top-up info and balance, auto-recharge off, and the do-not-ask preference unset. Otherwise it
 * emits Ignore.EMPTY at once. When the balance is low, it fetches the top-up info on the
 * background scheduler, observes on the main thread, and returns a subject that
 * BalanceRefreshObserver feeds.
 */
package unnamed;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.Observable;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class LowBalanceFilter implements Function1 {
    public final CallViewModel2 presenter;

    public LowBalanceFilter(CallViewModel2 callViewModel2) {
        this.presenter = callViewModel2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        CallViewModel2 callViewModel2 = this.presenter;
        CallingRate callingRate = (CallingRate) value;
        Objects.requireNonNull(callViewModel2);
        boolean lowBalance = false;
        // An empty rate skips every other check, so no low-balance prompt is raised for it.
        if (!callingRate.isEmpty()) {
            InitTopUp topUpInfo = callViewModel2.topUpInfo;
            if (topUpInfo != null && callViewModel2.balance != null && !topUpInfo.isAutoRechargeEnabled() && !callViewModel2.remoteConfig.prefs.getBoolean("PREF_LOW_MONEY_DO_NOT_ASK", false)) {
                lowBalance = callingRate.isBalanceLowForCall(callViewModel2.balance);
            }
        }
        if (!lowBalance) {
            return Observable.just(Ignore.EMPTY);
        }
        // The subject is returned before the fetch completes; results reach callers through it via
        // BalanceRefreshObserver.
        final PublishSubject subject = new PublishSubject<>();
        callViewModel2.paymentController.getInitTopUpOnce().map(LowMoneyReasonMapper.INSTANCE).subscribeOn(callViewModel2.backgroundScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new BalanceRefreshObserver(callViewModel2, subject, callingRate));
        return subject;
    }
}

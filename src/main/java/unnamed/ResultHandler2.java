/*
 * An RxJava Function whose behaviour is picked by kind. Kind 0 takes an auto-recharge throwable,
 * builds a sliding notification with the recharge-failed message, and returns
 * EmptyCompletable.INSTANCE rather than the throwable. Any other kind stores an emitted Boolean
 * under the flutimtuenabled preference, caches it on the top-up view model and returns it
 * unchanged.
 */
package unnamed;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.functions.Function;

import net.synovo.um.android.bossrevapp.R;

public final class ResultHandler2 implements Function {
    public final int kind;
    public final Object target;

    public ResultHandler2(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                BaseViewModel baseViewModel = (AutoRechargeViewModel) this.target;
                Throwable th = (Throwable) obj;
                SlidingNotification.Builder newBuilder = SlidingNotification.newBuilder(baseViewModel.activity);
                newBuilder.message = new SlidingNotification.SimpleMessage(baseViewModel.activity.getString(R.string.funds_auto_recharge_failed_error));
                newBuilder.build();
                return EmptyCompletable.INSTANCE;
            default:
                FundsTopUpViewModel2 fundsTopUpViewModel2 = (FundsTopUpViewModel2) this.target;
                Boolean bool = (Boolean) obj;
                // SharedPreferences apply writes asynchronously, so the in-memory flutterEnabled
                // below is what later reads in this view model see first.
                fundsTopUpViewModel2.prefs.prefs.edit().putBoolean("flutimtuenabled", bool.booleanValue()).apply();
                fundsTopUpViewModel2.flutterEnabled = bool;
                return bool;
        }
    }
}

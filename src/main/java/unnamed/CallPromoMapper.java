/*
 * Serves as an RxJava mapping function with two behaviours, chosen by the type code given at
 * construction. Type 0 takes a list for a call screen's view model. It yields a Single of that
 * list, or, when the list is empty, a Single that loads it again on the background scheduler once
 * a 250 ms timer has fired. Any other type takes a promo validation result for a top-up screen and
 * yields a Single of a pair: that result and auto-recharge promo content. When the promo is
 * invalid and a not-eligible content URL is given, that content is fetched first.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PromoValidationResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class CallPromoMapper implements Function {
    /**
     * Selects the branch in apply: 0 for the list case, any other value for the promo case.
     */
    public final int type;
    /**
     * Cast to CallActivityViewModel for type 0 and to FundsTopUpViewModel otherwise, so the type
     * and target must match or apply throws ClassCastException.
     */
    public final Object target;

    public CallPromoMapper(BaseViewModel baseViewModel, int type) {
        this.type = type;
        this.target = baseViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0: {
                CallActivityViewModel callActivityViewModel = (CallActivityViewModel) this.target;
                List list = (List) obj;
                Objects.requireNonNull(callActivityViewModel);
                Single single;
                if (!list.isEmpty()) {
                    single = new JustSingle<>(list);
                } else {
                    // nothing loaded yet: load again, delayed by 250 ms
                    CallingController interactor = callActivityViewModel.callingController;
                    Objects.requireNonNull(interactor);
                    CallActivityViewModel.AudioDevicesCallable callable = new CallActivityViewModel.AudioDevicesCallable(interactor);
                    Single source = new SingleFromCallable<>(callable).subscribeOn(AppSchedulers.backgroundScheduler);
                    Observable delay = Observable.timer(250L, TimeUnit.MILLISECONDS, AppSchedulers.timerScheduler);
                    Objects.requireNonNull(delay, "other is null");
                    // delaySubscription subscribes to the loader only after the timer emits, so
                    // the callable runs no sooner than 250 ms later.
                    single = source.delaySubscription(delay);
                }
                return single;
            }
            default: {
                FundsTopUpViewModel fundsTopUpViewModel = (FundsTopUpViewModel) this.target;
                PromoValidationResult promoValidationResult = (PromoValidationResult) obj;
                InitTopUp initTopUp = fundsTopUpViewModel.initTopUp;
                // A missing InitTopUp yields null content, which rules out the URL fetch below.
                AutoRechargePromoContent autoRechargePromoContent = initTopUp != null ? initTopUp.getAutoRechargePromoContent() : null;
                Single single;
                if (promoValidationResult.isPromoValid()) {
                    Pair pair = new Pair<>(promoValidationResult, autoRechargePromoContent);
                    single = new JustSingle<>(pair);
                } else if (autoRechargePromoContent != null
                        && !TextUtils.isEmpty(autoRechargePromoContent.getUserNotEligibleForPromoContentUrl())) {
                    // A failed fetch is turned into an empty content object, so this Single does
                    // not fail on fetch errors; the content is then mapped through MultiHandler2,
                    // built from the validation result.
                    Single contentSingle = fundsTopUpViewModel.paymentController
                            .getAutoRechargePromoContent(autoRechargePromoContent.getUserNotEligibleForPromoContentUrl())
                            .subscribeOn(AppSchedulers.computationScheduler)
                            .onErrorReturnItem(new AutoRechargePromoContent());
                    MultiHandler2 handler = new MultiHandler2(promoValidationResult, 0);
                    single = new MappedSingle<>(contentSingle, handler);
                } else {
                    Pair pair = new Pair<>(promoValidationResult, new AutoRechargePromoContent());
                    single = new JustSingle<>(pair);
                }
                return single;
            }
        }
    }
}

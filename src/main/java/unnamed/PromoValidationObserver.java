/*
 * Applies the result of validating one promo code to a FundsTopUpViewModel. On success it expects
 * a Pair of validation result and promo content; on error it clears the content. In both cases it
 * clears the pending flag and refreshes the bindings.
 */
package unnamed;

import io.reactivex.SingleObserver;

import android.util.Pair;

import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.PromoValidationResult;

import io.reactivex.disposables.Disposable;

public class PromoValidationObserver implements SingleObserver {
    public final FundsTopUpViewModel viewModel;
    public final String promoCode;

    public PromoValidationObserver(FundsTopUpViewModel viewModel, String promoCode) {
        this.viewModel = viewModel;
        this.promoCode = promoCode;
    }

    /**
     * The subscription handle is not kept, so this observer cannot cancel the lookup.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object o) {
        Pair contentPair = (Pair) o;

        // The code is stored only when it is valid, but the content from the pair is stored either
        // way. An invalid code leaves any earlier promoCode in place.
        if (((PromoValidationResult) contentPair.first).isPromoValid()) {
            viewModel.promoCode = promoCode;
        }
        viewModel.promoContent = (AutoRechargePromoContent) contentPair.second;
        viewModel.promoLookupPending = false;
        viewModel.refreshBindings();
    }

    @Override
    public void onError(Throwable ex) {
        viewModel.promoContent = null;
        viewModel.promoLookupPending = false;
        viewModel.refreshBindings();
    }
}

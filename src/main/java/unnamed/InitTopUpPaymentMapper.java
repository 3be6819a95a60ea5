package unnamed;

import android.text.TextUtils;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Attaches the auto-recharge promotion content that the top-up data links to. No link means no
 * request; a failed download attaches an empty content, so it never fails the top-up data.
 */
public final class InitTopUpPaymentMapper implements Function<InitTopUp, SingleSource<InitTopUp>> {
    public final PaymentController controller;
    public final int kind;

    public InitTopUpPaymentMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<InitTopUp> apply(final InitTopUp topUp) {
        if (TextUtils.isEmpty(topUp.getAutoRechargePromoContentUrl())) {
            return Single.just(topUp);
        }
        return controller.getAutoRechargePromoContent(topUp.getAutoRechargePromoContentUrl())
                .onErrorReturnItem(new AutoRechargePromoContent())
                .map(content -> {
                    topUp.setAutoRechargePromoContent(content);
                    return topUp;
                });
    }
}

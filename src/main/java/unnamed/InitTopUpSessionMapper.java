package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentMethod;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * First step after the top-up data arrives: Google Play methods are offered only with their
 * products. The in-app session (billing client and its products) is asked for the product tiers;
 * if that fails, the Google Play methods are removed. This step never fails.
 */
public final class InitTopUpSessionMapper implements Function<InitTopUp, SingleSource<InitTopUp>> {
    public final PaymentController controller;
    public final int kind;

    public InitTopUpSessionMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<InitTopUp> apply(final InitTopUp initTopUp) {
        List<PaymentMethod> methods = initTopUp.getMethods();
        if (methods == null || methods.isEmpty()) {
            return Single.just(initTopUp);
        }
        final List<PaymentMethod> withoutInApp = new ArrayList<>(methods);
        boolean hasInApp = false;
        for (PaymentMethod method : methods) {
            if ("googleplayiap".equalsIgnoreCase(method.getType())) {
                withoutInApp.remove(method);
                hasInApp = true;
            }
        }
        if (!hasInApp) {
            return Single.just(initTopUp);
        }
        return controller.getSession()
                .map(products -> {
                    initTopUp.setInAppTiers(products.getTiers());
                    return initTopUp;
                })
                .onErrorReturn(error -> {
                    initTopUp.setMethods(withoutInApp);
                    return initTopUp;
                });
    }
}

package unnamed;

import com.obnezo.app.payment.common.response.PaymentMethod;
import com.obnezo.app.payment.common.response.PaymentMethods;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines the server's payment methods with whether the in-app store can be used: without it,
 * the Google Play methods are left out.
 */
public final class PaymentMethodsCombiner implements BiFunction<PaymentMethods, Boolean, PaymentMethods> {
    public static final PaymentMethodsCombiner INSTANCE = new PaymentMethodsCombiner();

    @Override
    public PaymentMethods apply(PaymentMethods methods, Boolean inAppAvailable) {
        if (Boolean.TRUE.equals(inAppAvailable) || methods.methods == null) {
            return methods;
        }
        List<PaymentMethod> kept = new ArrayList<>();
        for (PaymentMethod method : methods.methods) {
            if (!"googleplayiap".equalsIgnoreCase(method.getType())) {
                kept.add(method);
            }
        }
        return new PaymentMethods(kept);
    }
}

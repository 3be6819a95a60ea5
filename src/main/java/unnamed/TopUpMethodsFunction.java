/*
 * Turns a top-up init response into a Single of the response with its payment methods. With no
 * methods, the response is wrapped in em5 unchanged. Otherwise the entries whose type matches the
 * literal below are removed from a copy. The Boolean input then chooses between two paths: storing
 * that list and wrapping at once, or querying the payment controller with InitTopUpMapper and
 * FilteredMethodsFallback applied.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentMethod;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Objects;

public final class TopUpMethodsFunction implements Function {

    public final PaymentController paymentController;
    public final InitTopUp initTopUp;

    public TopUpMethodsFunction(PaymentController paymentController, InitTopUp initTopUp) {
        this.paymentController = paymentController;
        this.initTopUp = initTopUp;
    }

    @Override
    public final Object apply(Object o) {
        // The input must be a non-null Boolean. It is unboxed only when methods exist.
        Boolean b = (Boolean) o;
        Objects.requireNonNull(paymentController);
        Single single;
        if (initTopUp.getMethods().isEmpty()) {
            single = new em5<>(initTopUp);
        } else {
            // the payment methods without the Google Play IAP option
            ArrayList list = new ArrayList<>(initTopUp.getMethods());
            // Iterates the original list while removing from the copy, so the loop never modifies
            // the collection it walks.
            for (PaymentMethod method : initTopUp.getMethods()) {
                if (method.getType().equalsIgnoreCase("googleplayiap")) {
                    list.remove(method);
                }
            }
            if (!b) {
                initTopUp.setMethods(list);
                single = new em5<>(initTopUp);
            } else {
                single = paymentController.queryGooglePlayIap()
                        .subscribeOn(AppSchedulers.io)
                        .m(new InitTopUpMapper(initTopUp, 2))
                        .p(new FilteredMethodsFallback(initTopUp, list));
            }
        }
        return single;
    }

}

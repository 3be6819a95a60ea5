/*
 * An Rx mapping function whose behavior is chosen by kind. Kind 0 ignores its InitTopUp input and
 * returns the payment API's opt-in status request, retried through RetryWithDelay. Any other kind
 * expects a list and returns its first element. On an empty list it throws, which surfaces as an
 * error signal when used inside an Rx operator.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.sdk.data.AddressBookContact;

import io.reactivex.functions.Function;

import java.util.List;

public final class PaymentOrContactMapper implements Function {
    public final int kind;
    public final Object target;


    @Override // io.reactivex.functions.Function
    public final Object apply(Object value) throws Exception {
        switch (this.kind) {
            case 0:
                PaymentController paymentController = (PaymentController) this.target;
                InitTopUp initTopUp = (InitTopUp) value;
                // The input value is only cast; the request does not depend on it.
                return paymentController.paymentGetApi.getBrClubOptInStatus("android").retryWhen(new RetryWithDelay());
            default:


                List list = (List) value;
                if (!list.isEmpty()) {
                    // The first element is cast to AddressBookContact, so a list of another type
                    // throws ClassCastException here.
                    return (AddressBookContact) list.get(0);
                }
                throw new Exception("Not Found");
        }
    }

    public PaymentOrContactMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}

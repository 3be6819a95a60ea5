/*
 * Turns the fetched top-up config into the Single that runs the purchase: it either fails at once
 * with a CVV exception or records the "imtu" ad click and hands off to the credit-check step. The
 * view model, entered CVV, callback, product code and earlier response are captured at
 * construction and read each time apply runs.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.funds.MobileTopUpCvvException;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class MobileTopUpFunction implements Function {
    public final MobileTopUpViewModel controller;
    public final String cvvCode;
    public final StringCallback context;
    public final String productCode;
    public final MobileTopUpResponse response;

    public MobileTopUpFunction(MobileTopUpViewModel controller, String cvvCode, StringCallback context,
            String productCode, MobileTopUpResponse response) {
        this.controller = controller;
        this.cvvCode = cvvCode;
        this.context = context;
        this.productCode = productCode;
        this.response = response;
    }

    @Override
    public final Object apply(Object obj) {
        MobileTopUpViewModel controller = this.controller;
        String cvvCode = this.cvvCode;
        StringCallback context = this.context;
        String productCode = this.productCode;
        MobileTopUpResponse response = this.response;
        // The incoming value must be a MobileTopUpConfig; anything else fails this cast.
        MobileTopUpConfig config = (MobileTopUpConfig) obj;
        Single single;
        // a required CVV that was not entered for a stored card ends in an error
        if (config.isCvvCodeRequired() && TextUtils.isEmpty(cvvCode) && controller.initTopUp.getCreditCard() != null
                && !controller.initTopUp.getCreditCard().isEmpty()) {
            String creditCardEnding = controller.initTopUp.getCreditCard().getCreditCardEnding();
            // A null card ending becomes empty text so the exception always gets a string.
            String ending = creditCardEnding == null ? "" : creditCardEnding;
            MobileTopUpCvvException exception = new MobileTopUpCvvException(context, ending);
            RxFunctions.ErrorHolder errorSupplier = new RxFunctions.ErrorHolder<>(exception);
            // The error is wrapped in a Single rather than thrown, so it reaches subscribers
            // through onError.
            single = new ErrorSingle<>(errorSupplier);
        } else {
            // The "imtu" ad click is fetched before the top-up request, so the order carries it.
            // The cvvCode is passed on unchanged, even when empty.
            single = controller.adController.fetchAdClicked("imtu")
                    .flatMap(new TopUpCreditCheckFunction(controller, productCode, response, cvvCode))
                    .onErrorResumeNext(new TopUpErrorMapper(controller))
                    .doOnError(controller::trackPurchaseFailure);
        }
        // On the fetch path, errors pass through TopUpErrorMapper first and trackPurchaseFailure
        // sees only what remains after that mapping; the CVV error path skips both.
        return single;
    }
}

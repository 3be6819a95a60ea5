package unnamed;

import android.text.TextUtils;

import com.obnezo.app.funds.MobileTopUpCvvException;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Maps a fetched top-up config to the Single that performs the top-up.
 */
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
        MobileTopUpConfig config = (MobileTopUpConfig) obj;
        Single single;
        // a required CVV that was not entered for a stored card ends in an error
        if (config.isCvvCodeRequired() && TextUtils.isEmpty(cvvCode) && controller.paymentState.getCreditCard() != null
                && !controller.paymentState.getCreditCard().isEmpty()) {
            String creditCardEnding = controller.paymentState.getCreditCard().getCreditCardEnding();
            // A null card ending becomes "" so the exception always gets a non-null string.
            String ending = creditCardEnding == null ? "" : creditCardEnding;
            MobileTopUpCvvException exception = new MobileTopUpCvvException(context, ending);
            FunctionHelpers.ConstantValue errorSupplier = new FunctionHelpers.ConstantValue<>(exception);
            // The CVV failure is delivered as an error of the returned Single, not thrown from
            // apply.
            single = new ErrorSingle<>(errorSupplier);
        } else {
            // The config is fetched again under the "imtu" key before the credit check. The
            // cvvCode is passed on unchanged, even when empty.
            single = controller.configRepository.fetchConfig("imtu")
                    .h(new TopUpCreditCheckFunction(controller, productCode, response, cvvCode))
                    .g(new TopUpErrorMapper(controller))
                    .f(controller::handleTopUpError);
        }
        return single;
    }
}

package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpTransaction;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Turns the IMTU ad click (empty when no ad led here) into the request that repeats an earlier
 * mobile top-up: the same recipient and product, charged to the stored card with the CVV given
 * (the server checks the card and answers with the top-up status). The ad id and impression go
 * with the order only for a real click.
 */
public final class TopUpCreditCheckFunction implements Function<AdController.AdClickedEvent, SingleSource<MobileTopUpResponse>> {
    public final MobileTopUpViewModel controller;
    public final String recipientMsisdn;
    public final MobileTopUpResponse previousTopUp;
    public final String cvv;

    public TopUpCreditCheckFunction(MobileTopUpViewModel controller, String recipientMsisdn,
            MobileTopUpResponse previousTopUp, String cvv) {
        this.controller = controller;
        this.recipientMsisdn = recipientMsisdn;
        this.previousTopUp = previousTopUp;
        this.cvv = cvv;
    }

    @Override
    public SingleSource<MobileTopUpResponse> apply(AdController.AdClickedEvent clicked) {
        boolean fromAd = clicked != null && !clicked.isEmpty();
        MobileTopUpTransaction transaction = previousTopUp.getTransaction();
        // requestMobileTopUp passes its arguments in MobileTopUpRequest's order: recipient msisdn,
        // original number, number source, name, product code, cvv, ui tag, ad id, impression id.
        return controller.paymentController.requestMobileTopUp(
                recipientMsisdn,
                null,
                null,
                transaction.getRecipientName(),
                transaction.getProductCode(),
                cvv,
                controller.topUpState.uiTag,
                fromAd ? clicked.adId : null,
                fromAd ? clicked.impressionId : null,
                null,
                null,
                null,
                null);
    }
}

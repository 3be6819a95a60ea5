package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.payment.imtu.api.response.IMTUProduct;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Turns the IMTU ad click (empty when no ad led here) into the mobile top-up request for the
 * order's recipient and product. The ad id and impression go with the order only for a real click.
 */
public final class PurchaseRequestFunction implements Function<AdController.AdClickedEvent, SingleSource<MobileTopUpResponse>> {
    public final IMTUOrderViewModel viewModel;
    public final ErrorMessageHolder recipient;
    public final IMTUProduct product;
    public final String cvv;

    public PurchaseRequestFunction(IMTUOrderViewModel viewModel, ErrorMessageHolder recipient, IMTUProduct product,
            String cvv) {
        this.viewModel = viewModel;
        this.recipient = recipient;
        this.product = product;
        this.cvv = cvv;
    }

    @Override
    public SingleSource<MobileTopUpResponse> apply(AdController.AdClickedEvent clicked) {
        boolean fromAd = clicked != null && !clicked.isEmpty();
        // requestMobileTopUp passes its arguments in MobileTopUpRequest's order: recipient msisdn,
        // original number, number source, name, product code, cvv, ui tag, ad id, impression id.
        Single<MobileTopUpResponse> single = viewModel.paymentController.requestMobileTopUp(
                recipient.getNumber(),
                recipient.originalNumber,
                recipient.source,
                null,
                product.getProductCode(),
                cvv,
                viewModel.imtuState.uiTag,
                fromAd ? clicked.adId : null,
                fromAd ? clicked.impressionId : null,
                null,
                null,
                null,
                null);
        return single;
    }
}

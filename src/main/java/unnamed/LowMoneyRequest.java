package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * The card top-up that the confirm screen's add button sends (FundsConfirmTopUpBinding) once the
 * last low-money ad click is looked up: the picked tier, with the ad that led here, the screen's
 * session as the top-up's ui tag, the auto-recharge amount chosen with it and the promo code.
 */
public final class LowMoneyRequest implements SingleObserver<AdController.AdClickedEvent> {
    public final FundsTopUpViewModel viewModel;
    public final String transactionId3ds;
    public final String uiTag;
    public final CurrencyAmount autoRechargeAmount;
    public final String promoCode;

    public LowMoneyRequest(FundsTopUpViewModel viewModel, String transactionId3ds, String uiTag,
            CurrencyAmount autoRechargeAmount, String promoCode) {
        this.viewModel = viewModel;
        this.transactionId3ds = transactionId3ds;
        this.uiTag = uiTag;
        this.autoRechargeAmount = autoRechargeAmount;
        this.promoCode = promoCode;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(AdController.AdClickedEvent click) {
        // startTopUp's arguments go to topupcreditcard as transaction_id_3ds, ui_tag, the
        // auto-recharge amount, ad_id, impression_id and promo_code.
        viewModel.startTopUp(transactionId3ds, uiTag, autoRechargeAmount, click.adId, click.impressionId, promoCode);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.startTopUp(transactionId3ds, uiTag, autoRechargeAmount, null, null, promoCode);
    }
}

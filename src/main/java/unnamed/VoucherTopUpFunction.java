package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Tops up with the validated voucher card once the "voucher" ad-click lookup has answered; the
 * clicked ad (if any) is sent with the request. A reply that is not a success becomes an error.
 */
public final class VoucherTopUpFunction implements Function<AdController.AdClickedEvent, SingleSource<TopUp>> {
    public final FundsBossCardViewModel viewModel;
    public final long amount;
    public final long currencyDivisor;
    public final String currency;

    public VoucherTopUpFunction(FundsBossCardViewModel viewModel, long amount, long currencyDivisor, String currency) {
        this.viewModel = viewModel;
        this.amount = amount;
        this.currencyDivisor = currencyDivisor;
        this.currency = currency;
    }

    @Override
    public SingleSource<TopUp> apply(AdController.AdClickedEvent clicked) {
        return viewModel.paymentController.getWalletStore().bossCardModifyingApi
                .topupBossCard("android", amount, currencyDivisor, currency, viewModel.voucherCode2,
                        viewModel.phoneNumber, clicked.adId, clicked.impressionId)
                .flatMap(topUp -> topUp.isSuccess() ? Single.just(topUp)
                        : Single.<TopUp>error(new Exception("TopUp Boss Card Failed")));
    }
}

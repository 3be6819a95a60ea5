package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * Deep links that reach the calling rates screen while it is shown: a "ratedetail" link with a
 * country shows that country's rates here.
 */
public final class RateUpdateHandler implements Consumer<DeepLinkResult> {
    public final CallingRatesViewModel viewModel;

    public RateUpdateHandler(CallingRatesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(DeepLinkResult result) {
        if (!"ratedetail".equals(result.deepLink)) {
            return;
        }
        String country = result.getQueryParameter("country");
        if (!TextUtils.isEmpty(country)) {
            // The name is shown until the rates for it arrive.
            viewModel.selectedRateName = country;
            viewModel.loadRates(country);
            viewModel.notifyChange();
        }
    }
}

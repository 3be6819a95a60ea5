package unnamed;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Loads the sign-up promotion when the lookup is allowed; otherwise an empty model (no request).
 */
public final class PromoAction implements Function<Boolean, SingleSource<SignUpPromoModel>> {
    public final HomeLandingFragment viewModel;

    public PromoAction(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SingleSource<SignUpPromoModel> apply(Boolean show) {
        return (SingleSource<SignUpPromoModel>) new SignUpPromoMapper(viewModel.paymentController, 0).apply(show);
    }
}

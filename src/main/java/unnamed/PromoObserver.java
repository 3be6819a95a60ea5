package unnamed;

import android.text.TextUtils;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Ends the promotion check: a promotion with a title is kept on the home view model and shown.
 * A failed lookup leaves promoChecked unset, so the next resume tries again.
 */
public final class PromoObserver extends DisposableSingleObserver<SignUpPromoModel> {
    public final HomeLandingFragment viewModel;

    public PromoObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(SignUpPromoModel promo) {
        viewModel.promoChecked = true;
        if (!TextUtils.isEmpty(promo.getTitle())) {
            viewModel.signUpPromo = promo;
            viewModel.showPromo = true;
            viewModel.notifyChange();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to load the sign-up promotion");
    }
}

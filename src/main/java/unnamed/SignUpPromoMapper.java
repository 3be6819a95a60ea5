/*
 * Maps emissions according to kind. Kind 0 turns a Boolean flag into a Single of the sign-up promo
 * model, and any other kind copies a display name into the stored holder.
 */
package unnamed;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.payment.PaymentController;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SignUpPromoMapper implements Function {
    public final int kind;
    public final Object source;

    public SignUpPromoMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                PaymentController paymentController = (PaymentController) this.source;
                // False skips all network calls and yields the empty model.
                boolean status = (Boolean) obj;
                if (status) {
                    // After the retries, a failure gives the empty model as well.
                    return paymentController.signUpPromoGetApi.getSignUpPromoData().flatMap(new SignUpContentMapper(paymentController, 0)).subscribeOn(AppSchedulers.io).retryWhen(new RetryWithDelay()).onErrorReturn(error -> new SignUpPromoModel("", ""));
                }
                return Single.just(new SignUpPromoModel("", ""));
            default:
                // Mutates the shared holder in place and returns that same object, so every
                // emission reuses one instance.
                DisplayNameHolder holder = (DisplayNameHolder) this.source;
                DisplayDetails displayDetails = (DisplayDetails) obj;
                holder.displayName = displayDetails.getDisplayName();
                return holder;
        }
    }
}

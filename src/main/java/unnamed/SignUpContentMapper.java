/*
 * Maps emissions according to kind. Kind 0 turns sign-up promo data into its content model, and
 * SignUpPromoMapper uses it that way. Any other kind turns a conversation item cache into a
 * filtered contacts stream.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoResponseData;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SignUpContentMapper implements Function {
    public final int kind;
    public final Object source;

    public SignUpContentMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                PaymentController paymentController = (PaymentController) this.source;
                SignUpPromoResponseData data = (SignUpPromoResponseData) obj;
                // Only a non-empty content URL triggers a content request. Without one, an empty
                // SignUpPromoModel is emitted so the chain still completes with a value.
                return !TextUtils.isEmpty(data.getContentUrl()) ? paymentController.anonPaymentGetApi.getSignUpPromoContent(data.getContentUrl()).map(new MappedFunction(data, 2)) : Single.just(new SignUpPromoModel("", ""));
            default:
                ConversationController controller = (ConversationController) this.source;
                ConversationController.ItemCache cache = (ConversationController.ItemCache) obj;
                // Emits the cache's items once as a single value and runs that value through the
                // controller's filtered-contacts transformer.
                return Observable.just(cache.getAll()).compose(controller.filteredContactsTransformer);
        }
    }
}

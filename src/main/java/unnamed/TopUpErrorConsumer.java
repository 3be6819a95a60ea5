/*
 * Handles a failed top-up by resetting the presenter's top-up state and recording which error to
 * show. It clears the payment controller's pending subject, disposes the subscription and turns
 * off auto-recharge. It then picks an error code and notifies observers of the change.
 */
package unnamed;

import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.functions.Consumer;

public final class TopUpErrorConsumer implements Consumer {
    public final BaseTopUpPresenter viewModel;

    public TopUpErrorConsumer(BaseTopUpPresenter baseTopUpPresenter) {
        this.viewModel = baseTopUpPresenter;
    }

    @Override
    public final void accept(Object object) {
        BaseTopUpPresenter baseTopUpPresenter = this.viewModel;
        Throwable throwable = (Throwable)object;
        baseTopUpPresenter.paymentController.topUpSubject = null;
        baseTopUpPresenter.subscription.dispose();
        baseTopUpPresenter.hasAutoRecharge = false;
        if (throwable instanceof TopUp.TopUpException) {
            String code = ((TopUp.TopUpException)throwable).message;
            // These seven codes map to TOP_UP_ERROR_CARD. Any other TopUpException message, null
            // included, and any other throwable map to TOP_UP_ERROR_RECHARGE; for example,
            // failed_card_expired gives the card error.
            if (!"failed_no_credit".equals(code) && !"failed_card_expired".equals(code)
                    && !"failed_card_declined".equals(code) && !"failed_lost_or_stolen_cc".equals(code)
                    && !"failed_invalid_card_number".equals(code) && !"failed_invalid_card_info".equals(code)
                    && !"failed_card_restricted".equals(code)) {
                baseTopUpPresenter.selectedCurrency = "TOP_UP_ERROR_RECHARGE";
            } else {
                baseTopUpPresenter.selectedCurrency = "TOP_UP_ERROR_CARD";
            }
        } else {
            baseTopUpPresenter.selectedCurrency = "TOP_UP_ERROR_RECHARGE";
        }
        baseTopUpPresenter.notifyChange();
    }
}

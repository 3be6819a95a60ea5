/*
 * Handles one of two RxJava results, chosen by kind: kind 0 treats the value as a top-up failure
 * for a FundsViewModel, and any other kind treats it as a CurrencyAmount and hands it to
 * PaymentController.updateBalance.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.functions.Consumer;

public final class PaymentResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public PaymentResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            FundsViewModel fundsViewModel = (FundsViewModel) this.target;
            Throwable th = (Throwable) obj;
            // Clears the pending top-up subject and disposes the subscription before initSubjects,
            // so the next top-up starts on fresh subjects.
            fundsViewModel.paymentController.topUpSubject = null;
            th.printStackTrace();
            fundsViewModel.topUpDisposable.dispose();
            fundsViewModel.initSubjects();
            // Only a TopUpException carries a message to show; any other error passes null to
            // handlePaymentError.
            if (th instanceof TopUp.TopUpException) {
                fundsViewModel.handlePaymentError(((TopUp.TopUpException) th).message);
            } else {
                fundsViewModel.handlePaymentError(null);
            }
        } else {
            ((PaymentController) this.target).updateBalance((CurrencyAmount) obj);
        }
    }
}

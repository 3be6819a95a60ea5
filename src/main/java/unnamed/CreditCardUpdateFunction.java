package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends a saved card's new expiry date, CVV and postal code (AddCreditCardViewModel's update of an
 * expired card). The expiry goes to the server as yyyy-MM-dd.
 */
public final class CreditCardUpdateFunction implements Function<Date, CompletableSource> {
    public final PaymentController paymentController;
    public final Date expiry;
    public final String cvv;
    public final String postalCode;

    public CreditCardUpdateFunction(PaymentController paymentController, Date expiry, String cvv, String postalCode) {
        this.paymentController = paymentController;
        this.expiry = expiry;
        this.cvv = cvv;
        this.postalCode = postalCode;
    }

    @Override
    public CompletableSource apply(Date expiration) {
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry);
        return paymentController.topUpClient.creditCardModifyingApi.updateCreditCard("android", formattedDate, cvv, postalCode);
    }
}

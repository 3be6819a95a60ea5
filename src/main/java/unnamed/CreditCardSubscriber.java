/*
 * Fills the add-card view model from a card model emitted by an RxJava stream. Each field is
 * copied only when it is non-null, so absent fields keep whatever the view model already holds.
 * Errors are only printed, and completion does nothing.
 */
package unnamed;

import com.obnezo.app.payment.creditcard.api.response.CreditCardModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class CreditCardSubscriber extends DisposableObserverBase<CreditCardModel> {
    public final AddCreditCardViewModel presenter;

    public CreditCardSubscriber(AddCreditCardViewModel presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull CreditCardModel creditCardModel) {
        if (creditCardModel.getTokenizedCardNumber() != null) {
            presenter.setCardNumber(creditCardModel.getTokenizedCardNumber());
        }

        if (creditCardModel.getExpiryDate() != null) {
            // The expiry pattern comes from a string resource and is parsed in the device's
            // default locale. Text that does not match throws ParseException, which is caught, so
            // the expiry stays unset while the other fields are still copied.
            SimpleDateFormat sdf = new SimpleDateFormat(presenter.activity.getString(R.string.funds_add_credit_card_expiry_format), Locale.getDefault());
            Date d;
            try {
                d = sdf.parse(creditCardModel.getExpiryDate());
                presenter.setExpiryMillis(d.getTime());
            } catch (ParseException e) {
            }
        }

        if (creditCardModel.getCvvCode() != null) {
            presenter.setCvv(creditCardModel.getCvvCode());
        }

        if (creditCardModel.getBillingAddressPostalCode() != null) {
            presenter.setPostalCode(creditCardModel.getBillingAddressPostalCode());
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}

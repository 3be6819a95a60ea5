/*
 * Injected view model that holds a PaymentController and plain public fields for an account,
 * label, description, body content and subscription.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.BodyContentFileResponse;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class PaymentViewModel extends BaseViewModel {
    public PaymentController paymentController;
    public Disposable subscription;
    public String accountId;
    public String label;
    public String description;
    public BodyContentFileResponse bodyContent;

    @Inject
    public PaymentViewModel(BaseActivity a, PaymentController p) {
        super(a);
        this.paymentController = p;
    }

    public void setDescription(String description) {
        this.description = description;
        // Only description announces its change, under property id 73, so views bound to it
        // refresh.
        notifyPropertyChanged(73);
    }

}

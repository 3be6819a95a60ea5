/*
 * View model for the add-credit-card funds screen. It starts out loading, turns off the inherited
 * tier provider, and reports loading while the base state, a top-up subscription or a promo load
 * is active. When the top-up loads it refreshes every binding, and openAddCreditCard swaps in the
 * card entry fragment.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AddCreditCardViewModel2 extends FundsViewModel {

    @Inject
    public AddCreditCardViewModel2(BaseActivity activity, PaymentController paymentController,
            UserController userController, TrackingManager trackingManager) {
        super(activity, paymentController, userController, trackingManager);
        tierProvider.enabled = false;
        setLoading(true);
    }

    @Override
    public void initSubjects() {
        // Property 596 is signalled both before and after the base setup, so bound views re-read
        // it once the subjects exist.
        notifyPropertyChanged(596);
        super.initSubjects();
        notifyPropertyChanged(596);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void onTopUpLoaded() {
        // notifyChange re-reads every bindable property, including isLoading, because the top-up
        // subscription may have finished by now.
        notifyChange();
    }

    @Bindable
    @Override
    public boolean isLoading() {
        // Reports loading while the base state is loading, a topUpDisposable is live or a promo
        // load is pending.
        Disposable disposable = topUpDisposable;
        return super.isLoading() || disposable != null && !disposable.isDisposed() || isPromoLoading();
    }

    @Override
    public void openAddCreditCard() {
        // Expected state: The Add Credit Card fragment is shown.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), CreditCardInputFragment.newInstance(
                        net.synovo.um.android.bossrevapp.R.string.funds_add_credit_card_title, false,
                        "credit_card"), CreditCardInputFragment.TAG)
                .addToBackStack("FundsAddCreditCard").commit();
    }

}

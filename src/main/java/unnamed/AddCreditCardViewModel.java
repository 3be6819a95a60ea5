/*
 * Holds the state of the add-credit-card form and pushes each change to data binding, so the
 * form's fields, hint, error text and submit state stay in step. Setters store a value and notify
 * the bound properties, and expiry changes also rerun the error check. onTopUpLoaded fills the
 * form from a saved card, and setUser picks the zip or postal hint. After a save, handleNavigation
 * reports the result to the fragment that opened the form and then routes by navigationTarget.
 * isLoading combines every in-flight request, so the submit button stays busy while any of them
 * runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import retrofit2.HttpException;

public class AddCreditCardViewModel extends FundsViewModel {
    public String cardNumber;
    public String cvv;
    public String zipHint;
    public String postalCode;
    /**
     * Expiry is kept as a full Calendar in the default time zone; epoch 0 means no date has been
     * picked yet, which updateErrorMessage and showDatePicker both check for.
     */
    public Calendar expiryDate = Calendar.getInstance(TimeZone.getDefault());
    public String label;
    public String errorMessage;
    public Disposable requestSubscription;
    public boolean isFormValid = true;
    public boolean isLoading = false;
    public boolean isNumberInvalid = false;
    public DisposableObserverBase<Boolean> validityState;
    public SingleLiveEvent<Boolean> resultLiveData;
    public Disposable pollingSubscription;
    public final List<String> errorLog = new ArrayList<>();
    public String navigationTarget;
    public CallingPlanPresenter callingPlanNavigator;
    public CallingPlan selectedCallingPlan;
    public boolean isAutoRecharge;
    public boolean retryEnabled;
    public boolean submitted;
    public Disposable pendingRequest;
    public Disposable autoRechargeRequest;
    /** The signed-in user, read by the form to decide whether it asks for the postal code. */
    public final UserSource dataSource;
    /** True while the form's own save request runs; the submit button and progress follow it. */
    public boolean submitting;
    /** True while the form's screen is resumed, so its subscriptions are owned by the screen. */
    public boolean disposableManaged;
    /** True while the soft keyboard is shown over the form. */
    public boolean keyboardShown;
    public final SubscreenDelegate delegate = new SubscreenDelegate();

    @Inject
    public AddCreditCardViewModel(BaseActivity hostActivity, PaymentController paymentController, UserController userController,
                                  TrackingManager trackingManager) {
        super(hostActivity, paymentController, userController, trackingManager);
        dataSource = new UserSource(userController);
        setHandlesBackPress(true);
        // Starts with the zip hint until setUser knows the user's country.
        setZipHint(activity.getString(R.string.funds_add_credit_card_zip_hint));
        expiryDate.set(Calendar.DAY_OF_MONTH, 15);
        // Resets expiry to epoch 0, the "not picked" value, and the call also clears any error
        // message.
        setExpiryMillis(0);
    }


    @Override
    public void setInitTopUp(InitTopUp topUp) {
        this.initTopUp = topUp;
        notifyPropertyChanged(46);
    }

    @Override
    public void setUser(User user) {
        this.user = user;
        String country = user.getCountryCode();
        final Locale locale = Locale.US;
        if (locale.getCountry().equalsIgnoreCase(country)) {
            setZipHint(activity.getString(R.string.funds_add_credit_card_zip_hint));
        } else {
            setZipHint(activity.getString(R.string.funds_add_credit_card_postalcode_hint));
        }
        notifyPropertyChanged(119);
    }

    public void handleNavigation() {
        // The save request has finished, so isLoading stops counting it.
        requestSubscription = null;
        // The input fragment's target hears the result first: a funds target gets the CVV back in
        // an Intent extra, and an auto-recharge target gets RESULT_OK with no data.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(CreditCardInputFragment.TAG);
        if (f != null && f.getTargetFragment() != null && f.getTargetFragment() instanceof FundsFragmentTags) {
            Fragment target = f.getTargetFragment();
            Intent i = new Intent();
            i.putExtra("EXTRA_CVV", cvv);
            target.onActivityResult(5551230, Activity.RESULT_OK, i);
        } else if (f != null && f.getTargetFragment() != null && f.getTargetFragment() instanceof AutoRechargeFragment) {
            Fragment target = f.getTargetFragment();
            target.onActivityResult(5551231, Activity.RESULT_OK, null);
        }
        // Then the screen moves on: an empty target just closes the form; the top-up confirm
        // target swaps in the top-up screen on the back stack; auto recharge pops back through
        // "FundsAddCreditCard" before opening; a calling plan buys the selected plan without
        // popping; any other value is logged and the form is closed.
        if (TextUtils.isEmpty(navigationTarget)) {
            activity.getSupportFragmentManager().popBackStack();
        } else if ("FundsTopUpConfirm".equals(navigationTarget)) {
            activity.getSupportFragmentManager().beginTransaction().replace(getContainerId(), new FundsTopUpFragment(), FundsTopUpFragment.TAG).addToBackStack("FundsTopUpConfirm").commit();
        } else if ("FundsAutoRecharge".equals(navigationTarget)) {
            activity.getSupportFragmentManager().popBackStack("FundsAddCreditCard", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            openAutoRecharge();
        } else if ("CallingPlanList".equals(navigationTarget) && callingPlanNavigator != null && selectedCallingPlan != null) {
            callingPlanNavigator.purchasePlan(selectedCallingPlan, isAutoRecharge);
        } else {
            Logger.info("unknown navigation: %s", navigationTarget);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Bindable
    public String getDisplayCardNumber() {
        // A loaded card shows its masked, formatted number, and with no card the field shows the
        // hint text.
        if (hasCreditCard)
            return creditCard.getFormattedTokenizedCreditCardNumber();
        else
            return activity.getString(R.string.funds_add_credit_card_number_hint);
    }

    @Override
    public void initSubjects() {
        super.initSubjects();
        // Rebuilt on every reset, so a result already sent is not sent again to a new observer.
        resultLiveData = new SingleLiveEvent<>();
    }

    @Bindable
    public long getExpiryMillis() {
        return expiryDate.getTimeInMillis();
    }

    public final boolean isExpired() {
        // Setting day 0 on a lenient Calendar rolls back to the last day of the previous month at
        // the current time of day, and the expiry is compared against that point.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.set(Calendar.DAY_OF_MONTH, 0);
        return getExpiryMillis() < now.getTimeInMillis();
    }

    public final void handleError(Throwable e) {
        // Disposes and clears the failed request so isLoading drops, logs the HTTP response text
        // when there is one, and resets the subjects before showing the generic error.
        requestSubscription.dispose();
        requestSubscription = null;
        if (e instanceof HttpException) {
            if (((HttpException) e).response() == null) {
                Logger.error(e, "HttpException");
            } else {
                Logger.error(e, ((HttpException) e).response().toString());
            }

        } else {
            Logger.error(e, "non-http");
        }
        initSubjects();
        showFundsNotification(activity.getString(R.string.funds_generic_error));
    }

    public void showDatePicker() {
        int year = expiryDate.get(Calendar.YEAR);
        int month = expiryDate.get(Calendar.MONTH);
        // An unpicked expiry (epoch 0) would open the picker on the epoch year, so it opens on the
        // current year and month instead.
        if (getExpiryMillis() == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        ExpiryPickerDialogFragment.Listener listener = new ExpiryPickerDialogFragment.Listener() {
            @Override
            public void onExpiryConfirmed(Calendar fragmentExpiryDate) {
                // The confirmed date goes through the setter, so bindings and the error message
                // update too.
                setExpiryMillis(fragmentExpiryDate.getTimeInMillis());
            }
        };
        ExpiryPickerDialogFragment dialog = new ExpiryPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_YEAR", year);
        bundle.putInt("EXTRA_MONTH", month);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.show(supportFragmentManager, ExpiryPickerDialogFragment.CLASS_NAME);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Null checks let this run more than once without disposing twice.
        if (pollingSubscription != null && !pollingSubscription.isDisposed()) {
            pollingSubscription.dispose();
        }
        pollingSubscription = null;
    }

    public final void updateErrorMessage() {
        // Checks are ranked: a bad card number wins, an unpicked expiry shows nothing, an expired
        // date shows the expired text, and any other case clears the message.
        if (isNumberInvalid) {
            errorMessage = activity.getString(R.string.funds_add_credit_card_invalid_number);
        } else if (expiryDate.getTimeInMillis() == 0) {
            errorMessage = null;
        } else if (isExpired()) {
            errorMessage = activity.getString(R.string.funds_creditcard_expired);
        } else {
            errorMessage = null;
        }
        notifyPropertyChanged(228);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        // Clearing the field drops the invalid-number flag; a non-empty value leaves the flag as
        // it was.
        if (TextUtils.isEmpty(cardNumber)) {
            isNumberInvalid = false;
            updateErrorMessage();
        }
        notifyPropertyChanged(111);
        notifyPropertyChanged(175);
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
        notifyPropertyChanged(182);
        notifyPropertyChanged(175);
    }

    public void setExpiryMillis(long expiryMillis) {
        this.expiryDate.setTimeInMillis(expiryMillis);
        notifyPropertyChanged(230);
        notifyPropertyChanged(175);
        updateErrorMessage();
    }

    public void setLabel(String label) {
        // The "other" label, matched without case, is stored as null, the same as no label.
        if (label != null && !label.equalsIgnoreCase(activity.getString(R.string.funds_home_other_label)))
            this.label = label;
        else
            this.label = null;
        notifyPropertyChanged(502);
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
        notifyPropertyChanged(632);
        notifyPropertyChanged(175);
    }

    public void setZipHint(String zipHint) {
        this.zipHint = zipHint;
        notifyPropertyChanged(634);
    }

    @Override
    public void onTopUpLoaded() {
        // Only a saved card fills the form; the expiry string is parsed as yyyy-MM-dd to midnight
        // of that day in the default zone.
        if (hasCreditCard) {
            setCvv(creditCard.getCvvCode());
            String expiryDate = creditCard.getExpiryDate();
            // Convert from yyyy-mm-dd to expiry millis
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = format.parse(expiryDate);
                setExpiryMillis(date.getTime());
            } catch (ParseException e) {
                // When parsing fails the expiry keeps its previous value, and the postal code
                // below is still filled.
                Logger.error(e, "Error parsing expiry date from InitTopUp");
            }
            setPostalCode(creditCard.getBillingAddressPostalCode());
        }
        notifyPropertyChanged(112);
        notifyPropertyChanged(175);
    }

    /** Notifies the bindings that the submit state (loading and the submit button) changed. */
    public void updateSubmitState() {
        notifyPropertyChanged(335);
        notifyPropertyChanged(175);
    }

    /** Loads the signed-in user. */
    public static final class UserSource {
        public final UserController userController;

        public UserSource(UserController userController) {
            this.userController = userController;
        }

        public Single<User> load() {
            // Each call asks the controller again and does not cache the user.
            return userController.getCurrentUser();
        }
    }

    /**
     * The funds screen's subscreen state as seen from the form: the form is a screen of its own,
     * so when it comes up no funds subscreen stays open to take the back press.
     */
    public class SubscreenDelegate {
        public void setActive(boolean active) {
            isSubscreenOpen = active;
            notifyPropertyChanged(144);
        }
    }

    public class FormValidityObserver extends LoadingObserver {
        public FormValidityObserver(PropertyChangeObserver observer) {
            super();
        }

        @Override
        public void onNext(Object o) {
            // Each emission is expected to be a Boolean, which becomes the form-valid flag behind
            // the submit button.
            isFormValid = (boolean) o;
            notifyPropertyChanged(633);
        }
    }

    @Override
    @Bindable
    public boolean isLoading() {
        // Busy while the base model, the form's own save, or any pending, save, auto-recharge or
        // plan-purchase request has not been disposed.
        return super.isLoading()
                || submitting
                || (pendingRequest != null && !pendingRequest.isDisposed())
                || (requestSubscription != null && !requestSubscription.isDisposed())
                || (autoRechargeRequest != null && !autoRechargeRequest.isDisposed())
                || (callingPlanNavigator != null && callingPlanNavigator.purchaseDisposable != null && !callingPlanNavigator.purchaseDisposable.isDisposed());
    }
}

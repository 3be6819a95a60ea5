/*
 * Backs a screen that adds one phone number to a calling plan. The number typed into contactInput
 * is turned into E.164 form, checked against the plan's existing destination numbers, and sent
 * through callingPlanController on a background scheduler, with results delivered on the main
 * thread. When WRITE_CONTACTS is among the granted permissions, importContacts first runs a
 * contact import for selectedContactId and the number, then continues into addContactToPlan
 * whether the import succeeds or fails. The bindable loading flag disables the add button while
 * work runs, and stopUpdates and startUpdates dispose and recreate permissionObserver around
 * screen pauses.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class AddCallingPlanContactViewModel extends FundsViewModel {

    @Inject public PermissionRequester permissionChecker;
    @Inject public PurchaseErrorMapper callingPlanController;
    @Inject public ContactController contactController;
    @Inject public ConversationController conversationController;

    @NonNull
    public final PhoneNumberFormatter contactInput = new PhoneNumberFormatter();
    @NonNull
    public String countryCode = "US";

    public String phoneNumber2;
    public String selectedContactId;

    @Nullable
    public String[] pendingNumbers;
    @Nullable
    public CallingPlan callingPlan;

    public boolean loading = false;
    /**
     * While this stays true, addContactToPlan only records pendingRefresh and returns;
     * pendingRefresh is cleared by the first call that gets past that check.
     */
    public boolean initialized = true;
    public boolean pendingRefresh = false;
    public Disposable contactsSubscription;
    public Disposable addSubscription;
    public PermissionResultObserver permissionObserver;


    @Inject
    public AddCallingPlanContactViewModel(BaseActivity activity, PaymentController paymentController, UserController userController, TrackingManager trackingManager) {
        super(activity, paymentController, userController, trackingManager);
    }

    @Bindable
    public boolean isAddButtonEnabled() {
        // A bare "+" or " + " becomes empty after the plus is removed and the rest is trimmed, so
        // the button stays disabled for it, and for any input while loading is true.
        return !TextUtils.isEmpty(contactInput.getPhoneNumber()) && !contactInput.getPhoneNumber().replace("+", "").trim().isEmpty() && !loading;
    }

    public boolean hasContactsPermission() {
        return permissionChecker.isGranted(Manifest.permission.READ_CONTACTS);
    }

    @Override
    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public final void addContactToPlan() {

        if (initialized) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;

        // An empty E.164 result ends the call without a dialog or a request.
        if (callingPlan == null || TextUtils.isEmpty(contactInput.formatE164())) {
            return;
        }

        // Uses exact string equality against each stored destination number, so a number already
        // on the plan gets an error dialog instead of a second add.
        for (PlanDestinationNumber number : callingPlan.getPlanDestinationNumbers()) {
            if (contactInput.formatE164().equals(number.number)) {
                showErrorDialog(activity.getString(R.string.dnl_selected_contact_already_added));
                return;
            }
        }

        // While addSubscription is set and not yet disposed, the call returns before sending
        // another request.
        if (addSubscription != null && !addSubscription.isDisposed()) {
            return;
        }

        // Loading is set only after every early return, so a rejected call never leaves the button
        // disabled.
        setLoading(true);

        // The API takes an array, and this call sends exactly one number in it.
        String[] numbers = new String[1];
        numbers[0] = contactInput.formatE164();

        callingPlanController.addContactsToPlan(callingPlan.getPlanId(), numbers)
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new AddContactObserver(this));
    }

    @SuppressLint("MissingPermission")
    public final void importContacts() {
        setLoading(true);
        // Disposing the previous import means only the latest import can call back into
        // addContactToPlan.
        if (contactsSubscription != null) {
            contactsSubscription.dispose();
        }

        CompletionObserver observer = new CompletionObserver() {
            // Success and failure end the same way: loading is cleared and the add still runs, so
            // a failed import does not block adding the number.
            @Override
            public void onComplete() {
                setLoading(false);
                addContactToPlan();
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                addContactToPlan();
            }
        };

        ActionCompletable importContacts = new ActionCompletable(
                new ContactImportAction(contactController, selectedContactId, contactInput.formatE164()));
        // In RxJava the subscribeOn nearest the source picks the thread, so the import runs on
        // newThreadScheduler.
        importContacts.subscribeOn(AppSchedulers.newThreadScheduler)
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(observer);
        // The observer is the import's disposable.
        contactsSubscription = observer;
    }

    /**
     * Stops following the permission results while the screen is paused; a request still
     * outstanding keeps its observer so that startUpdates can follow it again.
     */
    public void stopUpdates() {
        if (permissionObserver != null) {
            permissionObserver.dispose();
        }
    }

    /** Follows the results of an outstanding permission request again once the screen is back. */
    public void startUpdates() {
        // A null observer means no request is being followed, so nothing is resubscribed; only a
        // disposed observer is replaced with a fresh one.
        if (permissionObserver != null && permissionObserver.isDisposed()) {
            permissionObserver = new PermissionResultObserver();
            permissionChecker.subscribe(permissionObserver);
        }
    }

    public final void setLoading(boolean loading) {
        // The field is stored before the notification so bindings that re-read it see the new
        // value.
        this.loading = loading;
        notifyPropertyChanged(335);
    }

    public void setPhoneNumber2(String phoneNumber) {
        // Updates when going from null to a value, or when the new value differs ignoring case,
        // including a change to null; "abc" to "ABC" changes nothing and sends no notification.
        if (this.phoneNumber2 == null && phoneNumber != null
                || this.phoneNumber2 != null && !this.phoneNumber2.equalsIgnoreCase(phoneNumber)) {
            this.phoneNumber2 = phoneNumber;
            contactInput.setCountry(phoneNumber);
            notifyPropertyChanged(509);
            notifyPropertyChanged(482);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base cleanup and disposes only the pending add request.
        if (addSubscription != null) {
            addSubscription.dispose();
        }
    }

    public final void showErrorDialog(@NonNull final String errorMessage) {
        // Showing a window for an activity that is finishing or destroyed can fail with a
        // bad-token error, so no dialog is built then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            final BaseActivity baseActivity = activity;

            AlertDialogViewModel alertDialog = new AlertDialogViewModel();
            alertDialog.iconRes = 2131232425;
            alertDialog.message = errorMessage;

            alertDialog.negativeText = baseActivity.getString(android.R.string.ok);
            alertDialog.negativeListener = null;

            final ItemRowBinding binder = DataBindingUtil.inflate(LayoutInflater.from(baseActivity),
                    R.layout.dialog_custom, null, false);
            AlertDialog.Builder buttonsBuilder = DialogButtonsBuilder.build(binder, alertDialog, baseActivity);
            final AlertDialog dialog = DialogBuilder.create(binder, buttonsBuilder);
            // getWindow can return null, in which case the background is left as it is.
            if (dialog.getWindow() != null) {
                WindowUtils.setBackground(0, dialog.getWindow());
            }

            alertDialog.dialog = dialog;
            StackTraceConsumer.showDialog(dialog, false, false);
        }
    }

    /**
     * Routes each permission result either into a contact import or straight into the add.
     */
    public class PermissionResultObserver extends DisposableObserverBase {

        @Override
        public void onNext(Object event) {
            PermissionResult permissionResult = (PermissionResult) event;
            for (PermissionState permissionState : permissionResult.getGrantedPermissions()) {
                // A granted WRITE_CONTACTS leads to the import, which adds afterwards; any other
                // result adds directly.
                if (Manifest.permission.WRITE_CONTACTS.equals(permissionState.permission)) {
                    importContacts();
                    return;
                }
            }
            addContactToPlan();
        }

        @Override
        public void onError(Throwable e) {
            // A failed permission request is logged and still falls through to the add.
            Logger.error(e, "permission error");
            addContactToPlan();
        }

        @Override
        public void onComplete() {
        }
    }
}

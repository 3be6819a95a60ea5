/*
 * Drives a contact row's call button. A tap either hangs up the call already running to that
 * contact, deselects the row, or selects it and starts a calling-rate lookup whose text becomes
 * the row label. State lives in lastSelectedId, displayName and the rate subscription, and each
 * change raises a bindable-property notification so the view refreshes. Starting calls and
 * tracking failures are handed to the injected CallViewModel2.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.calling.internal.CallException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CallButtonViewModel extends ContactRowViewModel {

    public String displayName;

    public Disposable subscription;

    /**
     * Unique id of the selected contact, where empty means nothing is selected. It is compared
     * with equals, so it must not be null.
     */
    public String lastSelectedId = "";

    @Inject
    public CallViewModel2 callViewModel;

    @Inject
    public CallButtonViewModel(BaseActivity activity) {
        super(activity);
    }

    /**
     * Shows whatever setDisplayName last stored, which handleCallClick fills with call-rate text
     * and clears to empty on deselection.
     */
    @Override
    @Bindable
    public String getLabel() {
        return displayName;
    }

    /**
     * Builds a call request from the details, number and screen name, then hands it to
     * configureCallBuilder. setSecondLine builds the same request but routes it to the number
     * selector.
     */
    @Override
    public void setFirstLine(@NonNull DisplayDetails displayDetails, @Nullable String phoneNumber) {
        CallViewModel2 callViewModel = this.callViewModel;
        CallRequestBuilder request = new CallRequestBuilder();
        request.setDisplayDetails(displayDetails);
        request.setNormalizedNumber(phoneNumber);
        request.setScreen(screenName());
        callViewModel.configureCallBuilder(request);
    }

    @Override
    public void setSecondLine(@NonNull DisplayDetails displayDetails, @Nullable String phoneNumber) {
        CallViewModel2 callViewModel = this.callViewModel;
        CallRequestBuilder request = new CallRequestBuilder();
        request.setDisplayDetails(displayDetails);
        request.setNormalizedNumber(phoneNumber);
        request.setScreen(screenName());
        callViewModel.startNumberSelectorCall(request);
    }

    public void handleCallClick(@NonNull DisplayDetails displayDetails, @Nullable String phoneNumber) {
        // Disposes the previous rate lookup so a late result for an earlier contact can't
        // overwrite the new row's label.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
        if (displayDetails.isEmpty()) {
            CallException emptyException = new CallException("REASON_INVALID_CONTACT");
            emptyException.debugInfo = "empty displayDetails";
            String callpath = "Call Type Unknown";

            this.callViewModel.trackCallFailed(screenName(), callpath, emptyException, true);
            Toast.makeText(this.activity, R.string.call_error_general, Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNumberUniqueId = displayDetails.getUniqueId();
        String currentCallUniqueId;
        // Reads both call fields under the view model's lock so the ongoing call and its details
        // are seen as one pair. The id stays null when either is missing.
        synchronized (this.callViewModel.lock) {
            DisplayDetails activeDetails;
            if (this.callViewModel.ongoingCallDetail != null && (activeDetails = this.callViewModel.outgoingCallInfo) != null) {
                currentCallUniqueId = activeDetails.getUniqueId();
            } else {
                currentCallUniqueId = null;
            }
        }
        // A tap on the contact of the live call hangs up, and that check comes before the
        // selection check. A second tap on the selected row deselects it and blanks the label,
        // even when clearSelection keeps the selection while a post-call screen is pending.
        if (!TextUtils.isEmpty(currentCallUniqueId) && currentCallUniqueId.equals(phoneNumberUniqueId)) {
            this.callViewModel.hangUpCall();
        } else if (this.lastSelectedId.equals(phoneNumberUniqueId)) {
            clearSelection();
            this.displayName = "";
            notifyPropertyChanged(97);
        } else {
            if (!CallViewModel2.canStartAnyCall(displayDetails)) {
                CallException unavailableExp = new CallException("REASON_INVALID_CONTACT");
                unavailableExp.debugInfo = "no call btn for displayDetails";
                this.callViewModel.trackCallFailed(screenName(), "Call Type Unknown", unavailableExp, true);

                Toast.makeText(this.activity, R.string.call_error_call_type_disable, Toast.LENGTH_SHORT).show();
                return;
            }
            // A single contact whose number can't be dialled directly skips the rate lookup and
            // selection and goes straight to configureCallBuilder.
            if (!displayDetails.isGroup() && !CallViewModel2.canCallNumber(displayDetails, null)) {
                CallViewModel2 callViewModel = this.callViewModel;
                CallRequestBuilder request = new CallRequestBuilder();
                request.setDisplayDetails(displayDetails);
                request.setNormalizedNumber(phoneNumber);
                request.setScreen(screenName());
                callViewModel.configureCallBuilder(request);
                return;
            }
            if (CallViewModel2.isCallAllowed(displayDetails)) {
                this.displayName = "";
                notifyPropertyChanged(97);
                Observable observable;
                // Without a number, the rate is found from the contact details; with one, it is
                // found for that number. The work runs on the io scheduler and results reach
                // setDisplayName on the main thread. Errors are ignored, so the label stays blank.
                if (TextUtils.isEmpty(phoneNumber)) {
                    CallingRateCalculator calculator = callViewModel.callingRateController;
                    observable = calculator.ratesSubject.map(new ContactOrRateFunction(calculator, displayDetails, 0));
                } else {
                    CallingRateCalculator calculator = callViewModel.callingRateController;
                    observable = calculator.ratesSubject.map(new RateLookup(calculator,  phoneNumber, null));
                }
                observable.subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(
                        new Observer<CallingRate>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                subscription = disposable;
                            }

                            @Override
                            public void onNext(CallingRate callingRate) {
                                setDisplayName(AppUtils.getCallRateText(activity, callingRate));
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            // The row is selected even when isCallAllowed is false, just without rate text.
            lastSelectedId = displayDetails.getUniqueId();
            notifyPropertyChanged(408);
        }
    }

    /** The screen the call is placed from, for tracking (null when the activity names none). */
    private String screenName() {
        return activity instanceof ScreenNameProvider ? ((ScreenNameProvider) activity).getScreenName() : null;
    }

    /**
     * Does nothing while the call view model awaits its post-call screen, so the selection
     * survives that transition.
     */
    public void clearSelection() {
        if (callViewModel.awaitingPostCallScreen) {
            return;
        }
        lastSelectedId = "";
        notifyPropertyChanged(408);
    }

    public void setDisplayName(String displayDetails) {
        displayName = displayDetails;
        notifyPropertyChanged(97);
    }

    /**
     * Returns true only for non-null details, a non-empty number and an exact unique-id match. For
     * example, id "x1" with number "x1" gives true, while "x1" with "" gives false.
     */
    public static boolean isSameContact(@Nullable DisplayDetails displayDetails, @Nullable String phoneNumber) {
        return displayDetails != null && !TextUtils.isEmpty(phoneNumber) && displayDetails.getUniqueId().equals(phoneNumber);
    }
}

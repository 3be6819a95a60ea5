/*
 * Runs the SMS code confirmation screen around a PhoneVerificationViewModel. onCreate copies the
 * number details from the extras, continues a resend countdown that is still running, binds the
 * layout and registers an SMS-retrieved receiver kept in a static field. On each resume the screen
 * routes on, handles a stored landing, or restarts SMS retrieval and subscribes to connectivity,
 * countdown ticks and login-state events. onPause disposes those subscriptions and nulls their
 * fields so the next resume can create fresh ones. onDestroy records when the code was requested
 * and unregisters the receiver.
 */
package com.obnezo.app.login;

import io.reactivex.internal.disposables.DisposableHelper;
import unnamed.MainThreadSchedulers;
import unnamed.AppSchedulers;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.obnezo.app.EspressoIdlingResource;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivityPresenter;
import unnamed.CodeEventObserver;
import unnamed.DisposableObserverBase;
import unnamed.FailureListener;
import unnamed.InternetStatusObserver;
import unnamed.AmountUtils;
import unnamed.LoginComponentBuilder;
import unnamed.LoginFlowProvider;
import unnamed.OtpVerificationBinding;
import unnamed.PhoneVerificationViewModel;
import unnamed.SessionHandle;
import unnamed.SmsRetrieverCallback;
import unnamed.LandingInfo;
import unnamed.ViewState;
import unnamed.VoidSuccessListener;

public class ConfirmCodeActivity extends BaseActivityPresenter {

    @Inject
    public PhoneVerificationViewModel viewModel;

    /**
     * Read from the CODE_REFERRAL extra and copied to the view model at the end of onCreate; it
     * stays null when there are no extras.
     */
    public String referralCode = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ConfirmCodeComponent) getScreenComponent()).injectConfirmCodeActivity(this);
        final Bundle extras = getIntent().getExtras();
        // Without extras, none of the number fields or the referral code are set on the view
        // model.
        if (extras != null) {
            String msisdn = extras.getString("CN_MSISDN");
            String callingCode = extras.getString("COUNTRY_CALLING_CODE");
            String isoCode = extras.getString("COUNTRY_ISO_CODE");
            String userInput = extras.getString("USER_INPUT");
            viewModel.msisdn = msisdn;
            viewModel.dialCode = callingCode;
            viewModel.countryIso = isoCode;
            viewModel.nationalNumber = userInput;
            // Continue the 90 second countdown if a code was requested for this number shortly before
            Long requestTime = viewModel.authService.getLastRequestTime(msisdn);
            if (requestTime != null) {
                // Stored times are in seconds, since onDestroy writes currentTimeMillis / 1000.
                // For example, a stored 1000 with the clock now at 1030 gives elapsed 30, and the
                // countdown resumes at 60.
                long elapsed = System.currentTimeMillis() / 1000L - requestTime;
                // Only a countdown still at its starting value of 90 is adjusted. An elapsed time
                // of 0 or less, or of 90 or more, leaves it untouched and timerRestored false.
                if (viewModel.resendSeconds == 90 && elapsed > 0L && elapsed < 90L) {
                    viewModel.setResendSeconds(90 - (int) elapsed);
                    viewModel.timerRestored = true;
                }
            }
            referralCode = extras.getString("CODE_REFERRAL");
        }
        final OtpVerificationBinding binding = DataBindingUtil.setContentView(this, R.layout.login_enter_code);
        binding.setViewModel(viewModel);
        // A new receiver replaces any earlier one in the static field. Its listener is also
        // static, so onDestroy can find the receiver again and unregister it.
        PhoneVerificationViewModel.smsReceiver = new SmsBroadcastReceiver();
        SmsBroadcastReceiver.listener = new SmsRetrieverCallback(viewModel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 2 is Context.RECEIVER_EXPORTED; the broadcast comes from another app
            viewModel.activity.registerReceiver(PhoneVerificationViewModel.smsReceiver,
                    new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), 2);
        } else {
            viewModel.activity.registerReceiver(PhoneVerificationViewModel.smsReceiver,
                    new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));
        }
        viewModel.referralCode = referralCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.timerDisposable.dispose();
        String number;
        // The request time is stored under fallbackMsisdn when that is non-empty, and otherwise
        // under msisdn.
        if (!TextUtils.isEmpty(viewModel.fallbackMsisdn)) {
            number = viewModel.fallbackMsisdn;
        } else {
            number = viewModel.msisdn;
        }
        // Remember when the code was requested so the countdown can be continued later
        if (viewModel.authService.getLastRequestTime(number) == null) {
            // Back-dates the request by the seconds already counted down. With resendSeconds at
            // 60, the stored time is now minus 30, so an onCreate 10 seconds later computes
            // elapsed 40 and resumes at 50. The outer check means an earlier record is never
            // overwritten.
            long requestTime = System.currentTimeMillis() / 1000L - (90 - viewModel.resendSeconds);
            viewModel.authService.recordRequestTime(number, requestTime);
        }
        SmsBroadcastReceiver receiver = PhoneVerificationViewModel.smsReceiver;
        // The field is nulled after unregistering, so this receiver is unregistered through it at
        // most once.
        if (receiver != null) {
            viewModel.activity.unregisterReceiver(receiver);
            PhoneVerificationViewModel.smsReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Home (up) button acts as Back before the item is passed to the superclass.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each disposed observer's field is nulled so onResume's checks see no live subscription
        // and create a new one.
        DisposableObserverBase timerObserver = viewModel.countdownObserver;
        if (timerObserver != null) {
            DisposableHelper.dispose(timerObserver.disposableRef);
            viewModel.countdownObserver = null;
        }
        DisposableObserverBase networkObserver = viewModel.internetStatus;
        if (networkObserver != null) {
            DisposableHelper.dispose(networkObserver.disposableRef);
            viewModel.internetStatus = null;
        }
        Disposable eventDisposable = viewModel.eventDisposable;
        if (eventDisposable != null) {
            eventDisposable.dispose();
            viewModel.eventDisposable = null;
        }
        viewModel.resumed = false;
        AmountUtils.hideKeyboard(viewModel.activity);
    }

    @Override
    public void onResume() {
        // The idling resource is raised before and lowered after all resume work, so Espresso
        // tests wait while it runs.
        EspressoIdlingResource.increment(getClass().getName());
        super.onResume();
        viewModel.resumed = true;
        // A profile loaded while paused is routed now, and a landing that came in while paused is
        // handled now; only otherwise does a new SMS retrieval start.
        if (viewModel.profileLoaded) {
            viewModel.routeAfterVerification();
        } else {
            LandingInfo pendingLanding = viewModel.pendingLanding;
            if (pendingLanding != null) {
                viewModel.handleLanding(pendingLanding);
            } else {
                // Loading is shown until the SmsRetriever task reports through one of the two
                // listeners, both of which are bound to the view model.
                viewModel.setLoading(true);
                Task task = SmsRetriever.getClient(viewModel.activity).startSmsRetriever();
                task.addOnSuccessListener(new VoidSuccessListener(viewModel));
                task.addOnFailureListener(new FailureListener(viewModel));
                // onPause normally nulls this already, but any remaining connectivity observer is
                // disposed here so only one subscription is ever active.
                DisposableObserverBase networkObserver = viewModel.internetStatus;
                if (networkObserver != null) {
                    DisposableHelper.dispose(networkObserver.disposableRef);
                    viewModel.internetStatus = null;
                }
                viewModel.internetStatus = new InternetStatusObserver(viewModel);
                Observable<Boolean> networkState = viewModel.landingRouter.connectivitySubject;
                // The connectivity and login-state streams are subscribed on the io scheduler and
                // delivered on the main thread, where their observers update the view model.
                Scheduler scheduler = AppSchedulers.io;
                networkState.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(viewModel.internetStatus);
                // So is an earlier countdown observer (the view model's first one): one observer counts the seconds down.
                DisposableObserverBase timerObserver = viewModel.countdownObserver;
                if (timerObserver != null) {
                    DisposableHelper.dispose(timerObserver.disposableRef);
                }
                // ResendCountdownObserver is an inner class of the view model, so it is created
                // through the viewModel instance.
                viewModel.countdownObserver = viewModel.new ResendCountdownObserver();
                viewModel.ticks.subscribe(viewModel.countdownObserver);
                Disposable eventDisposable = viewModel.eventDisposable;
                // Login-state events are subscribed only when there is no live subscription, so
                // repeated resumes never deliver each event twice.
                if (eventDisposable == null || eventDisposable.isDisposed()) {
                    viewModel.eventDisposable = viewModel.authService.observeLoginState().subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread())
                            .subscribeWith(new CodeEventObserver(viewModel));
                }
                viewModel.notifyPropertyChanged(532);
            }
        }
        EspressoIdlingResource.decrement(getClass().getName());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Nothing is added to the saved state beyond what the superclass writes.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void createScreenComponent(@NonNull LoginFlowProvider appComponent) {
        // The component is built by casting the password-flow builder to LoginComponentBuilder and
        // giving it a ViewState that wraps this activity.
        ConfirmCodeComponent.ConfirmCodeBuilder builder = appComponent.getPasswordFlow();
        ViewState module = new ViewState(this);
        LoginComponentBuilder componentBuilder = (LoginComponentBuilder) builder;
        componentBuilder.component = module;
        screenComponent = (ConfirmCodeComponent) componentBuilder.build();
    }

    @Override
    public String getScreenName() {
        return "Login/Verify Number";
    }

}

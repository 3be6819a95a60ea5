/*
 * Drives the phone verification screen: it requests an SMS code for the entered number, counts
 * down the seconds before a resend, submits the six-digit code once typed, then loads the user's
 * profile and routes to the auth challenge, profile creation or a home landing. Network work runs
 * on AppSchedulers.io and results return on the main thread, where they become bound properties,
 * error dialogs, or a 2001 result with an error type handed back to LoginActivity. The resumed
 * flag gates navigation: a landing received earlier goes to pendingLanding, and profile success
 * only routes while resumed.
 */
package unnamed;

import com.broooapps.otpedittext2.OnCompleteListener;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.login.AuthChallengeActivity;
import com.obnezo.app.login.CreateProfileActivity;
import com.obnezo.app.login.InitialLandingEnum;
import com.obnezo.app.login.LoginActivity;
import com.obnezo.app.login.SmsBroadcastReceiver;
import com.obnezo.auth.internal.DtcAuthModifyingApi;
import com.obnezo.auth.internal.SessionResponse;
import com.obnezo.common.network.DtcApiException;
import com.obnezo.common.tracking.BrazeTracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.sdk.data.User;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Timed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class PhoneVerificationViewModel extends BaseViewModel implements VerificationListener, OnCompleteListener {

    public static SmsBroadcastReceiver smsReceiver;

    /**
     * Pending code request; while it is not disposed, requestCode starts no second request.
     */
    public Disposable codeRequestDisposable;
    /**
     * Holds the API client and session used to request and confirm codes and to check for an auth
     * challenge.
     */
    @Inject
    public AuthSessionManager authService;
    @Inject
    public TrackingManager tracker;
    /**
     * Config source: loadProfile refreshes it, and handleLanding and the initial-landing load read
     * it.
     */
    @Inject
    public ConfigRepository signUpGate;
    @Inject
    public NetworkConnectivityMonitor landingRouter;
    /**
     * Starts the session, supplies the current user and syncs the user's language after login.
     */
    @Inject
    public SessionManager sessionManager;

    /**
     * Number parts sent with the code request; fallbackMsisdn stands in for msisdn until a
     * successful request fills it.
     */
    public String countryIso;
    public String dialCode;
    public String nationalNumber;
    public String fallbackMsisdn;
    /**
     * Passed on as the CODE_REFERRAL extra to LoginActivity, HomeActivity, the promo screen and
     * CreateProfileActivity; may stay null.
     */
    public String referralCode = null;

    //For signUp
    public String msisdn;
    /**
     * Bound code text; submitCode acts only on exactly six characters.
     */
    public String verificationCode;
    /**
     * Set by a successful profile load; routing needs a first name on it to skip profile creation.
     */
    public User user;
    /**
     * When true, routing sends even a user with a first name to CreateProfileActivity.
     */
    public boolean skipProfile = false;
    public boolean loading = false;
    public boolean enabled = false;
    /**
     * Set by the first successful code request; after that requestCode returns at once.
     */
    public boolean codeRequested = false;
    /**
     * Seconds left before a resend, lowered once per tick and floored at 0; dropped straight to 0
     * on an expired code, a connection error or a missing number.
     */
    public int resendSeconds = DEFAULT_RESEND_TIME;
    /**
     * Receives the interval's timed ticks and passes them on to countdownObserver.
     */
    public PublishSubject<Timed<Long>> ticks;
    public DisposableObserverBase<Timed<Long>> countdownObserver;

    private static final int DEFAULT_RESEND_TIME = 90;

    //For getting user profile and check sign up gate.
    public Disposable profileDisposable;
    /**
     * Interval subscription captured in doOnSubscribe, so the countdown source can be disposed.
     */
    public Disposable timerDisposable;

    public boolean profileLoaded = false;
    /**
     * Navigation gate: while false, handleLanding parks the landing and profile success does not
     * route.
     */
    public boolean resumed = false;
    /**
     * Latest landing received while not resumed; a newer one overwrites it.
     */
    @Nullable
    public LandingInfo pendingLanding = null;
    public DisposableObserverBase<Boolean> internetStatus;
    /** The code screen's login state subscription (CodeEventObserver). */
    public Disposable eventDisposable;
    /** Set when the code screen continued a countdown started for this number shortly before. */
    public boolean timerRestored = false;

    /**
     * Sets up the countdown: a fresh subject, starting flags and 90 seconds, the countdown
     * observer, then a one-second interval observed on the main thread that feeds the subject.
     */
    @Inject
    public PhoneVerificationViewModel(BaseActivity activity) {
        super(activity);
        // ticks must exist before the observer subscribes to it and the interval feeds it below.
        createTicker();

        setActive(true);
        setLoading(false);
        setEnabled(false);
        setResendSeconds(DEFAULT_RESEND_TIME);
        if (countdownObserver != null) {
            DisposableHelper.dispose(countdownObserver.disposableRef);
            countdownObserver = null;
        }
        // Subscribed before the interval starts; a PublishSubject drops items sent while it has no
        // subscriber, so this order keeps the first tick.
        countdownObserver = new ResendCountdownObserver();
        ticks.subscribe(countdownObserver);
        // timeInterval wraps each tick with the time since the previous one; the countdown ignores
        // that and counts one second per tick.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(MainThreadSchedulers.mainThread())
                .timeInterval()
                .doOnSubscribe(d -> timerDisposable = d)
                .subscribe(ticks);
    }

    /**
     * Creates a fresh subject for ticks; ResendCountdownObserver calls it again when the tick
     * stream completes.
     */
    @Override
    public void createTicker() {
        ticks = new PublishSubject<>();
    }

    /**
     * Acts only when verificationCode is exactly six characters; null or "12345" does nothing.
     * After a 500 ms pause it checks connectivity, fills an empty msisdn from fallbackMsisdn and
     * hides the keyboard, then confirms the code: installation id, then code confirmation, then
     * session token, with errors mapped by AuthErrorMappers.DEFAULT and the outcome handed to
     * VerificationObserver.
     */
    public void submitCode() {
        final String code = verificationCode != null && verificationCode.length() == 6 ?
                verificationCode : null;
        if (code != null) {
            // The check waits 500 ms and then continues on the MainThreadSchedulers.mainThread() scheduler.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // checkNetwork shows its own offline dialog and returns false, so
                            // nothing is sent while offline.
                            if (checkNetwork()) {
                                if (msisdn == null || msisdn.isEmpty()) {
                                    msisdn = fallbackMsisdn;
                                }
                                AmountUtils.hideKeyboard(activity);
                                // No number even after the fallback: the code is cleared, the
                                // countdown zeroed and the generic error shown, since an
                                // IllegalStateException matches none of the status cases in
                                // showRequestError. Clearing calls submitCode again, which ignores
                                // the empty string.
                                if (TextUtils.isEmpty(msisdn)) {
                                    setVerificationCode("");
                                    notifyPropertyChanged(532);
                                    setResendSeconds(0);
                                    showRequestError(new IllegalStateException("code request not yet placed successfully"));
                                } else {
                                    setLoading(true);
                                    authService.apiClient.getInstallationIdSingle()
                                            .flatMap(new ConfirmCodeFunction(authService, msisdn, code))
                                            .flatMap(new SessionTokenMapper(authService, false, msisdn))
                                            .onErrorResumeNext(AuthErrorMappers.DEFAULT)
                                            .subscribeOn(AppSchedulers.io)
                                            .observeOn(MainThreadSchedulers.mainThread())
                                            .subscribe(new VerificationObserver(PhoneVerificationViewModel.this));
                                }
                            }
                        }
                    });
            // Counts each six-character submit at once, before the delayed check runs and whether
            // or not the confirmation is sent; navigateToLanding and the profile-creation route
            // decrement it.
            EspressoIdlingResource.increment(PhoneVerificationViewModel.class.getName());
        }
    }

    /**
     * Turns a failed confirmation into UI. A DtcApiException with 400 shows the incorrect-code
     * text, and 410 the expired-code text with the countdown zeroed; 403, 429, 451 and any 5xx
     * instead return result 2001 with an error type, the number and the referral code to
     * LoginActivity and finish. Every other status or error shows the generic text.
     */
    public final void showRequestError(Throwable error) {
        String msg = activity.getString(R.string.funds_generic_error);
        // Prefers the number from the code request, falling back to fallbackMsisdn when it is null
        // or empty.
        String msisdn = !TextUtils.isEmpty(this.msisdn) ? this.msisdn : fallbackMsisdn;

        if (error instanceof DtcApiException) {
            final DtcApiException apiException = (DtcApiException) error;
            int statusCode = apiException.getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                msg = activity.getString(R.string.signup_error_incorrect_code);
            } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                final String action = apiException.getPayloadString("action", "");
                // Only the action contact_customer_support maps to bad_account; any other action,
                // or none (the default is empty), maps to account_issue.
                final String errorReason = "contact_customer_support".equals(action) ? "bad_account" : "account_issue";
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("RESULT_ERROR_TYPE", errorReason);
                intent.putExtra("RESULT_MSISDN", msisdn);
                intent.putExtra("CODE_REFERRAL", referralCode);
                activity.setResult(2001, intent);
                activity.finish();
                return;
            } else if (statusCode == HttpURLConnection.HTTP_GONE) {
                setResendSeconds(0);
                msg = activity.getString(R.string.signup_error_expired_code);
            } else if (statusCode == 429) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("RESULT_ERROR_TYPE", "rate_limit");
                intent.putExtra("RESULT_MSISDN", msisdn);
                intent.putExtra("CODE_REFERRAL", referralCode);
                activity.setResult(2001, intent);
                activity.finish();
                return;
            } else if (statusCode == 451) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("RESULT_ERROR_TYPE", "country_not_supported");
                intent.putExtra("RESULT_MSISDN", msisdn);
                intent.putExtra("CODE_REFERRAL", referralCode);
                activity.setResult(2001, intent);
                activity.finish();
                return;
            } else if(statusCode / 100 == 5) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("RESULT_ERROR_TYPE", "server_error_confirmation");
                intent.putExtra("RESULT_MSISDN", msisdn);
                intent.putExtra("CODE_REFERRAL", referralCode);
                activity.setResult(2001, intent);
                activity.finish();
                return;
            }
        }
        // No dialog is shown for an activity that is finishing or destroyed; the error is then
        // dropped.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialogViewModel dialogModel = new AlertDialogViewModel();
            dialogModel.iconRes = R.drawable.toast_yellow;
            dialogModel.title = activity.getString(R.string.sorry);
            dialogModel.message = msg;
            dialogModel.negativeText = activity.getString(R.string.app_button_okay);
            dialogModel.negativeListener = null;
            // The dialog_custom layout is inflated without a parent and given a single okay button
            // with no listener.
            ItemRowBinding binding = (ItemRowBinding) DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_custom, null, false);
            AlertDialog alertDialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, dialogModel, activity));
            if (alertDialog.getWindow() != null) {
                WindowUtils.setBackground(0, alertDialog.getWindow());
            }
            dialogModel.dialog = alertDialog;
            StackTraceConsumer.showDialog(alertDialog, false, false);
        }
    }

    /**
     * Handles a failed code request: tracks cnf_req_error with the error type and origin, then
     * either returns result 2001 with an error type to LoginActivity and finishes, or shows the
     * generic error dialog. A DtcApiException whose status matches none of the cases, such as 404,
     * gives a null error type and the dialog.
     */
    public static void handleCodeRequestError(PhoneVerificationViewModel vm, Throwable error, String origin) {
        String errorType = null;
        String msisdn = !TextUtils.isEmpty(vm.msisdn) ? vm.msisdn : vm.fallbackMsisdn;
        Intent errorIntent = null;

        if (error instanceof DtcApiException) {
            final DtcApiException apiException = (DtcApiException) error;
            int statusCode = apiException.getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                // The server's reason is passed through, defaulting to invalid_number when the
                // payload has none.
                errorType = apiException.getPayloadString("reason", "invalid_number");
                errorIntent = new Intent(vm.activity, LoginActivity.class);
                errorIntent.putExtra("RESULT_ERROR_TYPE", errorType);
                errorIntent.putExtra("RESULT_MSISDN", msisdn);
            } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                final String action = apiException.getPayloadString("action", "");
                errorType = "contact_customer_support".equals(action) ? "bad_account" : "account_issue";
                errorIntent = new Intent(vm.activity, LoginActivity.class);
                errorIntent.putExtra("RESULT_ERROR_TYPE", errorType);
            } else if (statusCode == 429) {
                errorType = "rate_limit";
                errorIntent = new Intent(vm.activity, LoginActivity.class);
                errorIntent.putExtra("RESULT_ERROR_TYPE", errorType);
            } else if (statusCode == 451) {
                errorType = "country_not_supported";
                errorIntent = new Intent(vm.activity, LoginActivity.class);
                errorIntent.putExtra("RESULT_ERROR_TYPE", errorType);
                errorIntent.putExtra("RESULT_MSISDN", msisdn);
            } else if(statusCode / 100 == 5) {
                errorType = "server_error_request";
                errorIntent = new Intent(vm.activity, LoginActivity.class);
                errorIntent.putExtra("RESULT_ERROR_TYPE", errorType);
            }
            if (errorIntent != null) {
                errorIntent.putExtra("CODE_REFERRAL", vm.referralCode);
            }
        } else if (error instanceof IOException) {
            // A connection error zeroes the countdown and, since no intent is built, ends in the
            // dialog.
            errorType = "conn_error";
            vm.setResendSeconds(0);
        } else {
            // Any other error is logged and tracked as unexpected before the dialog.
            Logger.error(error, "unexpected error");
            errorType = "unexpected";
        }

        final HashMap<String, String> properties = ChannelHandler.pairsToMap("error", errorType, "origin", origin);
        vm.tracker.logEventWithProperties("cnf_req_error", properties, Tracker.TrackingType.OTHER);
        if (errorIntent != null) {
            vm.activity.setResult(2001, errorIntent);
            vm.activity.finish();
        } else {
            // Uses error_view_message here, not the funds_generic_error text that showRequestError
            // uses.
            String msg = vm.activity.getString(R.string.error_view_message);
            if (!vm.activity.isFinishing() && !vm.activity.isDestroyed()) {
                AlertDialogViewModel dialogModel = new AlertDialogViewModel();
                dialogModel.iconRes = R.drawable.toast_yellow;
                dialogModel.title = vm.activity.getString(R.string.sorry);
                dialogModel.message = msg;
                dialogModel.negativeText = vm.activity.getString(R.string.app_button_okay);
                dialogModel.negativeListener = null;
                ItemRowBinding binding = (ItemRowBinding) DataBindingUtil.inflate(
                        LayoutInflater.from(vm.activity), R.layout.dialog_custom, null, false);
                AlertDialog alertDialog = DialogBuilder.create(binding,
                        DialogButtonsBuilder.build(binding, dialogModel, vm.activity));
                if (alertDialog.getWindow() != null) {
                    WindowUtils.setBackground(0, alertDialog.getWindow());
                }
                dialogModel.dialog = alertDialog;
                StackTraceConsumer.showDialog(alertDialog, false, false);
            }
        }
    }

    /**
     * Lowers resendSeconds by one per tick and stops at zero: from 90, ninety ticks reach 0 and
     * later ticks change nothing. Errors are ignored.
     */
    public class ResendCountdownObserver extends DisposableObserverBase<Timed<Long>> {

        @Override
        public void onNext(Timed<Long> longTimedValue) {
            if (resendSeconds > 0) {
                setResendSeconds(resendSeconds - 1);
            }
        }

        @Override
        public void onComplete() {
            createTicker();
        }

        @Override
        public void onError(Throwable t) { }
    }

    /**
     * Returns whether the device is connected. When offline it shows a no-internet dialog and
     * returns false; when offline but the activity is already finishing, it shows nothing and
     * returns true.
     */
    public final boolean checkNetwork() {
        boolean connected = NetworkUtils.isConnected(activity);
        // no internet connection notification
        if (!connected && !activity.isFinishing()) {
            AlertDialogViewModel dialogModel = new AlertDialogViewModel();
            dialogModel.iconRes = R.drawable.toast_yellow;
            dialogModel.title = activity.getString(R.string.call_error_no_internet);
            dialogModel.message = activity.getString(R.string.error_message_no_internet_dialog_message);
            dialogModel.negativeText = activity.getString(R.string.app_button_okay);
            dialogModel.negativeListener = null;
            ItemRowBinding binding = (ItemRowBinding) DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_custom, null, false);
            AlertDialog alertDialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, dialogModel, activity));
            if (alertDialog.getWindow() != null) {
                WindowUtils.setBackground(0, alertDialog.getWindow());
            }
            dialogModel.dialog = alertDialog;
            StackTraceConsumer.showDialog(alertDialog, false, false);
            return false;
        }
        return true;
    }

    /**
     * Must be called in Main Thread.
     */
    @MainThread
    public final void navigateToLanding(LandingInfo landingInfo) {
        // Opens HomeActivity as a fresh task, passing the first tab and the referral code, then
        // finishes this activity and ends the idling count begun in submitCode.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tab 1 unless the landing says otherwise: HOME_HUB_SCREEN gives 0, and
        // SIGN_UP_PROMO_SCREEN gives 12 plus the promo model; HOME_DIALPAD_SCREEN keeps 1.
        int tabIndex = 1;
        InitialLandingEnum landing = landingInfo.screen;
        if (landing == InitialLandingEnum.HOME_HUB_SCREEN) {
            tabIndex = 0;
        } else if (landing == InitialLandingEnum.SIGN_UP_PROMO_SCREEN) {
            tabIndex = 12;
            intent.putExtra("EXTRA_SIGNUP_PROMO_MODEL", landingInfo.promoModel);
        }
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", tabIndex);
        intent.putExtra("CODE_REFERRAL", referralCode);
        activity.startActivity(intent);
        activity.finish();
        EspressoIdlingResource.decrement(PhoneVerificationViewModel.class.getName());
    }

    /**
     * Navigates for a landing while resumed; otherwise it only stores the landing in
     * pendingLanding. Landing screens other than promo, hub and dialpad are ignored.
     */
    public final void handleLanding(LandingInfo landingInfo) {
        if (resumed) {
            switch (landingInfo.screen) {
                case SIGN_UP_PROMO_SCREEN:
                    // With the Flutter UI flag on, the promo goes through HomeActivity's promo
                    // tab; with it off, SignUpPromoFlutterActivity is started directly, without
                    // finishing this activity or touching the idling count.
                    if (signUpGate.isFlutterUiEnabled()) {
                        navigateToLanding(landingInfo);
                    } else {
                        SignUpPromoModel promoModel = landingInfo.promoModel;
                        Intent intent = new Intent(activity, SignUpPromoFlutterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("signUpPromoModel", promoModel);
                        intent.putExtra("CODE_REFERRAL", referralCode);
                        activity.startActivity(intent);
                    }
                    break;
                case HOME_HUB_SCREEN:
                case HOME_DIALPAD_SCREEN:
                    navigateToLanding(landingInfo);
                    break;
                default:
                    break;
            }
        } else {
            pendingLanding = landingInfo;
        }
    }

    /**
     * Loads the signed-in user after a successful confirmation. Any earlier profile subscription
     * is disposed first, so a retry never leaves two running. If startSession(true) fails the
     * activity just finishes; otherwise configs are refreshed and the current user is fetched. A
     * failure shows a dialog whose retry button hands off to RetryProfileListener.
     */
    public void loadProfile() {
        if (profileDisposable != null) {
            profileDisposable.dispose();
        }
        final boolean sessionStarted = sessionManager.startSession(true);
        if (sessionStarted) {
            signUpGate.refreshConfigs(true);
            // Load current user's profile
            Single<User> single = sessionManager.getCurrentUser()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread());
            DisposableObserverBase2 observer = new DisposableObserverBase2() {
                @Override
                public void onError(Throwable e) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        AlertDialogViewModel dialogModel = new AlertDialogViewModel();
                        dialogModel.iconRes = R.drawable.toast_yellow;
                        dialogModel.title = activity.getString(R.string.sorry);
                        dialogModel.message = activity.getString(R.string.login_error_verify_profile_failed);
                        dialogModel.positiveText = activity.getString(R.string.app_label_retry);
                        dialogModel.positiveListener = new RetryProfileListener(PhoneVerificationViewModel.this);
                        ItemRowBinding binding = (ItemRowBinding) DataBindingUtil.inflate(
                                LayoutInflater.from(activity), R.layout.dialog_custom, null, false);
                        AlertDialog alertDialog = DialogBuilder.create(binding,
                                DialogButtonsBuilder.build(binding, dialogModel, activity));
                        if (alertDialog.getWindow() != null) {
                            WindowUtils.setBackground(0, alertDialog.getWindow());
                        }
                        dialogModel.dialog = alertDialog;
                        StackTraceConsumer.showDialog(alertDialog, false, false);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    User user = (User) o;
                    FirebaseCrashlytics.getInstance().setUserId(user.id);
                    // When user profile is loaded, check current user sign up progress.
                    PhoneVerificationViewModel.this.user = user;
                    profileLoaded = true;
                    sessionManager.syncUserLanguage();
                    // Routing waits for resumed; the user and profileLoaded are kept either way.
                    if (resumed) {
                        routeAfterVerification();
                    }
                }
            };
            single.subscribe(observer);
            // Kept so that the next loadProfile call can dispose it.
            profileDisposable = observer;
        } else {
            activity.finish();
        }
    }

    /**
     * Picks the screen after login. It opens the auth challenge when the session asks for one.
     * Otherwise it registers a BrazeTracker, then sends a user with a first name (and skipProfile
     * false) to the initial landing and anyone else to CreateProfileActivity.
     */
    public final void routeAfterVerification() {
        final SessionResponse session = authService.session;
        // Boolean.TRUE.equals treats a null challenge flag as no challenge, and a null session is
        // treated the same.
        if (session != null && Boolean.TRUE.equals(session.getAuthChallenge())) {
            openAuthChallenge();
        } else {
            // Register a BrazeTracker unless one is already present
            TrackingManager trackingManager = tracker;
            BrazeTracker brazeTracker = new BrazeTracker(trackingManager.context, trackingManager.brazeKey,
                    trackingManager.deviceId, trackingManager.source, trackingManager.region);
            boolean hasBrazeTracker = false;
            for (Tracker registered : trackingManager.trackers) {
                if (registered instanceof BrazeTracker) {
                    hasBrazeTracker = true;
                    break;
                }
            }
            // No BrazeTracker is added while tracking is disabled.
            if (!hasBrazeTracker && !trackingManager.disabled) {
                // The list is copied and replaced rather than changed in place, so code holding
                // the old list sees it unchanged.
                ArrayList<Tracker> trackers = new ArrayList<>(trackingManager.trackers);
                trackers.add(brazeTracker);
                trackingManager.trackers = trackers;
            }

            if (user != null && user.hasFirstName() && !skipProfile) {
                tracker.logEvent("Sign In", Tracker.TrackingType.OTHER);

                // The initial landing loads on the io scheduler; its result goes to handleLanding
                // on the main thread and a failure to LandingErrorHandler.
                HomeLandingFragment.loadInitialLanding(signUpGate,
                            sessionManager.getSession().getCountryCodeProvider(),
                            sessionManager.getSession().getPaymentController())
                        .subscribeOn(AppSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(this::handleLanding, new LandingErrorHandler(this));
            } else {
                Intent intent = new Intent(activity, CreateProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("CODE_REFERRAL", referralCode);
                activity.startActivity(intent);
                activity.finish();
                EspressoIdlingResource.decrement(PhoneVerificationViewModel.class.getName());
            }
        }
    }

    /**
     * Starts AuthChallengeActivity as a fresh task and finishes; unlike the other routes it passes
     * no referral code and leaves the idling count alone.
     */
    @MainThread
    public final void openAuthChallenge() {
        Intent intent = new Intent(activity, AuthChallengeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sends the code request at most once at a time, and not again after one has succeeded. It
     * logs the event, then requests a code for the dial code, country, national number and
     * fallback number in the device language, or in a default when that language is not supported.
     * Success stores the number the server returns in msisdn and marks the request done; errors go
     * to handleCodeRequestError with origin landing.
     */
    public final void requestCode() {
        if (codeRequested || (codeRequestDisposable != null && !codeRequestDisposable.isDisposed())) {
            return;
        }
        tracker.logEvent("Verify Phone Number", Tracker.TrackingType.OTHER);
        Single<DtcAuthModifyingApi.CodeRequestResponse> singleSubscribe = authService.requestCode(null,
                dialCode, countryIso, nationalNumber, this.fallbackMsisdn,
                AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage()))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread());
        DisposableObserverBase2 disposable = new DisposableObserverBase2() {
            @Override
            public void onError(Throwable error) {
                // codeRequested stays false after an error, so a later call may try again once
                // this subscription is no longer pending.
                setLoading(false);
                DisposableHelper.dispose(upstream);
                handleCodeRequestError(PhoneVerificationViewModel.this, error, "landing");
            }

            @Override
            public void onSuccess(Object o) {
                DtcAuthModifyingApi.CodeRequestResponse codeRequestResponse = (DtcAuthModifyingApi.CodeRequestResponse) o;
                codeRequested = true;
                msisdn = codeRequestResponse.getMsisdn();
                notifyPropertyChanged(412);
                setLoading(false);
                DisposableHelper.dispose(upstream);
            }
        };
        singleSubscribe.subscribe(disposable);
        codeRequestDisposable = disposable;
    }

    /** Whether the screen takes input; set when the screen starts. */
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Notifies the two bound properties only when the value really changes.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        notifyPropertyChanged(229);
        notifyPropertyChanged(311);
    }

    /**
     * Ignores a code equal to the current one, so the same six digits are not submitted twice;
     * null always passes, and submitCode then does nothing.
     */
    public void setVerificationCode(String code) {
        if (code == null || !code.equals(verificationCode)) {
            verificationCode = code;
            notifyPropertyChanged(417);
            submitCode();
        }
    }

    /** The code field is full: the code is taken as typed (setVerificationCode submits it once). */
    @Override
    public void onComplete(String value) {
        setVerificationCode(value);
    }

    /**
     * Notifies on every call, even when the value is unchanged, unlike setEnabled and setLoading.
     */
    public void setResendSeconds(int resendSeconds) {
        this.resendSeconds = resendSeconds;
        notifyPropertyChanged(483);
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        notifyPropertyChanged(537);
    }
}

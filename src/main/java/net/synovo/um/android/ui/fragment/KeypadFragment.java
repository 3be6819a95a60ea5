/*
 * Runs a dialpad screen where keypad presses build a number in an EditText, formatted as typed by
 * a libphonenumber AsYouTypeFormatter for the home country. Each text change labels the
 * destination and requests its rate. The call button goes through prepareCall, which screens the
 * number, balance, network and call type, then calls placeCall or parks the call in pendingCall
 * for onRequestPermissionsResult. CallSetupEvent and the weather callbacks meet through the
 * callSetupReceived and weatherReceived flags, after which startRecipientInsight may show a
 * WeatherFragment before startCallAfterRecipientInsight launches the call. Outcomes return through
 * onHandleMessage, onReceiveResult and shared preferences, which checkCallSummary reads.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.config.MobileApiLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.weather.WeatherTask;
import net.synovo.um.android.api.com.weather.data.WeatherBackground;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.service.PhoneStateService;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.BaseDialpadActivity;
import net.synovo.um.android.ui.activity.CallSummaryActivity;
import net.synovo.um.android.ui.activity.InAppCallingActivity;
import net.synovo.um.android.ui.listener.CallStateListener;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;

/**
 * The fragment itself is the listener for keypad clicks and long clicks, text edits, call-setup,
 * rate and weather replies, and the result receiver. Every service call below passes this, and the
 * replies arrive as the override methods further down. The ResourceAsColor suppression covers the
 * whole class.
 */
@SuppressLint("ResourceAsColor")
public final class KeypadFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnLongClickListener, CallSetupListener, DestinationRatesListener, WeatherListener, DefaultResultReceiver.Receiver {
    /**
     * Passed as EXTRA_REQUEST_FRAG_TAG in the bundle handed to WeatherFragment in
     * startRecipientInsight.
     */
    public static final String TAG = KeypadFragment.class.getSimpleName();
    /**
     * True once the low-balance warning has been shown. prepareCall sets it, so the next call
     * attempt skips the warning, and CallDetailEvent clears it. It is mirrored under the
     * "lowBalance" key in the IdtApplication store and in the saved instance state, so it survives
     * recreation.
     */
    private boolean lowBalance = false;
    private TextView countryLabel;
    private TextView rateView;
    public EditText dpPhoneNum;
    private View callButton;
    private View clearButton;
    /**
     * A call waiting on a permission answer. prepareCall fills it when requestCheckCallPermission
     * returns false. onRequestPermissionsResult reads it to place or natively dial the call once
     * the grant arrives.
     */
    CallRequestValueHolder pendingCall;
    /**
     * Posts results from the CallStateListener created in startCallAfterRecipientInsight back to
     * onReceiveResult.
     */
    private DefaultResultReceiver resultReceiver;
    /**
     * Both are set when a cellular call starts in startCallAfterRecipientInsight.
     * unregisterEndCallListener and the RESULT_CANCELED branch of onReceiveResult stop the
     * listener with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private CallStateListener phoneCallListener;
    /**
     * Taken from the host in onActivityCreated, and only when the host is a BaseActivity whose
     * ActivityListener is a DialPadActivityListener; otherwise it stays null. Every use in this
     * class checks it for null first. It answers permission checks and is asked to show the
     * low-balance warning, the country-code screen, the call summary, outbound failures and the
     * home page.
     */
    BaseDialpadActivity.DialPadActivityListener dialPadListener;
    /**
     * Loaded in onAttach. placeCall, onClick, startRecipientInsight and
     * startCallAfterRecipientInsight reload it if it is still null. It carries the call attempt
     * between methods and across restarts: attempt type, number, direction, start time and summary
     * markers.
     */
    private SharedPreferences prefs;

    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Created lazily by initFormatter for the home country region. It stays null while no
     * activity, PhoneNumberUtil or home country is available. Its remembered position steers which
     * of the three paths appendDigit takes.
     */
    private AsYouTypeFormatter formatter;
    private View voiceButton;
    /**
     * Created anew by every placeCall. onRecipientInsightResult uses it to delete the server-side
     * attempt when the insight screen answers -4.
     */
    private CallSetupAttempts callSetupAttempts = null;

    /**
     * These four fields are where two independent async replies meet. callSetupData and
     * callSetupReceived come from CallSetupEvent, or are built locally for p2p. weatherDetails and
     * weatherReceived come from the weather callbacks or from the setup reply.
     * startRecipientInsight builds the insight screen only once both received flags are true, and
     * placeCall resets all four before each new request.
     */
    private CallSetupAttemptData callSetupData;
    private WeatherDetails weatherDetails;
    private boolean callSetupReceived;
    private boolean weatherReceived;
    /**
     * Label of the destination location found in afterTextChanged. It is used as the location text
     * in the insight bundle when no weather details exist, and startCallAfterRecipientInsight
     * clears it.
     */
    private String destinationLabel;
    /**
     * Lets startRecipientInsight do its work once per attempt. It is set on entry there and in
     * startCallAfterRecipientInsight, and placeCall resets it to false.
     */
    private boolean recipientInsightStarted = false;

    /**
     * Country chosen on the country-code screen, delivered to onReceiveResult with result code 1.
     * afterTextChanged shows its name and dial code while the field text equals that dial code
     * exactly. It is dropped when the field empties or no location matches.
     */
    private CountryDisplay countryDisplay = null;

    /**
     * Value holder for a country-code pick, filled from the dialCode, ISOCode and countryName
     * extras of the result bundle.
     */
    class CountryDisplay {
        String dialCode;
        String isoCode;
        String countryName;

        CountryDisplay(String dialCode, String isoCode,
                       String countryName) {
            this.dialCode = dialCode;
            this.isoCode = isoCode;
            this.countryName = countryName;
        }
    }

    /**
     * Parameters of a call deferred until permission is granted. attemptType is "native" for
     * customer-service numbers and "tan", "data" or "wifi" otherwise, matching the branches of
     * prepareCall that create it.
     */
    class CallRequestValueHolder {
        String contactId;
        String dialedNumber;
        String attemptType;

        CallRequestValueHolder(String _contactId, String _dialedNumber, String _attemptType) {
            contactId = _contactId;
            dialedNumber = _dialedNumber;
            attemptType = _attemptType;
        }
    }

    /**
     * CallDetailEvent casts the host activity to this type and calls onAccountEdited(true). If the
     * host does not implement it, the cast throws and that method's catch absorbs it.
     */
    public interface OnAccountEditedListener {
        void onAccountEdited(Boolean bool);
    }

    /**
     * Request code 0 ties this launch to the voice branch of onActivityResult. The recognizer uses
     * the free-form model, and its language comes from the app's home language setting. When no
     * recognizer activity exists, the ActivityNotFoundException is caught and nothing else
     * happens.
     */
    private void startVoiceRecognition() {
        if (getActivity() != null && !getActivity().isFinishing() && a_2.a(getActivity())) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    AppSettings.getInstance(getActivity().getApplicationContext()).getHomeLanguage());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getActivity().getResources().getString(a_2.dF));
            try {
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                a_2.a(e);
            }
        }
    }

    public static KeypadFragment getNewInstance() {
        return new KeypadFragment();
    }

    /**
     * Preferences are read here, before onCreate, so prefs is ready for every later lifecycle
     * step.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        a_2.c("KeypadFragment - onAttach", 5);
        prefs = getPreferences();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        a_2.c("KeypadFragment - onDetach", 5);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("KeypadFragment - onCreate", 5);
        // The receiver's Handler uses the activity's main looper, so onReceiveResult runs on the
        // UI thread whichever thread posts the result.
        resultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        resultReceiver.setReceiver(this);
        // A failure to load PhoneNumberUtil is caught here; initFormatter tries to load it again
        // later.
        try {
            if (phoneNumberUtil == null) phoneNumberUtil = PhoneNumberUtil.getInstance();
        } catch (Throwable th) {
            a_2.a(th);
        }
    }

    /**
     * If inflation fails, the method returns null and none of the view fields are set; the rest of
     * the class checks each field for null before use. The digit, star and pound keys all route
     * into onClick. Key 0 alone also gets a long-click handler, which types '+'.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        a_2.c("KeypadFragment onCreateView", 5);
        View view = null;
        try {
            if (inflater != null) view = inflater.inflate(bi.bi, container, false);
        } catch (Throwable th) {
            view = null;
        }
        if (view != null) {
            dpPhoneNum = (EditText) view.findViewById(as.gC);
            countryLabel = (TextView) view.findViewById(as.eB);
            rateView = (TextView) view.findViewById(as.ez);
            callButton = view.findViewById(as.eA);
            clearButton = view.findViewById(as.gB);
            voiceButton = view.findViewById(as.gD);
            final View btn0 = view.findViewById(as.ep);
            final View btn1 = view.findViewById(as.eq);
            final View btn2 = view.findViewById(as.er);
            final View btn3 = view.findViewById(as.es);
            final View btn4 = view.findViewById(as.et);
            final View btn5 = view.findViewById(as.eu);
            final View btn6 = view.findViewById(as.ev);
            final View btn7 = view.findViewById(as.ew);
            final View btn8 = view.findViewById(as.ex);
            final View btn9 = view.findViewById(as.ey);
            final View btnPound = view.findViewById(as.eC);
            final View btnStar = view.findViewById(as.eD);
            if (btn0 != null) {
                btn0.setOnClickListener(this);
                btn0.setOnLongClickListener(this);
            }
            if (btn1 != null) btn1.setOnClickListener(this);
            if (btn2 != null) btn2.setOnClickListener(this);
            if (btn3 != null) btn3.setOnClickListener(this);
            if (btn4 != null) btn4.setOnClickListener(this);
            if (btn5 != null) btn5.setOnClickListener(this);
            if (btn6 != null) btn6.setOnClickListener(this);
            if (btn7 != null) btn7.setOnClickListener(this);
            if (btn8 != null) btn8.setOnClickListener(this);
            if (btn9 != null) btn9.setOnClickListener(this);
            if (btnPound != null) btnPound.setOnClickListener(this);
            if (btnStar != null) btnStar.setOnClickListener(this);
            // The voice button is enabled and shown only when voice dialing is enabled and the
            // a_2.a check on the activity passes; otherwise it is disabled. afterTextChanged later
            // shows it only while it is enabled.
            if (voiceButton != null) {
                if (FeatureUtils.isVoiceDialingEnabled(getActivity().getApplicationContext()) && a_2.a(getActivity())) {
                    voiceButton.setEnabled(true);
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startVoiceRecognition();
                        }
                    });
                } else
                    voiceButton.setEnabled(false);
            }
        }
        return view;
    }
    /**
     * Formatter creation is tried here, again in onResume, and lazily by each text-editing method,
     * because initFormatter leaves it null whenever the activity or home country is not yet
     * available.
     */
    @Override
    protected final void init() {
        super.init();
        if(formatter == null) {
            initFormatter();
        }
    }
    /**
     * Click listeners for the call button, country label, clear key and number field are attached
     * here, after the view exists. onResume, startRecipientInsight and
     * startCallAfterRecipientInsight re-find the call button from the activity if the field is
     * still null.
     */
    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (callButton != null) {
            callButton.setEnabled(true);
            callButton.setOnClickListener(this);
        }
        if (countryLabel != null) {
            countryLabel.setClickable(true);
            countryLabel.setOnClickListener(this);
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
            clearButton.setOnLongClickListener(this);
        }
        if (dpPhoneNum != null) {
            dpPhoneNum.setOnClickListener(this);
            dpPhoneNum.setOnLongClickListener(this);


            // The number field takes input only from the on-screen keypad. The soft keyboard is
            // kept from opening on focus and the input type is set to TYPE_NULL, yet the field can
            // still show a cursor that onClick turns on for mid-number edits. A NoSuchMethodError
            // on older platforms is caught.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dpPhoneNum.setShowSoftInputOnFocus(false);
            }
            try {
                dpPhoneNum.setInputType(android.text.InputType.TYPE_NULL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dpPhoneNum.setRawInputType(android.text.InputType.TYPE_CLASS_TEXT);
                }
            } catch (NoSuchMethodError nsmd) {
                a_2.a(nsmd);
            }
        }
        setDialpadValues();
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            final ActivityListener activityListener = ((BaseActivity) getActivity()).getActivityListener();
            if (activityListener != null && activityListener instanceof BaseDialpadActivity.DialPadActivityListener) {
                dialPadListener = (BaseDialpadActivity.DialPadActivityListener) activityListener;
            }
        }
        // The flag is restored in two steps: first from the application store, then from the
        // bundle if the saved state holds the key, which also overwrites the store. Example: store
        // false and bundle true gives lowBalance true and writes true back to the store. With no
        // key in the bundle, the store's value stands.
        IdtApplication appState = null;
        if (getActivity() != null) {
            appState = (IdtApplication) getActivity().getApplication();
        }
        if (appState != null) {
            lowBalance = appState.getBoolean("lowBalance", lowBalance);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("lowBalance")) {
            lowBalance = savedInstanceState.getBoolean("lowBalance");
            if (appState != null) {
                appState.putBoolean("lowBalance", lowBalance);
            }
        }

        if (getActivity() != null) {
            getActivity().getSupportFragmentManager();
        }
    }

    /**
     * Each resume re-enables the call button, which prepareCall disables, and does the rest only
     * when isActivityRestarting() is false. The rest re-attaches the text watcher, refreshes the
     * label for any existing text, then either re-opens an ongoing call or checks whether a
     * finished call's summary is due.
     */
    @Override
    public final void onResume() {
        super.onResume();
        a_2.c("KeypadFragment onResume", 5);
        // Any in-app message the Braze SDK is currently showing is dismissed when the keypad
        // resumes.
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false);
        if (callButton == null && getActivity() != null && !getActivity().isFinishing()) {
            callButton = getActivity().findViewById(as.eA);
        }
        final View btn = callButton;
        if (btn != null) {
            btn.setEnabled(true);
        }
        if (!isActivityRestarting()) {
            if(formatter == null) {
                initFormatter();
            }
            AccountData.getInstance(getActivity().getApplicationContext());
            setDialpadValues();
            if (dpPhoneNum != null) {
                a_2.c("KeypadFragment - onResume - dpPhoneNum " + dpPhoneNum.getText().toString(), 5);
                // The watcher is added here and removed in onPause, so text set while paused
                // triggers no location lookup or rate request. It must be added before the
                // reformatting below, whose setText fires afterTextChanged and so refreshes the
                // country label and rate.
                dpPhoneNum.addTextChangedListener(this);

                if (dpPhoneNum.getText().length() > 0) {
                    this.setPhoneNumberText(dpPhoneNum.getEditableText().toString());
                } else {
                    if (rateView != null) {
                        a_2.c("KeypadFragment - onResume - dpBalMin check-" + rateView.toString(), 4);
                    }
                    if (dpPhoneNum.getText().length() == 0) {
                        countryLabel.setText(getString(a_2.dH));
                        countryLabel.setClickable(true);
                        rateView.setText("");
                    }
                }
            }
            //check if call state service is running
            final boolean isPSSRunning = KeyboardHelper.isServiceRunning(getActivity(), PhoneStateService.class.getName());
            // When PhoneStateService is still running and the call state reads 2 (the message
            // beside it calls this off-hook), an ACTION_CALL_BUTTON intent is started in a new
            // task, and a missing handler for it is ignored. In every other case
            // checkCallSummary(true) decides whether to open a summary.
            if (isPSSRunning) {
                a_2.c("KeypadFragment - onResume - My phone state service is running", 4);
                if (KeyboardHelper.getCallState(getActivity()) == 2) {
                    a_2.c("KeypadFragment - onResume - Offhook Phone State", 4);
                    final Intent phoneIntent = new Intent(Intent.ACTION_CALL_BUTTON, null);
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(phoneIntent);
                    } catch (final ActivityNotFoundException ex) {
                        // do nothing.
                    }
                } else {
                    checkCallSummary(true);
                }
            } else {
                a_2.c("KeypadFragment - onResume - My phone state service is not running", 4);
                checkCallSummary(true);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        a_2.c("KeypadFragment onPause", 5);
        if (dpPhoneNum != null) {
            dpPhoneNum.removeTextChangedListener(this);
        }
    }

    /**
     * The key is written only when the flag is true. onActivityCreated checks containsKey, so
     * after recreation a false flag leaves the application store's value in charge.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && lowBalance) {
            outState.putBoolean("lowBalance", lowBalance);
        }
    }

    /**
     * The watcher is detached around setText, so the value goes in verbatim with no
     * afterTextChanged run, and therefore no country lookup or rate request.
     */
    public final void setDialNumberDisplay(final String value) {
        if (dpPhoneNum != null) {
            dpPhoneNum.removeTextChangedListener(this);
            dpPhoneNum.setText(value);
            dpPhoneNum.addTextChangedListener(this);
        }
    }

    /**
     * Low balance is only detected here; the warning itself is shown from prepareCall. The call
     * button is re-enabled, and any failure is caught so lifecycle callers carry on.
     */
    public final void setDialpadValues() {
        a_2.c("KeypadFragment setDialpadValues", 5);
        try {
            if (getActivity() != null) {
                if (KeyboardHelper.isLowBalance(getActivity())) {
                    a_2.c("KeypadFragment - setDialpadValues - Low Blance Threshold Reached", 5);
                }
            }
            if (callButton != null) {
                callButton.setEnabled(true);
            }
        } catch (final Throwable th) {
            a_2.a(th);
        }
    }

    /**
     * Decides how a dialed number is called, in this order. Customer-service numbers go to the
     * native dialer, a first low-balance attempt only shows the warning, and no network shows a
     * dialog. callType 5 becomes a p2p call, and other types resolve a best route of "tan", "data"
     * or "wifi" via DisplayHelper. Each route asks dialPadListener for permission, then either
     * calls placeCall at once or parks the call in pendingCall.
     */
    public final void prepareCall(final String contactId, final String dialedNumber, String tan_uc_preference, Integer forcedCallType, Integer callType) {
        try {
            a_2.c("KeypadFragment prepareCall " + dialedNumber, 5);
            if (getActivity() == null || getActivity().isFinishing()) {
                a_2.c("KeypadFragment - prepareCall - activity is null or finishing", 5);
                return;
            }
            // The progress dialog covers the whole preparation. Branches that stop with a dialog
            // hide it, and on the asynchronous path ErrorEvent, startRecipientInsight and
            // startCallAfterRecipientInsight hide it.
            showProgressDialog(false);
            if (dpPhoneNum != null) {
                dpPhoneNum.setText(dialedNumber);
            } //sync number between text and main display
            if (callButton == null && getActivity() != null && !getActivity().isFinishing()) {
                callButton = getActivity().findViewById(as.eA);
            }
            if (callType == null) {
                callType = -1;
            }
            try {
                // When the a_2.r test fails, customer-service numbers skip every other check. With
                // permission they are dialed natively and the method ends; without it the call is
                // parked as "native" for onRequestPermissionsResult. An exception here hides the
                // progress dialog and falls through to the normal checks.
                if (!a_2.r(getActivity()) && KeyboardHelper.isCustomerServiceNumber(getActivity(), dialedNumber)) {
                    boolean checkCallPermission = false;
                    if (dialPadListener != null) {
                        checkCallPermission = dialPadListener.requestCheckCallPermission("tan");
                    }
                    a_2.c("KeypadFragment - prepareCall - dial customer servivce using Native App - permission:" + checkCallPermission, 5);
                    if (checkCallPermission) {
                        dialNumberNative(dialedNumber);
                        return;
                    } else {
                        pendingCall = new CallRequestValueHolder(null, dialedNumber, "native");
                        return;
                    }
                }
            } catch (Exception ignored) {
                a_2.a(ignored);
                hideProgressDialog(false);
            }
            // The low-balance warning shows once: lowBalance becomes true and is stored, so the
            // next press passes this check and proceeds. Customer-service numbers and p2p
            // (callType 5) are exempt. No call is placed in this branch. A later press, or request
            // 124 with result 0 in onHandleMessage, re-enters with the flag already set.
            if (KeyboardHelper.isLowBalance(getActivity()) && !lowBalance && !KeyboardHelper.isCustomerServiceNumber(getActivity(), dialedNumber) && callType != 5) {
                lowBalance = true;
                IdtApplication appState = null;
                if (getActivity() != null && getActivity().getApplication() != null) {
                    appState = (IdtApplication) getActivity().getApplication();
                }
                if (appState != null) {
                    appState.putBoolean("lowBalance", lowBalance);
                }
                if (dialPadListener != null) {
                    dialPadListener.requestLowBalanceWarning(getActivity());
                }
                enableCallButton(true);
                hideProgressDialog(false);

            } else if ((!NetworkUtil.isConnected(getActivity()) && !NetworkUtil.isWifiConnected(getActivity()))) {
                // Reached when neither a general nor a Wi-Fi connection is reported. The dialog's
                // click replaces the as.fs view with a fresh DialpadPagerFragment and adds that to
                // the back stack. The same handler body recurs for the other error dialogs in this
                // class.
                a_2.c("KeypadFragment - No connection", 5);
                hideProgressDialog(false);
                DlgLabel dlgLabel = new DlgLabel("DLGNNET");
                ((BaseActivity) getActivity()).startAlertDialog(null, dlgLabel, "E", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialpadPagerFragment newFragment = new DialpadPagerFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                        transaction.setTransition(commandV1);
                        transaction.replace(as.fs, newFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                enableCallButton(true);

            } else {
                // callType 5 is the p2p route. A null result from DisplayHelper.getP2pCallError
                // lets placeCall run, and placeCall then builds the setup locally instead of
                // asking the server. Otherwise the returned label is shown and the button
                // re-enabled.
                if (callType == 5) {
                    DlgLabel errorDlg = DisplayHelper.getP2pCallError(getActivity());
                    if (errorDlg == null) {
                        placeCall(contactId, dialedNumber.trim(), "p2p");
                    } else {
                        startAlertDialog((Bundle) null, errorDlg, "", null);
                        hideProgressDialog(false);
                        enableCallButton(true);
                    }
                } else {
                    // -1 means no type was passed (onClick passes null), so the stored type is
                    // looked up. getBestType then maps it to a route name or to null.
                    if (callType == -1) {
                        callType = DisplayHelper.getCallType(getActivity());
                    }
                    String bestType = DisplayHelper.getBestType(callType);
                    // callTypeTemp defaults to 4. When there is no best route, a stored 4 lets the
                    // switch state choose the dialog below, while any other stored value picks
                    // DisplayHelper's temporary-type error instead.
                    int tempCallType = prefs.getInt("callTypeTemp", 4);
                    a_2.c("KeypadFragment - prepareCall - [callType:" + callType + ", bestType:" + bestType + ", tempCallType:" + tempCallType + "]", 5);

                    // For any call type other than 4, DisplayHelper may veto the call with an
                    // error dialog; type 4 skips that check.
                    if (callType != 4) {
                        DlgLabel errorDlg = DisplayHelper.getCallTypeError(getActivity(), callType);
                        if (errorDlg != null) {
                            hideProgressDialog(false);
                            startAlertDialog((Bundle) null, errorDlg, "", null);
                            enableCallButton(true);
                            return;
                        }
                    }


                    // Switch state 1 shows DLGNNET in both sub-cases, 2 shows DLGNWIFI and 3 shows
                    // DLGNDATA. Any other value passes a null dlgLabel to startAlertDialog.
                    if (bestType == null && tempCallType == 4) {

                        a_2.c("KeypadFragment prepareCall - bestType = null and tempCallType = null", 5);
                        hideProgressDialog(false);
                        int callTypeSwitchCheck = DisplayHelper.getCallTypeSwitchState(getActivity());
                        DlgLabel dlgLabel = null;
                        if (callTypeSwitchCheck == 1) {
                            if (DisplayHelper.isWifiEnabled(getActivity()) || DisplayHelper.isDataEnabled(getActivity())) {
                                dlgLabel = new DlgLabel("DLGNNET");
                            } else {
                                dlgLabel = new DlgLabel("DLGNNET");
                            }
                        } else if (callTypeSwitchCheck == 2) {
                            dlgLabel = new DlgLabel("DLGNWIFI");
                        } else if (callTypeSwitchCheck == 3) {
                            dlgLabel = new DlgLabel("DLGNDATA");
                        }
                        ((BaseActivity) getActivity()).startAlertDialog(null, dlgLabel, "E", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialpadPagerFragment newFragment = new DialpadPagerFragment();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                                transaction.setTransition(commandV1);
                                transaction.replace(as.fs, newFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
                        enableCallButton(true);


                    } else if (bestType == null) {

                        a_2.c("KeypadFragment prepareCall - bestType = null", 4);
                        final DlgLabel dlb = DisplayHelper.getTempCallTypeError(getActivity(), tempCallType);
                        hideProgressDialog(false);
                        ((BaseActivity) getActivity()).startAlertDialog(null, dlb, "E", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialpadPagerFragment newFragment = new DialpadPagerFragment();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                                transaction.setTransition(commandV1);
                                transaction.replace(as.fs, newFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
                        enableCallButton(true);
                    } else {
                        a_2.c("KeypadFragment prepareCall - bestType " + bestType, 5);
                        // While roaming, the "tan" route goes ahead only from the DLGROAM dialog's
                        // click, where the permission check and the choice to place or park the
                        // call are repeated. Without roaming the same check runs at once.
                        if (bestType.equals("tan")) {
                            if (NetworkUtil.isRoaming(getActivity())) {
                                // roaming: ask the user before calling
                                hideProgressDialog(false);
                                DlgLabel dlg = new DlgLabel("DLGROAM");
                                ((BaseActivity) getActivity()).startAlertDialog(null, dlg, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hideProgressDialog(false);
                                        boolean useTan = false;
                                        if (dialPadListener != null) {
                                            useTan = dialPadListener.requestCheckCallPermission("tan");
                                        }
                                        if (useTan) {
                                            placeCall(contactId, dialedNumber.trim(), "tan");
                                        } else {
                                            pendingCall = new CallRequestValueHolder(contactId, dialedNumber.trim(), "tan");
                                        }
                                    }
                                });
                            } else {
                                boolean checkCallPermission = false;
                                if (dialPadListener != null) {
                                    checkCallPermission = dialPadListener.requestCheckCallPermission("tan");
                                }
                                if (checkCallPermission) {
                                    placeCall(contactId, dialedNumber.trim(), "tan");
                                } else {
                                    pendingCall = new CallRequestValueHolder(contactId, dialedNumber.trim(), "tan");
                                }
                            }
                        } else if (bestType.equals("data")) {
                            // The "data" and "wifi" routes differ only in the permission name
                            // passed to requestCheckCallPermission and the attempt type handed to
                            // placeCall or stored in pendingCall.
                            boolean checkCallPermission = false;
                            if (dialPadListener != null) {
                                checkCallPermission = dialPadListener.requestCheckCallPermission("data");
                            }
                            if (checkCallPermission) {
                                placeCall(contactId, dialedNumber.trim(), "data");
                            } else {
                                pendingCall = new CallRequestValueHolder(contactId, dialedNumber.trim(), "data");
                            }

                        } else if (bestType.equals("wifi")) {
                            boolean checkCallPermission = false;
                            if (dialPadListener != null) {
                                checkCallPermission = dialPadListener.requestCheckCallPermission("wifi");
                            }
                            if (checkCallPermission) {
                                placeCall(contactId, dialedNumber.trim(), "wifi");
                            } else {
                                pendingCall = new CallRequestValueHolder(contactId, dialedNumber.trim(), "wifi");
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            a_2.c("KeypadFragment prepareCall - exception ", 5);
            e.printStackTrace();
            a_2.a(e);
        }
    }

    /**
     * Starts one call attempt. It records the attempt in preferences and clears the shared setup
     * and weather state. It then either asks CallSetupAttempts for a server setup, answered
     * through CallSetupEvent or ErrorEvent, or, for p2p, builds the setup locally and asks
     * WeatherTask for weather at once.
     */
    public final void placeCall(String contactId, String dialedNumber, String attemptType) {
        try {
            a_2.c("KeypadFragment - placeCall", 5);
            if (getActivity() == null || getActivity().isFinishing()) {
                a_2.c("KeypadFragment - placeCall - activity is null or finishing", 5);
                return;
            }
            if (prefs == null) prefs = getPreferences();
            // The audio route code is set by the last matching check, so the order sets priority:
            // wired headset (2) beats speaker (1), which beats Bluetooth (3), and 0 means none.
            // Example: Bluetooth SCO and a wired headset both on gives 2.
            final AudioManager audio_manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            int audioInUse = 0;
            if (audio_manager.isBluetoothA2dpOn() || audio_manager.isBluetoothScoOn()) {
                audioInUse = 3;
            }
            if (audio_manager.isSpeakerphoneOn()) {
                audioInUse = 1;
            }
            if (audio_manager.isWiredHeadsetOn()) {
                audioInUse = 2;
            }

            // The setup location depends only on Wi-Fi being connected, "wifi" if so and "data"
            // otherwise. It is separate from attemptType, which carries the route chosen in
            // prepareCall.
            final boolean wifi = NetworkUtil.isWifiConnected(getActivity());
            a_2.c("KeypadFragment - placeCall - wifi check=" + wifi, 5);

            callSetupAttempts = CallSetupAttempts.createInstance(getActivity().getApplicationContext());
            String callSetupLocation = "data";
            if (wifi) {
                callSetupLocation = "wifi";
            }
            a_2.c("KeypadFragment - placeCall - contactId " + contactId, 5);
            a_2.c("KeypadFragment - placeCall - numToCall " + dialedNumber, 5);
            a_2.c("KeypadFragment - placeCall - callType " + callSetupLocation, 5);
            // These keys carry the attempt to later steps. activityAttKey picks the launch path in
            // startCallAfterRecipientInsight and goes into the summary intent. callAttemptNum
            // feeds the weather lookup, the insight checks and the redial on an empty call press.
            // callDirection 2 enables the two-second guard in checkCallSummary.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("activityAttKey", attemptType);
            editor.putInt("callDirection", 2);
            editor.putString("callAttemptNum", dialedNumber);
            editor.putString("callAttemptContactId", contactId);
            PrefsUtils.save(editor);
            a_2.c("KeypadFragment - placeCall values sent to create - numToCall " + dialedNumber + " mobilePhoneNumber " + prefs.getString("MobilePhoneNumber", "") + " location us voip " + callSetupLocation + " audioIn " + audioInUse + " callType " + attemptType, 5);


            String myHomeCountryISO = AppSettings.getInstance(getActivity().getApplicationContext()).getHomeCountry();
            AccountData accountData = AccountData.getInstance(getActivity().getApplicationContext());

            String mobilePhone = "";
            if (accountData != null) {
                mobilePhone = accountData.mobilePhone;
            }

            boolean displayCid = prefs.getBoolean("DisplayCID", true);

            // Reset before the new request, so flags left by the previous attempt cannot satisfy
            // startRecipientInsight's both-received check.
            callSetupReceived = false;
            callSetupData = null;
            weatherReceived = false;
            weatherDetails = null;
            recipientInsightStarted = false;

            // A p2p attempt needs no server setup, so callSetupReceived is set here. The attempt
            // id joins the own number, the formatted dialed number and the current milliseconds
            // with underscores, and the status is fixed at CS4. Only weather is awaited, so
            // weatherFromDnisEvent or weatherErrorEvent continues the flow.
            if (attemptType.equals("p2p")) {
                callSetupReceived = true;
                callSetupData = new CallSetupAttemptData(null, null);
                callSetupData.callSetupAttemptId = AuthKeys.getInstance(getContext().getApplicationContext()).phoneNumber + "_"
                        + DNFormatter.getFormattedDN(dialedNumber) + "_" + System.currentTimeMillis();
                a_2.c("KeypadFragment - placeCall - p2p callId:" + callSetupData.callSetupAttemptId, 5);
                callSetupData.attemptType = attemptType;
                callSetupData.attemptStatus = "CS4";
                callSetupData.callStatusCode = "CS4";
                callSetupData.dialedNumber = dialedNumber;
                WeatherTask.getInstance().getWeatherFromDnis(this, DNFormatter.getFormattedDN(dialedNumber));
            } else {
                // The answer arrives in CallSetupEvent or ErrorEvent. The last argument is the
                // negation of the DisplayCID preference; that preference defaults to true, so
                // false is passed by default.
                callSetupAttempts.createCallSetup(this, DNFormatter.getFormattedDN(dialedNumber),
                        mobilePhone,
                        myHomeCountryISO,
                        callSetupLocation, "", "", audioInUse, 0, attemptType,
                        false, !displayCid);
            }
            a_2.a(getActivity().getApplicationContext(), "Call/Call", null, 1);
            a_2.c("KeypadFragment - placeCall - active internet connection =" + NetworkUtil.hasActiveConnection(getActivity()), 5);
        } catch (Exception ex) {
            a_2.c("KeypadFragment - placeCall - error: ", 5);
            a_2.a(ex);
        }
    }

    /**
     * Key 0 types '+', the clear key empties the number, and the number field pastes from the
     * clipboard. Returning true consumes the press so no click follows. Other views, an invalid
     * state and failures return false.
     */
    @Override
    @SuppressLint("NewApi")
    public final boolean onLongClick(final View v) {
        boolean bRet = false;
        final Activity activity = getActivity();
        if (v != null && activity != null && !activity.isFinishing()) {
            a_2.c("KeypadFragment - onLongClick", 5);
            try {
                final int vid = v.getId();
                if (vid == as.ep) {
                    appendDigit('+');
                    return true;
                } else if (vid == as.gB) {
                    setPhoneNumberText("");
                    return true;
                } else if (vid == as.gC) {
                    try {
                        String pasteData = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipBoard = (ClipboardManager)
                                    activity.getSystemService(Context.CLIPBOARD_SERVICE);

                            ClipData clip = null;
                            if (clipBoard != null && clipBoard.hasPrimaryClip()) {
                                clip = clipBoard.getPrimaryClip();
                            }
                            ClipData.Item item = null;
                            try {
                                item = clip != null ? clip.getItemAt(0) : null;
                            } catch (Throwable th2) {
                                item = null;
                            }
                            final CharSequence pasteChar = item != null ? item.getText() : null;
                            pasteData = pasteChar != null ? pasteChar.toString() : null;
                        } else {
                            android.text.ClipboardManager clipBoard;
                            clipBoard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            final CharSequence pasteChar = clipBoard != null ? clipBoard.getText() : null;
                            pasteData = pasteChar != null ? pasteChar.toString() : null;
                        }
                        if (pasteData != null) {
                            // Pasted text is cut down to dialable characters: letters go first,
                            // then the listed punctuation, while spaces, '+', '*', '#' and digits
                            // survive. Example: "Tel: (555) 123-4567" becomes ": (555) 123-4567"
                            // and then " 555 1234567".
                            pasteData = pasteData.replaceAll("[a-zA-Z]", "");
                            pasteData = pasteData.replaceAll("[-.^:\\;>\"'<,\\\\()&=%?@_!`|~\\[\\]{}]", "");
                        }
                        // The cleaned text is set without a formatter pass and the cursor moves to
                        // its end; if the watcher is attached, it then refreshes the label and
                        // rate.
                        if (pasteData != null && dpPhoneNum != null) {
                            dpPhoneNum.setText(pasteData);
                            final Editable ed = dpPhoneNum.getText();
                            final int selectionStart = ed != null ? ed.length() : 0;
                            if (selectionStart >= 0) {
                                dpPhoneNum.setSelection(selectionStart);
                            }
                        }
                        return true;
                    } catch (final Throwable th) {
                        a_2.a(th);
                    }
                }
            } catch (final Throwable th) {
                a_2.a(th);
            }
        } else {
            a_2.c("KeypadFragment - onLongClick" + " - invalid args", 5);
        }
        return bRet;
    }

    /**
     * Types one keypad character through one of three paths. With the cursor inside the text and
     * the formatter remembering no position, the character is inserted raw at the cursor and the
     * formatter is cleared. With a formatter and either an empty field or a remembered position
     * above 0, the formatter's output replaces the text. Otherwise setPhoneNumberText reformats
     * the whole text plus the character. Example: "12345" with the cursor at 2 inserts at index 2
     * and leaves the cursor at 3; the cleared formatter reports 0, so a key typed at the end then
     * takes the third path.
     */
    private void appendDigit(final char c) {
        try {
            a_2.c("KeypadFragment - updatePhoneNum(char) - " + c, 5);
            if(formatter == null) {
                initFormatter();
            }

            if (dpPhoneNum != null) {
                final int start = dpPhoneNum.getSelectionStart();
                final int length = dpPhoneNum.length();
                final int currentPosition = this.formatter != null ? formatter.getRememberedPosition() : 0;

                a_2.c("KeypadFragment - updatePhoneNum(char) - selectionStart " + start + " length " + length, 5);
                a_2.c("KeypadFragment - updatePhoneNum(char) - formatter position " + currentPosition, 5);
                if (length != 0 && start != length && currentPosition <= 0) {
                    if (this.formatter != null) {
                        this.formatter.clear();
                    }
                    final Editable ed = dpPhoneNum.getText();

                    if (ed != null) {
                        ed.insert(start, String.valueOf(c));
                        final int afterSelectionStart = start + 1;
                        dpPhoneNum.setSelection(afterSelectionStart);

                        // The cursor is hidden when it sits at the end and shown while it is
                        // inside the text, so a visible cursor marks a mid-number edit.
                        if (afterSelectionStart == ed.length()) {
                            dpPhoneNum.setCursorVisible(false);
                        } else {
                            dpPhoneNum.setCursorVisible(true);
                        }
                    }
                    // afterTextChanged is called directly after the raw insert so the country
                    // label and rate follow the new text.
                    this.afterTextChanged(ed);
                } else if (this.formatter != null && (length == 0 || currentPosition > 0)) {
                    String res = this.formatter.inputDigitAndRememberPosition(c);
                    final int afterSelectionStart = formatter.getRememberedPosition();
                    dpPhoneNum.setText(res);
                    dpPhoneNum.setSelection(afterSelectionStart);

                    if (afterSelectionStart == (res != null ? res.length() : 0)) {
                        dpPhoneNum.setCursorVisible(false);
                    } else {
                        dpPhoneNum.setCursorVisible(true);
                    }
                } else {
                    setPhoneNumberText(dpPhoneNum.getText().toString() + (String.valueOf(c)));
                }
            }
        } catch (Exception nbe) {
            a_2.c("KeypadFragment - updatePhoneNum(char) - NumberParseException was thrown: ", 5);
            a_2.a(nbe);
        }
    }

    /**
     * Rebuilds the field from scratch: spaces, parentheses and hyphens are stripped, and the rest
     * is fed one character at a time into a cleared formatter whose last output becomes the text.
     * Example: "(555) 123-4567" is fed as "5551234567". The cursor ends hidden at the end, and the
     * formatter keeps these digits for appendDigit's next key.
     */
    private void setPhoneNumberText(final String s) {
        String logCaption = "KeypadFragment - updatePhoneNum(string)" + " - s:";
        logCaption += s;
        if (dpPhoneNum == null) {
            a_2.c(logCaption + " - dpPhoneNum is null", 5);
            return;
        }
        try {
            final int selectionStart = dpPhoneNum.getSelectionStart();
            logCaption += " - selectionStart:";
            logCaption += selectionStart;
            a_2.c(logCaption, 5);
            if(formatter == null) {
                initFormatter();
            }
            if(formatter != null) {
                formatter.clear();
            }
            String newText = "";
            if(!TextUtils.isEmpty(s) && formatter != null) {
                String unformattedPhoneNumber = s.replaceAll("\\s", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "");
                a_2.c("KeypadFragment - updatePhoneNum(string) - unformattedPhoneNumber " + unformattedPhoneNumber, 5);
                for (int i = 0; i < unformattedPhoneNumber.length(); i++) {
                    char c = unformattedPhoneNumber.charAt(i);
                    newText = formatter.inputDigitAndRememberPosition(c);
                }
            }
            dpPhoneNum.setText(newText);
            dpPhoneNum.setSelection(newText.length());
            dpPhoneNum.setCursorVisible(false);

            logCaption += " - afterInsertSelectionStart:";
            logCaption += (selectionStart + 1);
        } catch (Exception ex) {
            a_2.c(logCaption + " - exception", 5);
            a_2.a(ex);
        }
    }

    /**
     * Backspace key. With the cursor at index 0 nothing is removed. With a positive cursor the
     * character before it is deleted, so "12345" with the cursor at 3 becomes "1245" with the
     * cursor at 2, and afterTextChanged runs. With no cursor (selection -1), the formatting is
     * stripped, the last digit dropped and the remainder reformatted. Any existing formatter is
     * cleared first.
     */
    private void clearPhoneNum() {
        try {
            a_2.c("KeypadFragment - clearPhoneNum", 5);
            if(formatter != null) {
                formatter.clear();
            }

            Editable ed = null;
            int selectionStart = -1;
            if (dpPhoneNum != null) {
                ed = dpPhoneNum.getText();
                selectionStart = dpPhoneNum.getSelectionStart();
            }
            String logCaption = "KeypadFragment - clearPhoneNum" + " - selectionStart:";
            logCaption += selectionStart;
            int txtLength = -1;
            String s = null;
            if (ed != null) {
                txtLength = ed.length();
                s = ed.toString();
            }
            if (s == null) {
                s = "";
            }
            logCaption += " - s:";
            logCaption += s;
            logCaption += " - txtLength:";
            logCaption += txtLength;

            if (selectionStart == 0) {
                a_2.c(logCaption + " - selectionStart is 0", 5);
            } else {
                a_2.c(logCaption, 5);
                if (dpPhoneNum != null && txtLength > 0) {
                    if (selectionStart > 0) {
                        // remove the digit before the cursor
                        String removeCaption = "KeypadFragment - removePreviousDigit" + " - selectionStart:";
                        removeCaption += selectionStart;
                        if (dpPhoneNum == null) {
                            a_2.c(removeCaption + " - edittext is null", 5);
                        } else {
                            try {
                                Editable editable = dpPhoneNum.getText();
                                if (editable == null) {
                                    removeCaption += " - editable is null";
                                    a_2.c(removeCaption, 5);
                                } else {
                                    int length = editable.length();
                                    int afterSelectionStart = selectionStart - 1;
                                    removeCaption += " - length:";
                                    removeCaption += length;
                                    removeCaption += " - afterSelectionStart:";
                                    removeCaption += afterSelectionStart;
                                    a_2.c(removeCaption, 5);
                                    if (selectionStart > 0 && length > 0 && selectionStart <= length) {
                                        editable.delete(afterSelectionStart, selectionStart);
                                        dpPhoneNum.setSelection(afterSelectionStart);
                                        if (afterSelectionStart == editable.length()) {
                                            dpPhoneNum.setCursorVisible(false);
                                        } else {
                                            dpPhoneNum.setCursorVisible(true);
                                        }
                                        afterTextChanged(editable);
                                    }
                                }
                            } catch (Exception ex) {
                                a_2.c(removeCaption + " - exception", 5);
                            }
                        }
                    } else {
                        String formatted = "";
                        if (s.length() > 0 && formatter != null) {
                            a_2.c("KeypadFragment - clearPhoneNum - s:" + s, 5);
                            // Example: "555 1234" is stripped to "5551234", cut to "555123" and
                            // fed back through the formatter. A one-character text becomes empty
                            // because there is nothing left to feed.
                            s = s.replaceAll("\\s", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "");
                            int unformattedLength = s.length();
                            int index = unformattedLength-1;
                            if (index < unformattedLength && index >= 0) {
                                s = s.substring(0, index);
                            }
                            for (int i = 0; i < s.length(); i++) {
                                char c = s.charAt(i);
                                formatted = formatter.inputDigitAndRememberPosition(c);
                            }
                        }
                        dpPhoneNum.setText(formatted);
                        dpPhoneNum.setSelection(formatted.length());
                    }
                }
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }
    }

    /**
     * Routes each keypad view by id. The twelve keys type a character, the clear key deletes, and
     * the call button calls or redials. Tapping the number field enables cursor placement, and the
     * country label opens the country-code screen. Nothing happens while the activity is missing
     * or finishing.
     */
    @Override
    @SuppressLint("NewApi")
    public final void onClick(final View v) {
        if (v != null && getActivity() != null && !getActivity().isFinishing()) {
            a_2.c("KeypadFragment - onClick - View - time = " + System.currentTimeMillis(), 5);
            final int vid = v.getId();
            if (vid == as.ep) {
                appendDigit('0');
            } else if (vid == as.eq) {
                appendDigit('1');
            } else if (vid == as.er) {
                appendDigit('2');
            } else if (vid == as.es) {
                appendDigit('3');
            } else if (vid == as.et) {
                appendDigit('4');
            } else if (vid == as.eu) {
                appendDigit('5');
            } else if (vid == as.ev) {
                appendDigit('6');
            } else if (vid == as.ew) {
                appendDigit('7');
            } else if (vid == as.ex) {
                appendDigit('8');
            } else if (vid == as.ey) {
                appendDigit('9');
            } else if (vid == as.eD) {
                appendDigit('*');
            } else if (vid == as.eC) {
                appendDigit('#');
            } else if (vid == as.gB) {
                clearPhoneNum();
            } else if (vid == as.eA) {
                // An empty field turns the call press into a redial: the last number placeCall
                // stored is loaded, and a second press calls it.
                if (dpPhoneNum.getText().toString().trim().isEmpty()) {
                    // take dial # from SharedPreferences if dialpad # is empty
                    if (prefs == null) prefs = getPreferences();
                    setPhoneNumberText(prefs.getString("callAttemptNum", ""));
                } else if (callButton.isEnabled()) {
                    // The button stays disabled while the call is prepared, so repeated presses,
                    // including performClick from onHandleMessage, are ignored. Failure branches,
                    // ErrorEvent, CallDetailEvent, onResume, onReceiveResult and the call launch
                    // re-enable it.
                    callButton.setEnabled(false);
                    a_2.c("KeypadFragment - onClick - before prepare " + System.currentTimeMillis(), 5);
                    a_2.a(getActivity().getApplicationContext(), "Call/Call From DialPad", null, 1);
                    String phoneNum = dpPhoneNum.getText().toString().trim();
                    prepareCall(null, phoneNum, null, null, null);
                    a_2.c("KeypadFragment - onClick - after prepare " + System.currentTimeMillis(), 5);
                }
            } else if (vid == as.gC) {
                // Tapping the field clears the formatter and shows a movable cursor. A digit typed
                // at a chosen position inside the text then takes appendDigit's raw-insert path.
                if (dpPhoneNum != null) {
                    if(formatter != null) {
                        formatter.clear();
                    }
                    dpPhoneNum.setFocusableInTouchMode(true);
                    dpPhoneNum.requestFocus();
                    dpPhoneNum.setCursorVisible(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        dpPhoneNum.setTextIsSelectable(true);
                    }
                }
            } else if (vid == as.eB) {
                if (dialPadListener != null) {
                    dialPadListener.requestCountryCodeScreen();
                }
            }
        }
    }

    /**
     * Only request code 0, the recognizer started by startVoiceRecognition, is handled, and the
     * top result becomes the number. All candidates and confidence scores are passed to a_2.c
     * only. The superclass is called afterwards for every request code.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        a_2.c("KeypadFragment - onActivityResult", 5);
        if (requestCode == 0) {
            if (data != null) {
                a_2.c("KeypadFragment - onActivityResult - voiceReco request - result " + resultCode, 5);
                //get the results
                List<String> list = null;
                if (data.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {
                    list = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                }
                float[] sccoreArray = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && data.hasExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES)) {
                    sccoreArray = data
                            .getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES);

                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        a_2.c("KeypadFragment - onActivityResult - voiceReco request - result" + i + " - " + list.get(i), 5);
                    }
                }
                if (sccoreArray != null) {
                    for (int i = 0; i < sccoreArray.length; i++) {
                        a_2.c("KeypadFragment - onActivityResult - voiceReco request - confidence" + i + " - " + sccoreArray[i], 5);
                    }
                }
                if (resultCode == Activity.RESULT_OK && list != null && list.size() > 0) {
                    String spokenText = list.get(0);
                    a_2.a(getActivity().getApplicationContext(), "Call/Dial From Voice Reco", null, 1);
                    a_2.c("KeypadFragment - spokenText is " + spokenText, 5);
                    // The regex keeps digits plus a leading '+'. Any non-digit after the first
                    // character is removed, and a first character that is neither '+' nor a digit
                    // is removed too. Examples: "+1 555 123" gives "+1555123", and "call 555"
                    // gives "555".
                    setPhoneNumberText(spokenText.replaceAll("(?<!^)\\D|^[^+\\d]", ""));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the label, rate and side buttons in step with the text. Empty text restores the
     * default label, clears the rate and countryDisplay, hides the clear key and shows the voice
     * key if it is enabled. Otherwise the text, exactly as displayed, is matched to a location;
     * the label is built from that match or from countryDisplay, and a rate request goes out
     * whenever a location matches.
     */
    @Override
    public final void afterTextChanged(final Editable value) {
        StringBuilder logCaption = new StringBuilder();

        logCaption.append("KeypadFragment - afterTextChanged");
        try {
            // Skipped while the fragment is detached, finishing or being removed, because the
            // lookups and getString below need a live activity.
            if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
                logCaption.append(" - invalid state");
                a_2.c(logCaption.toString(), 5);
                return;
            }


            String s = value != null ? value.toString() : null;
            logCaption.append(" - value:");
            logCaption.append(s);
            if (TextUtils.isEmpty(s)) {
                logCaption.append(" text is empty");
                a_2.c(logCaption.toString(), 5);
                countryDisplay = null;
                if (countryLabel != null) {
                    String countryString = null;
                    try {
                        countryString = getString(a_2.dH);

                    } catch (Throwable th) {
                        countryString = null;
                    }
                    if (TextUtils.isEmpty(countryString)) {
                        countryString = "";
                    }
                    countryLabel.setText(countryString);
                    countryLabel.setClickable(true);
                }
                if (rateView != null) {
                    rateView.setText("");
                }
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                }
                if (voiceButton != null) {
                    //only show the microphone button if the phone supports voice input
                    if (voiceButton.isEnabled()) {
                        voiceButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                if (voiceButton != null) {
                    voiceButton.setVisibility(View.GONE);
                }

                final Context appContext = getActivity() != null ? getActivity().getApplicationContext() : null;
                MobileApiLocations mobileApiLocations = null;
                CacheLabels cacheLabels = null;
                if (appContext != null) {
                    mobileApiLocations = MobileApiLocations.getInstance(appContext);
                    cacheLabels = CacheLabels.getInstance(appContext);
                }
                if (mobileApiLocations == null || cacheLabels == null) {
                    logCaption.append(" - mobileApiLocations or cacheLabels is null");
                    a_2.c(logCaption.toString(), 5);
                } else {
                    a_2.c(logCaption.toString(), 5);
                    String overwriteDialCode = null;
                    String overwriteCountry = null;
                    boolean overwrite = false;
                    // A picked country wins only while the text is exactly its dial code; any
                    // further digit falls back to the location lookup. The label is then
                    // "countryName (dialCode)", with dialCode as received.
                    if (countryDisplay != null) {
                        final CountryDisplay display = countryDisplay;

                        final boolean isSame = TextUtils.isEmpty(s) ? false : s.equals(display.dialCode);
                        if (isSame) {
                            overwrite = true;
                            overwriteDialCode = countryDisplay.dialCode;
                            overwriteCountry = countryDisplay.countryName;
                        }
                    }
                    MobileApiLocation mobileApiLocation = mobileApiLocations.getMobileApiLocation(s);
                    if (overwrite) {
                        a_2.c("KeypadFragment - afterTextChanged - overwrite - dialCode: " + overwriteDialCode, 5);
                        a_2.c("KeypadFragment - afterTextChanged - overwrite - countryName" + overwriteCountry, 5);
                        String displayText = overwriteCountry + " (" + overwriteDialCode + ")";
                        if (countryLabel != null) {
                            countryLabel.setText(displayText);
                        }
                    } else if (mobileApiLocation != null) {
                        String displayName = mobileApiLocation.getDisplayName();
                        String labelValue = null;
                        if (!TextUtils.isEmpty(displayName)) {
                            labelValue = cacheLabels.getLabelValue(displayName);
                        }
                        String countryLabelValue = null;
                        // For a location whose level is not "c", the country-level entry for its
                        // country code is looked up so both names can be shown.
                        if (!mobileApiLocation.level.equalsIgnoreCase("c")) {
                            CacheRateLocations cacheRateLocations = CacheRateLocations.getInstance(appContext);
                            MobileApiLocation apiLocation = cacheRateLocations
                                    .getMobileApiLocationFromCountry(
                                            mobileApiLocation.countryCode);
                            if (apiLocation != null) {
                                String countryDisplayName = apiLocation.displayName;
                                if (countryDisplayName != null) {
                                    countryLabelValue = cacheLabels.getLabelValue(countryDisplayName);
                                }
                            }
                        }
                        StringBuilder detailCaption = new StringBuilder();
                        detailCaption.append("KeypadFragment - afterTextChanged");
                        detailCaption.append(" - displayName:");
                        detailCaption.append(displayName);
                        detailCaption.append(" - labelValue:");
                        detailCaption.append(labelValue);
                        // The label is built as the country name, then " / " and the location name
                        // unless the two match after trimming, then " (+code)". Example: "Mexico",
                        // "Mexico Mobile" and code 52 give "Mexico / Mexico Mobile (+52)". If both
                        // names are "Mexico", the label is "Mexico (+52)".
                        String displayText = "";
                        if (!TextUtils.isEmpty(countryLabelValue)) {
                            displayText = countryLabelValue;
                        }
                        if (!TextUtils.isEmpty(labelValue)) {
                            if (!TextUtils.isEmpty(countryLabelValue) && countryLabelValue.trim().equals(labelValue.trim())) {
                                a_2.c("KeypadFragment - afterTextChanged - values are the same, dont add", 5);
                            } else {
                                if (displayText.length() > 0) {
                                    displayText += " / " + labelValue;
                                } else {
                                    displayText += labelValue;
                                }
                            }
                        }

                        String dialCodeStr = mobileApiLocation.getDialCode();
                        detailCaption.append(" - dialCodeStr:");
                        detailCaption.append(dialCodeStr);
                        if (!TextUtils.isEmpty(dialCodeStr)) {
                            displayText += " (+" + dialCodeStr + ")";
                        }


                        detailCaption.append(" - displayText:");
                        detailCaption.append(displayText);
                        a_2.c(detailCaption.toString(), 5);
                        if (countryLabel != null) {
                            countryLabel.setText(displayText);
                        }
                    } else {
                        // No location matches the text, so the label returns to the default text
                        // and the rate and any picked country are cleared.
                        a_2.c("KeypadFragment - afterTextChanged - no loc ", 5);
                        countryDisplay = null;
                        if (countryLabel != null) {
                            String countryString = null;
                            try {
                                countryString = getString(a_2.dH);

                            } catch (Throwable th) {
                                countryString = null;
                            }
                            if (TextUtils.isEmpty(countryString)) {
                                countryString = "";
                            }
                            countryLabel.setText(countryString);
                            countryLabel.setClickable(true);
                        }
                        if (rateView != null) {
                            rateView.setText("");
                        }
                    }
                    // request the destination rates
                    if (mobileApiLocation != null) {
                        // The rate request runs for every matched location, including the
                        // countryDisplay case, with the displayed text as its only entry.
                        // DestinationRatesEvent fills the rate view when the reply arrives.
                        // destinationLabel is refreshed here for the insight bundle.
                        destinationLabel = null;
                        String displayName = mobileApiLocation.getDisplayName();
                        if (!TextUtils.isEmpty(displayName)) {
                            destinationLabel = cacheLabels.getLabelValue(displayName);
                        }
                        a_2.c("KeypadFragment - Requesting for destination rates", 5);
                        DestinationRates destRates = DestinationRates.createInstance();
                        final ArrayList<String> numDest = new ArrayList<String>();
                        numDest.add(s);
                        destRates.getPhoneRates(this, numDest, false);
                    }
                }
            }
        } catch (final Exception ex) {
            logCaption.append(" - exception");
            a_2.c(logCaption.toString(), 5);
            a_2.a(ex);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
        a_2.c("KeypadFragment - beforeTextChanged value: " + arg0, 5);
    }

    @Override
    public final void onTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
        a_2.c("KeypadFragment - onTextChanged value: " + arg0, 5);
    }

    /**
     * Chooses between showing the recipient insight screen, a WeatherFragment, and going straight
     * to the call. Callers invoke it once the setup and weather replies are both in. The started
     * flag makes later calls for the same attempt return at once.
     */
    private synchronized void startRecipientInsight() {
        a_2.c("KeypadFragment - startRecipientInsight", 5);
        try {
            if (recipientInsightStarted) {
                return; //already started do nothing
            }
            recipientInsightStarted = true;
            if(getActivity() != null) {
                LoginData loginData = LoginData.getInstance(getActivity().getApplicationContext());
                // Insight is shown only when all of these hold: the number is not a
                // customer-service number, the feature is enabled, excluded features are loaded
                // with DisplayRecipientInsight false, and useInsight is true. useInsight starts
                // from the user's preference but is forced true when DisplayRecipientInsightToggle
                // is set. Example: preference off and toggle set gives true.
                boolean overrideRecipientInsight = false;
                if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded) {
                    overrideRecipientInsight = !loginData.excludedFeatures.DisplayRecipientInsight;
                }

                if (prefs == null) prefs = getPreferences();
                String callNum = null;
                if (prefs != null) callNum = prefs.getString("callAttemptNum", null);
                boolean isContact = false;
                if (callNum != null && !callNum.isEmpty()) {
                    isContact = KeyboardHelper.isCustomerServiceNumber(getActivity(), callNum);
                }
                boolean useInsight = true;
                if (prefs != null) {
                    useInsight = prefs.getBoolean("DisplayRecipientInsight", true);
                }
                boolean insightToggle = loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded && loginData.excludedFeatures.DisplayRecipientInsightToggle;

                if (!useInsight && insightToggle) {
                    useInsight = true;
                }
                boolean isEnabled = FeatureUtils.isRecipientInsightEnabled(getActivity().getApplicationContext());
                // When insight does not apply, the call starts directly, provided the setup reply
                // is in; either way the method returns here.
                if (!(!isContact && isEnabled && overrideRecipientInsight && useInsight)) {
                    if (callSetupReceived) {
                        startCallAfterRecipientInsight();
                    }
                    return;
                }

                a_2.c("KeypadFragment - startRecipientInsight - callSetupDataReceived=" + callSetupReceived + " - weatherDataReceived=" + weatherReceived, 5);
                if (callSetupReceived && weatherReceived) {
                    if (getActivity() != null) {
                        final View viewContainer = getActivity().findViewById(as.aC);
                        if (viewContainer != null) {
                            viewContainer.setClickable(true); //so input is unaccesible
                        }
                        a_2.c("KeypadFragment - startRecipientInsight - set recipientInsightListener", 5);
                        // Bundle extras for WeatherFragment: the timeout from AccountData, and
                        // either the weather fields or, with no weather, the destination label and
                        // the setup's destination time.
                        Bundle bundle = new Bundle();


                        final StringBuilder logCaption = new StringBuilder();
                        logCaption.append("KeypadFragment - parseData");
                        if (!weatherReceived) {
                            logCaption.append(" - invalid state");
                            a_2.c(logCaption.toString(), 5);
                        } else {


                            try {
                                if (getActivity() != null) {
                                    AccountData accountData = AccountData.getInstance(getActivity().getApplicationContext());
                                    if (accountData != null) {
                                        logCaption.append(" - set time out:");
                                        logCaption.append(accountData.recipientInsightTimeout);
                                        bundle.putInt("Extra_Weather_Timeout", accountData.recipientInsightTimeout);
                                    }
                                }
                                WeatherDetails weatherDetailsTemp = weatherDetails;
                                if (weatherDetailsTemp != null) {
                                    logCaption.append("{");
                                    logCaption.append("location:");
                                    logCaption.append(weatherDetailsTemp.location);
                                    bundle.putString("Extra_Weather_Location", weatherDetailsTemp.location);

                                    WeatherBackground weatherBackground = weatherDetailsTemp.weatherBackground;

                                    if (weatherBackground != null) {
                                        logCaption.append("[");
                                        logCaption.append("background:");
                                        logCaption.append(weatherBackground.background);
                                        logCaption.append(", icon:");
                                        logCaption.append(weatherBackground.icon);
                                        logCaption.append(", wuIcon:");
                                        logCaption.append(weatherBackground.wuIcon);
                                        logCaption.append(", weatherIcon:");
                                        logCaption.append(weatherBackground.weatherIcon);
                                        logCaption.append("]");
                                        bundle.putString("Extra_Weather_Background", weatherBackground.background);
                                        bundle.putString("Extra_Weather_Icon", weatherBackground.icon);

                                        bundle.putString("Extra_Weather_WUIcon", weatherBackground.wuIcon);
                                        bundle.putString("Extra_Weather_WeatherIcon", weatherBackground.weatherIcon);
                                    }
                                    logCaption.append(",  localDateTime:");
                                    logCaption.append(weatherDetailsTemp.localDateTime);
                                    logCaption.append(", defaultTemp:");
                                    logCaption.append(weatherDetailsTemp.defaultTemp);
                                    logCaption.append(", alternateTemp:");
                                    logCaption.append(weatherDetailsTemp.alternateTemp);
                                    logCaption.append("}");
                                    bundle.putString("Extra_Weather_Location_DateTime", weatherDetailsTemp.localDateTime);
                                    bundle.putString("Extra_Weather_Default_Temp", weatherDetailsTemp.defaultTemp);
                                    bundle.putString("Extra_Weather_Alternate_Temp", weatherDetailsTemp.alternateTemp);
                                } else if (callSetupData != null) {
                                    logCaption.append(" - store call setup data is null");

                                    if (!TextUtils.isEmpty(destinationLabel)) {
                                        bundle.putString("Extra_Weather_Location", destinationLabel);
                                    }

                                    // timeAtDest is parsed as "yyyy-MM-dd HH:mm:ss" and printed as
                                    // "h:mma" in the default locale, so a time part of 14:05:00
                                    // shows as 2:05PM in an English locale. If parsing fails, the
                                    // raw string is passed on.
                                    String dateTimeStr = callSetupData.timeAtDest;
                                    if (dateTimeStr != null && !dateTimeStr.isEmpty()) {
                                        try {
                                            SimpleDateFormat dateorm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date parsedDate = dateorm.parse(dateTimeStr);
                                            SimpleDateFormat print = new SimpleDateFormat("h:mma");
                                            dateTimeStr = print.format(parsedDate);
                                        } catch (Exception e) {
                                            a_2.a(e);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(dateTimeStr)) {
                                        bundle.putString("Extra_Weather_Location_DateTime", dateTimeStr);
                                    }
                                }
                            } catch (Exception ex) {
                                a_2.a(ex);
                            }
                        }

                        // onHandleMessage routes message code 202 to onRecipientInsightResult.
                        bundle.putInt("EXTRA_REQUEST_CODE", 202);
                        bundle.putString("EXTRA_REQUEST_FRAG_TAG", KeypadFragment.TAG);

                        final WeatherFragment weatherFragment = new WeatherFragment();

                        weatherFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                        transaction.setTransition(commandV1);
                        transaction.setCustomAnimations(a_2.j, a_2.j, a_2.i_2,
                                a_2.j);
                        // An already added WeatherFragment is replaced; otherwise a new one is
                        // added under WeatherFragment.TAG. The back-stack entry uses the same
                        // name, so onRecipientInsightResult can pop it by name.
                        // commitAllowingStateLoss lets the commit go through even after state has
                        // been saved.
                        if (isFragmentAdded(WeatherFragment.TAG)) {
                            transaction.replace(as.aC, weatherFragment);
                        } else {
                            transaction.add(as.aC, weatherFragment, WeatherFragment.TAG);
                        }
                        transaction.addToBackStack(WeatherFragment.TAG);
                        transaction.commitAllowingStateLoss();
                        hideProgressDialog(false);
                        // Uses the activity field, which onHandleMessage assigns, and re-enables
                        // the call button once the insight screen is up.
                        if (callButton == null && !activity.isFinishing() && activity.findViewById(as.eA) != null) {
                            callButton = activity.findViewById(as.eA);

                        }
                        final View btn = callButton;
                        if (btn != null) {
                            btn.setOnClickListener(this); //even if calls are disabled set listener
                            btn.setEnabled(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    /**
     * Handles the insight screen's answer, delivered as message 202. The container's clickable
     * state is reset, the WeatherFragment is popped, and it is removed by tag if still present.
     * Result 0 with the setup in continues to the call on the UI thread. Result -4 deletes the
     * server-side attempt, clears the shared flags and returns to the home page. Other codes only
     * close the screen.
     */
    private synchronized void onRecipientInsightResult(int resultCode) {
        a_2.c("KeypadFragment - initstartCallAfterRecipientInsight - resultCode:" + resultCode, 5);
        try {
            if (activity != null) {
                View viewContainer = activity.findViewById(as.aC);
                if (viewContainer != null) {
                    viewContainer.setClickable(false);
                }
                try {
                    final FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                        // Before state is saved the pop is queued normally; after it, the
                        // immediate pop is used instead. An IllegalStateException from the
                        // immediate pop is swallowed, so the direct removal below still runs.
                        if (!stateSaved) {
                            fragmentManager.popBackStack(WeatherFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else {
                            try {
                                fragmentManager.popBackStackImmediate(WeatherFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } catch (IllegalStateException ignored) {
                            }
                        }
                        Fragment prevFragment = fragmentManager.
                                findFragmentByTag(WeatherFragment.TAG);
                        if (prevFragment != null) {
                            final FragmentTransaction transaction = fragmentManager
                                    .beginTransaction();
                            transaction.remove(prevFragment);
                            if (!stateSaved) {
                                transaction.commit();
                            } else {
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                } catch (IllegalStateException ill) {

                } catch (Exception ex) {
                    a_2.a(ex);
                }
            }

            a_2.c("KeypadFragment - initstartCallAfterRecipientInsight - onResult - callSetupDataReceived=" + callSetupReceived
                    + " - KeypadFragment.this.mActivity=" + activity, 5);
            if (resultCode == 0 && callSetupReceived && activity != null) {

                a_2.c("KeypadFragment - initstartCallAfterRecipientInsight - onResult - run startCallAfterRecipientInsight", 5);
                activity.runOnUiThread(new Runnable() {
                    public final void run() {
                        startCallAfterRecipientInsight();
                    }
                });


            } else if (resultCode == -4) {
                // The delete request needs a CallSetupListener, but no reply is acted on, so every
                // callback here is empty.
                CallSetupListener deleteListener = new CallSetupListener() {
                    @Override
                    public void ErrorEvent(String statusCode, ErrorData detail) {
                    }

                    @Override
                    public void CallSetupEvent(String statusCode, CallSetupAttemptData detail) {
                    }

                    @Override
                    public void CallDetailEvent(String statusCode, CallDetailRecord detail) {
                    }

                    @Override
                    public void CallHistoryEvent(String statusCode, ArrayList<CallDetailRecord> data) {
                    }

                    @Override
                    public void WaitingForResponseEvent(String statusCode, String attemptID) {
                    }

                    @Override
                    public void DuplicateCallSetupEvent(CallSetupRequest request) {
                    }

                    @Override
                    public void DeleteCallSetupEvent(String statusCode, String attemptID) {
                    }
                };

                if (callSetupAttempts != null && callSetupData != null && callSetupData.callSetupAttemptId != null) {
                    callSetupAttempts.deleteCallSetupAttempt(deleteListener, callSetupData.callSetupAttemptId);
                }
                // Cleared after the delete request so the flags no longer report the cancelled
                // attempt as ready.
                callSetupReceived = false;
                weatherReceived = false;
                callSetupData = null;
                weatherDetails = null;
                if (activity != null && !activity.isFinishing() && dialPadListener != null) {
                    dialPadListener.requestReturnToHomePage();
                }
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }

    }

    /**
     * Launches the call from the prepared setup. It marks the attempt started, re-enables the call
     * button, hands the setup's tan and attempt id to the host and stores the call-summary
     * markers. It then starts InAppCallingActivity for wifi, data and p2p, or a cellular call to
     * callSetupData.tan. It relies on callSetupData, the activityAttKey preference written by
     * placeCall, and the activity field.
     */
    final void startCallAfterRecipientInsight() {
        a_2.c("KeypadFragment - startCallAfterRecipientInsight", 5);
        // Set here too, so a weather reply arriving after the call has started finds the flag set
        // and does not open the insight screen.
        recipientInsightStarted = true;
        if (activity != null) {
            hideProgressDialog(false);
            if (callButton == null && activity != null && !activity.isFinishing() && activity.findViewById(as.eA) != null) {
                callButton = activity.findViewById(as.eA);
                if (callButton != null) {
                    callButton.setOnClickListener(this);
                }
            }

            if (callButton != null) {
                callButton.setEnabled(true);
            }

            // destinationLabel is consumed here, so the next attempt's insight bundle does not
            // reuse it.
            String tempDestination = destinationLabel;
            if (tempDestination != null) {
                destinationLabel = null;
            }
            if (prefs == null) {
                prefs = getPreferences();
            }
            String callSetupType = prefs.getString("activityAttKey", null);
            a_2.c("KeypadFragment - startCallAfterRecipientInsight - tan=" + callSetupData.tan + " callId=" + callSetupData.callSetupAttemptId, 5);
            ((BaseDialpadActivity) activity).initialiseCallStatePreferences(callSetupData.tan,
                    callSetupData.callSetupAttemptId);

            //save in shared preference for recall
            Long startCallTime = System.currentTimeMillis();
            // These markers drive checkCallSummary. frag_dialpad_summary_has_shown true means a
            // summary is pending, and CALL_STATE_START_TIME lets checkCallSummary skip calls that
            // ended within two seconds.
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("BR_CALL_STATE_SUMMARY", false);
            edit.putBoolean("CALL_STATE_SERVICE_FINISHED", false);
            edit.putBoolean("frag_dialpad_summary_has_shown", true);
            a_2.c("KeypadFragment - startCallAfterRecipientInsight - store call state start time=" + startCallTime, 5);
            edit.putLong("CALL_STATE_START_TIME", startCallTime);
            PrefsUtils.save(edit);

            if (callSetupType.equals("wifi")
                    || callSetupType.equals("data")
                    || callSetupType.equals("p2p")) {
                a_2.c("KeypadFragment - startCallAfterRecipientInsight - CallSetupEvent sip array " + callSetupData.sipUris, 5);
                if (callSetupData.sipUris != null) {
                    KeyboardHelper.saveToPreferences(activity.getApplicationContext(),
                            "callAttemptSipUri", callSetupData.sipUris);
                }

                // The VoIP tan and the scrambler flag, like the SIP URIs just above, are saved to
                // preferences before InAppCallingActivity starts with request code 35.
                SharedPreferences.Editor editor5 = this.getPreferences().edit();
                if (callSetupData.voipTan != null) {
                    editor5.putString("callAttemptTan", callSetupData.voipTan);
                }
                editor5.putBoolean("callAttemptScramble",
                        callSetupData.scrambler);
                PrefsUtils.save(editor5);
                Intent createCallIntent = new Intent(activity.getApplicationContext(), InAppCallingActivity.class);
                createCallIntent.setAction(Intent.ACTION_VIEW);
                a_2.c("KeypadFragment - startCallAfterRecipientInsight - starting in app calling activity - requestCode: 35", 5);
                activity.startActivityForResult(createCallIntent, 35);
            } else {
                // Cellular route: the number field is cleared, setupPhoneActivity is called, and
                // an ACTION_CALL to the setup's tan is sent, aimed at the package getDialerPackage
                // reports when it is not empty.
                if (NetworkUtil.canMakeCellularCall(activity)) {
                    setPhoneNumberText("");
                    a_2.c("KeypadFragment - startCallAfterRecipientInsight - setup Phone Activity", 5);
                    PhoneNumberHelper.setupPhoneActivity(this.activity, activity.getString(a_2.ca),
                            callSetupData.tan, a_2.q, ao.ao);
                    if (telephonyManager == null) {
                        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    Intent intent = null;
                    try {
                        intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + callSetupData.tan)); //make call

                        String packageName = KeyboardHelper.getDialerPackage(
                                activity.getApplicationContext(), intent);
                        if (!TextUtils.isEmpty(packageName)) {
                            intent.setPackage(packageName);
                        }
                    } catch (Exception ex) {
                        a_2.a(ex);
                    }
                    if (intent != null) {
                        if (telephonyManager != null) {
                            try {
                                // The CallStateListener reports through resultReceiver, so
                                // call-state outcomes come back to onReceiveResult. A
                                // NoClassDefFoundError here is caught and the call intent is still
                                // started.
                                phoneCallListener = new CallStateListener(activity, resultReceiver);
                                telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                            } catch (NoClassDefFoundError error1) {
                                a_2.c("KeypadFragment - startCallAfterRecipientInsight - TM - no class def found error", 5);
                                a_2.a(error1);
                            }
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            activity.startActivity(intent); //start call intent
                            AnalyticsHelper.getInstance(activity.getApplicationContext()).startSyncWithArgs("APL", null);
                        } catch (android.content.ActivityNotFoundException ex) {
                            a_2.c("KeypadFragment - startCallAfterRecipientInsight - callIntent - no activity found exception", 5);
                            a_2.a(ex);
                        }
                    } else {
                        // With no call intent built, the summary markers just written are removed,
                        // so checkCallSummary opens no summary for a call that never began, and
                        // the no-network dialog is shown.
                        a_2.c("KeypadFragment - startCallAfterRecipientInsight clean shared prefs", 5);
                        SharedPreferences.Editor edit1 = prefs.edit();
                        edit1.remove("activityLpidKey");
                        edit1.remove("frag_dialpad_summary_has_shown");
                        edit1.remove("activityLpcsKey");
                        edit1.remove("CALL_STATE_START_TIME");
                        PrefsUtils.save(edit1);

                        DlgLabel dlgLabel = new DlgLabel("DLGNNET");
                        ((BaseActivity) activity).startAlertDialog(null, dlgLabel, "E", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialpadPagerFragment newFragment = new DialpadPagerFragment();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                                transaction.setTransition(commandV1);
                                transaction.replace(as.fs, newFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
                        enableCallButton(true);
                    }
                } else {
                    // Same cleanup and dialog when the device cannot place a cellular call.
                    a_2.c("KeypadFragment - startCallAfterRecipientInsight clean shared prefs", 5);
                    SharedPreferences.Editor edit2 = prefs.edit();
                    edit2.remove("activityLpidKey");
                    edit2.remove("frag_dialpad_summary_has_shown");
                    edit2.remove("activityLpcsKey");
                    edit2.remove("CALL_STATE_START_TIME");
                    PrefsUtils.save(edit2);

                    DlgLabel dlgLabel = new DlgLabel("DLGNNET");
                    ((BaseActivity) activity).startAlertDialog(null, dlgLabel, "E", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialpadPagerFragment newFragment = new DialpadPagerFragment();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                            transaction.setTransition(commandV1);
                            transaction.replace(as.fs, newFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });
                    enableCallButton(true);
                }
            }
        }
    }

    /**
     * Setup error reply. The progress dialog closes and the call button is re-enabled. A dialog
     * appears only for a DlgErrorData that carries a label; its code is the error code prefixed
     * with "E", so errorCode 12 gives "E12".
     */
    @Override
    public final void ErrorEvent(final String statusCode, final ErrorData detail) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                a_2.c("KeypadFragment - ErrorEvent statusCode: " + statusCode, 5);
                hideProgressDialog(false);
                callButton.setEnabled(true);

                if (detail != null && detail instanceof DlgErrorData) {

                    DlgErrorData errorDetail = (DlgErrorData) detail;

                    if (errorDetail != null && errorDetail.dlgLabel != null) {
                        a_2.c("ErrorEvent - dlgLabel: " + errorDetail.dlgLabel.toString(), 5);
                        ((BaseActivity) getActivity()).startAlertDialog(null, errorDetail.dlgLabel, "E" + errorDetail.errorCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialpadPagerFragment newFragment = new DialpadPagerFragment();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                int commandV1 = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                                transaction.setTransition(commandV1);
                                transaction.replace(as.fs, newFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
                    }
                    enableCallButton(true);
                }
            }
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - ErrorEvent - Exception: ", 5);
            a_2.a(ex);
            hideProgressDialog(false);
        }
    }

    /**
     * Stores the setup reply and decides how weather for the insight screen is obtained. Weather
     * is skipped, marked received with no details, when a_2.q is true, the insight feature or
     * preference is off, no number was stored, or the number is customer service. Otherwise the
     * weather in the reply is used, or a weather request is sent and a weather callback continues
     * the flow.
     */
    @Override
    public final void CallSetupEvent(final String statusCode, final CallSetupAttemptData detail) {
        try {
            a_2.c("KeypadFragment - CallSetupEvent statusCode: " + statusCode + " detail " + detail.toString(), 5);
            if (getActivity() != null) {
                if (detail != null) {
                    callSetupData = detail;
                    callSetupReceived = true;
                    String callAttemptNum = null;

                    try {
                        if (prefs != null) {
                            callAttemptNum = prefs.getString("callAttemptNum", null);
                        }
                    } catch (Throwable th) {
                        callAttemptNum = null;
                    }
                    boolean getWeather = false;
                    // Runs only while no weather has yet been received for this attempt.
                    if (!weatherReceived && weatherDetails == null) {
                        if (a_2.q(getActivity()) || !FeatureUtils.isRecipientInsightEnabled(
                                getActivity().getApplicationContext()) ||
                                !prefs.getBoolean("DisplayRecipientInsight", true) || callAttemptNum == null ||
                                KeyboardHelper.isCustomerServiceNumber(getActivity(), callAttemptNum)) {
                            weatherReceived = true;
                            weatherDetails = null;
                        } else {
                            a_2.c("StoredWeatherData check 1", 5);
                            weatherReceived = false;
                            weatherDetails = detail.weatherDetails;
                            if (weatherDetails != null) {
                                weatherReceived = true;
                                a_2.c("callSetupData.weatherDetails is not null", 5);


                            } else {
                                a_2.c("callSetupData.weatherDetails is null", 5);
                                try {
                                    weatherReceived = false;
                                    WeatherTask.getInstance().getWeatherFromDnis(this, DNFormatter.getFormattedDN(callAttemptNum));
                                    a_2.c("KeypadFragment - CallSetupEvent - getWeatherFromDnis", 5);
                                    getWeather = true;
                                } catch (Exception ex) {
                                    // A weather request that throws counts as weather received
                                    // with no details, so the call is not held up.
                                    weatherReceived = true;
                                    weatherDetails = null;
                                }
                            }
                        }
                    }
                    // Continues only when weather is settled and no request is outstanding. With
                    // no weather details, startRecipientInsight still runs and falls back to the
                    // destination label and time from the setup data.
                    if (weatherReceived && !getWeather) {
                        if (weatherDetails != null) {
                            startRecipientInsight();
                        } else if (callSetupData != null) {
                            if (hasCallSetupData()) {
                                startRecipientInsight();
                            } else {
                                startCallAfterRecipientInsight();
                            }
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - CallSetupEvent Exception - Failed to initiate call ", 5);
            a_2.a(ex);
        }
    }

    /**
     * A call detail reply resets lowBalance, so the warning can show again on a later low-balance
     * call, and tells the host that the account changed.
     */
    @Override
    public final void CallDetailEvent(final String statusCode, final CallDetailRecord detail) {
        try {
            a_2.c("KeypadFragment - CallDetailEvent statusCode: " + statusCode, 5);
            hideProgressDialog(false);
            callButton.setEnabled(true);
            lowBalance = false;
            IdtApplication appState = null;
            if (getActivity() != null) {
                appState = (IdtApplication) getActivity().getApplication();
            }
            if (appState != null) {
                appState.putBoolean("lowBalance", lowBalance);
            }
            ((OnAccountEditedListener) getActivity()).onAccountEdited(true);
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - CallDetailEvent - Exception: ", 5);
            a_2.a(ex);
        }
    }

    @Override
    public final void CallHistoryEvent(final String statusCode, final ArrayList<CallDetailRecord> data) {
        try {
            a_2.c("KeypadFragment - CallHistoryEvent", 5);
            hideProgressDialog(false);
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - CallHistoryEvent - Exception: ", 5);
            a_2.a(ex);
        }
    }

    /**
     * Shows the rate of the first returned entry. The rate column follows the temporary call type
     * unless it is 4, otherwise the stored call type: 2 picks wRate, 3 picks dRate and anything
     * else mRate. Example: callTypeTemp 4 and callType 3 give dRate.
     */
    @Override
    public final void DestinationRatesEvent(final String statusCode, final ArrayList<DestinationRate> ratesData, final int ratesSize, String _targetISOCode) {
        try {
            a_2.c("KeypadFragment - DestinationRatesEvent status=" + statusCode + " ratesData size=" + ratesData.size(), 5);

            if (ratesData.size() > 0) {
                final DestinationRate destRate = ratesData.get(0);
                a_2.c("KeypadFragment - Returned rate: " + destRate.toString(), 5);
                String rateStr = null;
                SharedPreferences prefs = getPreferences();
                int callType = DisplayHelper.getCallType(getActivity());
                int callTypeTemp = 4;
                if (prefs != null) {
                    callTypeTemp = prefs.getInt("callTypeTemp", 4);
                }
                a_2.c("KeypadFragment - DestinationRatesEvent - callType " + callType, 5);
                String currencyString = null;
                if (getActivity() != null) {
                    currencyString = getString(a_2.eB);
                }
                if (callTypeTemp != 4) {
                    a_2.c("KeypadFragment - DestinationRatesEvent - tempCallType " + callTypeTemp, 5);
                    if (callTypeTemp == 2) {
                        rateStr = destRate.wRate;
                    } else if (callTypeTemp == 3) {
                        rateStr = destRate.dRate;
                    } else {
                        rateStr = destRate.mRate;
                    }
                } else {
                    if (callType == 2) {
                        rateStr = destRate.wRate;
                    } else if (callType == 3) {
                        rateStr = destRate.dRate;
                    } else {
                        rateStr = destRate.mRate;
                    }
                }
                if (rateView != null) {
                    if (rateStr != null && !rateStr.isEmpty() && currencyString != null && !currencyString.isEmpty()) {
                        // The currency suffix is added only to rates that contain '.' or ','; for
                        // example "0.05" with currency text C becomes "0.05/C". formatRate then
                        // produces the text that is shown.
                        if (rateStr.contains(".") || rateStr.contains(",")) {
                            rateStr += "/" + currencyString;
                        }
                    }
                    rateStr = KeyboardHelper.formatRate(getActivity(), rateStr);

                    rateView.setText(rateStr);
                }
            }
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - DestinationRatesEvent - Exception: ", 5);
            a_2.a(ex);
        }
    }

    /**
     * Receives results posted to resultReceiver. RESULT_OK ends a call: the field is reset, then
     * either an outbound failure goes to the host or checkCallSummary(false) runs. RESULT_CANCELED
     * drops the call and stops the listener, the summary markers and PhoneStateService. Result
     * code 1 carries a country-code pick.
     */
    @Override
    public final void onReceiveResult(final int resultCode, final Bundle resultData) {
        a_2.c("KeypadFragment - onReceiveResult - resultCode:" + resultCode, 5);
        try {
            SharedPreferences pref = this.getPreferences();
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (dpPhoneNum == null) {
                    dpPhoneNum = (EditText) getActivity().findViewById(as.gC);
                }
                if (callButton == null) {
                    callButton = getActivity().findViewById(as.eA);
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                if (dpPhoneNum != null) {
                    dpPhoneNum.setText("");
                }
                View btn0 = callButton;
                if (btn0 != null) {
                    btn0.setEnabled(true);
                }
                if(formatter != null) {
                    formatter.clear();
                }
                // afterTextChanged is called directly after the field is emptied so the label,
                // rate and side buttons reset as well.
                if (dpPhoneNum != null) {
                    afterTextChanged(dpPhoneNum.getEditableText());
                }
                if (resultData != null) {
                    final String outboundNumber = resultData.getString("callAttemptNum", null);
                    final String msisdn = resultData.getString("PhoneNumberHDMNormalized", null);
                    a_2.c("KeypadFragment - onReceiveResult - outboundNumber=" + outboundNumber + " msisdn=" + msisdn, 5);
                    // Both extras together mark a failed outbound call. The summary markers are
                    // removed, the call listener and PhoneStateService are stopped, the host is
                    // told, and the summary check is skipped.
                    if (outboundNumber != null && msisdn != null) {
                        a_2.c("KeypadFragment - outboundCallFailed ", 5);
                        if (prefs != null) {
                            try {
                                final SharedPreferences.Editor edit = prefs.edit();
                                if (edit != null) {
                                    edit.putBoolean("BR_CALL_STATE_SUMMARY", false);
                                    edit.putBoolean("frag_dialpad_summary_has_shown", false);
                                    edit.remove("activityLpcsKey");
                                    edit.remove("activityLpidKey");
                                    edit.remove("CALL_STATE_START_TIME");
                                    PrefsUtils.save(edit);
                                }
                            } catch (Throwable th) {
                                a_2.a(th);
                            }
                        }

                        unregisterEndCallListener();
                        Activity act = getActivity();
                        if (act != null) {
                            act.stopService(new Intent(act, PhoneStateService.class));
                        }
                        if (dialPadListener != null) {
                            dialPadListener.requestOutboundFailure(act, resultData);
                        }
                        return;
                    }
                }
                checkCallSummary(false);
                return;
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (telephonyManager != null && phoneCallListener != null) {
                        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
                    }
                    if (dpPhoneNum != null) {
                        dpPhoneNum.setText("");
                    }
                    View btn0 = callButton;
                    if (btn0 != null) {
                        btn0.setEnabled(true);
                    }
                    if(formatter != null) {
                        formatter.clear();
                    }
                    if (dpPhoneNum != null) {

                        afterTextChanged(dpPhoneNum.getEditableText());
                    }
                    //remove call summary.. since cancel..
                    final SharedPreferences.Editor edit = pref != null ? pref.edit() : null;
                    // Same marker cleanup as a failed launch, so checkCallSummary will not offer a
                    // summary for the cancelled call.
                    if (edit != null) {
                        edit.remove("activityLpidKey");
                        edit.remove("frag_dialpad_summary_has_shown");
                        edit.remove("activityLpcsKey");
                        edit.remove("CALL_STATE_START_TIME");
                        PrefsUtils.save(edit);
                    }
                    unregisterEndCallListener();
                    Activity act = getActivity();
                    if (act == null || act.isFinishing()) {
                        return;
                    }
                    try {
                        Intent intent = null;
                        try {
                            intent = new Intent(act, PhoneStateService.class);
                        } catch (Exception ex) {
                        }
                        if (intent != null) {
                            act.stopService(intent);
                        }
                    } catch (Exception ex) {
                        a_2.c("KeypadFragment - onReceiveResult - exception ", 5);
                        a_2.a(ex);
                    }


                    return;
                }else if(resultCode == 1 && resultData != null) {
                    // countryDisplay is kept only when both the ISO code and the dial code are
                    // non-empty. A non-blank dial code becomes the field text, which
                    // afterTextChanged compares with countryDisplay.dialCode through the text
                    // watcher.
                    String dialCode = resultData.getString("dialCode", null);
                    String isoCode = resultData.getString("ISOCode", null);
                    String countryName = resultData.getString("countryName", null);
                    if(!TextUtils.isEmpty(isoCode) && !TextUtils.isEmpty(dialCode)) {
                        countryDisplay = new CountryDisplay(dialCode, isoCode, countryName);
                    }
                    if(dialCode != null && !dialCode.trim().isEmpty()) {
                        a_2.c("KeypadFragment - have country dial code.." + dialCode, 5);
                        this.setPhoneNumberText(dialCode);
                    }
                }
            }
        } catch (final Exception ex) {
            a_2.c("KeypadFragment - onReceiveResult - exception ", 5);
            a_2.a(ex);
        }

    }

    @Override
    public final void DestinationCountryRatesEvent(final String statusCode, final HashMap<String, ArrayList<DestinationRate>> detail, final int resultCount) {
    }

    @Override
    public final void DestinationErrorEvent(final String statusCode, final ErrorData detail) {
        a_2.c("KeypadFragment - DestinationErrorEvent - Error " + detail.toString(), 5);
    }

    /**
     * Opens the call summary once a started call is over. isMinutes is true from onResume and
     * false from a RESULT_OK result; only the onResume path also needs the call state to read 0
     * and activityLpcsKey to be set. For direction 2 the summary is skipped when no start time is
     * stored or under 2000 ms have passed, so resuming 1500 ms after the start returns early.
     */
    private void checkCallSummary(final boolean isMinutes) {
        StringBuilder logCaption = new StringBuilder();
        logCaption.append("KeypadFragment - callsummarycheck");
        logCaption.append(" - isMinutes:");
        logCaption.append(isMinutes);

        long now = System.currentTimeMillis();
        logCaption.append(" - now:");
        logCaption.append(now);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isRemoving()) {
            logCaption.append(" - invalid state");
        } else {
            if (prefs == null) {
                logCaption.append(" - mpref is null");
                a_2.c(logCaption.toString(), 5);
            } else {
                final int intDir = prefs.getInt("callDirection", 2);
                long startTime = prefs.getLong("CALL_STATE_START_TIME", -1);
                long dff = now - startTime;

                logCaption.append(" - startTime:");
                logCaption.append(startTime);
                logCaption.append(" - diff:");
                logCaption.append(dff);
                if (intDir == 2) {
                    if (startTime == -1 || dff < 2000) {
                        logCaption.append(" - startTime is -1 or dff is less than 2 sec - NO CALL SUMMARY");
                        a_2.c(logCaption.toString(), 5);
                        return;
                    }
                }
                a_2.c(logCaption.toString(), 5);
                // frag_dialpad_summary_has_shown true means a call was launched and its summary is
                // still pending. startCallAfterRecipientInsight sets it, and it is cleared here
                // before the summary is requested, so the same summary is not requested twice.
                boolean hasShown = prefs.getBoolean("frag_dialpad_summary_has_shown", false);
                if (hasShown) {
                    a_2.c("KeypadFragment - callsummarycheck - summary has not shown", 5);
                    if ((isMinutes && KeyboardHelper.getCallState(getActivity()) == 0
                            && prefs.getInt("activityLpcsKey", -1) != -1) || !isMinutes) {
                        a_2.c("KeypadFragment - callsummarycheck - minutes and phone state idle and NOT before launch OR not minutes", 5);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("BR_CALL_STATE_SUMMARY", false);
                        PrefsUtils.save(edit);

                        //go to call summary screen
                        String activityAttKey = prefs.getString("activityAttKey", null);
                        // Without an activityLpidKey call id no summary intent is built, and the
                        // pending marker stays set for a later check.
                        final String _callId = prefs.getString("activityLpidKey", null);
                        a_2.c("KeypadFragment - callsummarycheck - _callId" + "-" + _callId, 5);
                        if (_callId != null && !_callId.isEmpty()) {
                            try {
                                // The intent carries the call id, the attempt type, the direction
                                // and FROM_ACTIVITY 52. It goes to
                                // dialPadListener.requestCallSummary instead of being started
                                // here.
                                Intent detailIntent = new Intent();
                                detailIntent.setAction(Intent.ACTION_VIEW);
                                detailIntent.setClass(activity, CallSummaryActivity.class);
                                detailIntent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 52);
                                detailIntent.putExtra("Extra_activityLpidKey", _callId);
                                detailIntent.putExtra("EXTRA_activityAttKey", activityAttKey);

                                detailIntent.putExtra("EXTRA_directionKey", intDir);
                                a_2.c("KeypadFragment - callsummarycheck - Starting CallSummaryActivity with intent", 5);
                                // The pending markers are cleared, the call listener unregistered
                                // and PhoneStateService stopped before the intent is handed over.
                                if (prefs.getBoolean("frag_dialpad_summary_has_shown", false)) {
                                    SharedPreferences.Editor editExit = prefs.edit();
                                    editExit.putBoolean("frag_dialpad_summary_has_shown", false);
                                    editExit.remove("activityLpcsKey");
                                    editExit.remove("activityLpidKey");
                                    editExit.remove("CALL_STATE_START_TIME");
                                    PrefsUtils.save(editExit);
                                    unregisterEndCallListener();

                                    activity.stopService(new Intent(activity, PhoneStateService.class));
                                    if (dialPadListener != null) {
                                        dialPadListener.requestCallSummary(detailIntent);
                                    }
                                }
                            } catch (Throwable th) {

                                logCaption.append(" - Throwable");
                                a_2.c(logCaption.toString(), 5);
                                a_2.a(th);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void WaitingForResponseEvent(final String statusCode, final String attemptID) {
    }

    /**
     * Stops call-state updates for the listener registered in startCallAfterRecipientInsight; the
     * listener object itself is kept.
     */
    public final void unregisterEndCallListener() {
        try {
            a_2.c("KeypadFragment - unregisterEndCallListener - start", 4);
            if (telephonyManager != null && phoneCallListener != null) {
                a_2.c("KeypadFragment - unregisterEndCallListener - _TM is not null && _callListener is not null", 4);
                telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ex) {
            a_2.c("KeypadFragment - unregisterEndCallListener - exception ", 5);
            a_2.a(ex);
        }
    }

    @Override
    public final void DuplicateCallSetupEvent(final CallSetupRequest arg0) {
        a_2.c("KeypadFragment DuplicateCallSetupEvent arg0=" + (arg0 != null ? arg0.theDialedNumber : null), 5);
    }

    /**
     * A weather failure counts as weather received with no details, so a waiting setup can go
     * ahead and startRecipientInsight falls back to the setup's destination label and time.
     */
    @Override
    public final void weatherErrorEvent(final String statusCode, final ErrorData detail) {
        a_2.c("KeypadFragment - weatherErrorEvent " + statusCode + " details " + detail, 5);
        if (getActivity() != null && !getActivity().isFinishing()) {
            weatherDetails = null;
            weatherReceived = true;
            if (callSetupReceived && callSetupData != null) {
                if (hasCallSetupData()) {
                    startRecipientInsight();
                } else {
                    startCallAfterRecipientInsight();
                }
            }
        }
    }

    /**
     * For p2p attempts this callback continues the flow, because placeCall has already set
     * callSetupReceived. For server setups it continues only once CallSetupEvent has stored the
     * reply.
     */
    @Override
    public final void weatherFromDnisEvent(final String statusCode, final WeatherDetails detail) {
        a_2.c("KeypadFragment - weatherFromDnisEvent " + detail, 5);
        if (getActivity() != null && !getActivity().isFinishing()) {
            weatherDetails = detail;
            weatherReceived = true;
            if (callSetupReceived && callSetupData != null) {
                startRecipientInsight();
            }
        }
    }

    @Override
    public final void DeleteCallSetupEvent(final String arg0, final String arg1) {
    }

    private boolean hasCallSetupData() {
        return (callSetupData != null);
    }

    /**
     * Builds the as-you-type formatter once, for the home country upper-cased the way
     * libphonenumber region codes are written ("us" becomes "US"). If PhoneNumberUtil, the
     * activity or a non-empty home country is missing, it stays null and the next caller tries
     * again. The synchronized null check stops two callers from both creating one.
     */
    private synchronized void initFormatter() {
        StringBuilder logCaption = new StringBuilder();
        logCaption.append("KeypadFragment - initFormatter");
        if(formatter != null) {
            logCaption.append(" - formatter exist");
            a_2.c(logCaption.toString(), 5);
            return;
        }
        try {
            if(phoneNumberUtil == null) {
                try {
                    phoneNumberUtil = PhoneNumberUtil.getInstance();
                } catch (Throwable th) {
                    a_2.a(th);
                }
            }

            Context appContext = getActivity() != null ? getActivity().getApplicationContext() : null;


            if(phoneNumberUtil != null && appContext != null) {
                AppSettings appSettings = AppSettings.getInstance(appContext);
                String homeContry = null;
                if (appSettings != null) {
                    homeContry = appSettings.getHomeCountry();
                    if (homeContry != null) {
                        homeContry = homeContry.toUpperCase();
                    }
                }
                logCaption.append(" - homeCountry:");
                logCaption.append(homeContry);
                if(TextUtils.isEmpty(homeContry)) {
                    logCaption.append(" - homeContry is empty");
                    a_2.c(logCaption.toString(), 5);
                } else {
                    formatter = phoneNumberUtil.getAsYouTypeFormatter(homeContry);
                }
            } else {
                if(phoneNumberUtil == null) {
                    logCaption.append(" - phoneUtils is null");
                }
                if(appContext == null) {
                    logCaption.append(" - appContext is null");

                }
                a_2.c(logCaption.toString(), 5);
            }

        } catch (Throwable th) {
            logCaption.append(" - throwable");
            a_2.c(logCaption.toString(), 5);
            a_2.a(th);

        }
    }

    /**
     * Entry point for results the host forwards as Messages: what is the request code and arg1 the
     * result. The host is stored in the activity field first, which startCallAfterRecipientInsight
     * and onRecipientInsightResult read. 202 is the insight screen's answer, 124 with result 0
     * presses the call button again so prepareCall passes the warning, and 129 empties the number.
     */
    public final synchronized void onHandleMessage(final BaseDialpadActivity act, final Message msg) {
        StringBuilder logCaption = new StringBuilder();
        logCaption.append("KeypadFragment=" + this + " - onHandleMessage");
        if (msg == null) {
            logCaption.append(" msg is null");
            a_2.c(logCaption.toString(), 5);
            return;
        }
        this.activity = act;
        int requestNum = msg.what;
        int resultNum = msg.arg1;
        logCaption.append("[requestCode:");
        logCaption.append(requestNum);
        logCaption.append(", resultCode:");
        logCaption.append(resultNum);
        logCaption.append("]");
        a_2.c(logCaption.toString(), 5);
        if (requestNum == 202) {
            a_2.c("KeypadFragment - onHandleMessage - request: showweather", 5);
            onRecipientInsightResult(resultNum);
        } else if (requestNum == 124) {
            if (resultNum == 0) {
                if (callButton == null) {
                    a_2.c("KeypadFragment - onHandleMessage - request: showlowbalance - btn is null", 5);
                } else {
                    callButton.performClick();
                }
            }
        } else if (requestNum == 129) {
            a_2.c("KeypadFragment - onHandleMessage - request: clearPhoneNumber", 5);
            setPhoneNumberText("");
        }
    }

    /**
     * Dials with ACTION_CALL, which places the call without a confirmation step, aimed at the
     * dialer package from getDialerPackage when that is not empty; a missing dialer is caught.
     * Empty numbers and a missing or finishing activity are ignored.
     */
    private synchronized void dialNumberNative(String _dialedNumber) {
        if (getActivity() != null && !getActivity().isFinishing() && !TextUtils.isEmpty(_dialedNumber)) {
            hideProgressDialog(false);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + _dialedNumber)); //make call
            String packageName = KeyboardHelper.getDialerPackage(
                    getActivity().getApplicationContext(), intent);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent); //start call intent
            } catch (ActivityNotFoundException ex) {
                a_2.a(ex);
            }
        }
    }

    /**
     * Resumes a call parked in pendingCall when grantResult is 1. A null attempt type defaults to
     * "tan"; "native" goes to the native dialer and any other type to placeCall. With no parked
     * number or no grant, only the progress dialog is hidden.
     */
    public final synchronized void onRequestPermissionsResult(final int requestCode, final int grantResult) {
        String dialedNumber = null;
        String contactId = null;
        String attemptType = null;
        if (pendingCall != null) {
            dialedNumber = pendingCall.dialedNumber;
            contactId = pendingCall.contactId;
            attemptType = pendingCall.attemptType;
        }
        if (!TextUtils.isEmpty(dialedNumber) && grantResult == 1) {
            if (attemptType == null) {
                attemptType = "tan";
            }
            if (attemptType.equals("native")) {
                dialNumberNative(dialedNumber);
            } else {
                placeCall(contactId, dialedNumber, attemptType);
            }
        } else {
            hideProgressDialog(false);
        }
    }

    public final void enableCallButton(boolean value) {
        if (callButton != null) {
            callButton.setEnabled(value);
        }
    }
}

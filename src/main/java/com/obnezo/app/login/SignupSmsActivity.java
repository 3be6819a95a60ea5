/*
 * Drives the SMS confirmation step of signup: it asks the user manager to send a code to the
 * mobile number, lets the user type the code or have it filled in, submits it for verification
 * and, on success, clears the task and opens the profile screen. Each asynchronous call returns an
 * id kept in one of three fields, and responses arriving through a listener attached only between
 * onResume and onPause are routed by matching those ids. The ids, retry count and requested flag
 * survive recreation through the saved-state bundle, and onResume reconciles them with whether
 * each request is still pending. An exit label updated along the way is logged with the retry
 * count when the screen stops.
 */
package com.obnezo.app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.CodeInputView;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ConfirmData;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SignupSmsActivity extends AppCompatActivity {
    private static final String TAG = "app_SignupSmsActivity";
    private String mobileNumber;
    /**
     * Set once the initial code request is sent, so onResume does not send a new request every
     * time the screen returns to the foreground; it is kept in the saved state.
     */
    private boolean codeRequested;
    /**
     * In this and the next two ids, zero means no such request is outstanding; response handlers
     * reset them to zero, and the button and resend handlers check them so a second request is not
     * sent while one is in flight.
     */
    private int verifyCodeRequestId;
    private int requestCodeRequestId;
    private int resendCodeRequestId;
    private CodeInputView codeInputView;
    private Button buttonNext;
    private UserCallbacks userCallbacks;
    /**
     * Counts resends actually sent, starting at zero; onStop logs it with the exit label.
     */
    private int retryCount = 0;
    private String extAuthToken;
    /**
     * Describes how the screen ended; request, resend, verification and fill steps overwrite it,
     * so the last step to run decides what onStop logs.
     */
    private String exitResult = "cancel";

    // Wraps the base context so that Calligraphy fonts are applied.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signupsms_activity);
        // handleButton reads the entered code from this helper, and auto-filled codes are written
        // into it.
        codeInputView = new CodeInputView(this);

        buttonNext = (Button) findViewById(R.id.next_button);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButton();
            }
        });

        ImageButton buttonBack = (ImageButton) findViewById(R.id.back_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View buttonResend = findViewById(R.id.resend_code_button);
        buttonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleResendCode();
            }
        });

        final EditText etCode = (EditText) findViewById(R.id.code2_input);
        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                boolean processed = false;
                // Only the Done action submits; other actions return false so the system handles
                // them as usual.
                if (actionid == EditorInfo.IME_ACTION_DONE) {
                    handleButton();
                    processed = true;
                }
                return processed;
            }
        });

        // State is restored only when the bundle has the mobile number key, which
        // onSaveInstanceState always writes; otherwise the number comes from the launching intent,
        // and the ids and retry count stay at zero and codeRequested stays false.
        if (savedInstanceState != null && savedInstanceState.containsKey("mobilenumber")) {
            mobileNumber = savedInstanceState.getString("mobilenumber");
            codeRequested = savedInstanceState.getBoolean("coderequested");
            verifyCodeRequestId = savedInstanceState.getInt("versioncoderequestid", 0);
            requestCodeRequestId = savedInstanceState.getInt("requestcoderequestid", 0);
            resendCodeRequestId = savedInstanceState.getInt("resendcoderequestid", 0);
            retryCount = savedInstanceState.getInt("retrycount", 0);
        } else {
            Intent intent = getIntent();
            mobileNumber = intent.getStringExtra("mobilenumber");
        }

        initCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mobilenumber", mobileNumber);
        outState.putBoolean("coderequested", codeRequested);
        outState.putInt("versioncoderequestid", verifyCodeRequestId);
        outState.putInt("requestcoderequestid", requestCodeRequestId);
        outState.putInt("resendcoderequestid", resendCodeRequestId);
        outState.putInt("retrycount", retryCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager userManager = AppManager.getUserManager();
        // The activity only listens between here and onPause, so a request can finish while
        // nothing here is listening; the isPending checks below cover that gap.
        userManager.addListener(userCallbacks);
        TrackingHandler.log("Signup_Confirm_SMS_Enter_Code View");
        showProgressBar(false);
        // Only one id is checked, in the order verify, request, resend; a fresh code request is
        // sent only when none is outstanding, no code was requested yet and a number is known.
        // Example: after a rotation with a verification still pending, the progress bar is shown
        // again instead of a new code being requested.
        if (verifyCodeRequestId != 0) {
            handleVerCodeRequest();
        } else {
            if (requestCodeRequestId != 0) {
                handleReqCodeRequest();
            } else {
                if (resendCodeRequestId != 0) {
                    handleResendCodeRequest();
                } else {
                    if (!codeRequested && !TextUtils.isEmpty(mobileNumber)) {
                        // The flag is set before the call, so a later resume never repeats the
                        // initial request, even if this one fails.
                        codeRequested = true;
                        requestCodeRequestId = userManager.signupRequestCode(mobileNumber, null, extAuthToken);
                    }
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppManager.getUserManager().removeListener(userCallbacks);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingHandler.log("Signup_Confirm_Password_SMS_Result", exitResult, Integer.toString(retryCount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // this is called when the up button is pressed.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initCallbacks() {
        userCallbacks = new UserCallbacks() {
            @Override
            public void onUserRequestFinished(AppResponse response) {
                handleOnUserRequestFinished(response);
            }

            @Override
            public void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String verificationCodeString) {
                handleOnVerificationCodeReceived(verificationCode, verificationCodeString);
            }
        };
    }   // initCallbacks

    /**
     * User Callbacks
     */

    final void handleOnUserRequestFinished(AppResponse response) {
        // Responses are matched against the stored ids in the order request, resend, verify, and a
        // response matching none of them is ignored.
        if (response.isRequest(requestCodeRequestId)) {
            handleRequestCodeResponse(response);
        } else if (response.isRequest(resendCodeRequestId)) {
            handleResendCodeResponse(response);
        } else if (response.isRequest(verifyCodeRequestId)) {
            handleVerifyCodeResponse(response);
        }

    }   // handleOnUserRequestFinished

    private void handleVerifyCodeResponse(AppResponse response) {
        // Clearing the id lets handleButton submit again after a failure.
        verifyCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            exitResult = "verification_succesful";
            handleVerifyFinished();
        } else {
            showErrorDialog(R.string.app_dialog_signup_server);
            exitResult = "verification_failed";
        }
    }

    private void handleResendCodeResponse(AppResponse response) {
        resendCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            ConfirmData confirmData = response.data.getParcelable("key_confirmdata");
            handleReqCodeResponse(confirmData);
            exitResult = "resend_successful";
        } else {
            // The server error dialog is skipped for error code -18, but the exit label still
            // records the failure.
            if (!response.error.isError(-18)) showErrorDialog(R.string.app_dialog_signup_server);
            exitResult = "resend_failed";
        }
    }

    private void handleRequestCodeResponse(AppResponse response) {
        requestCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            ConfirmData confirmData = response.data.getParcelable("key_confirmdata");
            handleReqCodeResponse(confirmData);
            exitResult = "request_successful";
        } else {
            // Same error handling as the resend path; only the exit label differs.
            if (!response.error.isError(-18)) showErrorDialog(R.string.app_dialog_signup_server);
            exitResult = "request_failed";
        }
    }

    final void handleOnVerificationCodeReceived(UserManager.VerificationCode verification, String code) {
        // Only signup codes with text are accepted. The code is placed in the input but not
        // submitted, so the user still presses next, and handleButton keeps the fill_auto label.
        if (verification == UserManager.VerificationCode.CODE_SIGNUP && !TextUtils.isEmpty(code)) {
            codeInputView.setCode(code);
            exitResult = "fill_auto";
        }
    }

    private void handleReqCodeResponse(ConfirmData confirmData) {
        // AUTO_CONFIRMED means no code needs to be entered, so the flow goes straight to the
        // profile screen; any other value leaves the user to enter the code.
        switch (confirmData.confirmVia) {
            case AUTO_CONFIRMED:
                // Number already confirmed.
                handleVerifyFinished();
                break;
            default:
                // nothing to do
                break;
        }
    }

    /**
     * UI Callbacks
     */

    final void handleResendCode() {
        // Ignored while the initial request or an earlier resend is outstanding, so repeated taps
        // do not stack requests, and retryCount counts only resends actually sent.
        if (requestCodeRequestId == 0 && resendCodeRequestId == 0) {
            retryCount++;
            resendCodeRequestId = AppManager.getUserManager().signupRequestCode(mobileNumber, null, extAuthToken);
        }
    }

    private void showProgressBar(boolean visible) {
        ProgressBar prog = (ProgressBar) findViewById(R.id.progressbar);
        prog.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void handleButton() {
        if (verifyCodeRequestId == 0) {
            String code = codeInputView.getCode();
            // Any length other than three shows an error and sends nothing. Example: entering 12
            // shows the code error dialog, while 123 shows the progress bar and sends the
            // verification.
            if (code.length() != 3) {
                showErrorDialog(R.string.app_dialog_signup_codeerr);
            } else {
                showProgressBar(true);
                verifyCodeRequestId = AppManager.getUserManager().signupVerifyCode(mobileNumber, code);
                // A code that was auto-filled keeps the fill_auto label even when the button
                // submits it; otherwise the label becomes fill_manual.
                if (exitResult == null || !exitResult.equals("fill_auto")) {
                    exitResult = "fill_manual";
                }
            }
        }
    }

    private void handleVerifyFinished() {
        Intent intent = new Intent(getApplicationContext(), SignupProfileActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this and earlier screens from the task, so
        // pressing back on the profile screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showErrorDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);
        // Both the close button and a cancel just dismiss the dialog, and the user stays on this
        // screen to retry.
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing to do
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // nothing to do
            }
        });
        builder.show();
    }   // showErrorDialog

    private void handleReqCodeRequest() {
        // A request that is no longer pending may have finished while no listener was attached, so
        // its id is cleared; this lets resend work again.
        if (!AppManager.getUserManager().isPending(requestCodeRequestId)) {
            requestCodeRequestId = 0;
        }
    }

    private void handleResendCodeRequest() {
        if (!AppManager.getUserManager().isPending(resendCodeRequestId)) {
            resendCodeRequestId = 0;
        }
    }

    private void handleVerCodeRequest() {
        // A verification that is still pending keeps its id and shows the progress bar again;
        // otherwise the id is cleared so the next button press can submit.
        if (AppManager.getUserManager().isPending(verifyCodeRequestId)) {
            showProgressBar(true);
        } else {
            verifyCodeRequestId = 0;
        }
    }

}

/*
 * Runs the SMS code step of a password reset. On the first resume it asks the user manager to send
 * a code for the mobile number and password it was given, then takes a three-character code that
 * is typed or filled from an incoming SMS and submits it for verification. Each server call is
 * tracked by a request id that goes back to zero when its response arrives through the listener,
 * which is registered between onResume and onPause. The ids, retry count and requested flag
 * survive recreation through the saved bundle, so a pending call is re-checked instead of being
 * sent again. A successful verification picks the next screen off the main thread and clears the
 * task.
 */
package com.obnezo.app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.obnezo.app.MainActivity;
import com.obnezo.app.R;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.CodeInputView;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.app.UserManager.VerificationCode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ResetPasswordSmsActivity extends AppCompatActivity {

    private static final String TAG = "app_ResetPasswordSmsActivity";

    private String mobileNumber;

    private String password;
    private CodeInputView codeInputView;
    private UserCallbacks userCallbacks;
    /**
     * Set once the first reset request has been sent, so later resumes and recreations never send
     * it again.
     */
    private boolean codeRequested;
    /**
     * Zero means no verify call is outstanding; a nonzero value is matched against incoming
     * responses with isRequest.
     */
    private int verifyCodeRequestId;
    private int requestCodeRequestId;
    private int resendCodeRequestId;
    /**
     * Counts only the resends that were actually sent, and is reported together with exitResult in
     * onStop.
     */
    private int retryCount = 0;
    /**
     * Starts as "cancel" so that leaving before any response or fill is logged as a cancel; each
     * later response or fill overwrites it.
     */
    private String exitResult = "cancel";

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with Calligraphy lets its font attributes apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resetpasswordsms_activity);

        codeInputView = new CodeInputView(this);

        // Listen for the next button to complete this step
        ((Button) findViewById(R.id.next_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleButton();
            }
        });

        ((ImageButton) findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Resend the code when asked
        findViewById(R.id.resend_code_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleResendCode();
            }
        });

        // listen to done button on keyboard
        EditText editText = (EditText) findViewById(R.id.code2_input);
        // The keyboard's done action on the code field submits in the same way as the next button;
        // returning false for other actions leaves them to the default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleButton();
                    handled = true;
                }
                return handled;
            }
        });

        // Only a bundle written by onSaveInstanceState contains "mobilenumber", so its presence
        // means recreation; otherwise the values come from the starting intent. The restore keys
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("mobilenumber")) {
            mobileNumber = savedInstanceState.getString("mobilenumber");
            password = savedInstanceState.getString("password");
            codeRequested = savedInstanceState.getBoolean("coderequested");
            verifyCodeRequestId = savedInstanceState.getInt("versioncoderequestid", 0);
            requestCodeRequestId = savedInstanceState.getInt("requestcoderequestid", 0);
            resendCodeRequestId = savedInstanceState.getInt("resendcoderequestid", 0);
            retryCount = savedInstanceState.getInt("retrycount", 0);
        } else {
            Intent intent = getIntent();
            mobileNumber = intent.getStringExtra("mobilenumber");
            password = intent.getStringExtra("password");
        }

        initCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every value written here is read back in onCreate, so an outstanding request id and the
        // retry count survive rotation.
        outState.putString("mobilenumber", mobileNumber);
        outState.putString("password", password);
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
        // Responses are delivered only while this listener is registered, so anything that
        // finishes while paused is picked up by the id checks below instead.
        userManager.addListener(userCallbacks);
        TrackingHandler.log("Signin_Confirm_Password_SMS View");
        showProgressBar(false);
        // At most one branch runs on each resume, checked in the order verify, request, resend.
        // For example, after recreation with a verify id still pending the spinner is shown again;
        // if that call ended while paused, the id is reset so the next button works again.
        if (verifyCodeRequestId != 0) {
            handleVerCodeRequest();
        } else if (requestCodeRequestId != 0) {
            handleReqCodeRequest();
        } else if (resendCodeRequestId != 0) {
            handleResendCodeRequest();
        } else if (!codeRequested && !TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(password)) {
            codeRequested = true;
            requestCodeRequestId = userManager.resetPasswordRequest(mobileNumber, password);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserManager userManager = AppManager.getUserManager();
        userManager.removeListener(userCallbacks);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every stop, not only on finish, so a stop and a later return can log the
        // flow more than once.
        TrackingHandler.log("Signup_Confirm_SMS_Result", exitResult, Integer.toString(retryCount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Up navigation behaves exactly like the back button here.
            case android.R.id.home:
                /* The user may navigate up in the activity hierarchy, but in the signup Flow
                   we just mimic a return back.
                 */
                super.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void initCallbacks() {
        userCallbacks = new UserCallbacks() {
            @Override
            public void onUserRequestFinished(AppResponse response) {
                handleOnUserRequestFinished(response);
            }

            @Override
            public void onVerificationCodeReceived(VerificationCode type, String verificationCode) {
                handleOnVerificationCodeReceived(type, verificationCode);
            }
        };
    }

    /**
     * Routes a response by comparing its id with the three tracked ids in turn; a response
     * matching none of them is ignored.
     */
    final void handleOnUserRequestFinished(AppResponse response) {
        if (response.isRequest(requestCodeRequestId)) {
            handleRequestCodeResponse(response);
        } else if (response.isRequest(resendCodeRequestId)) {
            handleResendCodeResponse(response);
        } else if (response.isRequest(verifyCodeRequestId)) {
            handleVerifyCodeResponse(response);
        }
    }

    private void handleVerifyCodeResponse(AppResponse response) {
        // The id is cleared before branching, so handleButton accepts a new submission after a
        // failure as well as after a success.
        verifyCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            exitResult = "verification_succesful";
            handleVerifyFinished();
        } else {
            exitResult = "verification_failed";
            showErrorDialog(R.string.app_dialog_password_server);
        }
    }

    private void handleResendCodeResponse(AppResponse response) {
        resendCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            exitResult = "resend_successful";
            response.data.getParcelable("key_confirmdata");
        } else {
            exitResult = "resend_failed";
            // A failure carrying error -18 is still recorded in exitResult but shows no dialog;
            // any other failure shows the server error.
            if (!response.error.isError(-18)) {
                showErrorDialog(R.string.app_dialog_password_server);
            }
        }
    }

    private void handleRequestCodeResponse(AppResponse response) {
        requestCodeRequestId = 0;
        showProgressBar(false);
        if (response.isSuccess()) {
            exitResult = "request_successful";
            response.data.getParcelable("key_confirmdata");
        } else {
            exitResult = "request_failed";
            if (!response.error.isError(-18)) {
                showErrorDialog(R.string.app_dialog_password_server);
            }
        }
    }

    final void handleOnVerificationCodeReceived(VerificationCode type, String verificationCode) {
        // Only password-type codes with non-empty text fill the input. Marking the result
        // "fill_auto" lets handleButton keep that label when the code is submitted.
        if (type == VerificationCode.CODE_PASSWORD && !TextUtils.isEmpty(verificationCode)) {
            codeInputView.setCode(verificationCode);
            exitResult = "fill_auto";
        }
    }

    final void handleButton() {
        // Ignored while a verify call is outstanding, which stops double submission from the
        // button and the done key.
        if (verifyCodeRequestId == 0) {
            String code = codeInputView.getCode();
            // The code must be exactly three characters; for example, "12" shows the code error
            // dialog and sends nothing.
            if (code.length() != 3) {
                showErrorDialog(R.string.app_dialog_password_codeerr);
            } else {
                findViewById(R.id.next_button).requestFocus();
                showProgressBar(true);
                verifyCodeRequestId = AppManager.getUserManager()
                        .resetPasswordVerifyCode(mobileNumber, code, password);
                // A code that came from an SMS keeps "fill_auto"; any other state, including the
                // earlier request results, becomes "fill_manual".
                if (exitResult == null || !exitResult.equals("fill_auto")) {
                    exitResult = "fill_manual";
                }
            }
        }
    }

    final void handleResendCode() {
        // A resend is blocked while the first request or an earlier resend is still outstanding,
        // so only one send call is in flight at a time.
        if ((requestCodeRequestId == 0) && (resendCodeRequestId == 0)) {
            retryCount++;
            resendCodeRequestId = AppManager.getUserManager().resetPasswordRequest(
                    mobileNumber, password);
        }
    }

    private void handleVerifyFinished() {
        // The user checks run on the thread pool, and onPostExecute starts the next screen back on
        // the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean completeSignup = false;
                UserManager userManager = AppManager.getUserManager();
                // All three conditions must hold to go to MainActivity; otherwise the user
                // continues to SignupProfileActivity.
                if (userManager.getUser() != null && userManager.isLoggedIn() && userManager.hasUserName()) {
                    completeSignup = true;
                }
                return completeSignup;
            }

            @Override
            protected void onPostExecute(Boolean completeSignup) {
                Class<?> cls =
                        completeSignup ? MainActivity.class : SignupProfileActivity.class;
                Intent intent = new Intent(getApplicationContext(), cls);
                // Clearing the task leaves the new screen as the only activity, so back cannot
                // return into this reset flow; finish also ends this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showErrorDialog(int textid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordSmsActivity.this);
        builder.setMessage(textid);
        // Both listeners are empty, so closing or cancelling only dismisses the dialog and leaves
        // the screen state unchanged.
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    private void handleResendCodeRequest() {
        UserManager userManager = AppManager.getUserManager();
        // After a resume, a resend call that is no longer pending has its id cleared, so the
        // resend button works again.
        if (!userManager.isPending(resendCodeRequestId)) {
            resendCodeRequestId = 0;
        }
    }

    private void showProgressBar(boolean val) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    private void handleReqCodeRequest() {
        UserManager userManager = AppManager.getUserManager();
        if (!userManager.isPending(requestCodeRequestId)) {
            requestCodeRequestId = 0;
        }
    }

    /**
     * A verify call still pending keeps the spinner visible; otherwise the id is cleared so the
     * code can be submitted again.
     */
    private void handleVerCodeRequest() {
        UserManager userManager = AppManager.getUserManager();
        if (userManager.isPending(verifyCodeRequestId)) {
            showProgressBar(true);
        } else {
            verifyCodeRequestId = 0;
        }
    }
}

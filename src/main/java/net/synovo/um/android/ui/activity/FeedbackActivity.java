/*
 * Wraps Appboy's feedback fragment in a screen with a toolbar. It prefills the email field from
 * the stored account and closes the activity once the fragment reports that feedback is finished,
 * whatever the result.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.appboy.ui.AppboyFeedbackFragment;
import com.appboy.ui.R;

import net.synovo.um.android.api.com.data.AccountData;

public class FeedbackActivity extends BaseActivity {

    public static final String TAG = FeedbackActivity.class.getSimpleName();
    private EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bi.O);
        setToolbarWithIds(0, a_2.eJ);
        // The result is set to OK up front, so the caller sees RESULT_OK however the screen is
        // left.
        setResult(Activity.RESULT_OK);

        emailField = (EditText) findViewById(R.id.com_appboy_feedback_email);

        // The fragment comes from the layout set above, so the layout must be inflated before the
        // listener is attached.
        AppboyFeedbackFragment feedbackFragment = (AppboyFeedbackFragment) (getSupportFragmentManager().findFragmentById(as.cG));

        feedbackFragment.setFeedbackFinishedListener(new AppboyFeedbackFragment.FeedbackFinishedListener() {

            @Override
            public void onFeedbackFinished(AppboyFeedbackFragment.FeedbackResult result) {
                a_2.c("FeedbackActivity - onFeedbackActionClick - onFeedbackFinished - result:" + result.toString(), 5);
                finish();
            }

            @Override
            public String beforeFeedbackSubmitted(String cleansedFeedback) {
                a_2.c("FeedbackActivity - onFeedbackActionClick - beforeFeedbackSubmitted - feedback:" + cleansedFeedback, 5);
                return cleansedFeedback;
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        AccountData user = AccountData.getInstance(getApplicationContext());
        // The email is filled in only when the field was found and account data exists; otherwise
        // the field keeps its current content.
        if (emailField != null && user != null) {
            emailField.setText(user.emailAddr);
        }
    }

    @Override
    protected void onResume() {
        overridePendingTransition(a_2.o, a_2.h);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(a_2.h, a_2.p);
    }

}

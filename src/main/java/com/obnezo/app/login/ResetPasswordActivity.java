/*
 * Screen for choosing a new password for the mobile number passed in the "mobilenumber" intent
 * extra. The Next button and the keyboard's Done action both run handleButton. It checks the two
 * entries and starts ResetPasswordSmsActivity with the number and password. Both values are kept
 * in instance state so a recreated screen keeps them. Each resume checks the READ_SMS permission
 * and logs a tracking event.
 */
package com.obnezo.app.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.tracking.TrackingHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ResetPasswordActivity extends AppCompatActivity {

    private static final String TAG = "app_" + ResetPasswordActivity.class.getSimpleName();

    private String mobileNumber;
    private String password;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the layouts get the library's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword_activity);

        ((Button) findViewById(R.id.next_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleButton();
            }
        });

        ((ImageButton)findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((EditText)findViewById(R.id.password2_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done submits; returning false for other actions leaves them to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleButton();
                    return true;
                }
                return false;
            }
        });

        // If the number key is in the saved state the screen is being recreated, so both values
        // come from it. On a fresh launch only the number comes from the intent and the password
        // stays null until handleButton accepts one.
        if (savedInstanceState != null && savedInstanceState.containsKey("mobilenumber")) {
            mobileNumber = savedInstanceState.getString("mobilenumber");
            password = savedInstanceState.getString("password");
        } else {
            mobileNumber = getIntent().getStringExtra("mobilenumber");
        }
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("mobilenumber", mobileNumber);
        savedInstanceState.putString("password", password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionManager.validate(this, Manifest.permission.READ_SMS, 0);
        TrackingHandler.log("Signin_Reset_Password View");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button acts like the back button.
                super.onBackPressed();
                return true;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    final void handleButton() {
        String password1 = ((EditText) findViewById(R.id.password1_input)).getText().toString().trim();

        // After trimming, a password needs at least 3 characters: "ab" is rejected and "abc"
        // accepted, and an all-space entry trims to empty and is rejected.
        if (password1.length() <= 2) {
            showErrorDialog(R.string.app_dialog_password_pwdshort);
        } else {
            EditText txtPassword2 = (EditText) findViewById(R.id.password2_input);
            String password2 = txtPassword2.getText().toString().trim();

            // Both entries are trimmed first, so "abc " and "abc" count as a match.
            if (!password1.equals(password2)) {
                showErrorDialog(R.string.app_dialog_password_pwdmatch);
            } else {
                txtPassword2.clearFocus();
                ((Button) findViewById(R.id.next_button)).requestFocus();
                // Kept in the field so onSaveInstanceState can save it with the number.
                password = password1;
                Intent intent = new Intent(getApplicationContext(), ResetPasswordSmsActivity.class);
                intent.putExtra("mobilenumber", mobileNumber);
                intent.putExtra("password", password);
                startActivity(intent);
            }
        }
    }

    private void showErrorDialog(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);

        // The empty listeners add no behaviour: the dialog only closes, whether by the button or
        // by cancelling, and the entered text stays for the user to correct.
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
}

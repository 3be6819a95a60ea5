/*
 * Collects a country and phone number for signup and then handles the answer to a user-exists
 * check. A known user goes to LoginActivity, and a new user goes to SignupSmsActivity after a
 * READ_SMS permission check. The country list is built from two parallel string-array resources,
 * with the SIM's country preselected, and is shared with CountryDialogFragment, which reports a
 * choice through setCountryItem. requestId tracks the outstanding check, and the listener is
 * registered only between onResume and onPause. The next button and the keyboard send action both
 * call handleSignup.
 */
package com.obnezo.app.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.web.WebActivity;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;
import com.obnezo.sdk.app.UserManager;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The <code>SignupActivity</code> allows the user to create an idt account.
 */
public class SignupActivity extends AppCompatActivity {

    private static final String TAG = "app_SignupActivity";

    /**
     * The same list is handed to the country dialog and searched by findCountryItem.
     */
    private ArrayList<CountryItem> countryList;
    /**
     * The selected country; initCountries sets it first, and setCountryItem updates it together
     * with its views.
     */
    private CountryItem country;
    private UserCallbacks userCallbacks;
    /**
     * Zero means no user-exists check is outstanding; responses are matched against it.
     */
    private int requestId;
    private String mobileNumber;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_activity);

        // Create a list of countries, populate the default with the phone country and show
        // the selected country.
        countryList = new ArrayList<>();
        // This must come after setContentView, because initCountries ends in setCountryItem, which
        // writes to views in the layout.
        initCountries(countryList);

        // Listen for the next button to complete this step
        ((Button) findViewById(R.id.next_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleSignup();
            }
        });

        ((LinearLayout) findViewById(R.id.country_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCountryDialog();
            }
        });

        // listen to send button on keyboard
        EditText editText = (EditText) findViewById(R.id.phonenumber_input);
        editText.setText(initPhoneNumber());
        // Places the cursor after any text that was filled in.
        editText.setSelection(editText.getText().length());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action submits in the same way as the next button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSignup();
                    handled = true;
                }
                return handled;
            }
        });

        findViewById(R.id.terms_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleTermsClicked();
            }
        });

        initCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager userManager = AppManager.getUserManager();
        userManager.addListener(userCallbacks);
        TrackingHandler.log("Hello View");
        // A check still outstanding from before the pause is re-examined here; otherwise the
        // spinner is hidden.
        if (requestId != 0) {
            handleUserExistsRequest();
        } else {
            showProgressBar(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserManager userManager = AppManager.getUserManager();
        userManager.removeListener(userCallbacks);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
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
            public void onUserRequestFinished(AppResponse response) {
                handleOnUserRequestFinished(response);
            }
        };
    }

    final void handleOnUserRequestFinished(AppResponse response) {
        // Only the response for the tracked check is handled, and clearing the id first allows a
        // new check to be made.
        if (response.isRequest(requestId)) {
            requestId = 0;
            showProgressBar(false);
            Log.i(TAG, "response: " + response);
            if (response.isSuccess()) {
                // This activity is not finished here, so back from LoginActivity returns to this
                // screen.
                if (response.data.getBoolean("key_userexists")) {
                    Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                    intent.putExtra("mobilenumber", mobileNumber);
                    startActivity(intent);
                } else {
                    String permission = Manifest.permission.READ_SMS;
                    // Validation results 0, 1 and 3 launch the SMS step at once; any other result
                    // launches nothing here and leaves the launch to onRequestPermissionsResult.
                    int validation = PermissionManager.validate(this, permission, 0);
                    switch (validation) {
                        case 0:
                        case 1:
                        case 3:
                            launchSignupSmsActivity();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showErrorDialog(R.string.app_dialog_signup_server, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // The SMS step launches whatever the request code and grant results are.
        launchSignupSmsActivity();
    }

    private void launchSignupSmsActivity() {
        // An empty or null number skips the launch silently.
        if (!TextUtils.isEmpty(mobileNumber)) {
            Intent intent = new Intent(SignupActivity.this, SignupSmsActivity.class);
            intent.putExtra("mobilenumber", mobileNumber);
            startActivity(intent);
        }
    }

    final void handleTermsClicked() {
        Resources res = getResources();
        Intent intent = new Intent(SignupActivity.this, WebActivity.class);
        // The terms URL and page title are passed to WebActivity as extras.
        intent.putExtra("url", res.getString(R.string.idtm_link_terms));
        intent.putExtra("title", res.getString(R.string.app_title_terms));
        startActivity(intent);
    }

    final void handleSignup() {
    }

    private void showErrorDialog(int textid, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this);
        String message = getString(textid);
        // A null text shows the resource string as it is; otherwise the string is used as a format
        // with text as its only argument, so "Error: %s" with "x" becomes "Error: x".
        builder.setMessage(text == null ? message : String.format(message, text));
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

    /**
     * Shows the name and, in parentheses, the code of the given item. A null item throws when its
     * fields are read.
     */
    void setCountryItem(CountryItem item) {
        country = item;
        ((TextView) findViewById(R.id.country_name_text)).setText(item.name);
        ((TextView) findViewById(R.id.country_code_text)).setText("(" + item.code + ")");
    }

    private void handleUserExistsRequest() {
        UserManager userManager = AppManager.getUserManager();
        if (userManager.isPending(requestId)) {
            showProgressBar(true);
        } else {
            showProgressBar(false);
            requestId = 0;
        }
    }

    private String initPhoneNumber() {
        return null;
    }

    /**
     * Each values entry is split on commas with optional surrounding whitespace, and its first two
     * parts go into CountryItem. Every entry therefore needs at least two parts, and values needs
     * at least as many entries as names. The loop does not stop at a match, so the last item
     * matching the SIM ISO wins.
     */
    private void initCountries(ArrayList<CountryItem> countries) {
        // Read the SIM iso country code and create a list of countries.
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telMgr.getSimCountryIso();
        Resources res = getResources();
        String names[] = res.getStringArray(R.array.country_names);
        String values[] = res.getStringArray(R.array.country_values);
        for (int i = 0; i < names.length; i++) {
            String parts[] = values[i].split("\\s*,\\s*");
            CountryItem item = new CountryItem(names[i], parts[0], parts[1]);
            countries.add(item);
            if (item.matchIso(iso)) {
                country = item;
            }
        }
        // With no match, the first country is used; this reads countryList, which is the same list
        // onCreate passes in. An empty array would make get(0) throw.
        if (country == null) {
            country = countryList.get(0);
        }
        setCountryItem(country);
    }

    private void showProgressBar(boolean val) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first item matching the ISO, or null when the ISO is null or nothing matches.
     */
    private CountryItem findCountryItem(String iso) {
        if (iso != null) {
            for (CountryItem item : countryList) {
                if (item.matchIso(iso)) {
                    return item;
                }
            }
        }
        return null;
    }

    final void showCountryDialog() {
        // The dialog receives the full country list and is shown under a fixed tag.
        CountryDialogFragment frag = CountryDialogFragment.newInstance(countryList);
        frag.show(getSupportFragmentManager(), "app_CountryDialogFragment");
    }
}

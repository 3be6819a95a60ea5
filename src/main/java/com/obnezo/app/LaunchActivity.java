/*
 * Picks the first real screen at launch. On each onStart a ValidateUserTask checks the user state
 * off the UI thread and returns the next activity class, which onPostExecute starts before
 * finishing this activity. Without a logged-in user it wipes stored preferences except the mobile
 * number, reveals the splash images, waits a second and routes to SignupActivity. A logged-in user
 * goes to MainActivity if a user name is set, otherwise to SignupProfileActivity. onStop cancels
 * the task, so leaving the screen before it completes starts no activity.
 */
package com.obnezo.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.obnezo.app.login.SignupActivity;
import com.obnezo.app.login.SignupProfileActivity;
import com.obnezo.app.util.PreferencesStorage;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.UserManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/*********
 * LaunchActivity is the stub activity that gets called first upon the app launch.
 * Steps:
 * - validate user
 * - start the next screen: SignupActivity, SignupProfileActivity or MainActivity
 **********
 */
public class LaunchActivity extends AppCompatActivity {

    private static final String TAG = "app_LaunchActivity";

    /**
     * Running validation task, or null; set in onStart and cleared by the task itself once it
     * finishes or is cancelled.
     */
    private ValidateUserTask task;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by Calligraphy so its font handling applies to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh task is built on every onStart because an AsyncTask instance can execute only
        // once; returning after onStop therefore validates again.
        task = new ValidateUserTask();
        task.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (task != null) {
            // cancel(true) interrupts the worker thread, so the one-second sleep can end early;
            // the task then gets onCancelled instead of onPostExecute and no next screen is
            // started.
            task.cancel(true);
        }
    }

    /**
     * Called from doInBackground, so the visibility changes are posted to the UI thread; either
     * image view is skipped if the layout lacks it.
     */
    private void showSplashImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView splash = (ImageView) findViewById(R.id.image_logo);
                if (splash != null) {
                    splash.setVisibility(View.VISIBLE); // display splash screen
                }
                final ImageView background = (ImageView) findViewById(R.id.image_background);
                if (background != null) {
                    background.setVisibility(View.VISIBLE); // display background image
                }
            }
        });
    }


    /**
     * The mobile number is read before the wipe and written back after it, so it is the only
     * stored value kept; if none was stored, nothing is rewritten.
     */
    private void clearStorage() {
        // clear the storage
        // Do not clear phone number
        String mobile = PreferencesStorage.getString(LaunchActivity.this, "mobilenumber", null);
        PreferencesStorage.clearStorage(LaunchActivity.this);
        if (mobile != null) {
            PreferencesStorage.storeString(LaunchActivity.this, "mobilenumber", mobile);
        }
    }

    class ValidateUserTask extends AsyncTask<String, Void, Class> {

        @Override
        protected void onPostExecute(Class nextActivity) {
            // The chosen class, e.g. MainActivity for a logged-in user with a user name, is
            // started and this activity finishes so it does not stay in the back stack.
            Intent intent = new Intent(getApplicationContext(), nextActivity);
            startActivity(intent);
            finish();

            task = null;
        }

        @Override
        protected void onCancelled() {
            task = null;
        }

        @Override
        protected Class doInBackground(String... params) {
            UserManager userManager = AppManager.getUserManager();
            // A missing user and a user that is not logged in both take the signup path.
            if ((userManager.getUser() == null) || !userManager.isLoggedIn()) {
                clearStorage();
                showSplashImage();

                // wait long enough to display the splash screen to the user
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // skip
                }
                return SignupActivity.class;
            }

            if (userManager.hasUserName()) {
                return MainActivity.class;
            } else {
                return SignupProfileActivity.class;
            }
        }

    }
}

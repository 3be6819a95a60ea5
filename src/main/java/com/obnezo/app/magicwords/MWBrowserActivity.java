/*
 * Shows one page in a web fragment, taking the URL and toolbar title from saved state after
 * recreation, or else from the launching intent's "url" and "title" extras. The fragment reads the
 * URL back through getWebURL and, while started, registers as the back listener so the back key
 * first walks its web history. The toolbar's home button skips that listener and leaves the
 * activity directly.
 */
package com.obnezo.app.magicwords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.obnezo.app.R;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.OnBackPressedListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MWBrowserActivity extends AppCompatActivity implements MWBrowserFragmentParent {

    private static final String TAG = "app_MWBrowserActivity";

    private static final String FRAGMENT_MWBROWSER = "mwbrowser_fragment";

    private String url;
    private String title;
    private OnBackPressedListener onBackPressedListener;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so views inflated by this activity
        // get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.fragment_container);

        // Only onSaveInstanceState writes the "url" key, so its presence marks a recreated
        // activity; a fresh launch falls back to the intent extras.
        if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        } else {
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        setSupportActionBar(toolbar);

        showWebFragment();

        TrackingHandler.log("Chat MagicWord_Click Action");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
        outState.putString("title", title);
    }

    private void showWebFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager has already restored the tagged fragment, so
        // reusing it keeps its saved WebView state instead of starting a fresh page.
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_MWBROWSER);
        if (fragment == null) {
            fragment = new MWBrowserFragment();
        }
        ft.replace(R.id.fragment_container, fragment, FRAGMENT_MWBROWSER);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass directly, bypassing this class's onBackPressed, so the web
                // history is not walked and the activity finishes.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public String getWebURL() {
        return url;
    }

    @Override
    public void setOnBackPressedListener(final OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The listener returns true when it consumed the key; a null listener or a false result
        // falls through to the default back handling.
        if (onBackPressedListener == null || !onBackPressedListener.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

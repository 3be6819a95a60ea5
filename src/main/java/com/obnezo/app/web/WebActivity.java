/*
 * Hosts one web page in a fragment under a toolbar titled by the caller. The url and title come
 * from the launching intent's "url" and "title" extras, or from the saved-state bundle after a
 * recreation, and onSaveInstanceState writes them back. onCreate sets url before adding the
 * fragment, which later reads it through getWebURL. The toolbar's navigation arrow acts as a back
 * press.
 */
package com.obnezo.app.web;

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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebActivity extends AppCompatActivity implements WebFragmentParent {

    private static final String TAG = "app_WebActivity";

    private static final String FRAGMENT_WEB = "web";

    private String url;
    private String title;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.fragment_container);

        // Saved state is used only when it holds the "url" key; a fresh launch has no bundle and
        // falls back to the intent.
        if((null != savedInstanceState) && savedInstanceState.containsKey("url")) {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        } else {
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }

        // Set up the toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(title);
        myToolbar.setNavigationIcon(R.drawable.back_arrow);
        setSupportActionBar(myToolbar);

        showWebFragment();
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
        // After a recreation the fragment manager already holds the restored fragment under this
        // tag, and reusing it avoids building a second WebFragment.
        Fragment webFragment = fm.findFragmentByTag(FRAGMENT_WEB);
        if (webFragment == null) {
            webFragment = new WebFragment();
        }
        ft.replace(R.id.fragment_container, webFragment, FRAGMENT_WEB);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar arrow arrives as android.R.id.home and is handled the same way as
                // the system back button.
                super.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public String getWebURL() {
        return url;
    }
}

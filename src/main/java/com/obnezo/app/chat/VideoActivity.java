/*
 * Plays a video in one fragment under a toolbar. On first start the URL and title come from the
 * launching intent; after recreation they come from saved state, and onSaveInstanceState writes
 * them back. The fragment gets the URL through getVideoURL. Each resume calls App.exitOnLoggedOut,
 * and the toolbar's Up button acts as back.
 */
package com.obnezo.app.chat;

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

import com.obnezo.app.App;
import com.obnezo.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoActivity extends AppCompatActivity implements VideoFragmentParent {
    private static final String TAG = "app_" + VideoActivity.class.getSimpleName();

    private static final String FRAGMENT_VIDEO = "video";

    private String url;
    private String title;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.fragment_container);

        // putString stores the key even for a null URL, so after recreation this branch is taken
        // even when the saved URL was null.
        if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
            //recreated, restoring the saved state...
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        } else {
            //first start, reading url and title from the intent...
            final Intent intent = getIntent();
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title may be null when the intent had no "title" extra.
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        setSupportActionBar(toolbar);

        showVideoFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.exitOnLoggedOut();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("title", title);
    }

    private void showVideoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of adding a second copy.
        Fragment videoFragment = fm.findFragmentByTag(FRAGMENT_VIDEO);
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }

        // Registering under FRAGMENT_VIDEO is what lets the lookup above find the fragment next
        // time.
        ft.replace(R.id.fragment_container, videoFragment, FRAGMENT_VIDEO);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up runs the same path as the back button and returns true to consume the event.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* VideoFragmentParent methods */
    @Override
    public String getVideoURL() {
        // Null when neither the intent nor saved state supplied a URL.
        return url;
    }
}

/*
 * Shows details for one place: its name, address and a map marker. The place is looked up by a
 * reference id received in the launching intent or in saved state. Each resume starts an InitTask
 * that fetches the place from the server on a background thread. The result returns to the UI
 * thread through handleInitTaskResult, which fills the text views and only then requests the map,
 * so onMapReady has a place to mark. Pausing cancels the fetch and sets a flag so that late
 * results are ignored.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.Place;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.PlaceConnection;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.util.SdkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlaceDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = "app_PlaceDetailActivity";
    private static final String IDTM_SERVER_URL = "idtm_server_url";

    private SupportMapFragment mapFragment;
    private RelativeLayout detailView;
    private ProgressBar progressBar;
    private LinearLayout placeInfoLayout;
    private TextView placeNameTextView;
    private TextView placeAddressTextView;
    private InitTask initTask;
    private Place place;
    private String placeReferenceId;
    private String title;
    private boolean paused;

    /**
     * Wraps the base context with Calligraphy so that this activity's views use its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.place_detail);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        detailView = (RelativeLayout) findViewById(R.id.detail_view);
        placeInfoLayout = (LinearLayout) findViewById(R.id.place_info);
        placeNameTextView = (TextView) placeInfoLayout.findViewById(R.id.place_name);
        placeAddressTextView = (TextView) placeInfoLayout.findViewById(R.id.place_address);

        // Saved state takes priority over the intent. The keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("reference_id")) {
            placeReferenceId = savedInstanceState.getString("reference_id");
            title = savedInstanceState.getString("title");
        } else {
            Intent intent = getIntent();
            placeReferenceId = intent.getStringExtra("reference_id");
            title = intent.getStringExtra("title");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        setSupportActionBar(toolbar);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (initTask != null) {
            // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
            // cancelled fetch never reaches handleInitTaskResult.
            initTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // If we are supposed to exit, return
        if (App.exitOnLoggedOut()) {
            return;
        }

        String idtmServerUrl = AppManager.getApplicationMetaData(this, IDTM_SERVER_URL);
        initTask = new InitTask();
        // Runs on the thread pool so the fetch is not queued behind other AsyncTasks. The
        // parameter order must match what doInBackground reads: reference id first, server URL
        // second.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                placeReferenceId, idtmServerUrl);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("reference_id", placeReferenceId);
        outState.putString("title", title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation icon reports the home id, and it behaves like the back
            // button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only reached after handleInitTaskResult has stored a place and requested the map. The
        // camera centres on the place at zoom level 15.
        if (place != null) {
            LatLng location = new LatLng(place.latitude, place.longitude);
            googleMap.addMarker(new MarkerOptions().position(location));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        }
    }

    void showToast(int resId) {
        String message = getString(resId);
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    private void handleInitTaskResult(final Place place) {
        // The paused check drops results that arrive while the activity is not in the foreground.
        if (paused) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null place means the fetch failed or no login data was available. The details view is
        // hidden and the error string is passed to showToast.
        if (place == null) {
            detailView.setVisibility(View.GONE);
            showToast(R.string.app_place_detail_error);
        } else {
            placeInfoLayout.setVisibility(View.VISIBLE);
            this.place = place;
            // The map is requested only here, after the place field is set, so onMapReady can read
            // it.
            mapFragment.getMapAsync(this);
            placeNameTextView.setText(place.name);
            placeAddressTextView.setText(place.displayLocation);
        }
    }

    class InitTask extends AsyncTask<String, Void, Place> {

        @Override
        protected Place doInBackground(String... params) {
            String placeReferenceId = params[0];
            String serverUrl = params[1];
            Place place = null;
            // Without OAuth data, no request is made and the task returns null, which
            // handleInitTaskResult treats as an error.
            OAuthData oauthData = AppManager.getUserManager().getOauthData();
            if (oauthData != null) {
                PlaceConnection placeConnection = new PlaceConnection(serverUrl, SdkUtils.getUserAgent(PlaceDetailActivity.this));
                ServerResponse response = placeConnection.getPlaceDetail(oauthData, placeReferenceId);
                if (response.isSuccess()) {
                    place = (Place) response.getObject("place");
                }
            }
            return place;
        }

        @Override
        protected void onPostExecute(Place place) {
            handleInitTaskResult(place);
            // Cleared after handling; the next onResume creates a new task in any case.
            initTask = null;
        }
    }

}

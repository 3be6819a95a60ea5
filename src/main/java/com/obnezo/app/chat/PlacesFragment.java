/*
 * Searches for places near the device and lists them. Clicking a row sends that place's reference
 * to the host activity. A LocationManager is created on attach, connected on resume and
 * disconnected on pause. When it connects with an empty list, it triggers the first search. Later
 * searches run when the keyboard's search action is pressed. Only one InitTask runs at a time,
 * tracked by the initTask field. Its result is applied through handleInitTaskResult, and pausing
 * cancels it.
 */
package com.obnezo.app.chat;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.LocationManager;
import com.obnezo.app.util.LocationManagerListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.Place;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.PlaceConnection;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class PlacesFragment extends ListFragment implements LocationManagerListener {
    private static final String TAG = "app_PlacesFragment";
    private static final String IDTM_SERVER_URL = "idtm_server_url";

    /**
     * The host activity must implement ContentAttachmentParent; otherwise the cast in onAttach
     * throws.
     */
    private ContentAttachmentParent fragmentParent;
    private PlacesAdapter adapter;
    private EditText searchEditText;
    private LocationManager locManager;
    private InitTask initTask;
    private ProgressBar progressBar;
    private View emptyView;
    private boolean paused;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locManager != null) {
            locManager.destroy();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new LocationManager is created on each attach and released in onDestroy.
        this.fragmentParent = (ContentAttachmentParent) activity;
        this.locManager = new LocationManager(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = getListView();
        adapter = new PlacesAdapter(
                getActivity(),
                this,
                new ArrayList<Place>());
        // The adapter starts empty. notifyLocationManagerConnected relies on that empty count to
        // trigger the first automatic search.
        setListAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                handleListItemClicked(pos);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Removing the listener before disconnecting means no connected callback can reach this
        // fragment while it is paused.
        locManager.removeListener(this);
        locManager.disconnect();
        if (initTask != null) {
            // Cancelling runs onCancelled instead of onPostExecute; initTask is cleared here so a
            // new search can start on the next resume.
            initTask.cancel(true);
            initTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        locManager.addListener(this);
        // A successful connect calls notifyLocationManagerConnected, which may start the first
        // search.
        locManager.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.places_fragment, container, false);
        searchEditText = (EditText) view.findViewById(R.id.filter_places);
        emptyView = view.findViewById(R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Other actions return false, so the
                // editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardHider.hideKeyboard(getActivity());
                    searchPlaces();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void notifyLocationManagerConnected() {
        // Searches automatically only when the list is empty and nothing is running. For example,
        // resuming with five results already listed does not search again.
        if (!paused && initTask == null && adapter.getCount() <= 0) {
            searchPlaces();
        }
    }

    public void notifyLocationManagerError() {
        // Ignore
    }

    final void handleListItemClicked(int pos) {
        Place place = adapter.getItem(pos);
        // Passes only the place's reference string to the host, not the whole Place.
        fragmentParent.sendPlaceAttachment(place.reference);
    }

    void showToast(int resId) {
        String message = getActivity().getString(resId);
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    final void searchPlaces() {
        // Returns silently when paused, while a search is already running, or before the location
        // service connects. A search requested in those states is dropped, not queued.
        if (paused || initTask != null || !locManager.isConnected()) {
            return;
        }

        Location location = locManager.getLocation();
        // Without a location fix, the error string goes to showToast and the current list is left
        // unchanged.
        if (location == null) {
            showToast(R.string.app_location_error);
            return;
        }
        adapter.clear();
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // An empty search box sends an empty query string.
        String searchQuery = searchEditText.getText().toString();
        initTask = new InitTask();
        String idtmServerUrl = AppManager.getApplicationMetaData(getActivity(), IDTM_SERVER_URL);
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                location, searchQuery, idtmServerUrl);
    }

    private void handleInitTaskResult(final List<Place> placeList) {
        if (paused) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null list (a failure) passes the error string to showToast and then falls through.
        // Both null and an empty list end with the empty view showing.
        if (placeList == null) {
            showToast(R.string.app_places_error);
        }

        adapter.clear();
        if (placeList != null && placeList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            for (Place place : placeList) {
                adapter.add(place);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    class InitTask extends AsyncTask<Object, Void, List<Place>> {

        @Override
        protected void onCancelled() {
            // Clears the field only if it still points to this task. If onPause already cleared it
            // and a newer search has started, that newer task stays tracked.
            if (initTask == this) {
                initTask = null;
            }
        }

        @Override
        protected void onPostExecute(List<Place> placeList) {
            handleInitTaskResult(placeList);
            // Clearing the field after handling lets the next searchPlaces call start a new task.
            initTask = null;
        }

        @Override
        protected List<Place> doInBackground(Object... params) {
            List<Place> placeList = null;
            Location location = (Location) params[0];
            String searchString = (String) params[1];
            String serverUrl = (String) params[2];
            OAuthData oauthData = AppManager.getUserManager().getOauthData();
            if (oauthData != null) {
                // Returns null without OAuth data or on an unsuccessful response, and
                // handleInitTaskResult treats null as an error.
                PlaceConnection placeConnection = new PlaceConnection(serverUrl, SdkUtils.getUserAgent(getContext()));
                ServerResponse response = placeConnection.getPlaces(oauthData, location.getLatitude(), location.getLongitude(), searchString);
                if (response.isSuccess()) {
                    placeList = (List<Place>) response.getObject("places");
                }
            }
            return placeList;
        }
    }

}

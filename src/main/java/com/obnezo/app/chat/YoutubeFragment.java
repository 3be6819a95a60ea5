/*
 * Lets the user browse YouTube videos and pick one to attach to a chat. Each resume, and each
 * search action on the keyboard, calls refreshEntries. That starts an InitTask on the thread pool,
 * which fetches the most popular videos when the search box is empty and search results otherwise,
 * using the API key from the application meta-data and the SIM country. Results fill the
 * YoutubeAdapter, or the empty view appears. Adapter callbacks open a row in a viewing app or pass
 * it to the ContentAttachmentParent activity. The initTask field allows one search at a time, and
 * the paused flag keeps results from reaching the UI while paused.
 */
package com.obnezo.app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.youtube.YoutubeConnection;
import com.obnezo.app.youtube.YoutubeEntry;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.server.ServerResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment to show YouTube preview and choose items to attach to the chat, like for images, but using
 * Youtube APIs to select videos.
 * 
 */
public class YoutubeFragment extends ListFragment {

    /**
     * Name of the meta-data field for the youtube API key
     */
    private static final String YOUTUBE_API_KEY = "youtube_api_key";

    /**
     * Key for the video type in the fragment arguments
     */
    static final String KEY_VIDEO_TYPE = "video_type";

    /**
     * Saved state key for the search text
     */
    private static final String STATE_SEARCH_TEXT = "q";

    /**
     * Non-null while a search is running; refreshEntries does nothing while it is set.
     */
    private InitTask initTask;

    private YoutubeAdapter adapter;

    /**
     * Type of video, taken from the fragment arguments
     */
    VideoType videoType;

    private EditText searchEditText;

    private View emptyView;

    /**
     * The fragment parent
     */
    private ContentAttachmentParent fragmentParent;

    /**
     * The progress bar
     */
    private ProgressBar progressBar;

    /**
     * True while the fragment is paused
     */
    private boolean paused;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentParent = (ContentAttachmentParent) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = getListView();

        // the adapter
        adapter = new YoutubeAdapter(getActivity(), this, new ArrayList<YoutubeEntry>());
        // onActivityCreated runs before onResume, so the adapter exists when the first
        // refreshEntries clears it.
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youtube_fragment, container, false);
        // values
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoType = (VideoType) arguments.getSerializable(KEY_VIDEO_TYPE);
        } else {
            videoType = VideoType.VIDEO;
        }

        // find views
        searchEditText = (EditText) view.findViewById(R.id.filter_youtube);
        emptyView = view.findViewById(R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        if (savedInstanceState != null) {
            // The restored query is set before onResume, so the first refresh searches it again.
            searchEditText.setText(savedInstanceState.getString(STATE_SEARCH_TEXT));
        }
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = false;
                // Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardHider.hideKeyboard(getActivity());
                    refreshEntries(videoType);
                    done = true;
                }
                return done;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        String query = searchEditText.getText().toString();
        // onPause cancels and clears any running task, so every resume starts a fresh search.
        refreshEntries(videoType);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (initTask != null) {
            // Once cancelled, onPostExecute is not called; initTask is cleared here so the next
            // resume can start a new search.
            initTask.cancel(true);
            initTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SEARCH_TEXT, searchEditText.getText().toString());
    }

    /**
     * Called when an entry is selected
     * 
     * @param entry the entry
     */
    void handlePreviewEntry(YoutubeEntry entry) {
        // Opens the watch page with an ACTION_VIEW intent; any failure to start it, such as no app
        // handling the intent, is ignored.
        Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + entry.videoId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Called when an entry should be sent
     * 
     * @param attachment the entry
     */
    void handleSendEntry(YoutubeEntry attachment) {
        fragmentParent.sendYoutubeAttachment(attachment);
    }

    final void refreshEntries(VideoType filter) {
        if (initTask == null) {
            adapter.clear();
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Search the videos
            String text = searchEditText.getText().toString();
            // The first element tells doInBackground whether to list popular videos, and the query
            // follows only when it is false: an empty box gives [true], and "cats" gives [false,
            // "cats"].
            List<Object> parameters = new ArrayList<Object>();
            if (TextUtils.isEmpty(text)) {
                parameters.add(true);         
            } else {
                parameters.add(false);
                parameters.add(text);                
            }
            
            initTask = new InitTask();
            // The thread pool executor lets the search run beside other AsyncTasks instead of
            // queueing behind them.
            initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
        }
    }

    /*
     * Handle the result of the init task
     */
    private void handleInitTaskResult(List<YoutubeEntry> result) {
        // Results that arrive while paused are dropped and the list stays as it was.
        if (!paused) {
            progressBar.setVisibility(View.GONE);
            adapter.clear();
            // A failed request (null) and an empty result both show the empty view.
            if (result != null && result.size() > 0) {
                emptyView.setVisibility(View.GONE);
                for (YoutubeEntry entry : result) {
                    adapter.add(entry);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * ASync task to search the videos
     */
    class InitTask extends AsyncTask<List<Object>, Void, List<YoutubeEntry>> {

        private InitTask() { }

        @Override
        protected void onPreExecute() { }

        @Override
        protected void onCancelled() {
            // Clears the field only if it still points to this task, so a newer search is not
            // forgotten.
            if (initTask == this) {
                initTask = null;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List<YoutubeEntry> doInBackground(List<Object>... params) {
            String youtubeKey = AppManager.getApplicationMetaData(getActivity(), YOUTUBE_API_KEY);
            YoutubeConnection ytc = new YoutubeConnection(getContext());
            ServerResponse response = null;
            // Runs off the main thread and reads the flag and query packed by refreshEntries.
            if (!(Boolean) params[0].get(0)) {
                response = ytc.searchVideos((String) params[0].get(1), getCountryISO(), youtubeKey);
            } else {
                response = ytc.mostPopularVideos(getCountryISO(), youtubeKey);
            }
            // Returns null when there is no response or the request failed, which
            // handleInitTaskResult treats as empty.
            return (response != null && response.isSuccess()) ? (List<YoutubeEntry>) response.getObject("youtubeentries") : null;
        }

        @Override
        protected void onPostExecute(List<YoutubeEntry> result) {
            handleInitTaskResult(result);
            // Cleared after the result is applied, so the next refreshEntries can start a new
            // task.
            initTask = null;
        }
    }

    /*
     * Video types
     */
    enum VideoType {

        VIDEO, MUSIC
    }

    // Returns the upper-case country ISO code of the SIM
    private String getCountryISO() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) AppManager.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = mTelephonyMgr.getSimCountryIso();
        // Upper-cases the SIM country code with Locale.ROOT, so "it" becomes "IT" whatever the
        // device locale, and passes null through unchanged.
        return countryCode != null ? countryCode.toUpperCase(Locale.ROOT) : countryCode;
    }
}

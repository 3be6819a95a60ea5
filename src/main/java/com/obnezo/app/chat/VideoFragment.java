/*
 * Plays a video from the address supplied by the hosting activity, which must implement
 * VideoFragmentParent. onAttach stores that parent, and onActivityCreated looks up the VideoView,
 * attaches a MediaController and the parsed URI, and shows the progress bar. When the player
 * finishes preparing, startVideo hides the bar and starts playback. If the fragment is paused at
 * that moment, startPending defers the start until onResume. onAttach must run before
 * initVideoPlayer, because the URL is read through the stored parent.
 */
package com.obnezo.app.chat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obnezo.app.R;

/** 
 * This fragment plays an external video URL
 */
public class VideoFragment extends Fragment {

    private static final String TAG = "app_VideoFragment";

    private VideoFragmentParent fragmentParent;
    private MediaController mediaController;
    private MediaPlayer.OnPreparedListener listener;
    private VideoView videoView;
    private boolean paused;
    private boolean startPending;

    public VideoFragment() {
    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // VideoFragmentParent.
        fragmentParent = (VideoFragmentParent) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoView = (VideoView) getView().findViewById(R.id.videoview);
        initVideoPlayer();
        // The spinner stays visible until the prepared listener calls startVideo; if setup fails
        // it is never hidden.
        setLoading(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // startVideo reads this flag, so a video whose preparation finishes while the fragment is
        // paused is not started until the fragment resumes.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (startPending) {
            startVideo();
        }
    }

    /**
     * Any exception raised while building the controller, parsing the URL or setting the URI is
     * logged as a warning and swallowed, so no prepared listener is registered.
     */
    private void initVideoPlayer() {
        try {
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(fragmentParent.getVideoURL());
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            listener = new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    startVideo();
                }
            };
            videoView.setOnPreparedListener(listener);

        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    final void startVideo() {
        // Records whether the start has to wait. For example, if preparation completes while
        // paused, startPending becomes true and nothing plays; onResume clears paused and calls
        // this again, which resets startPending to false and starts the video.
        startPending = paused;
        if (!paused) {
            setLoading(false);
            videoView.requestFocus();
            videoView.start();
            mediaController.show();
        }
    }

    private void setLoading(boolean loading) {
        View view = getView();
        // The progress bar is looked up by id on each call, and the null check tolerates a layout
        // without it.
        ProgressBar progressBar = (ProgressBar)getView().findViewById(R.id.progressbar);
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}

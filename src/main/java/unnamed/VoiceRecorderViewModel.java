/*
 * Data-binding view model that records microphone audio. startRecording sets state 1, points the
 * AudioRecorder at a new m4a cache file and starts a MediaRecorder capped at 30 seconds. While the
 * state is 1, a handler loop reads the recorder's max amplitude every 50 ms and publishes it.
 * Reaching the duration cap releases the recorder and resets the state to 0, which ends the loop.
 * The prompt container in the chat fragment slides in and out with translationY animations.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

public class VoiceRecorderViewModel extends BaseObservable {

    @NonNull
    public AudioRecorder recorder;

    // 0 = idle, 1 = recording
    public int recordingState = 0;

    @Nullable
    public Conversation conversation;

    @NonNull
    public Context context;

    @NonNull
    public ConversationController conversationManager;

    public Disposable disposable;
    /**
     * Set from outside; while it is null, both animations do nothing.
     */
    public ChatAudioController host;

    @NonNull
    public TrackingManager tracker;

    public VoiceRecorderViewModel(@NonNull ConversationController conversationManager, @NonNull Context context, @NonNull TrackingManager tracker) {
        this.conversationManager = conversationManager;
        this.context = context;
        this.recorder = new AudioRecorder(context);
        this.tracker = tracker;
    }

    public final void animateShowPrompt() {
        if (this.host != null) {
            ChatContentFragment chatContentFragment = this.host.fragment;
            if (chatContentFragment != null && chatContentFragment.readyToScrollAfterLayoutPass) {
                // Converts 14 dp to pixels and moves the container from 14 dp minus its height to
                // 14 dp. Example: with height 300 px at density 2, f is 28 and translationY
                // animates from -272 to 28.
                float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, chatContentFragment.getResources().getDisplayMetrics());
                FrameLayout frameLayout = chatContentFragment.fragmentService.container;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(frameLayout, "translationY", new float[]{f - ((float) frameLayout.getHeight()), f});

                ofFloat.addListener(new AnimatorEndListener(chatContentFragment));
                ofFloat.start();
            }
        }
    }

    /** Slides the record prompt back out of view, the reverse of animateShowPrompt. */
    public final void dismiss() {
        if (this.host != null && this.host.fragment != null && this.host.fragment.fragmentService != null) {
            FrameLayout frameLayout = this.host.fragment.fragmentService.container;
            // Starts from the current translation, wherever a show animation left it, and ends at
            // minus the height. Example: height 300 px goes from 28 to -300.
            ObjectAnimator.ofFloat(frameLayout, "translationY", frameLayout.getTranslationY(), -((float) frameLayout.getHeight())).start();
        }
    }

    public final void setRecordingState(int recordingState) {
        this.recordingState = recordingState;
        // Notifies data-binding observers so bound views pick up the new state.
        notifyPropertyChanged(472);
    }

    public Handler handler = new Handler();

    public float amplitude = 0;

    public Runnable amplitudeUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while the state is 1, so resetting the state stops it
            // after at most one more pass.
            if (recordingState == 1) {
                AudioRecorder audioRecorder = recorder;
                MediaRecorder mediaRecorder;
                float value;
                // Reads the amplitude only when an output URI and a live MediaRecorder both exist;
                // otherwise it publishes 0.
                if (audioRecorder.outputUri != null && (mediaRecorder = audioRecorder.recorder) != null) {
                    value = mediaRecorder.getMaxAmplitude();
                } else {
                    value = 0;
                }
                amplitude = value;
                notifyPropertyChanged(19);
                handler.postDelayed(this, 50);
            }
        }
    };

    public MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            // Other info codes are ignored. The recorder field is cleared only if it still refers
            // to the recorder being released.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                handler.removeCallbacks(amplitudeUpdater);
                mediaRecorder.release();
                if (recorder.recorder == mediaRecorder) {
                    recorder.recorder = null;
                }
                setRecordingState(0);
            }
        }
    };

    public void startRecording() {
        // Calls made while already recording are ignored.
        if (recordingState != 1) {
            setRecordingState(1);
            // The file name is the formatted current time with the extension m4a.
            Uri outputUri = CacheFileUriFactory.createCacheFileUri(context, CommonUtils3
                    .formatTimestamp(System
                            .currentTimeMillis()), "m4a");
            AudioRecorder audioRecorder = recorder;
            audioRecorder.outputUri = outputUri;
            String path = null;
            try {
                path = outputUri.getPath();
            } catch (Exception e) {
                // without a path no media recorder is set up
            }
            if (!TextUtils.isEmpty(path)) {
                audioRecorder.recorder = new MediaRecorder();
                audioRecorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                audioRecorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                audioRecorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // 30000 ms caps a recording at 30 seconds; reaching the cap triggers infoListener.
                audioRecorder.recorder.setMaxDuration(30000);
                audioRecorder.recorder.setOutputFile(path);
            }
            // prepare() must come before start(). If it throws an IOException, the exception is
            // printed, the recorder is released and the state returns to 0.
            try {
                AudioRecorder current = recorder;
                MediaRecorder.OnInfoListener listener = infoListener;
                // Nothing is prepared unless both an output URI and a MediaRecorder are set.
                if (current.outputUri != null) {
                    MediaRecorder mediaRecorder = current.recorder;
                    if (mediaRecorder != null) {
                        mediaRecorder.prepare();
                        // The listener is attached after prepare and before start, so the
                        // max-duration callback is in place when recording begins.
                        current.recorder.setOnInfoListener(listener);
                        current.recorder.start();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                recorder.recorder.release();
                recorder.recorder = null;
                setRecordingState(0);
            }
            // Starts the amplitude loop on the handler's thread; it keeps running only while the
            // state is still 1.
            handler.post(amplitudeUpdater);
        }
    }
}

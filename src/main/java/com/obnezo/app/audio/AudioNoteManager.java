package com.obnezo.app.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.obnezo.app.R;

import java.io.File;
import java.io.IOException;

/**
 * Records audio notes in the chat input bar: holding the record button records an AAC clip
 * (audio/mp4) into the cache; releasing it sends the clip to the listener, releasing it outside
 * the button or pressing back cancels it. A press shorter than MIN_DURATION_MS records nothing.
 */
public class AudioNoteManager {
    private static final long MIN_DURATION_MS = 1000L;

    private final Activity activity;
    private final View rootView;
    private final AudioNoteListener listener;

    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;

    public AudioNoteManager(Activity activity, View rootView, AudioNoteListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
    }

    /** Sets up the record button. */
    public void init() {
        View recordButton = rootView.findViewById(R.id.button_record);
        if (recordButton == null) {
            return;
        }
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                        boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                                && event.getY() >= 0 && event.getY() <= v.getHeight();
                        if (inside) {
                            stopRecording();
                        } else {
                            cancelRecording();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        cancelRecording();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /** Stops and drops a recording in progress and frees the recorder. */
    public void release() {
        if (recorder != null) {
            cancelRecording();
        }
    }

    /** True when a recording was in progress: it is cancelled and the press is consumed. */
    public boolean onBackPressed() {
        if (recorder != null) {
            cancelRecording();
            return true;
        }
        return false;
    }

    private void startRecording() {
        if (recorder != null) {
            return;
        }
        try {
            outputFile = File.createTempFile("audionote", ".m4a", activity.getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            listener.onStartRecording();
        } catch (IOException | RuntimeException e) {
            freeRecorder();
            deleteOutput();
            listener.onRecordingError(e);
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            stopped = false;
        }
        freeRecorder();
        if (!stopped || duration < MIN_DURATION_MS) {
            deleteOutput();
            listener.onCancelRecording();
            listener.onPressTooShort();
            return;
        }
        listener.onSendAudioNote(Uri.fromFile(outputFile));
        outputFile = null;
    }

    private void cancelRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Nothing recorded yet.
        }
        freeRecorder();
        deleteOutput();
        listener.onCancelRecording();
    }

    private void freeRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteOutput() {
        if (outputFile != null) {
            outputFile.delete();
            outputFile = null;
        }
    }
}

/*
 * A playback controller overlay with a 0–1000 seek bar and labels for elapsed and total time.
 * setAnchorView inflates the layout and wires the controls. show marks the overlay as shown and
 * starts a handler loop that refreshes the progress about once per playback second. hide removes
 * the view from the anchor and stops that loop. A delayed fade-out message calls hide after a
 * timeout. Seeking and media keys cast the MediaPlayerControl to VideoView, so those paths need a
 * VideoView to be set.
 */
package com.obnezo.app.media.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

/**
 * Controller overlay with a seek bar and elapsed/total time labels,
 * attached to an anchor view and driven by a {@link MediaPlayerControl}.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * While this is null, key events are swallowed, progress is not updated and handler messages
     * are dropped.
     */
    public MediaPlayerControl mediaPlayer;
    public Context context;
    public ViewGroup anchorView;

    /**
     * The progress loop reschedules itself only while this is true; show sets it only when an
     * anchor is present.
     */
    public boolean shown;

    public ProgressBar progressBar;
    public TextView currentTimeText;
    public TextView durationText;
    /**
     * This is true between the start and stop of a touch on the seek bar; meanwhile updateProgress
     * returns 0 and the loop stops rescheduling.
     */
    public boolean dragging;
    public StringBuilder formatBuilder;
    public Formatter formatter;
    /**
     * The ControllerHandler constructor calls Handler() with no arguments, which uses the looper
     * of the thread that builds the view.
     */
    public Handler handler = new ControllerHandler(this);
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the overlay up during the drag, and stopping the updates
            // keeps the handler from moving the thumb under the finger.
            show(3_600_000);
            dragging = true;
            stopProgressUpdates();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mediaPlayer == null) {
                return;
            }

            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mediaPlayer.getDuration();
            // Maps thousandths of the duration to milliseconds; for example, duration 90000 and
            // progress 250 give 22500.
            long newPosition = (duration * progress) / 1000L;
            ((VideoView) mediaPlayer).mediaPlayer.seekTo((int) newPosition);
            if (currentTimeText != null)
                currentTimeText.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            // dragging is cleared first; otherwise updateProgress would return early and the loop
            // would not restart.
            updateProgress();
            show(0);
            handler.sendEmptyMessage(PROGRESS_UPDATE_MESSAGE);
        }
    };

    public View inflatedView = null;

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Remove the controller from the screen.
     */
    public void hide() {
        if (anchorView == null) {
            return;
        }

        try {
            // If the view was already removed, the IllegalArgumentException is ignored, and shown
            // is cleared either way.
            anchorView.removeView(this);
            stopProgressUpdates();
        } catch (IllegalArgumentException ex) {
            // already removed
        }
        shown = false;
    }

    public final void initControls(View v) {

        progressBar = v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // A maximum of 1000 makes the progress thousandths of the duration, the scale that the
            // seek listener and updateProgress both use.
            progressBar.setMax(1000);
        }

        durationText = v.findViewById(com.hbb20.R.id.time);
        currentTimeText = v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public void setMediaPlayerControl(MediaPlayerControl player) {
        mediaPlayer = player;
    }

    /**
     * Each call discards the current children and inflates and wires a fresh layout. It does not
     * attach this view to the anchor; hide only removes it.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        removeAllViews();
        inflatedView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.media_controller, null);
        initControls(inflatedView);
        addView(inflatedView, frameParams);
    }

    @Override
    public void onFinishInflate() {
        // inflatedView is still null here unless setAnchorView has already run.
        if (inflatedView != null) {
            initControls(inflatedView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch keeps the overlay shown with no timeout and consumes the event.
        show(0); // show until hide is called
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(0); // show until hide is called
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player, every key is consumed and ignored.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first key-down acts; repeats and key-ups are still consumed for the keys
        // handled below.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                if (mediaPlayer != null) {
                    if (((VideoView) mediaPlayer).isPlaying()) {
                        ((VideoView) mediaPlayer).pausePlayback();
                    } else {
                        ((VideoView) mediaPlayer).startPlayback();
                    }
                }
                show(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !((VideoView) mediaPlayer).isPlaying()) {
                ((VideoView) mediaPlayer).startPlayback();
                show(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && ((VideoView) mediaPlayer).isPlaying()) {
                ((VideoView) mediaPlayer).pausePlayback();
                show(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys skip show() and go straight to default dispatch.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the overlay and is then passed on.
        show(0);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControllerView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerView.class.getName());
    }

    /**
     * Returns the position in ms, or 0 when there is no player or a drag is in progress. Example:
     * position 30000 of 120000 gives thumb 250, and a buffer of 40% gives secondary progress 400.
     */
    public final int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            // A zero or negative duration leaves the thumb where it was but still updates the
            // buffer bar and labels.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null)
            durationText.setText(formatTime(duration));
        if (currentTimeText != null)
            currentTimeText.setText(formatTime(position));

        return position;
    }

    /**
     * Show the controller on screen. A non-zero timeout hides it
     * again after that many milliseconds.
     */
    public void show(int timeout) {
        // Only the first show after a hide refreshes at once and sets shown; without an anchor,
        // shown stays false and the loop stops after one tick.
        if (!shown && anchorView != null) {

            updateProgress();
            shown = true;
        }
        // cause the progress bar to be updated even if we're not playing
        handler.sendEmptyMessage(PROGRESS_UPDATE_MESSAGE);

        // A new timeout replaces any pending fade-out; show(3000) hides after 3 s unless a later
        // timed show resets it, and timeout 0 leaves any pending fade-out as it is.
        if (timeout != 0) {
            Message msg = handler.obtainMessage(FADE_OUT_MESSAGE);
            handler.removeMessages(FADE_OUT_MESSAGE);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives "1:02:05"; 65000 ms gives "01:05". The shared
     * builder is cleared on each call.
     */
    public final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Only progress messages are removed; a pending fade-out still fires.
     */
    public void stopProgressUpdates() {
        handler.removeMessages(PROGRESS_UPDATE_MESSAGE);
    }

    private static final int FADE_OUT_MESSAGE = 1;
    private static final int PROGRESS_UPDATE_MESSAGE = 2;

    public interface MediaPlayerControl {
        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();
    }

    public static class ControllerHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding on to the view.
         */
        public final WeakReference<VideoControllerView> viewRef;

        public ControllerHandler(VideoControllerView controllerView) {
            this.viewRef = new WeakReference<>(controllerView);
        }

        @Override
        public void handleMessage(Message msg) {
            int pos;
            VideoControllerView view = viewRef.get();
            // Messages for a cleared view, or one without a player, are dropped; this ends the
            // progress loop.
            if (view == null || view.mediaPlayer == null) {
                return;
            }

            switch (msg.what) {
                case FADE_OUT_MESSAGE:
                    view.hide();
                    break;
                case PROGRESS_UPDATE_MESSAGE:
                    pos = view.updateProgress();
                    if (!view.dragging && view.shown) {
                        msg = obtainMessage(PROGRESS_UPDATE_MESSAGE);
                        // The delay lines the next update up with the next whole second; position
                        // 12345 gives a delay of 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

}

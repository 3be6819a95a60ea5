/*
 * Waveform view for audio messages that ignores touches and, when removed from its window, shuts
 * down its controller: it marks it detached, cancels a pending sound-file load, and pauses shared
 * playback if that controller was playing.
 */
package com.obnezo.app.media.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.reactivex.disposables.Disposable;

public class CustomizedWaveformView extends BaseWaveformView {


    /**
     * Marker interface with no methods; only the controller implements it in this code.
     */
    public interface OnDetachedListener {
    }

    /**
     * Must be a WaveformAudioController, since onDetachedFromWindow casts it without checking.
     */
    public OnDetachedListener detachListener;

    public CustomizedWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Stops loading and pauses playback once the view leaves the window
    @Override
    public void onDetachedFromWindow() {
        // Setting detached first makes the controller's applySoundFile and updatePlayback return
        // early from now on.
        if (detachListener != null) {
            ((WaveformAudioController) detachListener).detached = true;
            Disposable disposable = ((WaveformAudioController) detachListener).disposable;
            if (disposable != null) {
                // Cancels the delayed load so its completion never reaches this view.
                disposable.dispose();
                ((WaveformAudioController) detachListener).loading.set(false);
            }
            if (((WaveformAudioController) detachListener).playing.get() == true) {
                MediaPlayer player = AudioPlayerManager.sharedPlayer;
                // Pauses only if the player is running; the controller's flag is still cleared
                // either way.
                if (player != null && player.isPlaying()) {
                    AudioPlayerManager.sharedPlayer.pause();
                }
                ((WaveformAudioController) detachListener).playing.set(false);
                ((WaveformAudioController) detachListener).waveformView.setPlayback(-1);
                ((WaveformAudioController) detachListener).updatePlayback();
            }
        }
        // The superclass detach runs last, after the controller is shut down.
        super.onDetachedFromWindow();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed, so they pass to parent views.
        return false;
    }

    public void setOnDetachedListener(OnDetachedListener listener) {
        this.detachListener = listener;
    }
}

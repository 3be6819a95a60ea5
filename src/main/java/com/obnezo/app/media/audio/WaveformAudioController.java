/*
 * Binds one audio attachment to its waveform view: it loads or reuses a decoded SoundFile, draws
 * it, and maps the shared player's position onto the waveform. Either constructor runs init, which
 * registers the controller with the view; the SoundFile constructor then applies the cached file
 * directly. loadSoundFile runs SoundFileLoader off the main thread and, back on the main thread,
 * applies the result and may hand control to AudioPlayerManager to start playback. Once the view
 * is detached, the detached flag turns applySoundFile and updatePlayback into no-ops.
 */
package com.obnezo.app.media.audio;

import unnamed.MainThreadSchedulers;
import unnamed.AppSchedulers;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

import com.obnezo.app.media.audio.soundfile.SoundFile;
import com.obnezo.sdk.data.MessageAttachment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AttachmentCache;
import unnamed.SoundFileLoader;
import unnamed.StringBuilderFactory;

public class WaveformAudioController extends BaseObservable
        implements BaseWaveformView.WaveformListener, CustomizedWaveformView.OnDetachedListener {

    public static final String TAG = StringBuilderFactory.startBuilder("app_").append(WaveformAudioController.class.getSimpleName()).toString();

    public AudioPlayerManager playerManager;
    @NonNull
    public CustomizedWaveformView waveformView;

    /**
     * Observable flags for data binding; playing is also set and cleared by AudioPlayerManager and
     * by the view on detach.
     */
    public final ObservableBoolean playing = new ObservableBoolean();
    public final ObservableBoolean loading = new ObservableBoolean();
    @NonNull
    public AttachmentCache listener;

    public MessageAttachment attachment;

    /**
     * Checked by AudioPlayerManager before playback; a null or missing file triggers a load.
     */
    public File file;
    public SoundFile soundFile;
    /**
     * Waveform length at the current zoom, used as the selection end in updatePlayback.
     */
    public int frameIndex;

    public boolean detached;

    /**
     * Stored so the view can cancel a pending load on detach.
     */
    public Disposable disposable;

    public WaveformAudioController(@Nullable MessageAttachment attachment,
                                    @NonNull AttachmentCache listener,
                                    @NonNull CustomizedWaveformView waveformView,
                                    boolean loadSoundFile) {
        init(attachment, listener, waveformView, loadSoundFile);
    }

    public WaveformAudioController(@Nullable MessageAttachment attachment,
                                    @NonNull AttachmentCache listener,
                                    @NonNull CustomizedWaveformView waveformView,
                                    @NonNull SoundFile soundFile) {
        // Passes false so no load starts, because the soundFile set next is applied straight away.
        init(attachment, listener, waveformView, false);
        this.soundFile = soundFile;
        applySoundFile();
    }

    public final void init(@Nullable MessageAttachment attachment,
                      @NonNull AttachmentCache listener,
                      @NonNull CustomizedWaveformView waveformView,
                      boolean loadSoundFile) {
        playerManager = AudioPlayerManager.getInstance();
        this.attachment = attachment;
        playing.set(false);
        loading.set(false);
        this.detached = false;
        this.waveformView = waveformView;
        waveformView.setListener(this);
        // Both registrations use this, and the view casts its detach listener back to this class.
        waveformView.setOnDetachedListener(this);
        this.listener = listener;

        updatePlayback();

        if (loadSoundFile) loadSoundFile(null);
    }

    public void loadSoundFile(@Nullable AudioPlayerManager.PlaybackCallback callback) {
        // Subscription is delayed 100 ms and run on the computation scheduler; results arrive on
        // the main thread.
        Observable.create(new SoundFileLoader(this))
                .delaySubscription(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AppSchedulers.computation)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new AudioObserver<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // Applies before clearing loading and before the callback, so playback
                        // starts against the new waveform.
                        applySoundFile();
                        loading.set(false);
                        if (callback != null) callback.startPlayback(WaveformAudioController.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                    	// On error the callback is skipped, so playback never starts.
                    	loading.set(false);
                    }
                });
    }

    public final void applySoundFile() {
        if (detached) return;
        if (soundFile != null && attachment != null && attachment.uri != null) {
            // Caching by URI path lets createController reuse this decoded file for the same
            // attachment.
            AudioPlayerManager.soundFileCache.put(attachment.uri.getPath(), soundFile);
            waveformView.setSoundFile(soundFile);
            frameIndex = waveformView.lengthByZoomLevel[waveformView.zoomLevel];
        }
        updatePlayback();
    }

    public final void updatePlayback() {
        if (detached) return;
        if (playing.get()) {
            MediaPlayer player = AudioPlayerManager.sharedPlayer;
            // A missing player reads as position 0, putting the mark at the waveform start.
            int pos = player == null ? 0 : player.getCurrentPosition();
            int max = 0;
            try {
                // playback position in milliseconds converted to waveform pixels
                double zoomFactor = waveformView.zoomFactorByZoomLevel[waveformView.zoomLevel];
                // Milliseconds become pixels: 2000 ms at 8000 Hz, zoom factor 1.0 and 1000 samples
                // per frame gives 2000*8000/1000000 = 16, and adding 0.5 before truncation rounds
                // to nearest.
                max = (int) (pos * 1.0 * waveformView.sampleRate * zoomFactor
                        / (waveformView.samplesPerFrame * 1000.0) + 0.5);
            } catch (Exception e) {
            }
            waveformView.setPlayback(max);
        }
        // The selection always spans the whole waveform from frame 0 to frameIndex, with no scroll
        // offset.
        waveformView.selectionStart = 0;
        waveformView.selectionEnd = frameIndex;
        waveformView.offset = 0;
        waveformView.invalidate();
    }

    /**
     * The stream is typed Void, so it carries no items; only completion and error matter, and
     * onNext does nothing.
     */
    public abstract class AudioObserver<T> implements Observer<T> {
        @Override
        public void onNext(@NonNull T value) {
        }
    }
}

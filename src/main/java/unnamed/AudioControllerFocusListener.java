package unnamed;

import android.media.AudioManager;

import java.util.Objects;

/**
 * A listener that should be attached to the AudioManager to handle
 * possible audio focus changes from the OS
 */
public final class AudioControllerFocusListener implements AudioManager.OnAudioFocusChangeListener {
 public final AudioController.AudioFocusCallback callback;

 @Override
 public final void onAudioFocusChange(int focusChange) {
     AudioController.AudioFocusCallback callback = this.callback;
     // A null callback throws before any event. Only permanent loss calls onFocusLoss; every
     // change, that loss included, is still sent as an event.
     Objects.requireNonNull(callback);
     if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
         callback.onFocusLoss();
     }
     callback.sendEvent("onAudioFocusChanged", focusChange);
 }

 public AudioControllerFocusListener(AudioController.AudioFocusCallback callback) {
     this.callback = callback;
 }
}

/*
 * Forwards every audio focus change from AudioManager unchanged to the owner's onFocusChanged.
 */
package unnamed

import android.media.AudioManager

class AudioFocusListener(val owner: AudioFocusController) :
    AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focus: Int) {
        this.owner.onFocusChanged(focus)
    }
}

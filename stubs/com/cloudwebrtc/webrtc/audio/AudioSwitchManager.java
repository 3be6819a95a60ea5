// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.audio.AudioSwitchManager (renamed members "e", "f" kept).
package com.cloudwebrtc.webrtc.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/** Puts the audio system into call mode while a WebRTC call runs, and back afterwards. */
public class AudioSwitchManager {
    private final AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isActive;
    private int savedMode = AudioManager.MODE_NORMAL;

    public AudioSwitchManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        handler.post(() -> e(this));
    }

    public void stop() {
        handler.post(() -> f(this));
    }

    /** Starts call mode. */
    public static void e(AudioSwitchManager manager) {
        if (!manager.isActive) {
            manager.savedMode = manager.audioManager.getMode();
            manager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            manager.isActive = true;
        }
    }

    /** Ends call mode. */
    public static void f(AudioSwitchManager manager) {
        if (manager.isActive) {
            manager.audioManager.setMode(manager.savedMode);
            manager.isActive = false;
        }
    }
}

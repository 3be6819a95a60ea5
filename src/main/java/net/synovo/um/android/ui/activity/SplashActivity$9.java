/*
 * Completion listener for a media player that ignores the event; the splash activity passed to the
 * constructor is not kept.
 */
package net.synovo.um.android.ui.activity;

import android.media.MediaPlayer;

class SplashActivity$9 implements MediaPlayer.OnCompletionListener {
    SplashActivity$9(SplashActivity this_) {
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}

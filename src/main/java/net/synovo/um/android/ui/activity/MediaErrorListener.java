/*
 * Returns false for every error, so MediaPlayer treats the error as unhandled and then calls the
 * completion listener.
 */
package net.synovo.um.android.ui.activity;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

    MediaErrorListener(TabDialpadFragmentActivity activity) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

}

/*
 * When playback ends, resets and releases the activity's shared static player, the one returned by
 * getMediaPlayer, rather than the mp argument.
 */
package net.synovo.um.android.ui.activity;

import android.media.MediaPlayer;

import bo.app.a_2;

/**
 * A MediaPlayer {@link android.media.MediaPlayer.OnCompletionListener} for
 * {@code TabDialpadFragmentActivity}
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

	private TabDialpadFragmentActivity activity;

	MediaCompletionListener(TabDialpadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		a_2.c("TabDialpadFragmentActivity - processIntent - onCompletion listener", 5);
		// reset runs before release, taking the player back to its idle state before its resources
		// are freed.
		TabDialpadFragmentActivity.getMediaPlayer().reset();
		TabDialpadFragmentActivity.getMediaPlayer().release();
	}

}

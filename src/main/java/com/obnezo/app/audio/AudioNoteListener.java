package com.obnezo.app.audio;

import android.net.Uri;

/**
 * Communicates the audio notes recording and result back
 * to the hosting activity.
 */
public interface AudioNoteListener {
	/**
	 * Receives the Uri of the recorded audio note to send.
	 */
	void onSendAudioNote(Uri audio);

	void onStartRecording();

	void onCancelRecording();

	void onPressTooShort();

	void onRecordingError(Exception exception);

	void onPlayingError(int what, int extra, Exception exception);
}

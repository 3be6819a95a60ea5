/*
 * Holds a MediaRecorder in the recorder field so it can be stopped and freed. stopRecording always
 * ends in releaseRecorder, which leaves the field null.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import androidx.annotation.NonNull;

public class AudioRecorder {
    public final Context context;
    public MediaRecorder recorder;
    public Uri outputUri;

    public AudioRecorder(@NonNull Context context) {
        this.context = context;
    }

    public final void releaseRecorder() {
        // With no recorder this does nothing, so calling it a second time is harmless.
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }

    public boolean stopRecording() {
        boolean stopped;
        // MediaRecorder.stop throws a RuntimeException when it is stopped before any valid data
        // was recorded, and that case returns false. A null recorder counts as stopped.
        try {
            if (this.recorder != null) {
                this.recorder.stop();
            }

            stopped = true;
        } catch (RuntimeException e) {
            stopped = false;
        } finally {
            this.releaseRecorder();
        }

        return stopped;
    }
}

/*
 * Empty static bodies for eight AudioSink.Listener notifications, each taking the listener as its
 * first argument, so a listener that forwards an event here ignores it.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioSinkEvents {
    /**
     * Neither the listener nor the exception is used; the error is not rethrown or logged.
     */
    public static void $default$notifyAudioSinkError(AudioSink.Listener listener, Exception exception) {
    }

    public static void $default$notifyAudioSinkReady(AudioSink.Listener listener) {
    }

    public static void $default$notifyAudioTrackConfigChanged(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void $default$notifyAudioTrackCreated(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void $default$notifySkipSilence(AudioSink.Listener listener) {
    }

    /**
     * The long value is dropped like every other argument.
     */
    public static void $default$notifyUnderrun(AudioSink.Listener listener, long value) {
    }

    public static void $default$notifyAudioSinkFlush(AudioSink.Listener listener) {
    }

    public static void $default$notifyAudioSinkReset(AudioSink.Listener listener) {
    }
}

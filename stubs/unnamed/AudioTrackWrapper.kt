// Stand-in for the LiveKit Flutter plugin's io.livekit.plugin.LKAudioTrack (the plugin is not served), as the code reaches it
// under the name unnamed.AudioTrackWrapper: a WebRTC audio track whose PCM frames can be tapped by a sink.
package unnamed

import org.webrtc.AudioTrack
import org.webrtc.AudioTrackSink

open class AudioTrackWrapper(val track: AudioTrack) {
    open fun id(): String = track.id()

    open fun addSink(sink: AudioTrackSink) {
        track.addSink(sink)
    }
}

// Stand-in for the LiveKit Flutter plugin's io.livekit.plugin.AudioFormat (the plugin is not served), as the code reaches
// it under the name unnamed.InputAudioFormat: the PCM format of the frames a track sink receives.
package unnamed

data class InputAudioFormat(val bitsPerSample: Int, val sampleRate: Int, val channels: Int)

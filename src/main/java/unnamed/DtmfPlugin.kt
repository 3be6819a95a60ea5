/*
 * Flutter plugin that plays DTMF digit sequences on request over the flutter_dtmf method channel.
 * Attachment fills companion state that every instance shares: channel, context, audio manager and
 * tone generator. onMethodCall therefore depends on onAttachedToEngine having run first. playTone
 * reads the digits, duration and an optional volume, then hands playback to a DtmfPlayer on a new
 * thread. Detaching clears the handler and releases the generator.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DtmfPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    companion object {
        var channel: MethodChannel? = null
        lateinit var applicationContext: Context
        lateinit var audioManager: AudioManager

        var toneGenerator: ToneGenerator? = null
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "flutter_dtmf")
        // A new instance can serve as handler because all the state it uses lives in the
        // companion.
        channel?.setMethodCallHandler(DtmfPlugin())
        applicationContext = binding.applicationContext
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The default generator plays on the system stream at 50 on ToneGenerator's 0 to 100
        // scale.
        toneGenerator = ToneGenerator(AudioManager.STREAM_SYSTEM, 50)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments as? Map<String, Any>

        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else if (call.method == "playTone") {
            val digits = arguments?.get("digits") as? String
            val samplingRate = arguments?.get("samplingRate") as? Float
            val durationMs = arguments?.get("durationMs") as? Int
            val volume = arguments?.get("volume") as? Double

            if (digits != null) {
                val numbers = digits.trim()
                // Precondition: durationMs must accompany digits as an Int, because this cast does
                // not accept null.
                val duration = durationMs as Int
                var dtmfOtherTone = 1

                try {
                    // Dialing tones default to on (1). When the user set them to 0, playback is
                    // skipped, but the call still reports success.
                    dtmfOtherTone = Settings.System.getInt(applicationContext.contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING, 1) //default value is 1 = on
                } catch (e: Settings.SettingNotFoundException) {
                    e.toString()
                }

                if ((toneGenerator != null) && (dtmfOtherTone != 0)) {

                    if (volume != null) {
                        // The volume is a fraction of the stream maximum. For example, a maximum
                        // of 15 with volume 0.5 gives index 7, since toInt truncates 7.5.
                        val cnscValue = (audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF).toDouble() * volume).toInt()
                        audioManager.setStreamVolume(AudioManager.STREAM_DTMF, cnscValue, 0)
                        toneGenerator?.release()
                        // The replacement generator plays at full volume on the DTMF stream, so
                        // the stream volume set above governs loudness.
                        toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME)
                    }
                    // Play the digits on a background thread
                    Thread(DtmfPlayer(numbers, this, duration)).start()
                }
                result.success(true)
            } else {
                result.error("INVALID_ARGUMENT", "digits must be a string", null)
            }
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        toneGenerator?.release()
    }
}

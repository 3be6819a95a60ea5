// Stand-in for the Zoho SalesIQ Mobilisten SDK's vibration helper (the SDK is not served): one vibration of the given
// on/off pattern, when the device has a vibrator.
package unnamed

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationHelper {
    @JvmStatic
    fun vibrate(context: Context, pattern: LongArray) {
        val vibrator = context.getSystemService(Vibrator::class.java) ?: return
        if (vibrator.hasVibrator()) vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
    }
}

/*
 * Forwards each sensor reading to a Flutter event sink as a DoubleArray, widening every float
 * value in order; accuracy changes are ignored.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import io.flutter.plugin.common.EventChannel

class SensorEventForwarder(val sink: EventChannel.EventSink) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        sink.success(event.values.map { value -> value.toDouble() }.toDoubleArray())
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}

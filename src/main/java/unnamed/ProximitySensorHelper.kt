/*
 * Turns proximity sensor readings into booleans on an Rx subject: a first value of exactly 0 emits
 * true, anything else false.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ProximitySensorHelper(context: Context) : SensorEventListener {

    @JvmField val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    @JvmField val proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    @JvmField val proximitySubject: Subject<Boolean> = PublishSubject.create<Boolean>()

    override fun onSensorChanged(event: SensorEvent) {
        val valueChanged = event.values[0] == 0f
        // Readings with no subscriber are dropped, since a PublishSubject keeps no value for later
        // observers.
        if (proximitySubject.hasObservers()) {
            proximitySubject.onNext(valueChanged)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}

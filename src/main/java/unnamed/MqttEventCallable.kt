/*
 * Returns the MQTT event JSON as a single-entry map under key mqttEventAsJsonString.
 */
package unnamed

import java.util.concurrent.Callable

class MqttEventCallable(private val eventJson: String) : Callable<Map<String, String>> {
    override fun call() : Map<String, String> {
        return mapOf("mqttEventAsJsonString" to eventJson)
    }
}

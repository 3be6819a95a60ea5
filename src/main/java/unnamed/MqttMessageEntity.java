package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * An entity that represents a received mqtt message.
 */
public class MqttMessageEntity {
    /**
     * The topic where this message is received.
     */
    public final String topic;

    /**
     * The mqtt message with its payload.
     */
    public final MqttMessage message;

    /**
     * The callback for this message, or null if there is none.
     */
    public final Emitter callback;

    /**
     * Creates an entity without a callback.
     *
     * @param topic   The topic of this message.
     * @param message The actual mqtt message with payload.
     */
    public MqttMessageEntity(@NonNull String topic, @NonNull MqttMessage message) {
        this.topic = topic;
        this.message = message;
        this.callback = null;
    }

    /**
     * Creates an entity with a callback.
     *
     * @param topic    The topic of this message.
     * @param message  The actual mqtt message with payload.
     * @param callback The callback for this message.
     */
    public MqttMessageEntity(@NonNull String topic, @NonNull MqttMessage message, @NonNull Emitter callback) {
        this.topic = topic;
        this.message = message;
        this.callback = callback;
    }

    @Nullable
    public String getPayloadText() {
        // A null payload gives null. Otherwise the bytes are decoded with the platform default
        // charset, producing a new String on each call.
        return this.message.getPayload() == null ? null : new String(this.message.getPayload());
    }

    @Override
    public String toString() {
        // The callback is left out of the text form; the message's own toString supplies its part.
        return "MqttMessageEntity[topic=" + topic + ", message=" + message.toString() + "]";
    }
}

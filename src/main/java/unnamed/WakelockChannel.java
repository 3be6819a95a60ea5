/*
 * Holds the message types and codec for a Flutter wakelock channel. WakelockHandler exposes
 * isEnabled and setEnabled, and EnabledMessage and EnableMessage each carry a single Boolean.
 * WakelockMessageCodec encodes those two classes as tagged one-key maps, and errorToMap turns a
 * Throwable into a map of message, code and details.
 */
package unnamed;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WakelockChannel {
    /**
     * code is the simple class name (for example NoActivityException), message is the throwable's
     * toString, and details is always null.
     */
    public static Map errorToMap(Throwable error) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", error.toString());
        errorMap.put("code", error.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }
    public static class EnabledMessage {
        public Boolean enabled;
    }
    public static class EnableMessage {
        public Boolean enable;
    }
    public interface WakelockHandler {
        EnabledMessage isEnabled() throws NoActivityException;
        void setEnabled(EnableMessage arg) throws NoActivityException;
    }
    public static class WakelockMessageCodec extends StandardMessageCodec {
        public static final WakelockMessageCodec INSTANCE = new WakelockMessageCodec();
        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                // Each custom type is a tag byte followed by a standard-encoded map. writeValue
                // emits the int 128, whose low byte matches (byte)128 here, so both sides must
                // keep the same tag and key.
                case (byte)128: {
                    Map map = (Map) readValue(buffer);
                    EnabledMessage message = new EnabledMessage();
                    // A missing key gives null, and a value that is not a Boolean throws
                    // ClassCastException.
                    message.enabled = (Boolean) map.get("enabled");
                    return message;
                }

                case (byte)129: {
                    Map map = (Map) readValue(buffer);
                    EnableMessage message = new EnableMessage();
                    message.enable = (Boolean) map.get("enable");
                    return message;
                }

                default:
                    // Every other tag goes to StandardMessageCodec's built-in types.
                    return super.readValueOfType(type, buffer);

            }
        }
        @Override
        public void writeValue(ByteArrayOutputStream stream, Object value)     {
            if (value instanceof EnabledMessage) {
                stream.write(128);
                EnabledMessage message = (EnabledMessage) value;
                Objects.requireNonNull(message);
                Map<String,Object> map = new HashMap<>();
                map.put("enabled", message.enabled);
                // The map itself goes back through this same method, which falls through to the
                // superclass for the Map and the Boolean inside it.
                writeValue(stream, map);
            } else
            if (value instanceof EnableMessage) {
                stream.write(129);
                EnableMessage message = (EnableMessage) value;
                Objects.requireNonNull(message);
                Map<String,Object> map = new HashMap<>();
                map.put("enable", message.enable);
                writeValue(stream, map);
            } else
            {
                super.writeValue(stream, value);
            }
        }
    }
}

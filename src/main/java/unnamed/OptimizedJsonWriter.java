package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes JSON names and enum values given as their index in the shared name table.
 */
public class OptimizedJsonWriter {

    /** Writes the property name of the index. */
    public void writeFieldId(JsonWriter writer, int id) throws IOException {
        writer.name(OptimizedJsonNames.NAMES[id]);
    }

    /** Writes the string value of the index; -1 (no value) writes a JSON null. */
    public void writeCode(JsonWriter writer, int code) throws IOException {
        if (code < 0) {
            writer.nullValue();
        } else {
            writer.value(OptimizedJsonNames.NAMES[code]);
        }
    }
}

package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Reads JSON names and enum values as their index in the shared name table. A name or value that
 * is not in the table reads as -1, which the generated adapters skip or read as null.
 */
public class OptimizedJsonReader {

    /** The index of the next property name; the name is consumed. */
    public int readFieldId(JsonReader reader) throws IOException {
        return OptimizedJsonNames.idOf(reader.nextName());
    }

    /** The index of the next string value; a JSON null is consumed and gives -1. */
    public int readCode(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return -1;
        }
        return OptimizedJsonNames.idOf(reader.nextString());
    }
}

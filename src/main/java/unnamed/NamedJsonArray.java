/*
 * Pairs a name with a Gson JsonArray; both fields are public and can be reassigned.
 */
package unnamed;

import com.google.gson.JsonArray;

public class NamedJsonArray {
    public String name;
    public JsonArray values;
    public NamedJsonArray(String name, JsonArray values) {
        this.name = name;
        this.values = values;
    }
}

/*
 * Single-method interface taking a String name and an int value.
 */
package unnamed;

public interface KeyValueSink {

    void saveInt(String prefs, int value);
}

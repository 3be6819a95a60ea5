/*
 * Holds a mutable string, treated as present only when non-null and non-empty.
 */
package unnamed;

public final class OptionalString {

    public String value;


    public OptionalString(String value) {
        this.value = value;
    }


    public boolean hasValue() {
        String string = this.value;
        return string != null && string.length() > 0;
    }

}

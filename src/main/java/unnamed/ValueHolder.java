/*
 * Mutable holder for one String, null until a caller assigns it.
 */
package unnamed;

public class ValueHolder {

    public String value;

}

/*
 * HashMap from String keys to Object values, adding nothing beyond the named type.
 */
package unnamed;

import java.util.HashMap;

public class StringObjectMap extends HashMap<String, Object> {
}

/*
 * Callback that receives an integer status together with a map of named values.
 */
package unnamed;

import java.util.HashMap;

public interface MapEventListener {

    void onResult(int status, HashMap<String, Object> req);
}

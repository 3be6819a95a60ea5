/*
 * Holds one shared, static, mutable list of pending request tables.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

public class RequestQueueHolder {

    public static ArrayList<Hashtable> pendingRequests = new ArrayList<>();
}

/*
 * Declares connect, stop, option-update and release callbacks for a stateful component.
 */
package unnamed;

import java.util.Hashtable;

public interface StateCallback {
    void onConnect();

    void stop();

    void setOptions(Hashtable hashtable);

    void release();
}

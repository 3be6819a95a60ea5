/*
 * Passes the "externaldata" list from a response with code 13 to every registered listener, and
 * ignores other codes. The loop runs under the registry's lock, so code that also synchronizes on
 * the registry cannot change the list mid-iteration.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public class ExternalDataEventListener implements MapEventListener {

    public final ChatListenerRegistry registry;

    public ExternalDataEventListener(ChatListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onResult(int responseCode, HashMap<String, Object> fields) {
        synchronized (registry){
            if (responseCode == 13) {
                List data = (List) fields.get("externaldata");

                for (ExternalDataListener listener : registry.listeners){
                    listener.onExternalDataReceived(data);
                }
            }
        }
    }
}

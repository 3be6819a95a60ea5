/*
 * Collects event maps in per-name lists, stamping each with its event name and the current time in
 * milliseconds.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLog {
  public final HashMap<String, Object> eventsByName = new HashMap<>();

  public void addEvent(
      @NonNull final String eventName, @NonNull final String name, @NonNull final Map event) {
    // A name equal to "description" in any letter case is dropped without recording anything.
    if (name.equalsIgnoreCase("description")) {
      return;
    }
    if (!eventsByName.containsKey(name)) {
      this.eventsByName.put(name, new ArrayList());
    }

    Long timestamp = System.currentTimeMillis();
    // The caller's map is changed in place and stored by reference.
    event.put("event", eventName);
    event.put("timestamp", timestamp);
    ((List) this.eventsByName.get(name)).add(event);
  }

  public void addEventNoData(@NonNull final String eventName, @NonNull final String name) {
    addEvent(eventName, name, new HashMap());
  }
}

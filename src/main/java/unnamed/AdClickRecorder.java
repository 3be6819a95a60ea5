/*
 * Records one ad-click event in the list stored under "adclickeddata". The list is read through
 * the controller's configProvider. Entries for which hasSameType(eventType) is true are removed,
 * the new event is appended, and the whole list is written back.
 */
package unnamed;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Action;

import java.util.Iterator;
import java.util.List;

public final class AdClickRecorder implements Action {
  public final AdController controller;
  public final String eventType;
  public final String eventData;
  public final long timestamp;

  public AdClickRecorder(
      AdController controller,
      String eventType,
      String eventData,
      long timestamp
  ) {
    this.controller = controller;
    this.eventType = eventType;
    this.eventData = eventData;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    // keep only the latest click event per type
    List list = controller.configProvider.getList("adclickeddata", AdController.AdClickedEvent.class);
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      if (((AdController.AdClickedEvent) iterator.next()).hasSameType(eventType)) {
        iterator.remove();
      }
    }
    // New events go at the end, so the list keeps recording order. For example, stored [A, B] plus
    // a new B gives [A, B-new].
    list.add(new AdController.AdClickedEvent(eventType, eventData, timestamp));
    // The entire list is written back, replacing whatever was stored under the key.
    controller.configProvider.putList("adclickeddata", list, AdController.AdClickedEvent.class);
  }
}

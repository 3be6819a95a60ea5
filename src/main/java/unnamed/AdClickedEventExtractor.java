/*
 * Takes the most recent click event whose type matches any of the given types from the
 * "adclickeddata" list in the config provider. Every matching event is removed from the stored
 * list, not just the one returned. The list is read, filtered in place through its iterator, and
 * written back before the result is returned or the exception is thrown.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.ads.AdController;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class AdClickedEventExtractor implements Callable<AdController.AdClickedEvent> {

    public final AdController adController;
    public final String[] eventTypes;

    public AdClickedEventExtractor(AdController adController, String[] eventTypes) {
        this.adController = adController;
        this.eventTypes = eventTypes;
    }

    @Override
    public final AdController.AdClickedEvent call() {
        AdController adController = this.adController;
        String[] eventTypes = this.eventTypes;
        List<AdController.AdClickedEvent> adClickedEvents =
                adController.configProvider.getList("adclickeddata", AdController.AdClickedEvent.class);
        Iterator<AdController.AdClickedEvent> itr = adClickedEvents.iterator();
        AdController.AdClickedEvent candidate = null;
        while (itr.hasNext()) {
            AdController.AdClickedEvent item = itr.next();
            // The break after the first matching type ensures each event is removed and weighed
            // only once, even if it matches several types.
            for (String eventType : eventTypes) {
                if (item.hasSameType(eventType)) {
                    itr.remove();
                    // Strictly greater keeps the first one seen among equal timestamps: events
                    // clicked at 100 and then at 100 leave the first as the candidate.
                    if (candidate == null || item.clickedAt > candidate.clickedAt) {
                        candidate = item;
                    }
                    break;
                }
            }
        }
        adController.configProvider.putList("adclickeddata", adClickedEvents, AdController.AdClickedEvent.class);
        if (candidate == null) {
            TextUtils.join(",", eventTypes);
            // This is reached when the stored list is empty or none of its events match a
            // requested type.
            throw new RuntimeException("not found");
        } else {
            return candidate;
        }
    }
}

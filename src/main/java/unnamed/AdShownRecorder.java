/*
 * Records that an ad was shown. When run, it reads the persisted "adshowndata" list through the
 * controller's config provider, drops earlier entries for the same ad id, appends a new event with
 * the ad id and shown time, and writes the list back.
 */
package unnamed;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Action;

import java.util.Iterator;
import java.util.List;

public final class AdShownRecorder implements Action {
    public final AdController controller;
    public final String adId;
    public final long shownTime;

    @Override
    public void run() {
        AdController controller = this.controller;
        String adId = this.adId;
        long shownTime = this.shownTime;
        List events = controller.configProvider.getList("adshowndata", AdController.AdShownEvent.class);
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            AdController.AdShownEvent event = (AdController.AdShownEvent) iterator.next();
            if (event.hasSameAdId(adId)) {
                iterator.remove();
            }
        }
        // This is appended after the removal loop, so the new event replaces earlier entries for
        // this ad rather than adding a duplicate. It also ends up last in the stored list.
        events.add(new AdController.AdShownEvent(adId, shownTime));
        controller.configProvider.putList("adshowndata", events, AdController.AdShownEvent.class);
    }

    public AdShownRecorder(AdController controller, String adId, long shownTime) {
        this.controller = controller;
        this.adId = adId;
        this.shownTime = shownTime;
    }
}

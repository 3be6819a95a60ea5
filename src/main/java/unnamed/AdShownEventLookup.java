/*
 * Takes every AdShownEvent whose ad id matches out of the stored "adshowndata" list, writes the
 * shortened list back, and returns the match with the highest impressionId. If nothing matches, it
 * throws instead.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AdShownEventLookup implements Callable {
    public final com.obnezo.app.ads.AdController controller;
    public final String adId;

    public AdShownEventLookup(com.obnezo.app.ads.AdController controller, String adId) {
        this.controller = controller;
        this.adId = adId;
    }

    @Override
    public final Object call() {
        com.obnezo.app.ads.AdController adController = this.controller;
        String adId = this.adId;
        java.util.List events = adController.configProvider.getList("adshowndata", com.obnezo.app.ads.AdController.AdShownEvent.class);
        com.obnezo.app.ads.AdController.AdShownEvent adShownEvent = null;
        java.util.Iterator it = events.iterator();
        while (true) {
            if (it.hasNext()) {
                com.obnezo.app.ads.AdController.AdShownEvent adShownEvent2 = (com.obnezo.app.ads.AdController.AdShownEvent) it.next();
                if (adShownEvent2.hasSameAdId(adId)) {
                    // Every match is removed, not only the one returned, so a later lookup for the
                    // same ad finds none of these entries.
                    it.remove();
                    if (adShownEvent != null) {
                        // Strict greater-than keeps the earlier of two equal ids; e.g. matches
                        // with impressionId 3, 7, 7 return the first 7.
                        if (adShownEvent2.impressionId > adShownEvent.impressionId) {
                            adShownEvent = adShownEvent2;
                        }
                    } else {
                        adShownEvent = adShownEvent2;
                    }
                }
            } else {
                // The write-back happens on every call, even when nothing matched and the list is
                // unchanged.
                adController.configProvider.putList("adshowndata", events, com.obnezo.app.ads.AdController.AdShownEvent.class);
                if (adShownEvent != null) {
                    return adShownEvent;
                }
                // Reached only after the write-back, so the store is already saved when this is
                // thrown.
                throw new java.lang.RuntimeException("not found");
            }
        }
    }
}

/*
 * Returns the stored ad click event with the latest clickedAt among those matching any of the
 * given types. When none match, it returns a new empty event, so the result is never null.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.ads.AdController;

import java.util.concurrent.Callable;

public final class LatestAdClickCallable implements Callable {
    public final AdController adController;
    public final String[] eventTypes;

    @Override
    public final Object call() {
        AdController adController = this.adController;
        String[] types = this.eventTypes;
        AdController.AdClickedEvent latest = null;
        // Pick the most recently clicked event that matches any of the requested types.
        for (AdController.AdClickedEvent adClickedEvent : adController.configProvider.getList("adclickeddata", AdController.AdClickedEvent.class)) {
            for (String type : types) {
                if (adClickedEvent.hasSameType(type)) {
                    if (latest == null || adClickedEvent.clickedAt > latest.clickedAt) {
                        latest = adClickedEvent;
                    }
                    // The break stops checking further types once one matches, so each event is
                    // weighed once. With matching clicks at 100 and 250, latest ends at 250. On
                    // equal times the earlier list entry stays, since the test is strictly
                    // greater.
                    break;
                }
            }
        }
        if (latest == null) {
            TextUtils.join(",", types);
            latest = new AdController.AdClickedEvent();
        }
        return latest;
    }

    public LatestAdClickCallable(AdController adController, String[] types) {
        this.adController = adController;
        this.eventTypes = types;
    }
}

/*
 * An RxJava Action that records an ad id in the persisted "adhiddenids" list held by the ad
 * controller's config provider.
 */
package unnamed;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Action;

import java.util.List;

public final class HideAdAction implements Action {
    public final AdController adController;
    public final String adId;

    public HideAdAction(AdController adController, String adId) {
        this.adController = adController;
        this.adId = adId;
    }

    @Override
    public final void run() {
        AdController adController = this.adController;
        String adId = this.adId;
        List<String> hiddenList = adController.configProvider.getList("adhiddenids", String.class);
        // The list is extended and written back only when the id is absent, so repeated runs keep
        // a single copy and skip the write.
        if (!hiddenList.contains(adId)) {
            hiddenList.add(adId);
            adController.configProvider.putList("adhiddenids", hiddenList, String.class);
        }
    }
}

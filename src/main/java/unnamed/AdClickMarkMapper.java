package unnamed;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Function;

/**
 * A click on an ad whose impression was not stored ("not found") still counts: it is reported
 * with impression id 0.
 */
public final class AdClickMarkMapper implements Function<Throwable, AdController.AdShownEvent> {
    public final AdController adController;
    public final String adId;

    public AdClickMarkMapper(AdController adController, String adId) {
        this.adController = adController;
        this.adId = adId;
    }

    @Override
    public AdController.AdShownEvent apply(Throwable error) {
        Logger.info("no stored impression for clicked ad %s: %s", adId, error.getMessage());
        return new AdController.AdShownEvent(adId, 0L);
    }
}

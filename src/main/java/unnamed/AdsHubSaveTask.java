/*
 * Saves an ads model and when and in which language it was saved, when run as a Callable. call
 * writes the model into the controller's config store under "adshub", then stores the current time
 * and the given language as preferences, and returns the same model to whoever waits on the
 * result.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AdsHubSaveTask implements Callable {
    public final AdController adController;
    public final AdsModel adsModel;
    public final String language;

    public AdsHubSaveTask(AdController adController, AdsModel adsModel, String language) {
        this.adController = adController;
        this.adsModel = adsModel;
        this.language = language;
    }

    @Override
    public final Object call() {
        AdController adController = this.adController;
        AdsModel adsModel = this.adsModel;
        String language = this.language;
        // A null controller fails here, before anything is written.
        Objects.requireNonNull(adController);
        Thread.currentThread().toString();
        adController.configProvider.putObject("adshub", adsModel);
        JsonPreferences objectStore = adController.configProvider;
        // Taken at save time, so "adshubct" records when this model was stored rather than when
        // the task was created.
        long currentTimeMillis = System.currentTimeMillis();
        MessageUtils.putLongPref(objectStore.prefs, "adshubct", currentTimeMillis);
        MessageUtils.putStringPref(adController.configProvider.prefs, "adshublng", language);
        return adsModel;
    }
}

package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;

/**
 * Step of AdsFetchFunction after the stored "adshub" model is read and filtered: the stored ads
 * go to the cache at once, then the hub ads are fetched from the server (with the account's
 * auto-recharge state), sorted, saved as the new "adshub" model with the device language, and
 * passed through the hidden-ads mapper and AdsFilter like the stored ones.
 */
public final class AdsCacheUpdater implements Function<AdsModel, SingleSource<AdsModel>> {
    public final AdController adController;
    public final BehaviorSubject<AdsModel> adsCache;

    public AdsCacheUpdater(AdController adController, BehaviorSubject<AdsModel> adsCache) {
        this.adController = adController;
        this.adsCache = adsCache;
    }

    @Override
    public SingleSource<AdsModel> apply(AdsModel stored) {
        // Empty models are not shown, as AdsModelObserver drops them too.
        if (!stored.isEmpty()) {
            adsCache.onNext(stored);
        }
        final AdController controller = adController;
        return controller.paymentController.getInitTopUp().firstOrError().map(InitTopUp::isAutoRechargeEnabled)
                .flatMap(hasAutoRecharge -> controller.adGetApi.getAds("hub", hasAutoRecharge))
                .map(fetched -> {
                    Collections.sort(fetched.getAds(), SortComparator.AD_MODELS);
                    return (AdsModel) new AdsHubSaveTask(controller, fetched, AppUtils.getDeviceLanguage()).call();
                })
                .flatMap(controller.adsMapper())
                .map(model -> (AdsModel) AdsFilter.INSTANCE.apply(model));
    }
}

/*
 * Returns a stream of ad data mapped for the given ad spaces, and starts a new fetch only when the
 * controller has no live one. If the controller's refresh subscription is still active and its
 * cache subject has not terminated, that subject is returned as it is. Otherwise a fresh
 * BehaviorSubject replaces adController.adsCache, and a Single loads the "adshub" config, maps and
 * filters it on the IO scheduler and feeds the subject through AdsCacheUpdater. The observer of
 * that Single becomes the controller's refreshSubscription, so the next call can tell whether this
 * fetch is still running.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.Objects;

public final class AdsFetchFunction implements Function
{
    public final AdController adController;
    public final List adSpaces;
    
    public AdsFetchFunction(final AdController adController, final List adSpaces) {
        super();
        this.adController = adController;
        this.adSpaces = adSpaces;
    }
    
    @Override
    public final Object apply(final Object o) {
        final AdController adController = this.adController;
        final List adSpaces = this.adSpaces;
        final Disposable refreshSubscription = adController.refreshSubscription;
        // Reuse needs both a live subscription and a subject with neither completion nor error,
        // because a terminated BehaviorSubject only replays its end event to new subscribers and
        // would never emit ads again.
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            final BehaviorSubject<AdsModel> currentCache = adController.adsCache;
            if (currentCache != null && !currentCache.hasComplete() && !currentCache.hasThrowable()) {
                return adController.adsCache;
            }
        }
        final BehaviorSubject<AdsModel> adsCache = BehaviorSubject.create();
        // The new subject goes on the controller before the fetch subscribes, so AdsCacheUpdater,
        // AdsModelObserver and later callers all share this one instance.
        adController.adsCache = adsCache;
        final JsonPreferences configProvider = adController.configProvider;
        final AdsModel defaultModel = new AdsModel();
        Objects.requireNonNull(configProvider);
        final LookupCallable lookup = new LookupCallable(configProvider, "adshub", AdsModel.class, defaultModel);
        final Single single = Single.fromCallable(lookup).flatMap(adController.adsMapper()).map(AdsFilter.INSTANCE).subscribeOn(adController.ioScheduler).subscribeOn(adController.ioScheduler).flatMap(new AdsCacheUpdater(adController, adsCache)).observeOn(adController.ioScheduler);
        final AdsModelObserver adsModelObserver = new AdsModelObserver(adController, adsCache);
        // Subscribing starts the fetch at once; storing the observer right after marks this fetch
        // as the live one for the check above.
        single.subscribe(adsModelObserver);
        adController.refreshSubscription = adsModelObserver;
        final Observable observable = adsCache.observeOn(adController.ioScheduler);
        final JsonPreferences mappingConfigProvider = adController.configProvider;
        // Each model the subject emits is turned into output for the requested ad spaces by
        // MappingFunction3, with the current config provider and 0 passed unchanged.
        return observable.map(new MappingFunction3(mappingConfigProvider, adSpaces, 0));
    }
}

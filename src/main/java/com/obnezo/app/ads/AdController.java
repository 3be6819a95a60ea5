/*
 * Reports ad impressions, clicks and conversions as tracking events and hands the matching records
 * to recorder objects, with the work run on one single-thread scheduler. A shown ad is reported
 * once per id with an ordinal from ShownOrdinalCallable. A click first looks up the stored
 * AdShownEvent for the ad, so that its impression id can be sent and persisted. A conversion reads
 * the stored AdClickedEvent for the given types and logs it with the caller's success flag. The
 * nested classes are Moshi-mapped records for timestamps, impressions and clicks, plus a holder
 * for ad load results.
 */
package com.obnezo.app.ads;

import unnamed.RxSchedulers;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Json;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import unnamed.AdClickRecorder;
import unnamed.AdClickedEventExtractor;
import unnamed.AdShownEventLookup;
import unnamed.AdShownRecorder;
import unnamed.ActionCompletable;
import unnamed.JsonPreferences;
import unnamed.ReactiveMapper;
import unnamed.LatestAdClickCallable;
import unnamed.Logger;
import unnamed.RxSubscriber;
import unnamed.AdClickMarkMapper;
import unnamed.ShownOrdinalCallable;
import unnamed.SingleFromCallable;
import io.reactivex.SingleObserver;

public class AdController {

    /**
     * Built over a single-thread executor, so tasks scheduled here run one at a time on that one
     * thread and never overlap. Every chain below both subscribes and observes on it, so the
     * observer callbacks also run on that thread.
     */
    public final Scheduler ioScheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());

    public final @NonNull AdGetApi adGetApi;
    public final @NonNull PaymentController paymentController;
    public final @NonNull TrackingManager tracker;
    public final @NonNull JsonPreferences configProvider;

    public Disposable refreshSubscription;

    public BehaviorSubject<AdsModel> adsCache;

    public Integer lastOrdinal;

    /**
     * Holds the ad ids already reported as shown, guarded by its own monitor in recordAdShown.
     * Nothing in this class removes entries, so an id is reported at most once for the
     * controller's lifetime.
     */
    public final @NonNull Set<String> shownAdIds = new HashSet<>();

    /** Ads waiting to be shown on the current home tab; the home screen clears it on a tab change. */
    public final @NonNull List<Object> pendingAds = new java.util.ArrayList<>();

    @Inject
    public AdController(@NonNull AdGetApi adGetApi,
                        @NonNull PaymentController paymentController,
                        @NonNull TrackingManager tracker,
                        @NonNull JsonPreferences configProvider) {
        this.adGetApi = adGetApi;
        this.paymentController = paymentController;
        this.tracker = tracker;
        this.configProvider = configProvider;
    }

    /**
     * Inserts value into stamps, which must already be in descending order, and keeps that order.
     * The loop moves index past each element strictly greater than value and stops at the first
     * one that is less or equal, so an equal value goes in front of its twin. Example: [50, 30,
     * 10] with 20 gives index 2 and [50, 30, 20, 10]. With 5, index reaches the size 3 and the
     * value is appended. An empty list takes the append branch.
     */
    public static void insertSorted(long value, @NonNull List<Long> stamps) {
        int index = 0;
        for (int i = 0; i < stamps.size(); i++) {
            if (value < stamps.get(i)) {
                index = i + 1;
            } else if (value >= stamps.get(i)) {
                break;
            }
        }
        if (index >= stamps.size()) {
            stamps.add(value);
        } else {
            stamps.add(index, value);
        }

    }

    /**
     * Returns a function in the shape flatMap expects, from a loaded AdsModel to a SingleSource of
     * AdsModel. Each call creates a new ReactiveMapper bound to this controller.
     */
    public final Function<AdsModel, SingleSource<AdsModel>> adsMapper() {
        return new ReactiveMapper(this, 0);
    }

    /**
     * The callable is built from this controller and the requested ad types and runs on
     * ioScheduler. The caller must subscribe to get the AdClickedEvent.
     */
    public Single<AdClickedEvent> fetchAdClicked(@NonNull String... adTypes) {
        return new SingleFromCallable<>(new LatestAdClickCallable(this, adTypes))
                .subscribeOn(ioScheduler);
    }

    /**
     * The subscription is not kept, so a click report cannot be cancelled. If the AdShownEvent
     * lookup for adId errors, onErrorReturn replaces the error with the value from
     * AdClickMarkMapper, so that failure reaches onSuccess instead of onError.
     */
    public void reportAdClicked(@NonNull final String eventType, @NonNull final String adId) {
        new SingleFromCallable<>(new AdShownEventLookup(this, adId))
                .subscribeOn(ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(ioScheduler)
                .onErrorReturn(new AdClickMarkMapper(this, adId))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // nothing to do
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The result, including any fallback from onErrorReturn, is treated as an
                        // AdShownEvent. Its impressionId ties the click to the impression.
                        AdShownEvent event = (AdShownEvent) o;
                        long impressionId = event.impressionId;
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("ad_id", adId);
                        eventParams.put("impression_id", event.impressionId);
                        // The click is tracked before it is persisted. The persist task is queued
                        // on ioScheduler's single thread, which is busy running this callback, so
                        // it cannot start until the callback returns.
                        tracker.logEventWithProperties("ad_clicked", eventParams, Tracker.TrackingType.AD);
                        // persist the click
                        RxSubscriber.subscribe(new ActionCompletable(new AdClickRecorder(AdController.this, eventType, adId, event.impressionId))
                                .subscribeOn(ioScheduler));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When an error reaches here, the click is neither tracked nor recorded;
                        // it is only logged.
                        Logger.error(e, "unexpected error");
                    }

                });
    }

    /**
     * Logs a conversion for the click that AdClickedEventExtractor finds among adTypes, together
     * with the caller's success flag. Nothing is persisted and the subscription is not kept.
     */
    public void reportAdConverted(final boolean success, @NonNull String... adTypes) {
        new SingleFromCallable<>(new AdClickedEventExtractor(AdController.this, adTypes))
                .subscribeOn(ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(ioScheduler)
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // nothing to do
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AdClickedEvent lastClick = (AdClickedEvent) o;
                        // An empty event logs nothing. An event is empty when adType or adId is
                        // missing, as with the no-argument AdClickedEvent.
                        if (!lastClick.isEmpty()) {
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("ad_id", lastClick.adId);
                            Long impressionId = lastClick.impressionId;
                            // impressionId is boxed and may be absent. It is sent only when
                            // present and above 0, so a null or a 0 leaves the key out, while
                            // ad_id, success and clicked_at are always sent.
                            if (null != impressionId && impressionId > 0) {
                                eventParams.put("impression_id", lastClick.impressionId);
                            }
                            eventParams.put("success", success);
                            eventParams.put("clicked_at", lastClick.clickedAt);
                            tracker.logEventWithProperties("ad_converted", eventParams, Tracker.TrackingType.AD);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A RuntimeException whose message is exactly "not found" is dropped
                        // silently, because it means no click was found. Any other error is
                        // logged, including a RuntimeException with a different message.
                        if (!(e instanceof RuntimeException && "not found".equals(e.getMessage()))) {
                            Logger.error(e, "unexpected error");
                        }
                    }

                });
    }

    /**
     * The impression id is the current wall-clock time in milliseconds, and the record is always
     * persisted.
     */
    public void reportAdShown(@NonNull final String adId) {
        recordAdShown(adId, System.currentTimeMillis(), true);
    }

    /**
     * A duplicate id returns at once. The contains-then-add check runs under the shownAdIds lock,
     * so two threads reporting the same id cannot both pass it. The id is marked before the
     * ordinal is fetched, so if that fetch fails the ad stays marked and a later call will not
     * retry. With persist false, only the ad_shown event is logged.
     */
    public final void recordAdShown(@NonNull final String adId, final long impressionId, final boolean persist) {
        synchronized (shownAdIds) {
            if (shownAdIds.contains(adId)) {
                return; // already logged
            }
            shownAdIds.add(adId);
        }
        new SingleFromCallable<>(new ShownOrdinalCallable(AdController.this))
                .subscribeOn(ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(ioScheduler)
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // nothing to do
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Integer ordinal = (Integer) o;
                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("ad_id", adId);
                        eventParams.put("impression_id", impressionId);
                        eventParams.put("ordinal", ordinal);
                        tracker.logEventWithProperties("ad_shown", eventParams, Tracker.TrackingType.AD);
                        if (persist) {
                            RxSubscriber.subscribe(new ActionCompletable(
                                    new AdShownRecorder(AdController.this, adId, impressionId))
                                    .subscribeOn(ioScheduler));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e, "unexpected error");
                    }

                });
    }


    // nested classes

    @Keep
    public static class HubAdsLocalTimestamps {
        @Json(name = "map")
        public Map<String, CachedAdTimestamp> map;

        public HubAdsLocalTimestamps(Map<String, CachedAdTimestamp> map) {
            this.map = map;
        }

        /**
         * Leaves map null, so code reading a default-built instance must handle a null map.
         */
        public HubAdsLocalTimestamps() {
        }
    }

    @Keep
    public static class CachedAdTimestamp {
        public long hubTimestamp;
        public long calculatedAt;

        public CachedAdTimestamp(long hubTimestamp, long calculatedAt) {
            this.hubTimestamp = hubTimestamp;
            this.calculatedAt = calculatedAt;
        }

    }

    /**
     * Holds either a loaded ad or only a timestamp. The model constructor leaves timestamp at 0
     * and the timestamp constructor leaves model null, so a null model marks the timestamp-only
     * case.
     */
    public static class AdLoadResult {
        @Nullable public final AdModel model;
        public long timestamp = 0;

        public AdLoadResult(@NonNull AdModel model) {
            this.model = model;
        }

        public AdLoadResult(long timestamp) {
            this.model = null;
            this.timestamp = timestamp;
        }
    }

    @Keep
    public static class AdShownEvent {
        @Json(name = "ad_id")
        public String adId;
        @Json(name = "impression_id")
        public long impressionId;

        public AdShownEvent(@NonNull String adId, long impressionId) {
            this.adId = adId;
            this.impressionId = impressionId;
        }

        /**
         * Null-safe: an event whose adId is null never matches.
         */
        public boolean hasSameAdId(@NonNull String anotherAdId) {
            return adId != null && adId.equals(anotherAdId);
        }
    }

    @Keep
    public static class AdClickedEvent {
        @Json(name = "ad_type")
        public final String adType;
        @Json(name = "ad_id")
        public final String adId;
        @Json(name = "clicked_at")
        public final long clickedAt;
        @Json(name = "impression_id")
        public final Long impressionId;

        /**
         * Builds the empty event: isEmpty() returns true, so reportAdConverted skips it.
         */
        public AdClickedEvent() {
            this.adType = null;
            this.adId = null;
            this.clickedAt = 0;
            this.impressionId = null;
        }

        /**
         * clickedAt is stamped with the current time in milliseconds. The long impressionId is
         * boxed, so events built this way always carry a non-null impression id.
         */
        public AdClickedEvent(@NonNull String adType, @NonNull String adId, long impressionId) {
            this.adType = adType;
            this.adId = adId;
            this.clickedAt = System.currentTimeMillis();
            this.impressionId = impressionId;
        }

        public boolean hasSameType(@NonNull String anotherType) {
            return adType != null && adType.equals(anotherType);
        }

        /**
         * True when either adType or adId is null or "".
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(adType) || TextUtils.isEmpty(adId);
        }
    }
}

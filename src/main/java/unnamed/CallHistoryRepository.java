/*
 * Keeps two shared streams, one for call history and one for called countries, each backed by a
 * BehaviorSubject that replays its latest list to new subscribers. A load call starts work only
 * when no usable load exists; otherwise it reuses the current subject. Each load starts on a
 * private single-thread scheduler, pushes its results into the subject, and callers get a stream
 * derived from that subject. Saves run on the same scheduler, so reads and writes queued there run
 * one at a time in submission order. Each stream has its own lock, which guards its fields and its
 * observer's callbacks.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallHistoryResponse;
import com.obnezo.sdk.data.CalledCountry;
import com.obnezo.sdk.server.CallHistoryGetApi;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class CallHistoryRepository {
    public final CallHistoryGetApi callHistoryApi;
    public final ConversationController conversations;
    public final JsonPreferences preferenceStore;
    public Disposable callHistoryDisposable;
    public BehaviorSubject<List<CallHistoryResponse>> callHistorySubject;
    public Disposable countriesDisposable;
    public BehaviorSubject<List<CalledCountry>> countriesSubject;
    /**
     * One thread, so a preference read started by a load and a write started by a save never
     * overlap.
     */
    public final Scheduler scheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());
    public final Object historyLock = new Object();
    public final Object countriesLock = new Object();

    @Inject
    public CallHistoryRepository(@NonNull CallHistoryGetApi callHistoryApi,
                                 @NonNull ConversationController conversations,
                                 @NonNull JsonPreferences preferenceStore) {
        this.callHistoryApi = callHistoryApi;
        this.conversations = conversations;
        this.preferenceStore = preferenceStore;
    }

    public Observable<List<DisplayDetails>> loadCallHistory(final int type, final boolean switchOnRemove) {
        synchronized (historyLock) {
            // A new load starts when none has run, the last observer reports disposed, the subject
            // is missing, or the subject holds an error; otherwise every caller shares the current
            // subject.
            if (callHistoryDisposable == null || callHistoryDisposable.isDisposed() ||
                    callHistorySubject == null || callHistorySubject.hasThrowable()) {
                final BehaviorSubject<List<CallHistoryResponse>> historySubject = BehaviorSubject.create();
                callHistorySubject = historySubject;
                // The stored list is read on the single-thread scheduler; the later
                // subscribeOn(AppSchedulers.io) does not move it, because the subscribeOn nearest
                // the source decides.
                Single cached = preferenceStore.getListAsync("call_histories_pref_key", CallHistoryResponse.class)
                        .subscribeOn(scheduler);
                // cached entries are published before the mapped result arrives
                Consumer<List<CallHistoryResponse>> cacheConsumer = historySubject::onNext;
                DisposableObserverBase2<List<CallHistoryResponse>> observer = new DisposableObserverBase2<List<CallHistoryResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The error is not passed to the subject, so subscribers keep whatever
                        // list they last saw, cached or none.
                        synchronized (historyLock) {
                            DisposableHelper.dispose(upstream);
                        }
                    }

                    @Override
                    public void onSuccess(List<CallHistoryResponse> list) {
                        synchronized (historyLock) {
                            DisposableHelper.dispose(upstream);
                            // An empty result is not emitted, so it never replaces the cached list
                            // that was already pushed.
                            if (!list.isEmpty()) {
                                historySubject.onNext(list);
                            }
                        }
                    }
                };
                Single mapped = cached.doOnSuccess(cacheConsumer).flatMap(new CallHistoryMapper(this, type));
                mapped.subscribeOn(AppSchedulers.io)
                        .observeOn(AppSchedulers.io)
                        .subscribe(observer);
                // Stored so that the reuse check above can tell whether this load is still live on
                // the next call.
                callHistoryDisposable = observer;
            }
            // Each call returns a new derived stream; the subject replays its latest list to it,
            // and switchMap drops the previous inner stream whenever a newer list arrives.
            return callHistorySubject.switchMap(new CallHistoryContactsMapper(this, switchOnRemove));
        }
    }

    public Observable<List<CalledCountry>> loadCalledCountries() {
        synchronized (countriesLock) {
            // This uses the same reuse rule as call history, under a separate lock, so the two
            // loads never block each other.
            if (countriesDisposable == null || countriesDisposable.isDisposed() ||
                    countriesSubject == null || countriesSubject.hasThrowable()) {
                final BehaviorSubject<List<CalledCountry>> countriesSubject = BehaviorSubject.create();
                this.countriesSubject = countriesSubject;
                DisposableObserverBase2<List<CalledCountry>> observer = new DisposableObserverBase2<List<CalledCountry>>() {

                    @Override
                    public void onError(Throwable e) {
                        synchronized (countriesLock) {
                            DisposableHelper.dispose(upstream);
                        }
                    }

                    @Override
                    public void onSuccess(List<CalledCountry> list) {
                        synchronized (countriesLock) {
                            DisposableHelper.dispose(upstream);
                            if (!list.isEmpty()) {
                                countriesSubject.onNext(list);
                            }
                        }
                    }
                };
                // The callable runs on the single-thread scheduler, and its result is flat-mapped
                // through CalledCountriesMapper, which is also given the subject.
                Single single = new SingleFromCallable<>(new CalledCountriesFlagReader(this))
                        .subscribeOn(scheduler)
                        .flatMap(new CalledCountriesMapper(this, countriesSubject));
                single.subscribeOn(AppSchedulers.io)
                        .observeOn(AppSchedulers.io)
                        .subscribe(observer);
                countriesDisposable = observer;
            }
            // TextBuilderUtil.INSTANCE runs once per emitted list for each subscriber, because
            // doOnNext sits after the shared subject.
            return countriesSubject
                    .doOnNext(TextBuilderUtil.INSTANCE);
        }
    }

    @WorkerThread
    public final void saveCalledCountries(List<CalledCountry> countries) {
        // The write is queued on the single-thread scheduler behind any pending read or write, and
        // the caller does not wait for it.
        RxSubscriber.subscribe(Completable.fromAction(new CalledCountriesSaveAction(this, countries)).subscribeOn(scheduler));
    }

    public final void saveCallHistory(@NonNull List<CallHistoryResponse> history) {
        RxSubscriber.subscribe(Completable.fromAction(new CallHistorySaver(this, history))
                .subscribeOn(scheduler));
    }

    public final Single<List<CalledCountry>> fetchCalledCountries(@NonNull List<CalledCountry> countries) {
        Single single = ServiceFactory2.subscribeQuietly(callHistoryApi.getCalledCountries()).subscribeOn(AppSchedulers.io);
        // The API result is wrapped twice: first with CountryNameMapper, then with a RetryCallback
        // given this repository, the passed list and 1.
        return new MappedSingle<>(new MappedSingle<>(single, CountryNameMapper.INSTANCE), new RetryCallback(this, countries, 1));
    }
}

/*
 * Supplies the current country code as a stream drawn from several sources. observeCountryCode
 * first asks a CountryCodeCallable on the io scheduler. A non-empty answer is emitted, while an
 * empty answer or an error starts lookups from the user profile and from the called-countries
 * list. Config updates that carry vistacountrycode are pushed into the same subject. lock guards
 * the subject and the lookup subscription, whereas subscribeCountryChanges synchronizes on the
 * instance instead.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

public class CountryCodeProvider {
    @Inject
    public PoppersInstanceManager countrySource;

    @Inject
    public CallHistoryRepository countryRepository;

    @Inject
    public JsonPreferences prefs;

    @Inject
    public UserController userController;

    /**
     * A BehaviorSubject replays its latest code to each new observer; observeCountryCode replaces
     * it once it has terminated or already has observers.
     */
    @NonNull
    public Subject<String> countryCodeSubject = BehaviorSubject.create();

    /**
     * A null countryCodeSubscription means a new callable lookup may start.
     */
    public Disposable countrySubscription;
    public Disposable countryCodeSubscription;
    public Disposable userCountrySubscription;
    public Disposable ratesSubscription;
    public final Object lock = new Object();

    @Inject
    public CountryCodeProvider() {
    }

    /**
     * Maps the first called-countries emission to a code, and errors if the source ends without
     * emitting.
     */
    public Single<String> fetchCountryCode() {
        return countryRepository
                .loadCalledCountries()
                .firstOrError()
                .map(ResultMapper3.COUNTRY_CODE_MAPPER).cast(String.class);
    }

    @NonNull
    public Observable<String> observeCountryCode() {
        // Recreating the subject also disposes any running lookup, so the next block starts a
        // fresh lookup for the new subject.
        synchronized (lock) {
            // re-create the subject if it is terminated or has observers
            if (countryCodeSubject.hasComplete() || countryCodeSubject.hasThrowable() || countryCodeSubject.hasObservers()) {
                countryCodeSubject = BehaviorSubject.create();
                if (countryCodeSubscription != null) countryCodeSubscription.dispose();
                countryCodeSubscription = null;
            }
            subscribeCountryChanges();
            // Skipped while a lookup is running or after one has succeeded, because onSuccess
            // leaves the field set.
            if (countryCodeSubscription == null) {
                CountryCodeCallable countryCodeCallable = new CountryCodeCallable(this);
                Single single = Single.fromCallable(countryCodeCallable);
                DisposableObserverBase2 observer = new DisposableObserverBase2() {

                    @Override
                    public void onSuccess(Object object) {
                        String countryCode = (String) object;
                        synchronized (lock) {
                            DisposableHelper.dispose(upstream);
                            // An empty result is not emitted; both fallback sources are queried
                            // instead.
                            if (!TextUtils.isEmpty(countryCode)) {
                                countryCodeSubject.onNext(countryCode);
                            } else {
                                subscribeUserCountry(CountryCodeProvider.this);
                                subscribeRatesCountry(CountryCodeProvider.this);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the field lets the next observeCountryCode call run the
                        // callable again.
                        synchronized (lock) {
                            DisposableHelper.dispose(upstream);
                            countryCodeSubscription = null;
                            Logger.error(e, "unexpected error");
                            subscribeUserCountry(CountryCodeProvider.this);
                            subscribeRatesCountry(CountryCodeProvider.this);
                        }
                    }
                };
                // run in background and return value async
                single.subscribeOn(AppSchedulers.io)
                        .observeOn(AppSchedulers.io)
                        .subscribe(observer);
                countryCodeSubscription = observer;
            }
            // distinctUntilChanged drops consecutive repeats, so a code just emitted by one source
            // is not emitted again when another source reports the same code.
            return countryCodeSubject.distinctUntilChanged();
        }
    }

    /**
     * Subscribe to config source 'vistacountrycode' changes
     */
    public final synchronized void subscribeCountryChanges() {
        // subscribe to changes only if not subscribed yet
        if (countrySubscription != null && !countrySubscription.isDisposed())
            return;
        // Updates are observed on the main thread. A completed or failed config stream disposes
        // itself, which lets the next call subscribe again.
        countrySubscription = countrySource.configSubject
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase() {

                    @Override
                    public void onComplete() {
                        DisposableHelper.dispose(disposableRef);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DisposableHelper.dispose(disposableRef);
                        Logger.error(e, "unexpected error");
                    }

                    @Override
                    public void onNext(Object object) {
                        HashMap<String, Object> config = (HashMap<String, Object>) object;
                        // Only maps containing the key are acted on; a null value is both
                        // published and emitted as the empty string.
                        if (config.containsKey("vistacountrycode")) {
                            String curCountryCode = (String) config.get("vistacountrycode");
                            publishCountry(CountryCodeProvider.this, curCountryCode);
                            synchronized (CountryCodeProvider.this.lock) {
                                countryCodeSubject.onNext(curCountryCode == null ? "" : curCountryCode);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the user's country code, using US if loading fails, and hands it to a
     * UserCountrySingleObserver.
     */
    public static void subscribeUserCountry(CountryCodeProvider provider) {
        final Single<String> loadUserGet = provider.userController
                .loadUser()
                .map(User::getCountryCode)
                .onErrorReturnItem("US");
        final Single<String> v = loadUserGet
                .observeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io);
        UserCountrySingleObserver userCountrySingle = new UserCountrySingleObserver(provider);
        v.subscribe(userCountrySingle);
        provider.userCountrySubscription = userCountrySingle;
    }

    /**
     * Waits for the first non-empty called-countries list and maps it to a code; the Single errors
     * if the source ends before such a list arrives.
     */
    public static void subscribeRatesCountry(CountryCodeProvider provider) {
        final Single<String> firstOrError = provider.countryRepository
                .loadCalledCountries()
                .filter(NonEmptyPredicate.notEmptyList)
                .firstOrError()
                .map(ResultMapper3.COUNTRY_CODE_MAPPER).cast(String.class);
        final Single<String> v = firstOrError
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io);
        UserCountrySingleObserver ratesObserver = new UserCountrySingleObserver(provider);
        v.subscribe(ratesObserver);
        provider.ratesSubscription = ratesObserver;
    }

    /**
     * Delivers the value to a VistaCountryObserver on the io scheduler, with null turned into the
     * empty string.
     */
    public static void publishCountry(CountryCodeProvider provider, String countryCode) {
        Objects.requireNonNull(provider);
        final Single v = new JustSingle<>(countryCode == null ? "" : countryCode)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io);
        VistaCountryObserver vistaCountryObserver = new VistaCountryObserver(provider);
        v.subscribe(vistaCountryObserver);
    }
}

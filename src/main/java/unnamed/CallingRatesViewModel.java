/*
 * Shows the calling rates of one named plan and keeps them current. subscribe2 loads rates for the
 * current name, or leaves the screen if there is none. It also registers this object with the
 * injected handler, and onCleared undoes both steps. loadRates subscribes to the repository's rate
 * stream and picks one rate list per emission. It hands that list to rateAdapter and then notifies
 * bindings. selectedRateName only seeds the first load; afterwards the name comes from the
 * received rate info.
 */
package unnamed;

import androidx.databinding.Bindable;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CallingRatesViewModel extends SettingsViewModel {
    /**
     * Name to load before any rate info has arrived; cleared on the first emission, after which
     * getRateName reads rateInfo.name.
     */
    public String selectedRateName;
    /**
     * The one live rate stream; replaced in loadRates and disposed in onCleared.
     */
    public Disposable rateSubscription;
    public boolean loading;
    public DeepLinkHandler subscriptionRegistry;
    public CallingRateInfo rateInfo;
    public ContactRepository rateRepository;
    public JsonPreferences settingsProvider;
    public RateListAdapter rateAdapter;

    @Inject
    public CallingRatesViewModel(BaseActivity context, UserController userInfoFetcher,
                                 AuthSessionManager configurationProvider, ContactRepository rateRepository,
                                 JsonPreferences settingsProvider, DeepLinkHandler subscriptionRegistry) {
        super(context, userInfoFetcher, configurationProvider);

        this.rateRepository = rateRepository;
        this.subscriptionRegistry = subscriptionRegistry;
        this.settingsProvider = settingsProvider;

        rateAdapter = new RateListAdapter();
    }

    @Override
    public void subscribe2() {
        super.subscribe2();

        // With no name there is nothing to load, so the screen closes instead of subscribing.
        if (getRateName() == null) {
            navigateBack();
            return;
        }

        loadRates(getRateName());
        // Paired with unsubscribe in onCleared; removing one without the other would leave this
        // object registered after it is cleared.
        subscriptionRegistry.subscribe(this, new RateUpdateHandler(this), DisplayedPredicate.INSTANCE);
    }

    @Override
    public void onCleared() {
        disposeSubscriptions();

        if (rateSubscription != null) {
            rateSubscription.dispose();
        }

        subscriptionRegistry.unsubscribe(this);
    }

    @Override
    @Bindable
    public String getTitle() {
        // The title falls back to a fixed label until the first rate info arrives.
        if (rateInfo != null) {
            return rateInfo.note;
        } else {
            return activity.getString(R.string.settings_rates_rate_label);
        }
    }

    @Bindable
    public String getRateName() {
        if (selectedRateName != null) {
            return selectedRateName;
        }

        return rateInfo != null ? rateInfo.name : null;
    }

    public final void loadRates(final String selectedRate) {
        // Disposing first keeps a single stream feeding the adapter, so results for an older name
        // cannot overwrite a newer load.
        if (rateSubscription != null) {
            rateSubscription.dispose();
        }

        // Mapping and filtering run on the computation scheduler, and results arrive on the main
        // thread, where the adapter and bindings may be touched.
        rateSubscription = (Disposable) rateRepository.observeRates()
                .map(new PlanMapper(selectedRate, 0))
                .filter(DispatchHandler2.EMPTY_TEXT_CHECKER)
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase() {
                    @Override
                    public void onNext(Object o) {
                        CallingRateInfo info = (CallingRateInfo) o;
                        ArrayList<CallingRate> items = new ArrayList<>();
                        if (info != null) {
                            // The route type picks the rate list; only one rate without a suffix is kept.
                            int type = AppUtils.getCallPriorityRoute(activity, settingsProvider,
                                    info.rates != null);
                            // Shared by all three loops, but at most one loop runs, since type
                            // matches only one of 2, 1 or 0. For suffixes "", "A", "", "A", "B",
                            // the list becomes "", "A", "B" when equals treats the two "A" rates
                            // alike. The second blank one is dropped by hasAdded, the second "A"
                            // by contains.
                            boolean hasAdded = false;
                            if (info.rates != null && 2 == type) {
                                for (CallingRate rate : info.rates) {
                                    if (rate.getDisplayNamesSuffix() == null
                                            || rate.getDisplayNamesSuffix().isEmpty()) {
                                        if (!hasAdded) {
                                            hasAdded = true;
                                            items.add(rate);
                                        }
                                    } else if (!items.contains(rate)) {
                                        items.add(rate);
                                    }
                                }
                            }
                            if (info.peakRates != null && 1 == type) {
                                for (CallingRate rate : info.peakRates) {
                                    if (rate.getDisplayNamesSuffix() == null
                                            || rate.getDisplayNamesSuffix().isEmpty()) {
                                        if (!hasAdded) {
                                            hasAdded = true;
                                            items.add(rate);
                                        }
                                    } else if (!items.contains(rate)) {
                                        items.add(rate);
                                    }
                                }
                            }
                            // A route type other than 0, 1 or 2, or a null list for the chosen
                            // type, leaves items empty, and the adapter then shows nothing.
                            if (info.offPeakRates != null && type == 0) {
                                for (CallingRate rate : info.offPeakRates) {
                                    if (rate.getDisplayNamesSuffix() == null
                                            || rate.getDisplayNamesSuffix().isEmpty()) {
                                        if (!hasAdded) {
                                            hasAdded = true;
                                            items.add(rate);
                                        }
                                    } else if (!items.contains(rate)) {
                                        items.add(rate);
                                    }
                                }
                            }
                        }

                        // Clearing the seed name makes later reloads and getRateName depend on the
                        // received info.
                        selectedRateName = null;
                        rateInfo = info;
                        rateAdapter.rates = items;
                        // The adapter redraws its rows, and notifyChange refreshes every bindable
                        // getter, such as getTitle and getRateName.
                        rateAdapter.notifyDataSetChanged();
                        notifyChange();
                    }

                    // Errors are swallowed, so the last list and title stay on screen and nothing
                    // reloads here.
                    @Override
                    public void onError(Throwable e) {
                        /* no-op */
                    }

                    @Override
                    public void onComplete() {
                        /* no-op */
                    }
                });
    }

    @Override
    public boolean isCallSettingsScreen() {
        return true;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Only this single property is notified, not the whole object as in onNext.
        notifyPropertyChanged(531);
    }
}

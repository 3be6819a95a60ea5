package unnamed;

import androidx.fragment.app.FragmentTransaction;

import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Settings' international rates screen: the calling-rate entries of every country, from the
 * contact repository's rate cache. A country opens its rate detail screen, as a "ratedetail" deep
 * link (country=name) does while the screen is shown.
 */
public class RatesViewModel extends SettingsViewModel {
    public final ContactRepository rateRepository;
    public final DeepLinkHandler eventBus;
    /** The running load of the entries. */
    public Disposable disposable;
    public List<CallingRateInfo> rates = new ArrayList<>();
    public boolean loading;

    @Inject
    public RatesViewModel(BaseActivity activity, UserController userController, AuthSessionManager authSessionManager,
                          ContactRepository rateRepository, DeepLinkHandler eventBus) {
        super(activity, userController, authSessionManager);
        this.rateRepository = rateRepository;
        this.eventBus = eventBus;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.settings_rates_title);
    }

    /** Resume: loads the entries (rates, called countries, contacts per country) and takes the rate-detail deep links. */
    public void start() {
        subscribe2();
        if (disposable != null) {
            disposable.dispose();
        }
        loading = true;
        notifyChange();
        disposable = rateRepository.loadEntries(paymentController.observeCallingRates())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(entries -> {
                    rates = entries;
                    loading = false;
                    notifyChange();
                }, error -> {
                    Logger.error(error, "loading rates failed");
                    loading = false;
                    notifyChange();
                });
        eventBus.subscribe(this, new RateDetailConsumer(this), link -> "ratedetail".equals(link.deepLink));
    }

    /** Pause: the settings subscriptions end (the fragment drops the load and the links). */
    public void stop() {
        unsubscribe();
    }

    public void onRateSelected(CallingRateInfo info) {
        openRateDetail(null, info);
    }

    /** Opens the rate detail of a country, named or given by its entry, over the settings panel. */
    public void openRateDetail(String countryName, CallingRateInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        RateDetailFragment fragment = new RateDetailFragment();
        fragment.pendingNumber = countryName;
        fragment.pendingContact = info;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.boss_left_panel_content, fragment, RateDetailFragment.TAG)
                .addToBackStack("Settings")
                .commit();
    }
}

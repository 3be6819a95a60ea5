/*
 * Connects the dialpad's search box to a debounced search whose mapped results land in countries,
 * and property change notifications tell bound views to refresh. Typed text goes through
 * queryRelay and waits for 400 ms of quiet. SearchQueryObserver then either clears the results or
 * calls searchCountries, which runs the query on the configured background scheduler and delivers
 * the results on the main thread. countryMode is shared state: it changes the hint, a search
 * parameter, and whether empty text clears the results or is still searched. Item callbacks,
 * setCountryMode and back presses reset the list through clearResults, and clearSearch leaves
 * country mode.
 */
package unnamed;

import android.content.Context;
import android.media.ToneGenerator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * View model for country search through the dialpad screen.
 */
public class DialpadCountrySearch extends BaseViewModel implements BackPressHandler, HomeLandingFragment.ActionListener,
        RecentItemsViewModel.Listener {

    /**
     * Typing "abc" quickly yields one search for "abc", 400 ms after the last key, instead of
     * three searches.
     */
    private static final int SEARCH_DEBOUNCE_TIME = 400; // millis

    public SearchBoxView.SearchBoxState searchBox;

    public EventSubject<String> queryRelay;
    public Disposable searchSubscription;
    public Disposable debounceSubscription;

    @Inject
    public UserController userController;

    @Inject
    public TrackingManager tracker;

    public final CallViewModel2 config;

    @Inject
    public ContactRepository countrySearcher;

    @Inject
    public HomeLandingFragment navigator;

    public ToneGenerator toneGenerator;

    @Inject
    public MobileTopUpViewModel callController;

    @Inject
    public CallButtonViewModel contactStore;

    /**
     * Replaced, never changed in place, by clearResults and by each search result or error.
     */
    public List<BaseFlexibleItem> countries = new ArrayList<>();

    @Inject
    public DialPadViewModel countryRepository;

    @Inject
    public RecentItemsViewModel permissionsManager;

    /**
     * Read by the text listener, the observer and searchCountries; reset by clearSearch.
     */
    public boolean countryMode;

    public ContactListAdapter adapter;

    @Inject
    public DialpadCountrySearch(@NonNull BaseActivity activity, @NonNull CallViewModel2 callConfig) {
        super(activity);
        queryRelay = new EventSubject<>();
        this.config = callConfig;
        // Subscribed once for the view model's lifetime; the Observer form of subscribe returns no
        // Disposable, so only searchSubscription can be cancelled later.
        queryRelay.debounce(SEARCH_DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new SearchQueryObserver());

        searchBox = new SearchBoxView.SearchBoxState(activity);
        searchBox.listener = new SearchBoxView.SearchListener() {
            @Override
            public void onTextChanged(String pText) {
                final String textToSearch = (pText != null) ? pText : "";
                // Empty text outside country mode clears at once, skipping the debounce and
                // leaving the keyboard up; in country mode even "" goes to the relay and is
                // searched.
                if (textToSearch.isEmpty() && !countryMode) {
                    clearResults(false);
                } else {
                    queryRelay.onNext(textToSearch);
                }
            }

            @Override
            public void onSearchSubmitted() {
            }
        };
        searchBox.setHint(this.activity.getString(R.string.dialpad_search_placeholder));
    }

    /**
     * Search query observer.
     */
    public class SearchQueryObserver implements Observer<String> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String query) {
            // Reached when "" was relayed in country mode and the mode was left before the 400 ms
            // passed; this path also hides the keyboard.
            if (TextUtils.isEmpty(query) && !countryMode) {
                clearResults(true);
                return;
            }
            // A query left over from text that was deleted before the debounce ended is dropped.
            if (!countryMode && TextUtils.isEmpty(searchBox.text)) {
                return;
            }
            // Here either countryMode is on or the box still holds text.
            searchCountries(query);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {

        }
    }

    public class CountryItemCallback extends ActivityNavigator {

        public CountryItemCallback(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void selectContact(@NonNull ChatItemsHolder.Match contact) {
            // Picking a contact sets the country name and the number but leaves countryMode and
            // the hint unchanged, unlike selectCountry.
            countryRepository.setPhoneNumber(contact.country.name);
            countryRepository.selectNumber(contact.number);
            clearResults(true);
        }

        @Override
        public void selectCountry(CallingRateInfo country) {
            // A null or nameless country is logged and ignored, so the results and the search stay
            // as they are.
            if (country == null || TextUtils.isEmpty(country.name)) {
                Logger.info("invalid country model data");
                return;
            }
            countryRepository.setPhoneNumber(country.name);
            clearResults(true);
            // Clearing the search also leaves country mode and restores the default hint.
            clearSearch();
        }

        @Override
        public void showFragment(DisplayDetails details) {
            countryRepository.onDisplayDetailsClicked(details);
            clearResults(true);
        }

        @Override
        public boolean shouldShow(DisplayDetails details) {
            // Same effect as showFragment, and the result is always true.
            countryRepository.onDisplayDetailsClicked(details);
            clearResults(true);
            return true;
        }
    }

    /**
     * Clears the search, sets the hint to default and triggers property change.
     */
    public final void clearSearch() {
        // The text itself is not touched here; clearResults empties it.
        countryMode = false;
        searchBox.setHint(activity.getString(R.string.dialpad_search_placeholder));
        notifyPropertyChanged(166);
    }

    /**
     * Clear country list and search results.
     */
    @UiThread
    public final void clearResults(boolean clearSearchBox) {
        // Disposing the search that is still running keeps a late result from refilling the list
        // after it was cleared.
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        }
        searchSubscription = null;
        // A new list rather than clear(), so a list handed over by an earlier search result is
        // left as it was.
        countries = new ArrayList<>();
        notifyPropertyChanged(495);
        notifyPropertyChanged(493);
        searchBox.setText("");
        // The keyboard is hidden only when asked, when a view holds focus and when the input
        // method service is available.
        if (clearSearchBox) {
            // hide keyboard from screen
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public final void searchCountries(String query) {
        // An older search still running is cancelled first, so only the newest query's results
        // arrive.
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        }
        // The third argument is 2 in country mode and 1 otherwise.
        Observable observable = countrySearcher.search(query, null, countryMode ? 2 : 1, 2, 8);
        // Each mapped list passes through the tracking consumer, together with its query, before
        // it reaches the main thread.
        searchSubscription = (Disposable) observable
                .map(new CountrySearchMapper(activity, false, new CountryItemCallback(activity)))
                .doOnNext(new DialpadSearchTrackingConsumer(this, query))
                .subscribeOn(config.backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase<List<BaseFlexibleItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed search shows an empty list instead of stale results.
                        countries = new ArrayList<>(0);
                        notifyPropertyChanged(495);
                        notifyPropertyChanged(493);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<BaseFlexibleItem> items) {
                        countries = items;
                        notifyPropertyChanged(495);
                        notifyPropertyChanged(493);
                    }
                });
    }

    @Override
    public void onShowCallingPlans() {
        // A destroyed or finishing activity gets no fragment transaction.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Added to the back stack, so back returns to the dialpad.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), new FundsHomeFragment(), FundsHomeFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    public void setCountryMode(boolean enabled, String source) {
        // Logged only on the switch from off to on, so two calls with true log once.
        if (!countryMode && enabled) { // track starts
            tracker.logEventWithAttribute("Select Dialpad Country List",
                    "Source", source, Tracker.TrackingType.NAVIGATION);
        }
        countryMode = enabled;
        notifyPropertyChanged(166);
        @StringRes int hintStringResId = countryMode ? R.string.funds_add_credit_card_country_hint : R.string.dialpad_search_placeholder;
        searchBox.setHint(activity.getString(hintStringResId));
        // Leaving country mode with an empty box clears everything and hides the keyboard instead
        // of searching.
        if (!countryMode && TextUtils.isEmpty(searchBox.text)) {
            clearResults(true);
            return;
        }
        final String text = searchBox.text;
        final String query = text == null ? "" : text;
        // Runs at once, without the debounce, so the results follow the new mode right away;
        // enabling country mode with "fr" typed searches "fr" with the country-mode parameter.
        searchCountries(query);
    }


    @Override
    public void onRefresh() {
        navigator.openTab(2);
    }

    @Override
    public void onAddContact() {

    }

    @Override
    public void onStartConversation() {

    }

    @Override
    public void onReferFriend() {

    }

    @Override
    public void onSeeAllContacts() {
        tracker.logEvent("Select Dialpad See Contacts", Tracker.TrackingType.OTHER);
        navigator.openTab(2);
    }

    @Override
    public void onSendMoney() {
        callController.onSendMoneyClick(null);
    }

    @Override
    public void onTopUp() {
        callController.startTopUpDefault();
    }

    @Override
    public void onItemSelected(DisplayDetails details) {
        countryRepository.onCallHistoryPressed(details);
    }

    @Override
    public void showActions(@NonNull DisplayDetails[] pRecentHistory) {
        countryRepository.recentHistory = pRecentHistory;
    }

    /** HomeLandingFragment's action/badge changes; the dialpad search has nothing to update. */
    @Override
    public void onAction() {

    }

    /**
     * @return true if the calling activity can proceed, else false.
     */
    @Override
    public boolean onBackPressed() {
        // Back is handed to the activity only when there is no text and no country mode. Otherwise
        // back is spent undoing the search: results, text and keyboard are cleared, country mode
        // is left, and false is returned.
        if (TextUtils.isEmpty(searchBox.text) && !countryMode) {
            return true;
        }
        clearResults(true);
        clearSearch();
        return false;
    }
}

package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.app.mw.MagicWordsGetApi;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Searches contacts, conversations and numbers for the search screens (dial pad, contact lists,
 * pickers, top-up and share-funds recipients). Each search runs ChatSearchMapper over the
 * conversation cache; starting a search cancels the one before it.
 */
public class ContactRepository {
    /** The conversation and contact cache searched. */
    public final ConversationController connection;
    public final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    /** Entries of the last combined result, grouped by ListCombiner. */
    public final List<DisplayDetails> contactList = Collections.synchronizedList(new ArrayList<DisplayDetails>());
    /** Counts the result lists combined since the last search. */
    public int changeCount;
    public int resultCount;
    public Disposable searchDisposable;
    public Disposable remoteSearchDisposable;
    /** Conversations with unread items in the last recent list searched (UnreadCountUpdater). */
    public int unreadCount;
    /** Device location for the hub search (filter code 6); set at session start (SessionManager.startSession). */
    public LocationRepository locationProvider;
    /** The hub search the location search calls (set with locationProvider); without it that search gives no results. */
    public MagicWordsGetApi searchApi;
    /** The calling plans searched by country (filter code 7); set by ContactRepositoryFactory. */
    public PurchaseErrorMapper catalogRepository;
    /** The calling-rate entries searched by number (filter codes 2, 4 and 8); empty until rates load. */
    public final BehaviorSubject<List<CallingRateInfo>> entries =
            BehaviorSubject.createDefault((List<CallingRateInfo>) new ArrayList<CallingRateInfo>());

    /** The called countries the rate entries are ranked by; set by ContactRepositoryFactory from the SDK graph. */
    public CallHistoryRepository callHistory;

    public ContactRepository(ConversationController connection) {
        this.connection = connection;
    }

    /** Reloads the contacts and conversations from the server into the cache the searches read. */
    public void sync() {
        connection.isReady();
    }

    /**
     * Emits the results for the query. types are the ChatSearchMapper filter codes (0 chats,
     * 1 recent, 2 numbers, 3 contacts, 4 archived, 5 unread, 6 remote messages, 7 input, 8 messages).
     */
    public Observable search(String query, String countryCode, boolean fetchRemote, boolean localOnly, Integer... types) {
        final ChatSearchMapper mapper = new ChatSearchMapper(this, types, query, fetchRemote, localOnly, countryCode);
        // The numbers' region is the device's: the one caller that passes countryCode (the
        // conversation search) passes its user id, which is no region.
        String region = Locale.getDefault().getCountry();
        return Observable.just(region).switchMap(new Function<String, ObservableSource<Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public ObservableSource<Object> apply(String input) {
                return (ObservableSource<Object>) mapper.apply(input);
            }
        });
    }

    public Observable search(String query, String countryCode, Integer... types) {
        return search(query, countryCode, false, false, types);
    }

    public Observable<List<DisplayDetails>> searchContacts(String query, String countryCode, boolean fetchRemote, boolean localOnly, Integer... types) {
        return (Observable<List<DisplayDetails>>) search(query, countryCode, fetchRemote, localOnly, types);
    }

    public Observable observeContacts(String query, String countryCode, boolean fetchRemote, boolean localOnly, Integer... types) {
        return search(query, countryCode, fetchRemote, localOnly, types);
    }

    public Observable queryContacts(String query, String countryCode, Integer... types) {
        return search(query, countryCode, false, false, types);
    }

    /** The calling-rate entries, the current ones and each replacement, for the rate detail screen. */
    public Observable observeRates() {
        return entries;
    }

    /** The calling-rate entries held now, once. */
    public Observable<List<CallingRateInfo>> observeEntries() {
        return entries.take(1);
    }

    /**
     * Loads the rate entries: the calling rates, the called countries and the address-book numbers
     * per country, joined by CallingRateMapper; each result replaces the entries.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<CallingRateInfo>> loadEntries(Observable<CallingRates> rates) {
        Observable<Map<String, Integer>> counts = Observable.fromCallable(ContactRepository::numbersPerCountry);
        // Rates without countries (published empty while a session sync reloads them) are the mapper's "Retry": the
        // entries wait for the reloaded rates.
        Observable<List<CallingRateInfo>> joined = Observable.zip(rates.filter(r -> r.getCountries() != null),
                callHistory.loadCalledCountries(), counts,
                (Function3) new CallingRateMapper(this, 0));
        return joined.subscribeOn(AppSchedulers.computationScheduler).doOnNext(this::setEntries);
    }

    /** How many address-book numbers the contact cache holds per country (ISO code). */
    static Map<String, Integer> numbersPerCountry() {
        Map<String, Integer> counts = new HashMap<>();
        ContactCache cache = ContactCache.instance;
        if (cache == null) {
            return counts;
        }
        synchronized (cache.lock) {
            for (String number : cache.phoneNumbers) {
                String region = PhoneFormatter.getRegionCode(number);
                if (region != null) {
                    Integer count = counts.get(region);
                    counts.put(region, count == null ? 1 : count + 1);
                }
            }
        }
        return counts;
    }

    /** Replaces the rate entries with those built from loaded rates (CallingRateMapper). */
    public void setEntries(List<CallingRateInfo> rateEntries) {
        entries.onNext(new ArrayList<>(rateEntries));
    }
}

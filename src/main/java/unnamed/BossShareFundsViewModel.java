/*
 * Drives the screens for sending funds to a contact: a searchable contact list grouped by letter,
 * a server check that the chosen contact may receive funds, and an amount picker tied to preset
 * tiers. loadAll starts the contact search, the cached and live balance and the preset download,
 * and each feeds bindable state that notifyPropertyChanged pushes to the views. disposeAll
 * releases these streams again. Picking a contact runs startTransfer, which validates the contact
 * and, if allowed, pushes the amount fragment under the "FundsBossShare" back stack name. Amount
 * text and tier selection are kept in step by setAmount, selectTierByAmount and the tier selection
 * stream, and a successful top-up pops that entry and shows the receipt.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bossshare.BossShareController.BossShareException;
import com.obnezo.app.payment.bossshare.api.response.TransferProducts;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Screen state lives in public fields shared with fragments and the inner observers; most
 * subscriptions observe on the main thread before they touch these fields.
 */
public class BossShareFundsViewModel extends BaseViewModel implements BackPressHandler, ContactItem.ItemListener {
    @Inject
    public FlutterHost fundsApi;
    /**
     * Shown while a contact is validated and dismissed on result, on cancel or by
     * dismissTransferProgress; the reference is kept after dismissal.
     */
    public ProgressDialog progressDialog;
    public String currency;
    public DisplayDetails selectedContact;
    /**
     * Taken from the first preset tier and only replaced by a positive value, so it stays 0 until
     * presets with one arrive.
     */
    public int currencyDivisor;
    public String currencySymbol;
    /**
     * Holds the contact search merged with the tick stream; while it is non-null and undisposed,
     * isLoading reports true.
     */
    public Disposable listSubscription;
    /**
     * The in-flight contact validation started by startTransfer.
     */
    public Disposable transferSubscription;
    public Disposable topUpSubscription;
    /**
     * Null until the cached or live balance arrives; loadAll only fetches the cached value while
     * this is null.
     */
    public CurrencyAmount balance;
    /**
     * Null until presets load; loadAll only requests them again while this is null.
     */
    public TransferProducts transferProducts;
    /**
     * The last amount typed or chosen; getDisplayedAmount prefers the selected tier's label over
     * it.
     */
    public String amountText;
    public String searchQuery;
    /**
     * Replaced by resetState; loadAll attaches both observer and source to whichever instance is
     * current at that moment.
     */
    public SingleLiveEvent<TopUp> topUpSubject;
    public SingleLiveEvent<TransferProducts> transferProductsSubject;
    public SingleLiveEvent<CurrencyAmount> balanceSubject;
    @NonNull
    public ChatController contactStore;
    @NonNull
    public ContactRepository contactSearch;
    @NonNull
    public ConversationController conversationManager;
    @NonNull
    public PaymentController paymentController;
    public final AdController adController;
    public FundingTierAdapter tierSelector;

    /**
     * These observers double as loading flags: isLoading counts any one that is non-null and
     * undisposed as work in progress.
     */
    public DisposableObserverBase<TopUp> topUpObserver;
    public DisposableObserverBase<CurrencyAmount> balanceObserver;
    public Disposable balanceSubscription;
    public DisposableObserverBase<TransferProducts> transferProductsObserver;
    /**
     * The sorted rows bound to the list, replaced by a new list each time the search answers.
     */
    public List<ContactItem> items = new ArrayList<>();
    /**
     * Cleared at the start of each list rebuild.
     */
    public ContactListAdapter rowCache = new ContactListAdapter();
    public boolean autoRefresh = true;
    /** The boss-share screens' toolbars show the back arrow. */
    public boolean showNavigation = true;
    /**
     * Set when the wait for search results reaches five ticks, and cleared again by resetState.
     */
    public boolean emptyResults;

    @Inject
    public BossShareFundsViewModel(@NonNull BaseActivity activity,
                                   @NonNull PaymentController paymentController,
                                   @NonNull ConversationController conversationManager,
                                   @NonNull ChatController contactStore,
                                   @NonNull ContactRepository contactSearch,
                                   @NonNull MobileTopUpFlowState configRepository,
                                   @NonNull AdController adController){
        super(activity);
        this.paymentController = paymentController;
        this.conversationManager = conversationManager;
        this.contactStore = contactStore;
        this.contactSearch = contactSearch;
        this.adController = adController;
        this.tierSelector = new FundingTierAdapter(false);

        // A tapped tier becomes the amount; setAmount then reparses that label and reselects the
        // tier whose parsed value matches, which keeps the text and the selection in step.
        tierSelector.observeSelection()
                .subscribe(tier -> {
                    tierSelector.updateSelection(tier);
                    setAmount(tier.displayValue());
                    notifyPropertyChanged(512);
                    notifyPropertyChanged(502);
                    notifyPropertyChanged(515);
                }, RxFunctions.DEFAULT);

        // Creates the first set of event subjects; loadAll subscribes to them, so this has to run
        // before loadAll.
        resetState();
    }

    /**
     * Steps the cursor back exactly one character from the end when the symbol appears after the
     * first character, which leaves a trailing symbol to the right of the cursor; otherwise the
     * cursor goes to the end. Example: "12$" with "$" gives index 2, so the selection is 3 - 1 =
     * 2; "$12" gives index 0, so the selection is 3.
     */
    public static void placeCursorBeforeSuffix(EditText selector, String currencySymbol) {
        String text = selector.getText().toString();
        int integerPartSize = 0;
        if (text.indexOf(currencySymbol) > 0) {
            integerPartSize = 1;
        }
        selector.setSelection(text.length() - integerPartSize);
    }

    /**
     * Swaps in fresh subjects and clears the empty-results flag; TopUpObserver also calls this
     * when a top-up fails.
     */
    public void resetState() {
        topUpSubject = new SingleLiveEvent<>();
        balanceSubject = new SingleLiveEvent<>();
        transferProductsSubject = new SingleLiveEvent<>();
        notifyPropertyChanged(335);
        emptyResults = false;
        notifyPropertyChanged(342);
    }

    /**
     * Can be called again, for example on each resume: each long-lived stream it starts first
     * disposes the one it replaces, and one-off fetches are skipped once their result is held.
     */
    public void loadAll() {
        loadContacts();

        if (balance == null) {
            // A previous observer is disposed first, so only one observer listens for the cached
            // balance.
            if (balanceObserver != null) {
                DisposableHelper.dispose(balanceObserver.disposableRef);
                balanceObserver = null;
            }
            balanceObserver = new BalanceObserver();
            balanceSubject.subscribe(balanceObserver);
            paymentController
                    .getCachedBalance()
                    .toObservable()
                    .subscribeOn(AppSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(balanceSubject);
            notifyPropertyChanged(335);
        }

        // The live balance stream is restarted on every call, replacing any earlier one, and it
        // writes through setBalance just as the cached fetch does.
        if (balanceSubscription != null) {
            balanceSubscription.dispose();
        }
        balanceSubscription = paymentController.observeBalance()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(balance -> {
                            setBalance(balance);
                        },
                        RxFunctions.DEFAULT);


        // Presets are requested only while unset and retried as RetryWithDelay decides; results
        // reach TransferProductsObserver through the subject.
        if (transferProducts == null) {
            if (transferProductsObserver != null) {
                DisposableHelper.dispose(transferProductsObserver.disposableRef);
                transferProductsObserver = null;
            }
            transferProductsObserver = new TransferProductsObserver();
            transferProductsSubject.subscribe(transferProductsObserver);
            paymentController.bossShareController.getApi.getTransferPresets("android")
                    .retryWhen(new RetryWithDelay())
                    .toObservable()
                    .subscribeOn(AppSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(transferProductsSubject);
            notifyPropertyChanged(335);
        }

        // Hopping one value through the computation scheduler and back moves the tier match to a
        // later main-thread turn, after this call has returned.
        Observable.just(1L)
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(value -> {
                    selectTierByAmount(getDisplayedAmount());
                    notifyPropertyChanged(502);
                    notifyPropertyChanged(512);

                }, RxFunctions.DEFAULT);
    }

    /**
     * Disposes and nulls every subscription held in a field and dismisses the progress dialog, so
     * isLoading reads false afterwards; loadAll can start them all again.
     */
    public void disposeAll() {
        cancelListLoad();

        if (transferProductsObserver != null) {
            DisposableHelper.dispose(transferProductsObserver.disposableRef);
            transferProductsObserver = null;
        }
        if (balanceObserver != null) {
            DisposableHelper.dispose(balanceObserver.disposableRef);
            balanceObserver = null;
        }
        if (topUpObserver != null) {
            DisposableHelper.dispose(topUpObserver.disposableRef);
            topUpObserver = null;
        }
        if (topUpSubscription != null) {
            topUpSubscription.dispose();
            topUpSubscription = null;
        }

        dismissTransferProgress();

        if (balanceSubscription != null) {
            balanceSubscription.dispose();
            balanceSubscription = null;
        }
    }

    public final void cancelListLoad() {
        if (listSubscription != null) {
            listSubscription.dispose();
            listSubscription = null;
        }
    }

    /**
     * Cancels any pending validation so its callbacks no longer fire, then hides the dialog;
     * startTransfer calls this first, so at most one validation is pending.
     */
    public final void dismissTransferProgress() {
        if (transferSubscription != null) {
            transferSubscription.dispose();
            transferSubscription = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the selected tier's label if a tier is selected, otherwise the raw typed text, which
     * can still be null before any input.
     */
    @Bindable
    public String getDisplayedAmount() {
        if (getSelectedTier() != null) {
            return getSelectedTier().displayValue();
        } else {
            return amountText;
        }
    }

    @Bindable
    public Tier getSelectedTier() {
        return tierSelector.getSelectedTier();
    }

    /**
     * True while any of the list load, preset fetch, cached balance fetch or top-up is still
     * subscribed; the notifyPropertyChanged calls made after starting these refresh the bindings
     * that read this value.
     */
    @Bindable
    public boolean isLoading() {
        return (listSubscription != null && !listSubscription.isDisposed())
                || (
                transferProductsObserver != null && !transferProductsObserver.isDisposed()) ||
                (balanceObserver != null && !balanceObserver.isDisposed()) ||
                (topUpObserver != null && !topUpObserver.isDisposed());
    }

    public final String getShareMessage() {
        // Falls back to the payment controller's default amount when no amount is displayed.
        return activity.getString(R.string.funds_boss_share_message_body, (getDisplayedAmount() != null ? getDisplayedAmount() : paymentController.getDefaultAmount()));
    }

    /**
     * Asks the server whether this one contact may receive funds, behind a cancellable progress
     * dialog. The returned user list is searched for the contact's id, ignoring case. A match is
     * rewrapped with the server's child-account flag, and no match becomes a BossShareException
     * with code 1 and reason "not_allowed".
     */
    public void startTransfer(final ContactRecipient contact) {
        dismissTransferProgress();

        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.post_call_screen_loading),
                true, true, new CancelListener(this));

        paymentController.validateTransfer(Collections.singletonList(contact.contactInfo.getUserId()))
                .delay(150, TimeUnit.MILLISECONDS)
                .toObservable()
                .flatMap(transfer -> {
                    for (UserInfo ui : transfer.getUsers()) {
                        if (contact.contactInfo.getUserId().equalsIgnoreCase(ui.getId())) {
                            return Observable.just(new ContactRecipient(contact.contactInfo, ui.isChildAccount()));
                        }
                    }
                    return Observable.error(new BossShareException(1, "not_allowed"));
                })
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Observer<ContactRecipient>() {
                    @Override
                    public void onComplete() {
                        EspressoIdlingResource.decrement(getClass().getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 1 means not allowed and is refined by reason: "no_top_up_made" and
                        // "not_allowed" each get their own text. Any other code shows the generic
                        // text through the same notification, and other exception types go to
                        // showGenericError. Example: the locally raised (1, "not_allowed") ends as
                        // the cannot-receive message.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (e instanceof BossShareException) {
                            BossShareException bossShareError = (BossShareException) e;
                            int idRes = R.string.funds_generic_error;
                            if (bossShareError.code == 1) {
                                idRes = R.string.funds_boss_share_not_allowed;
                                if (!TextUtils.isEmpty(bossShareError.reason)) {
                                    if (bossShareError.reason.equals("no_top_up_made")) {
                                        idRes = R.string.funds_boss_share_not_allowed_no_topup;
                                    } else if (bossShareError.reason.equals("not_allowed")) {
                                        idRes = R.string.funds_boss_share_cannot_receive_error;
                                    }
                                }
                            }
                            String messageString = activity.getString(idRes);
                            SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
                            builder.message = new SlidingNotification.SimpleMessage(messageString);
                            builder.build();
                        } else {
                            showGenericError();
                        }
                    }

                    @Override
                    public void onNext(ContactRecipient validated) {
                        DisplayDetails contact = validated.contactInfo;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A child account is refused here even though validation passed.
                        if (validated.childAccount) {
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.funds_boss_share_cannot_receive_error)
                                    .show();
                        } else {
                            // Kept for the amount screen and for the receipt that TopUpObserver
                            // builds.
                            selectedContact = contact;
                            notifyPropertyChanged(504);
                            notifyPropertyChanged(506);
                            // Clearing the search also reloads the full contact list.
                            setSearchQuery(null);
                            // The "FundsBossShare" name lets TopUpObserver pop back past the
                            // amount screen after a success; commitAllowingStateLoss lets the
                            // commit go through even if the activity has already saved its state.
                            activity.getSupportFragmentManager().beginTransaction()
                                    .replace(getContainerId(), new BossShareAmountFragment(), BossShareAmountFragment.TAG)
                                    .addToBackStack("FundsBossShare")
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The idling counter rises while a validation is in flight; both calls use
                        // this anonymous observer's class name as the key.
                        EspressoIdlingResource.increment(getClass().getName());
                        transferSubscription = d;
                    }
                });
    }

    /**
     * Cancels any previous load, then merges the search with a one-second ticker, and both write
     * into one shared TransferPage: the search fills items and the ticker bumps status. The first
     * page that has items cancels both streams. Until then, each tick lets onNext check whether
     * the empty state is due.
     */
    public void loadContacts() {
        cancelListLoad();
        // One page per load, shared and changed by both streams.
        final TransferPage transferPage = new TransferPage(0);
        listSubscription = Observable.merge(
                contactSearch.searchContacts(searchQuery, null, true, false, 1)
                        // The search answers with its results holder; the recent (type 1) list is its value.
                        .map((io.reactivex.functions.Function<Object, List<DisplayDetails>>) OrderedFunction.EXTRACT_VALUE_FUNCTION)
                        .map(contacts -> {
                            List<ContactRecipient> recipients = new ArrayList<>(contacts.size());
                            for (DisplayDetails item : contacts) {
                                recipients.add(new ContactRecipient(item, false));
                            }
                            return recipients;
                        })
                        .map(recipients -> {
                            transferPage.items = recipients;
                            return transferPage;
                        }),
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(AppSchedulers.singleThreadScheduler)
                        .map(tick -> {
                            // Counts the seconds waited without a result
                            transferPage.status++;
                            return transferPage;
                        })
                        .takeUntil((io.reactivex.functions.Predicate<TransferPage>) ExtractorsProvider.instance3)
        )
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase<TransferPage>() {

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BossShareException) {
                            BossShareException bossShareError = (BossShareException) e;
                            if (bossShareError.code == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                int idRes = R.string.funds_boss_share_not_allowed;
                                if (!TextUtils.isEmpty(bossShareError.reason) && bossShareError.reason.equals("no_top_up_made")) {
                                    idRes = R.string.funds_boss_share_not_allowed_no_topup;
                                }
                                builder.setMessage(idRes)
                                        .setPositiveButton(android.R.string.ok, new FundsShareDismissListener(BossShareFundsViewModel.this))
                                        .setOnDismissListener(new FundsShareDismissListener2(BossShareFundsViewModel.this))
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onNext(TransferPage transferPage) {
                        // A page with items means the search has answered, so the remaining ticks
                        // are cancelled before the rows are built.
                        if (transferPage.items != null) {
                            cancelListLoad();
                            final List<ContactRecipient> list = transferPage.items;
                            final int size = list.size();
                            final List<ContactItem> rows = new ArrayList<>(size);
                            Map<String, ContactHeaderItem2> headers = new HashMap<>();
                            rowCache.clear();
                            // Built once from the current query and handed to every row.
                            final Pattern searchPattern = SearchPatterns.buildWordPattern(searchQuery);
                            for (ContactRecipient contact : list) {
                                String headerLetter;
                                // The header uses the first name's initial if it is a letter. A
                                // first name that starts with a non-letter gives "Other" without
                                // looking at the family name. With no first name, a family name's
                                // letter initial is used; otherwise the header is "Other".
                                // Examples: "anna" gives "A"; first "3D" with family "Lee" gives
                                // "Other"; an empty first name with family "lee" gives "L".
                                if (!TextUtils.isEmpty(contact.contactInfo.getFirstName())) {
                                    char letter = contact.contactInfo.getFirstName().charAt(0);
                                    headerLetter = Character.isLetter(letter) ? contact.contactInfo.getFirstName().substring(0, 1).toUpperCase() : "Other";
                                } else if (!TextUtils.isEmpty(contact.contactInfo.getFamilyName()) &&
                                        Character.isLetter(contact.contactInfo.getFamilyName().charAt(0))) {
                                    headerLetter = contact.contactInfo.getFamilyName().substring(0, 1).toUpperCase();
                                } else {
                                    headerLetter = "Other";
                                }

                                // "Other" gets the fixed position 28, and a letter counts from A:
                                // "C" gives 2 and "Z" gives 25.
                                int sectionScrollPos = headerLetter.equals("Other") ? 28 : Character.toUpperCase(headerLetter.charAt(0)) - 'A';
                                ContactHeaderItem2 head;
                                // One header object per letter, shared by all rows in that
                                // section.
                                if (headers.get(headerLetter) != null) {
                                    head = headers.get(headerLetter);
                                } else {
                                    head = new ContactHeaderItem2(headerLetter, sectionScrollPos);
                                    headers.put(headerLetter, head);
                                }
                                rows.add(new ContactItem(head, contact, BossShareFundsViewModel.this, searchPattern));
                            }
                            // Row order comes from ContactSectionComparator, not from the order of
                            // insertion.
                            Collections.sort(rows, new ContactSectionComparator(BossShareFundsViewModel.this));
                            List<ContactItem> itms = new ArrayList<>();
                            if (rows.size() > 0) {
                                itms.addAll(rows);
                            }
                            // A new list, empty when nothing was found, replaces items.
                            items = itms;
                            notifyPropertyChanged(149);
                            notifyPropertyChanged(335);
                            return;
                        }
                        // Nothing found after five seconds: show the empty state
                        if (transferPage.status == 5) {
                            // status equals 5 only on the fifth tick, so the flag is set at most
                            // once per load.
                            emptyResults = true;
                            notifyPropertyChanged(342);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Notified right after subscribing, so bindings that read isLoading see the new list
        // subscription.
        notifyPropertyChanged(335);
    }

    /**
     * The cached fetch, the live stream and a successful top-up all update the balance through
     * here.
     */
    public void setBalance(CurrencyAmount balance) {
        this.balance = balance;
        notifyPropertyChanged(66);
        notifyPropertyChanged(178);
    }

    /**
     * Keeps typed text and tier selection in step: the text is parsed, then the first tier whose
     * parsed label equals it is selected. Unparseable text throws before clearSelection, so the
     * previous tier stays selected while amountText already holds the new text. Example: "5" with
     * tiers labelled "5" and "10" selects the "5" tier.
     */
    public void setAmount(String newAmount) {
        amountText = newAmount;
        try {
            BigDecimal amount = CurrencyUtils.parseAmount(newAmount);
            tierSelector.clearSelection();
            for (Tier availableTier : tierSelector.getTiers()) {
                if (amount.equals(CurrencyUtils.parseAmount(availableTier.displayValue()))) {
                    tierSelector.updateSelection(availableTier);
                    break;
                }
            }
        } catch (ParseException ignored) {
        }

        notifyPropertyChanged(180);
        notifyPropertyChanged(502);
        notifyPropertyChanged(515);
        notifyPropertyChanged(516);
    }

    public void setSearchQuery(String search) {
        // Every change, including clearing to null, restarts the contact load.
        searchQuery = search;
        notifyPropertyChanged(494);
        loadContacts();
    }

    /**
     * Clears the selection only when the current tier's label differs from amount, ignoring case,
     * and then selects the first tier whose label equals amount exactly. Unlike setAmount, this
     * matches labels as strings rather than as parsed values.
     */
    public void selectTierByAmount(String amount) {
        if (getSelectedTier() == null || !getSelectedTier().displayValue().equalsIgnoreCase(amount)) {
            tierSelector.clearSelection();
            notifyPropertyChanged(512);
        }
        for (Tier tier : tierSelector.getTiers()) {
            if (tier.displayValue().equals(amount)) {
                tierSelector.updateSelection(tier);
                break;
            }
        }
        amountText = amount;
        notifyPropertyChanged(502);
        notifyPropertyChanged(516);
        notifyPropertyChanged(515);
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard on every back press. A non-empty search is cleared and reloaded and
        // false is returned; otherwise the method returns true.
        AmountUtils.hideKeyboard(activity);
        if (!TextUtils.isEmpty(searchQuery)) {
            setSearchQuery(null);
            return false;
        }
        return true;
    }

    public final void showGenericError() {
        SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
        builder.message = new SlidingNotification.SimpleMessage(activity.getString(R.string.funds_generic_error));
        builder.build();
    }

    /**
     * status counts the ticker's seconds, and items stays null until the search answers, which is
     * how onNext tells the two sources apart.
     */
    public class TransferPage {
        public long status;
        public List<ContactRecipient> items;

        public TransferPage(long status) {
            this.status = status;
        }
    }

    /**
     * Stores the presets and takes currency, divisor and symbol from the first tier only; an empty
     * tier list leaves those fields unchanged.
     */
    public class TransferProductsObserver extends BaseObserver<TransferProducts> {
        private TransferProductsObserver() {
            super();
        }

        @Override
        public void onNext(@NonNull TransferProducts data) {
            transferProducts = data;
            notifyPropertyChanged(599);
            if (transferProducts.getTiers().size() > 0) {
                currency = transferProducts.getTiers().get(0).currency();
                int divisor = transferProducts.getTiers().get(0).currencyDivisor();
                // A zero or negative divisor is ignored, so the earlier value (initially 0) stays.
                // Example: 100 replaces it, while 0 leaves it as it was.
                if (divisor > 0) {
                    currencyDivisor = divisor;
                }
                currencySymbol = transferProducts.getTiers().get(0).getPriceCurrencySymbol();
            }
        }
    }


    /**
     * Receives the cached balance through the subject and applies it like any other balance
     * update.
     */
    public class BalanceObserver extends BaseObserver<CurrencyAmount> {
        private BalanceObserver() {
            super();
        }

        @Override
        public void onNext(@NonNull CurrencyAmount balance) {
            setBalance(balance);
        }
    }

    public class TopUpObserver extends BaseObserver<TopUp> {
        public TopUpObserver() {
            super();
        }

        @Override
        public void onError(@NonNull Throwable exception) {
            DisposableHelper.dispose(disposableRef);
            resetState();
            if (exception instanceof BossShareException && ((BossShareException) exception).reason.equals("not_allowed")) {
                String msg = activity.getString(R.string.funds_boss_share_cannot_receive_error);
                SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
                builder.message = new SlidingNotification.SimpleMessage(msg);
                builder.build();
            } else {
                showGenericError();
            }
        }

        @Override
        public void onNext(@NonNull TopUp data) {
            if (!data.isSuccess()) {
                showGenericError();
            } else {
                // On success it reports the conversion and updates the balance. It then pops back
                // to before the amount screen, removing the "FundsBossShare" entry itself, and
                // pushes the receipt as "FundsConfirm".
                adController.reportAdConverted(true, "boss_share");
                setBalance(data.getTransaction().getBalance());
                activity.getSupportFragmentManager().popBackStack("FundsBossShare", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                String receiptTitle = activity.getString(R.string.funds_boss_share_select_title);
                String topUpHeader = activity.getString(R.string.funds_boss_share_receipt_heading);
                String childNumber = null;
                // The receipt carries a mobile number only for a confirmed contact that has a
                // contact record; otherwise the number is null.
                if (selectedContact != null && selectedContact.isConfirmedContact()) {
                    if (selectedContact.contact != null) {
                        childNumber = selectedContact.contact.mobileNumber;
                    }
                }
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), TopUpSuccessFragment.newInstance(receiptTitle, topUpHeader, data, false, null, childNumber))
                        .addToBackStack("FundsConfirm")
                        .commit();
            }
        }
    }
}

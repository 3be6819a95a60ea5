/*
 * Loads, caches and publishes the app's top-up data, and routes the other payment calls (balance,
 * calling rates, invite config, cards, in-app products, transfers) through the injected APIs as
 * reactive streams. A refresh runs the top-up request through in-app filtering, card tracking,
 * promo loading and caching, then its observer emits the result into topUpSubject, publishes the
 * balance and stores the support contacts. scheduleReset pushes a bare InitTopUpEmpty as a stale
 * marker, clears the caches and, when a refetch is pending, restarts the top-up and rates loads.
 * The fields pendingReset, topUpSubject, resetDisposable and initTopUpDisposable are shared by
 * these paths and guarded by lock, while inviteFriendSubject is guarded by this instance's
 * monitor. Several mutating calls (auto recharge, card add and update, Boss card and card top-ups)
 * end by scheduling a reset, so later readers wait for fresh data.
 */
package com.obnezo.payment;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.payment.bosscard.api.response.ValidateBossCard;
import com.obnezo.payment.bossshare.BossShareController;
import com.obnezo.payment.bossshare.BossShareController$2;
import com.obnezo.payment.bossshare.api.response.ValidateTransfer;
import com.obnezo.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.payment.brclub.OptInRequest;
import com.obnezo.payment.brclub.OptOutRequest;
import com.obnezo.payment.common.AnonPaymentGetApi;
import com.obnezo.payment.common.InviteFriendConfigGetApi;
import com.obnezo.payment.common.PaymentGetApi;
import com.obnezo.payment.common.PaymentModifyingApi;
import com.obnezo.payment.common.RatesConfigGetApi;
import com.obnezo.payment.common.RatesRequestGetApi;
import com.obnezo.payment.common.TokenizeApi;
import com.obnezo.payment.common.response.AutoRechargePromoContent;
import com.obnezo.payment.common.response.BodyContentFileResponse;
import com.obnezo.payment.common.response.CallingRates;
import com.obnezo.payment.common.response.GenericStatus;
import com.obnezo.payment.common.response.InitTopUp;
import com.obnezo.payment.common.response.InitTopUpEmpty;
import com.obnezo.payment.common.response.InviteFriendConfigResponse;
import com.obnezo.payment.common.response.PaymentConfig;
import com.obnezo.payment.common.response.PaymentHistory;
import com.obnezo.payment.common.response.PaymentMethod;
import com.obnezo.payment.common.response.PaymentMethods;
import com.obnezo.payment.common.response.PromoValidationResult;
import com.obnezo.payment.common.response.SupportDetails;
import com.obnezo.payment.common.response.topup.TopUp;
import com.obnezo.payment.creditcard.api.response.CreditCardModel;
import com.obnezo.payment.iap.api.response.InAppProduct;
import com.obnezo.payment.iap.api.response.InAppProducts;
import com.obnezo.payment.iap.model.InAppSku;
import com.obnezo.payment.imtu.api.response.IMTUProductsResponse;
import com.obnezo.payment.imtu.api.response.MobileTopUpResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import unnamed.BossCardManager;
import unnamed.CacheStore;
import unnamed.CallingRatesManager;
import unnamed.CardInfo;
import unnamed.CardValidator;
import unnamed.CreditCardManager;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.InAppBilling;
import unnamed.InviteFriendSettings;
import unnamed.InviteFriendState;
import unnamed.MobileTopUpManager;
import unnamed.PaymentBase;
import unnamed.PaymentInjector;
import unnamed.ResponseMapper;
import unnamed.SessionState;
import unnamed.bmt;
import unnamed.bmv;
import unnamed.bnd;
import unnamed.bne;
import unnamed.bnf;
import unnamed.byn;
import unnamed.cad;
import unnamed.cap;
import unnamed.cas;
import unnamed.caz;
import unnamed.cbc;
import unnamed.cbe;

/**
 * Single accessor for payment.
 */
public final class PaymentController extends PaymentBase {
    @Inject
    public InAppBilling inAppBilling;
    @Inject
    public CreditCardManager creditCardManager;
    @Inject
    public BossCardManager bossCardManager;
    @Inject
    public BossShareController bossShareController;
    @Inject
    public MobileTopUpManager mobileTopUpManager;
    @Inject
    public TokenizeApi tokenizeApi;
    @Inject
    public PaymentGetApi paymentGetApi;
    @Inject
    public PaymentModifyingApi paymentModifyingApi;
    @Inject
    public AnonPaymentGetApi anonPaymentGetApi;
    @Inject
    public RatesConfigGetApi ratesConfigApi;
    @Inject
    public RatesRequestGetApi ratesRequestApi;
    @Inject
    public InviteFriendConfigGetApi inviteFriendConfigApi;
    /**
     * Holds the last loaded InitTopUp under the key InitTopUp.class.getName(); cacheInitTopUp
     * writes it, loadCachedInitTopUp and refreshRatesIfNeeded read it, and clearAll empties it.
     */
    @Inject
    public CacheStore<InitTopUp> topUpCache;
    /**
     * Deleted by clearState whenever payment state is cleared, including during every reset.
     */
    @Inject
    public File cacheFile;
    /**
     * clearAll sets its pending field to null as part of a reset.
     */
    @Inject
    public SessionState sessionState;

    /* Boolean indicating that someone asked for a new reset
       during refreshing. Access must be synchronized on 'lock' */
    boolean pendingReset;
    /* Publishes initTopUp data. Access must be synchronized on 'lock' */
    cbc<InitTopUp> topUpSubject = cbc.a();
    /**
     * Replaced on demand by observeInviteFriendConfig and set to null by a delayed callback; every
     * access shown is synchronized on this instance rather than on lock.
     */
    cbc<InviteFriendState> inviteFriendSubject;

    /* Locks the payment subject and fields */
    final Object lock = new Object();

    /**
     * Holds any pending reset disposable, null otherwise. Access must be synchronized on 'lock'
     */
    private Disposable resetDisposable;

    /**
     * Holds the init top-up disposable. Access must be synchronized on 'lock'
     */
    private Disposable initTopUpDisposable;

    public cbe<CreditCardModel> creditCardSubject = cbe.a();
    /**
     * Built in the constructor from the injected rates APIs; its cached rates' expiry decides
     * whether refreshRatesIfNeeded does any work.
     */
    private CallingRatesManager callingRatesManager;
    /**
     * Subscription of the running rates refresh. While it is not disposed, refreshCallingRates
     * returns early; clearState disposes it so a new refresh can start.
     */
    private Disposable ratesDisposable;
    /**
     * Subscription of the running invite-config fetch; observeInviteFriendConfig only starts a new
     * fetch when this is null or disposed.
     */
    private Disposable inviteDisposable;
    /**
     * Parses HTTP error bodies into GenericStatus so the promo, Boss card and top-up error
     * handlers can turn the server status into typed exceptions.
     */
    private JsonAdapter<GenericStatus> statusAdapter =
        new Moshi.Builder().build().adapter(GenericStatus.class);

    public PaymentController() {
        // Injection must come first: the CallingRatesManager built below reads ratesRequestApi and
        // ratesConfigApi, which stay null until inject fills them.
        PaymentInjector.INSTANCE.inject(this);

        callingRatesManager = new CallingRatesManager(ratesRequestApi, ratesConfigApi, tracker);
    }

    /**
     * Starts a new load of the top-up data, unless a reset is running; in that case it only sets
     * pendingReset, and the reset observer calls this method again when clearAll is done.
     */
    private void refreshInitTopUp() {
        synchronized (lock) {
            /* User asked for a refresh, cancel any previous one and push it forward */
            if (initTopUpDisposable != null) {
                // Disposing cancels the old chain but keeps its reference in the field, so
                // isRefreshing reports false until the new chain is assigned below.
                initTopUpDisposable.dispose();
            }
            /* There was a pending reset while fetching, postpone the fetch and complete the
             * modification first */
            if (resetDisposable != null && !resetDisposable.isDisposed()) {
                // Returning here leaves no fetch running; the reset's completion or error callback
                // sees pendingReset and restarts the load.
                pendingReset = true;
                return;
            }
            // The order matters: in-app filtering and promo loading run before cacheInitTopUp, so
            // the cached copy already holds the filtered methods, attached products and promo
            // content.
            initTopUpDisposable = paymentGetApi.initTopUp("android")
                .g(new ResponseMapper()).flatMap(this::filterInAppMethods)
                /* Track whether a card is on file and auto recharge is active */
                .map(this::trackCardOnFile)
                .flatMap(this::loadAutoRechargePromo)
                .map(this::cacheInitTopUp)
                .b(caz.b())
                .c(new cas() {
                    @Override
                    public final void onSuccess(Object o) {
                        InitTopUp topUp = (InitTopUp) o;
                        synchronized (lock) {
                            // Emitting while holding lock keeps this publish ordered with
                            // scheduleReset, which emits its stale marker into the same subject
                            // under the same lock.
                            topUpSubject.onNext(topUp);
                            // Also feeds the balance stream, so balance observers update without a
                            // separate balance request.
                            publishBalance(topUp.getBalance());
                            // getSupportDetails reads these two preference keys later, which lets
                            // it answer from preferences without waiting for a top-up load.
                            SupportDetails supportDetails = topUp.getSupportDetails();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("EMAIL_SUPPORT_NUMBER_KEY",
                                supportDetails.getCustomerSupportEmail());
                            editor.putString("PHONE_SUPPORT_NUMBER_KEY",
                                supportDetails.getCustomerSupportNumber());
                            // apply updates the in-memory preferences at once and writes them to
                            // disk in the background.
                            editor.apply();
                            // Disposing this observer marks the refresh as finished, so
                            // isRefreshing returns false from here on.
                            dispose();
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        synchronized (lock) {
                            // The error is wrapped in an InitTopUpEmpty that carries it, so
                            // getInitTopUp waiters receive it as a failure instead of skipping it
                            // as a placeholder.
                            topUpSubject.onNext(new InitTopUpEmpty(e));
                            dispose();
                        }
                    }
                });
        }
    }

    /**
     * Attaches/filter In App Products to the top up data
     *
     * @param initTopUp top up data
     * @return initTopUp
     */
    private SingleSource<InitTopUp> filterInAppMethods(final InitTopUp initTopUp) throws Exception {
        // The in-app check cannot fail, because isInAppEnabled maps any error to false, so this
        // step always reaches applyInAppFilter.
        return isInAppEnabled("inapp")
            .b(caz.b())
            .flatMap(inAppEnabled -> applyInAppFilter(initTopUp, inAppEnabled));
    }

    /**
     * Fetches/applies in app information depending on whether in app methods should be used
     *
     * @param initTopUp top up
     * @param inAppEnabled whether in app is enabled
     * @return observable notifying end result of filtering
     */
    private SingleSource<InitTopUp> applyInAppFilter(final InitTopUp initTopUp, boolean inAppEnabled)
        throws Exception {
        // getMethods must not return null here, since isEmpty is called on it directly.
        final List<PaymentMethod> methods = initTopUp.getMethods();

        // With no methods there is nothing to filter, and no in-app products are requested.
        if (methods.isEmpty()) {
            return Single.just(initTopUp);
        }

        // Builds a copy without the entries whose type equals googleplayiap ignoring case;
        // removing from the copy leaves the loop over the original undisturbed. Example:
        // creditcard and GooglePlayIAP give a copy holding only creditcard.
        List<PaymentMethod> filteredMethods = new ArrayList<>(initTopUp.getMethods());
        for (PaymentMethod method : initTopUp.getMethods()) {
            if (method.getType().equalsIgnoreCase("googleplayiap")) {
                filteredMethods.remove(method);
            }
        }

        // In-app disabled: the stripped list replaces the original and no products are loaded.
        if (!inAppEnabled) {
            initTopUp.setMethods(filteredMethods);
            return Single.just(initTopUp);
        }

        // In-app enabled: the original list, in-app methods included, is kept and the product
        // tiers are attached; the stripped list is used only if loading the products fails.
        return getInAppProducts()
            .b(caz.b())
            .map(products -> attachInAppProducts(initTopUp, products))
            /* On failure, fall back to the methods without in app */
            .onErrorReturn(e -> fallbackMethods(initTopUp, filteredMethods, e));
    }

    private static InitTopUp attachInAppProducts(
        final InitTopUp initTopUp,
        final InAppProducts products) {
        initTopUp.setInAppProducts(products.getTiers());
        return initTopUp;
    }

    private InitTopUp fallbackMethods(
        final InitTopUp initTopUp,
        final List<PaymentMethod> methods,
        Throwable e) {
        // Reports the failure as a Debug event with the exception class and message, then applies
        // the stripped method list so the top-up load still succeeds.
        final Map<String, Object> properties = new HashMap<>();
        properties.put("info", "Obtaining IAP products failed");
        properties.put("exception", e.getClass().getName());
        properties.put("message", e.getMessage());
        tracker.trackEvent("Debug", properties, Tracker.TrackingType.OTHER);

        initTopUp.setMethods(methods);
        return initTopUp;
    }

    private InitTopUp trackCardOnFile(InitTopUp topUp) {
        // A card counts as on file only when getCreditCard is non-null and not empty; both flags
        // are stored as user properties on every successful load.
        boolean onFile = topUp.getCreditCard() != null && !topUp.getCreditCard().isEmpty();
        boolean autoRechargeEnabled = topUp.isAutoRechargeEnabled();

        tracker.setUserProperty("cc_on_file", onFile);
        tracker.setUserProperty("auto_recharge_active", autoRechargeEnabled);

        return topUp;
    }

    private SingleSource<InitTopUp> loadAutoRechargePromo(InitTopUp topUp) throws Exception {
        // Without a promo URL the top-up passes through unchanged and no request is made.
        if (TextUtils.isEmpty(topUp.getAutoRechargePromoContentUrl())) {
            return Single.just(topUp);
        }

        // A failed promo fetch is replaced by an empty AutoRechargePromoContent, so a promo
        // problem never fails the whole top-up load.
        return fetchAutoRechargePromo(topUp.getAutoRechargePromoContentUrl())
            .b(caz.b())
            .onErrorReturnItem(new AutoRechargePromoContent())
            .map(content -> attachPromoContent(topUp, content));
    }

    private static InitTopUp attachPromoContent(
        final InitTopUp topUp,
        final AutoRechargePromoContent autoRechargePromoContent) {

        topUp.setAutoRechargePromoContent(autoRechargePromoContent);
        return topUp;
    }

    private InitTopUp cacheInitTopUp(InitTopUp topUp) {
        // Every reader of topUpCache uses this same class-name key, so the write here and the
        // reads elsewhere must change together.
        topUpCache.put(InitTopUp.class.getName(), topUp);
        return topUp;
    }

    /**
     * Returns whether a refresh is already in progress
     *
     * @return whether a refresh is in progress
     */
    private boolean isRefreshing() {
        // Non-null alone is not enough, because the field keeps its last subscription after it
        // finishes; the disposed state is what separates a running load from a finished or
        // cancelled one.
        synchronized (lock) {
            return initTopUpDisposable != null && !initTopUpDisposable.isDisposed();
        }
    }

    /**
     * Observes top up data as it refreshes
     *
     * @return an observable notifying changes to topup data
     */
    public final Observable<InitTopUp> observeInitTopUp() {
        synchronized (lock) {
            /* Data is available already and it's not an error, return the subject */
            if (topUpSubject.d() != null &&
                !(topUpSubject.d() instanceof InitTopUpEmpty)) {
                return topUpSubject;
            }

            // Otherwise the cache is read inside a Single and resolveInitTopUp chooses between
            // publishing the cached copy and starting a load; either way the caller ends up
            // subscribed to topUpSubject.
            return Single.a((bnf<InitTopUp>) this::loadCachedInitTopUp)
                .b(caz.b())
                .flatMapObservable(this::resolveInitTopUp);
        }
    }

    /**
     * Hands the cached top-up to emitter.a, or a bare InitTopUpEmpty with no throwable when
     * nothing is cached, which resolveInitTopUp treats as the signal to load.
     */
    private void loadCachedInitTopUp(bnd emitter) throws Exception {
        final InitTopUp initTopUp = topUpCache.get(InitTopUp.class.getName());
        if (initTopUp != null) {
            emitter.a(initTopUp);
            return;
        }

        /* There is no topUp data cached, emit empty so a reload can be triggered */
        emitter.a(new InitTopUpEmpty());
    }

    private ObservableSource<InitTopUp> resolveInitTopUp(InitTopUp initTopUp) throws Exception {
        // A missing cache starts a load only if none is running, so several observers arriving
        // together share one request.
        if (initTopUp instanceof InitTopUpEmpty) {
            /* This will trigger a full loading */
            if (!isRefreshing()) {
                refreshInitTopUp();
            }
        } else {
            // Publishes the cached copy so subscribers to topUpSubject receive it without a
            // network call.
            topUpSubject.onNext(initTopUp);
        }

        return topUpSubject;
    }

    /**
     * Get the initial topup data
     *
     * @return a cancellable future returning initial top up data
     */
    public final Single<InitTopUp> getInitTopUp() {
        // Waits for the first item that is either a real top-up or an InitTopUpEmpty carrying an
        // error, skipping bare placeholders. Example: after scheduleReset pushes a bare
        // InitTopUpEmpty, that item is ignored and the next refresh result is returned, or its
        // error thrown.
        return observeInitTopUp()
            .filter(PaymentController::isValidTopUp)
            // TopUp is already set and valid, unwrap just in case it's an error
            .map(PaymentController::unwrapInitTopUp)
            .firstOrError();

    }

    /**
     * Accepts real top-ups and failed loads, and rejects bare placeholders, which only mean that a
     * load is still pending.
     */
    private static boolean isValidTopUp(InitTopUp initTopUp) throws Exception {
        if (initTopUp instanceof InitTopUpEmpty) {
            /* TopUp is not yet ready, wait for success/error */
            if (((InitTopUpEmpty) initTopUp).getThrowable() != null) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Turns a failed load into an error of the Single by throwing the result of cad.a on the
     * stored throwable; real top-ups pass through unchanged.
     */
    private static InitTopUp unwrapInitTopUp(InitTopUp initTopUp) throws Exception {
        if (initTopUp instanceof InitTopUpEmpty) {
            final InitTopUpEmpty empty = (InitTopUpEmpty) initTopUp;
            if (empty.getThrowable() != null) {
                throw cad.a(empty.getThrowable());
            }
        }

        return initTopUp;
    }

    /**
     * Fetch promo content
     *
     * @param url what to fetch
     * @return a promise content
     */
    public final Single<AutoRechargePromoContent> fetchAutoRechargePromo(String url) {
        // Null or empty URLs fail at once with a RuntimeException instead of reaching the API;
        // loadAutoRechargePromo checks the URL first, so its calls never take this branch.
        if (TextUtils.isEmpty(url)) {
            return Single.error(new RuntimeException("invalid empty/null url"));
        }
        return anonPaymentGetApi.getAutoRechargePromoContent(url)
            .g(new ResponseMapper())
            .b(caz.b());
    }

    /**
     * Clears cached payment data
     */
    public final void clearState() {
        // Removes the on-disk cache file, clears the calling-rates manager and cancels any rates
        // refresh, so a later refreshCallingRates can start again.
        FileUtils.delete(cacheFile);
        callingRatesManager.clear();

        if (ratesDisposable != null) {
            ratesDisposable.dispose();
        }
    }

    /**
     * Schedules a reset to the payment layer. A new fetching will be triggered after if one
     * was requested.
     *
     * @param clearState whether to fetch again once the reset is done
     */
    public final void scheduleReset(boolean clearState) {
        synchronized (lock) {
            // The request is OR-ed in, so an earlier request to refetch is not lost when a later
            // call passes false.
            pendingReset |= clearState;
            if (resetDisposable != null && !resetDisposable.isDisposed()) {
                /* A reset is already ongoing, wait for it to complete and issue new call */
                return;
            }

            /* A fetch is ongoing, invalidate it data and ignore it, while reset */
            if (initTopUpDisposable != null) {
                // The test above is only for non-null, so any fetch started since construction,
                // even one that has finished, sets pendingReset and leads to a refetch after the
                // reset.
                pendingReset = true;
                initTopUpDisposable.dispose();
            }

            /* Will inform user that data is outdated and force fetching */
            if (!(topUpSubject.d() instanceof InitTopUpEmpty)) {
                // Pushes a bare placeholder, unless topUpSubject.d() already is an InitTopUpEmpty,
                // so getInitTopUp callers wait for the post-reset load instead of reading old
                // data.
                topUpSubject.onNext(new InitTopUpEmpty());
            }

            // clearAll runs inside the Completable. The completion and error callbacks behave
            // alike: dispose, then restart the top-up and rates loads if pendingReset is set.
            resetDisposable = Completable.a((bmv) this::clearAll)
                .b(caz.b())
                .b(new cap() {
                    @Override
                    public final void onComplete() {
                        synchronized (lock) {
                            dispose();
                            /* There was a pending reset while processing, trigger a new cycle */
                            if (pendingReset) {
                                // The flag is cleared before the restart, so a flag set again
                                // during the restart is kept for the next cycle.
                                pendingReset = false;
                                refreshInitTopUp();
                                refreshCallingRates();
                            }
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        synchronized (lock) {
                            dispose();
                            // A failed clear still restarts the loads, so observers are not left
                            // waiting on the placeholder pushed above.
                            if (pendingReset) {
                                pendingReset = false;
                                refreshInitTopUp();
                                refreshCallingRates();
                            }
                        }
                    }
                });
        }
    }

    /**
     * Order: the in-memory top-up cache first, then the cache file and rates through clearState,
     * then the session's pending value, and emitter.a() last.
     */
    private void clearAll(bmt emitter) throws Exception {
        topUpCache.clear();
        this.clearState();
        this.sessionState.pending = null;
        emitter.a();
    }

    /**
     * The reason (if any) of low money
     *
     * @return a {@link LowMoneyReason#NO_CARD} if there is no card on file
     * {@link LowMoneyReason#AR_OFF} if auto recharge is off
     * {@link LowMoneyReason#OTHER} if can't be identified
     */
    public final Single<LowMoneyReason> getLowMoneyReason() {
        // Waits for valid top-up data; a failed load reaches the caller as an error of this Single
        // rather than as OTHER.
        return getInitTopUp().map(PaymentController::computeLowMoneyReason);
    }

    /**
     * Example: creditcard among the methods and no card on file gives NO_CARD; the same with a
     * card and auto recharge off gives AR_OFF; with no creditcard method the result is OTHER
     * whatever the card state.
     */
    private static LowMoneyReason computeLowMoneyReason(final InitTopUp initTopUp) throws Exception {
        if (initTopUp instanceof InitTopUpEmpty) {
            return LowMoneyReason.OTHER;
        }
        final List<PaymentMethod> methods = initTopUp.getMethods();
        if (methods == null || methods.isEmpty()) {
            return LowMoneyReason.OTHER;
        }
        boolean hasCc = false;
        // The method type is compared ignoring case.
        for (PaymentMethod method : methods) {
            if ("creditcard".equalsIgnoreCase(method.getType())) {
                hasCc = true;
                break;
            }
        }
        if (!hasCc) {
            return LowMoneyReason.OTHER;
        }

        if (initTopUp.getCreditCard() == null || initTopUp.getCreditCard().isEmpty()) {
            return LowMoneyReason.NO_CARD;
        }

        if (!initTopUp.isAutoRechargeEnabled()) {
            return LowMoneyReason.AR_OFF;
        }

        return LowMoneyReason.OTHER;
    }

    /**
     * Gets current credit balance. The call may take some time if there isn't an {@link
     * InitTopUp} available yet.
     *
     * @return the balance
     */
    public final Single<CurrencyAmount> getBalance2() {
        /* If a refresh is ongoing we wait for it and use its balance, otherwise the balance
           is fetched directly */
        Single<CurrencyAmount> balance;
        // Waiting on a running refresh avoids a parallel balance request; a failed refresh becomes
        // a bare InitTopUpEmpty, whose balance is then checked like any other.
        if (isRefreshing()) {
            balance = getInitTopUp().onErrorReturnItem(new InitTopUpEmpty())
                .flatMap(this::balanceFromTopUp);
        } else {
            balance = fetchBalance();
        }

        return balance;
    }

    private SingleSource<CurrencyAmount> balanceFromTopUp(InitTopUp initTopUp) throws Exception {
        // Uses the top-up's balance when it has a display amount; otherwise, for example after a
        // failed load, the balance is fetched directly.
        if (initTopUp.getBalance() != null && !initTopUp.getBalance().isDisplayAmountEmpty()) {
            return Single.just(initTopUp.getBalance());
        }

        return fetchBalance();
    }

    private Single<CurrencyAmount> fetchBalance() {
        // Errors never reach the caller, because onErrorReturn substitutes a new CurrencyAmount.
        return paymentGetApi.getBalance("android")
            .g(new ResponseMapper())
            .a(this::cacheBalance)
            .onErrorReturn(PaymentController::defaultBalance);
    }

    /**
     * Forwards a fetched balance to publishBalance so balance observers see it.
     */
    private void cacheBalance(CurrencyAmount balance) throws Exception {
        publishBalance(balance);
    }

    private static CurrencyAmount defaultBalance(final Throwable e) throws Exception {
        return new CurrencyAmount();
    }

    /**
     * Observes credit balance. It starts with the cached balance if it is not empty, or with a
     * fetched balance otherwise, followed by the latest balances.
     *
     * @return the balance
     */
    public final Observable<CurrencyAmount> observeBalance() {
        // Reads the cached balance under the CurrencyAmount class-name key; a null or
        // display-empty entry is treated as absent and replaced by a fetch.
        final CurrencyAmount cachedBalance = balanceCache.get(CurrencyAmount.class.getName());
        Observable<CurrencyAmount> balanceObs;
        if (cachedBalance == null || cachedBalance.isDisplayAmountEmpty()) {
            balanceObs = balanceSubject.startWith(getBalance2().toObservable());
        } else {
            balanceObs = balanceSubject.startWith(cachedBalance);
        }
        // Amounts without a display amount are dropped, whether they come from the cache, the
        // fetch fallback or the subject.
        return balanceObs.filter(PaymentController::hasDisplayAmount);
    }

    private static boolean hasDisplayAmount(final CurrencyAmount amount) throws Exception {
        return !amount.isDisplayAmountEmpty();
    }

    /**
     * Gets list of supported calling rates
     *
     * @return an observable notifying calling rates
     */
    public final Observable<CallingRates> getCallingRates() {
        // The refresh only does work when the cached rates are expired; the returned stream comes
        // from the manager in every case.
        refreshCallingRates();

        return callingRatesManager.observe();
    }

    private void refreshCallingRates() {
        // Guards against overlapping refreshes: a live subscription means one is already under
        // way.
        if (ratesDisposable != null && !ratesDisposable.isDisposed()) {
            /* A refresh is already in place for rates */
            return;
        }

        // Single.just puts the check into refreshRatesIfNeeded at subscription time; the observer
        // disposes itself on both outcomes.
        ratesDisposable = Single.just(Boolean.TRUE)
            .flatMapCompletable(this::refreshRatesIfNeeded)
            .b(caz.b())
            .b(new cap() {
                @Override
                public final void onComplete() {
                    dispose();
                }

                @Override
                public final void onError(Throwable e) {
                    dispose();
                }
            });
    }

    private CompletableSource refreshRatesIfNeeded(Boolean shouldRefresh) throws Exception {
        // Rates still valid in the manager's cache: nothing is requested.
        if (!callingRatesManager.cachedRates.isExpired()) {
            /* Not expired, nothing to do */
            return Completable.complete();
        }

        // Three cases: a top-up load is running, so wait for it and use its rates; no load and no
        // cached top-up, so start one and wait; a cached top-up exists, so the manager requests
        // rates on its own.
        if (!isRefreshing()) {
            /* If didn't load top up yet, load it as it will fetch it along with be add once done */
            final InitTopUp topUp = topUpCache.get(InitTopUp.class.getName());
            if (topUp == null) {
                refreshInitTopUp();
                return loadCallingRates();
            } else {
                callingRatesManager.requestRates();
                return Completable.complete();
            }
        } else {
            /* Fetch is on going, wait for the fetching to be done */
            return loadCallingRates();
        }
    }

    private Completable loadCallingRates() {
        // A failed top-up load becomes a bare InitTopUpEmpty, so the rates step still runs instead
        // of failing the refresh.
        return getInitTopUp()
            .onErrorReturnItem(new InitTopUpEmpty())
            .flatMapCompletable(this::applyCallingRates);
    }

    private CompletableSource applyCallingRates(final InitTopUp initTopUp) throws Exception {
        // Rates carried by the top-up are stored in the manager; without them the manager is asked
        // to request rates itself.
        if (initTopUp.getCallingRates() != null) {
            return callingRatesManager.update(initTopUp.getCallingRates()).b();
        } else {
            callingRatesManager.requestRates();
            return Completable.complete();
        }
    }

    /**
     * Observes latest invite & save configuration
     *
     * @return the config
     */
    public synchronized final Observable<InviteFriendState> observeInviteFriendConfig() {
        // A new subject is created when there is none or when its c() or b() check is true;
        // otherwise new callers share the existing subject.
        if (inviteFriendSubject == null || inviteFriendSubject.c() ||
            inviteFriendSubject.b()) {
            inviteFriendSubject = cbc.a();

            // Only one fetch runs at a time; its callbacks read the inviteFriendSubject field when
            // they fire, so they feed whichever subject the field holds then.
            if (inviteDisposable == null || inviteDisposable.isDisposed()) {
                inviteDisposable = paymentGetApi
                    .getInviteFriendConfig("android")
                    .g(new ResponseMapper())
                    .b(caz.b())
                    .flatMap(this::loadInviteFriendConfig)
                    .c(new cas() {
                        @Override
                        public final void onSuccess(Object o) {
                            InviteFriendState value = (InviteFriendState) o;
                            dispose();
                            // Callbacks lock on this instance, the same monitor as the
                            // synchronized observe method, not on lock.
                            synchronized (PaymentController.this) {
                            if (inviteFriendSubject != null) {
                                inviteFriendSubject.onNext(value);
                                // After the value is emitted, the field is set to null once
                                // byn.a(5L, TimeUnit.MINUTES) succeeds, so a later observe call
                                // builds a new subject and, with no fetch running, fetches again.
                                byn.a(5L, TimeUnit.MINUTES)
                                    .a(new bne() {
                                        @Override
                                        public final void onSuccess(Object o) {
                                            synchronized (PaymentController.this) {
                                                inviteFriendSubject = null;
                                            }
                                        }

                                        @Override
                                        public final void onError(Throwable e) {
                                        }

                                        @Override
                                        public final void onSubscribe(Disposable disposable) {
                                        }
                                    });
                            }
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            dispose();
                            synchronized (PaymentController.this) {
                                if (inviteFriendSubject != null) {
                                    // Errors go to the current subject's subscribers; the field is
                                    // not cleared here.
                                    inviteFriendSubject.onError(e);
                                }
                            }
                        }
                    });
            }
        }
        return inviteFriendSubject;
    }

    private SingleSource<InviteFriendState> loadInviteFriendConfig(final InviteFriendSettings config)
        throws Exception {
        // Each of the four contents is optional: an empty URL yields an empty
        // InviteFriendConfigResponse and a failed fetch falls back to one, so only the settings
        // call itself can fail the config.
        Single<InviteFriendConfigResponse> emailConfig;
        Single<InviteFriendConfigResponse> smsConfig;
        Single<InviteFriendConfigResponse> rafPageConfig;
        Single<InviteFriendConfigResponse> rafBannerConfig;

        if (TextUtils.isEmpty(config.emailContentUrl)) {
            emailConfig = Single.just(new InviteFriendConfigResponse());
        } else {
            emailConfig = inviteFriendConfigApi.getInviteFriendConfig(config.emailContentUrl)
                .g(new ResponseMapper())
                .onErrorResumeNext(PaymentController::inviteEmailFallback);
        }

        if (TextUtils.isEmpty(config.smsContentUrl)) {
            smsConfig = Single.just(new InviteFriendConfigResponse());
        } else {
            smsConfig = inviteFriendConfigApi.getInviteFriendConfig(config.smsContentUrl)
                .g(new ResponseMapper())
                .onErrorResumeNext(PaymentController::inviteSmsFallback);
        }

        if (TextUtils.isEmpty(config.rafPageContentUrl)) {
            rafPageConfig = Single.just(new InviteFriendConfigResponse());
        } else {
            rafPageConfig =
                inviteFriendConfigApi.getInviteFriendConfig(config.rafPageContentUrl)
                    .g(new ResponseMapper())
                    .onErrorResumeNext(PaymentController::inviteRafPageFallback);
        }

        if (TextUtils.isEmpty(config.rafBannerContentUrl)) {
            rafBannerConfig = Single.just(new InviteFriendConfigResponse());
        } else {
            rafBannerConfig = inviteFriendConfigApi.getInviteFriendConfig(
                config.rafBannerContentUrl)
                .g(new ResponseMapper())
                .onErrorResumeNext(PaymentController::inviteRafBannerFallback);
        }

        // zip waits for all four contents before building the state.
        return Single.zip(emailConfig, smsConfig, rafPageConfig, rafBannerConfig,
            ((email, sms, rafPage, rafBanner) ->
                buildInviteConfig(config, email, sms, rafPage, rafBanner)
            ));
    }

    /**
     * These four fallbacks map any error to an empty response; they behave identically.
     */
    private static SingleSource<InviteFriendConfigResponse> inviteEmailFallback(Throwable e)
        throws Exception {
        return Single.just(new InviteFriendConfigResponse());
    }

    private static SingleSource<InviteFriendConfigResponse> inviteSmsFallback(Throwable e)
        throws Exception {
        return Single.just(new InviteFriendConfigResponse());
    }

    private static SingleSource<InviteFriendConfigResponse> inviteRafPageFallback(Throwable e)
        throws Exception {
        return Single.just(new InviteFriendConfigResponse());
    }

    private static SingleSource<InviteFriendConfigResponse> inviteRafBannerFallback(Throwable e)
        throws Exception {
        return Single.just(new InviteFriendConfigResponse());
    }

    private static InviteFriendState buildInviteConfig(final InviteFriendSettings config,
        InviteFriendConfigResponse email, InviteFriendConfigResponse sms,
        InviteFriendConfigResponse rafPage, InviteFriendConfigResponse rafBanner) throws Exception {
        // The settings fields come straight from the config, and the four contents are passed in
        // the fixed order email, sms, page, banner.
        return new InviteFriendState(config.isReferFriendAvailable, config.bonusValue,
            config.termsAndConditionsUrl, email, sms, rafPage, rafBanner);
    }


    /**
     * @return Returns a support number or falls back on other config.
     */
    public final Single<SupportDetails> getSupportDetails() {
        // Reads the two contacts stored by the last successful top-up load; an empty string counts
        // as unavailable.
        SupportDetails details = new SupportDetails();
        String emailSupportNumber = preferences.getString("EMAIL_SUPPORT_NUMBER_KEY", "");
        String phoneSupportNumber = preferences.getString("PHONE_SUPPORT_NUMBER_KEY", "");

        details.setCustomerSupportEmail(emailSupportNumber);
        details.setEmailSupportAvailable(!TextUtils.isEmpty(emailSupportNumber));
        details.setCustomerSupportNumber(phoneSupportNumber);
        details.setPhoneSupportAvailable(!TextUtils.isEmpty(phoneSupportNumber));

        // With both present the answer comes from preferences with no network work. Example: a
        // stored email but an empty phone falls through to getInitTopUp, which may start a full
        // load.
        if (details.isPhoneSupportAvailable() && details.isEmailSupportAvailable()) {
            return Single.just(details);
        }

        // Returns the top-up's support details as they are, not merged with the partial preference
        // values above.
        return getInitTopUp().map(InitTopUp::getSupportDetails);
    }

    public final Single<PromoValidationResult> validatePromoCode(
        final String countryCode,
        final long amount,
        final String promoCode) {
        // Server rejections become ValidatePromoException through mapPromoError; other failures
        // pass through unchanged.
        return paymentModifyingApi.validatePromoCode("android", countryCode, amount, promoCode)
            .onErrorResumeNext(this::mapPromoError);
    }

    private SingleSource<PromoValidationResult> mapPromoError(final Throwable throwable)
        throws Exception {
        // Only HTTP errors whose body parses to a non-null GenericStatus are converted; a missing
        // body or a null status passes the original error on.
        if (throwable instanceof HttpException) {
            final ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            if (errorBody != null) {
                final GenericStatus status = statusAdapter.fromJson(errorBody.source());
                if (status != null) {
                    return Single.error(new PromoValidationResult.ValidatePromoException(
                        status.getStatus()));
                }
            }
        }

        return Single.error(throwable);
    }

    /**
     * Gets the optin/optout status of br club
     *
     * @return optin or optout response
     */
    public final Single<BrClubOptinStatusResponse> getBrClubOptInStatus() {
        if (isRefreshing()) {
            /* There is a refresh ongoing, so it would be better to wait for it to finish to avoid
             * parallel requests */
            return getInitTopUp().onErrorReturnItem(new InitTopUpEmpty())
                .flatMap(this::fetchBrClubOptInStatus);
        } else {
            return paymentGetApi.getBrClubOptInStatus("android")
                .g(new ResponseMapper());
        }
    }

    /**
     * The top-up value is ignored; it is only waited for so the opt-in request follows the
     * refresh.
     */
    private SingleSource<? extends BrClubOptinStatusResponse> fetchBrClubOptInStatus(
        final InitTopUp initTopUp) throws Exception {
        return paymentGetApi.getBrClubOptInStatus("android")
            .g(new ResponseMapper());
    }

    /**
     * Opts into BR Club
     *
     * @return completes if the opt in succeeds
     */
    public final Completable optIntoBrClub(final Boolean shouldCreateSubscription,
        final Boolean agree,
        final String deviceId) {
        // The request takes agree before shouldCreateSubscription, the reverse of this method's
        // parameter order.
        return paymentModifyingApi.optintoBrClub(
            new OptInRequest("android", agree, shouldCreateSubscription, deviceId));
    }

    /**
     * Opts out of BR Club
     *
     * @return completes if the opt out succeeds
     */
    public final Completable optOutOfBrClub(final Boolean removeCard,
        final Boolean cancelSubscription) {
        // Here too the request order differs: cancelSubscription comes before removeCard.
        return paymentModifyingApi.optoutforBrClub(
            new OptOutRequest("android", cancelSubscription, removeCard));
    }

    private Single<PaymentMethods> getSupportedPaymentMethods() {
        // Combines the methods request with the in-app check; the check cannot fail, so only the
        // methods request can fail this Single.
        return Single.zip(paymentGetApi.getSupportedPaymentMethods("android")
                .g(new ResponseMapper())
                .b(caz.b()),
            isInAppEnabled("inapp"),
            PaymentController::filterPaymentMethods);
    }

    /**
     * Unlike applyInAppFilter, in-app entries are removed only when in-app is disabled; when
     * enabled the list is replaced by an unchanged copy.
     */
    private static PaymentMethods filterPaymentMethods(final PaymentMethods paymentMethods,
        final Boolean inAppEnabled) throws Exception {
        // paymentMethods.methods must be non-null; an empty list is returned untouched.
        if (paymentMethods.methods.isEmpty()) {
            return paymentMethods;
        }

        List<PaymentMethod> filteredMethods = new ArrayList<>(paymentMethods.methods);
        if (!inAppEnabled) {
            for (final PaymentMethod method : paymentMethods.methods) {
                if (method.getType().equalsIgnoreCase("googleplayiap")) {
                    filteredMethods.remove(method);
                }
            }
        }

        paymentMethods.methods = filteredMethods;
        return paymentMethods;
    }

    /**
     * Returns latest balance cached in memory or forces a fetching if none is found
     *
     * @return the balance
     */
    public final Single<CurrencyAmount> getBalanceOrCached() {
        // Any cached entry is returned, even one with an empty display amount; only a missing
        // entry triggers getBalance2.
        CurrencyAmount balance = balanceCache.get(CurrencyAmount.class.getName());
        if (balance == null) {
            return getBalance2();
        }

        return Single.just(balance);
    }

    /**
     * Returns funding history
     *
     * @return the funding history
     */
    public final Single<PaymentHistory> getFundingHistory(long limit, long fromDateMillis) {
        // limit and fromDateMillis go to the API as given; no local paging or filtering is done.
        return paymentGetApi.getFundingHistory("android", limit, fromDateMillis)
            .g(new ResponseMapper());
    }

    /**
     * Sets auto recharge's configuration
     *
     * @return completable noticing when op is completed
     */
    public final Completable setAutoRecharge(final int amount, final int threshold,
        final String preferredCard, final String ipAddress, final Long fallbackTopUpAmount) {
        // ResetCompletable runs only after the server call completes, so a failed update leaves
        // caches untouched.
        return paymentModifyingApi.setAutoRecharge("android", amount, threshold, preferredCard,
            ipAddress, fallbackTopUpAmount)
            .andThen(new ResetCompletable(this));
    }

    private Single<Boolean> isInAppEnabled(final String provider) {
        // Any error, whether from the billing check or from the c(1L, TimeUnit.MINUTES) stage, is
        // read as in-app disabled.
        return inAppBilling.isEnabled(provider)
            .c(1L, TimeUnit.MINUTES)
            .onErrorReturnItem(Boolean.FALSE);
    }

    /**
     * Gets information for in app purchases
     *
     * @return all products
     */
    public final Single<InAppProducts> getInAppProducts() {
        // Fetches the tier list from the server, then adds store SKU details in loadInAppSkus.
        return inAppBilling.api.getInAppProducts("android")
            .g(new ResponseMapper())
            .flatMap(this::loadInAppSkus);
    }

    private SingleSource<? extends InAppProducts> loadInAppSkus(final InAppProducts products)
        throws Exception {
        // An empty tier list skips the store query and yields a new empty InAppProducts instead of
        // the response object.
        if (products.getTiers().isEmpty()) {
            return Single.just(new InAppProducts());
        }

        // Collects product ids in tier order; duplicates are passed on unchanged.
        List<String> skus = new ArrayList<>();
        for (final InAppProduct product : products.getTiers()) {
            skus.add(product.getProductId());
        }

        return inAppBilling.getSkus("inapp", skus)
            .map(instances -> attachSkus(products, instances));
    }

    private static InAppProducts attachSkus(final InAppProducts products,
        final List<InAppSku> list) throws Exception {
        // Match each SKU with the products of the same id
        for (final InAppSku inAppSku : list) {
            // Ids match ignoring case; every product with a matching id gets that SKU, and a
            // product with no match keeps whatever SKU it already had. The cost grows with
            // products times SKUs.
            for (final InAppProduct product : products.getTiers()) {
                if (product.getProductId().equalsIgnoreCase(inAppSku.getProductId())) {
                    product.setInAppSku(inAppSku);
                }
            }
        }
        return products;
    }

    /**
     * Validates given boss card code
     *
     * @param bossCardCode to validate
     * @return validation status
     */
    public final Single<ValidateBossCard> validateBossCard(final String bossCardCode) {
        // Same error mapping as promo validation, but producing ValidateBossCardException.
        return bossCardManager.api.validateBossCard("android", bossCardCode)
            .onErrorResumeNext(this::mapBossCardError);
    }

    private SingleSource<ValidateBossCard> mapBossCardError(final Throwable throwable)
        throws Exception {
        if (throwable instanceof HttpException) {
            final ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            if (errorBody != null) {
                final GenericStatus status = statusAdapter.fromJson(errorBody.source());
                if (status != null) {
                    return Single.error(new ValidateBossCard.ValidateBossCardException(
                        status.getStatus()));
                }
            }
        }

        return Single.error(throwable);
    }

    /**
     * Top up with boss card
     *
     * @return result of the top up
     */
    public final Single<TopUp> topUpBossCard(final long amountValue,
        final long amountCurrencyDivisor,
        final String currencyToday, final String bossCardCode, final String ipAddress,
        final String selectedAccount, final Long fallbackTopUpAmount) {
        // A response whose isSuccess is false becomes an error; success schedules a reset and
        // publishes the new balance, and logBossCardTopUp is attached last.
        return bossCardManager.api.topupBossCard("android",
            amountValue, amountCurrencyDivisor, currencyToday, bossCardCode, ipAddress,
            selectedAccount, fallbackTopUpAmount)
            .flatMap(this::handleBossCardTopUp)
            .a(topUp -> logBossCardTopUp(ipAddress, topUp));
    }

    private SingleSource<TopUp> handleBossCardTopUp(TopUp topUp) throws Exception {
        if (!topUp.isSuccess()) {
            return Single.error(new Exception("TopUp Boss Card Failed"));
        }

        // The reset is scheduled before the balance is published; on success getTransaction must
        // be non-null.
        scheduleReset(true);
        publishBalance(topUp.getTransaction().getBalance());
        return Single.just(topUp);
    }

    /**
     * Passes its first argument on to logTopUp with the source label Boss Revolution Card.
     */
    private void logBossCardTopUp(String selectedAccount, TopUp topUp) throws Exception {
        logTopUp("Boss Revolution Card", topUp, selectedAccount);
    }

    public final Completable addCreditCard(
        final String firstName,
        final String lastName,
        String cardNumber,
        Date expiration,
        final String cvv,
        final String zipCode,
        final String ipAddress,
        final Long accountId) {
        // ccInfo is shared by the chain: validateCardNumber fills it and saveTokenizedCard reads
        // it, so those stages must keep this order.
        CardInfo ccInfo = new CardInfo();

        // Steps: match the number against the supported card patterns, fetch the tokenizer URL,
        // tokenize the number, save the token, then reset.
        return getSupportedPaymentMethods()
            .map(methods -> validateCardNumber(cardNumber, ccInfo, methods))
            .flatMap(this::fetchTokenizerUrl)
            .flatMap(tokenizerUrl -> tokenizeCard(cardNumber, tokenizerUrl))
            .flatMapCompletable(tokenResponse -> saveTokenizedCard(expiration, firstName,
                lastName, ccInfo, cvv, null, null, null, null, null, null, null, zipCode, null,
                ipAddress, accountId, tokenResponse))
            .andThen(new ResetCompletable(this))
            .doOnError(e -> {
                // A status of 400 or more also schedules a reset; other errors, such as an invalid
                // number, leave the caches alone.
                if (e instanceof HttpException) {
                    if (((HttpException) e).code() >= 400) {
                        scheduleReset(true);
                    }
                }
            });
    }

    private CardInfo validateCardNumber(String cardNumber, CardInfo ccInfo, PaymentMethods cards)
        throws Exception {
        // ccInfo.cardNumber receives the card type, not the number, and that value is later sent
        // in the card field of setCreditCard.
        String cardType = getCardType(cardNumber, cards);
        if (cardType == null) { throw new Exception("Invalid Credit Card Number"); }
        ccInfo.cardNumber = cardType;
        return ccInfo;
    }

    private SingleSource<String> fetchTokenizerUrl(final CardInfo ccInfo) throws Exception {
        // The tokenizer endpoint is read from the payment config on every call, not cached.
        return paymentGetApi.getPaymentConfig("android")
            .g(new ResponseMapper())
            .map(PaymentConfig::getCreditCardTokenizerUrl);
    }

    private SingleSource<String> tokenizeCard(String cardNumber, String tokenizerUrl) throws Exception {
        // Spaces are removed before the number is appended. Example: 1234 5678 gives data=12345678
        // after ?action=CE&data=.
        String urlTrim = cardNumber.trim().replace(" ", "");
        String finalUrl = tokenizerUrl + "?action=CE&data=" + urlTrim.trim().replace(" ", "");
        return tokenizeApi.getTokenizedCardNumber(finalUrl)
            .g(new ResponseMapper());

    }

    private CompletableSource saveTokenizedCard(
        Date expiration,
        String firstName,
        String lastName,
        CardInfo ccInfo,
        String cvv,
        Integer issueMonth,
        Integer issueYear,
        String billingAddress,
        String billingAddress2,
        String billingCity,
        String billingState,
        String billingCountry,
        String zipCode,
        String phoneNumber,
        String ipAddress,
        Long accountId, String tokenResponse)
        throws Exception {
        // action is the text between the first action= and the next &, data everything after the
        // first data=. Example: action=OK&data=abc gives OK and abc. A response without either
        // marker makes the index 1 access throw ArrayIndexOutOfBoundsException.
        String action = tokenResponse.split("action=")[1].split("&")[0];
        // Any action containing ER anywhere in its text is treated as a tokenizer failure.
        if (action.contains("ER")) {
            return Completable.error(new Throwable("Problem tokenizing card"));
        }
        String data = tokenResponse.split("data=")[1];
        // Expiration is sent as yyyy-MM-dd with the US locale, so the digits are not localized.
        String formattedDate =
            (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(expiration);

        return creditCardManager.api.setCreditCard(
            "android",
            firstName,
            lastName,
            ccInfo.cardNumber,
            data,
            formattedDate,
            cvv,
            issueMonth,
            issueYear,
            billingAddress,
            billingAddress2,
            billingCity,
            billingState,
            billingCountry,
            zipCode,
            phoneNumber,
            ipAddress,
            accountId);
    }

    public final Completable checkCardNumber(final String cardNumber) {
        // Same pattern and checksum test as addCreditCard, with no tokenizing or saving.
        return getSupportedPaymentMethods()
            .flatMapCompletable(methods -> isCardNumberValid(cardNumber, methods));
    }

    private CompletableSource isCardNumberValid(final String cardNumber,
        final PaymentMethods methods)
        throws Exception {
        if (getCardType(cardNumber, methods) == null) {
            return Completable.error(new Exception("Invalid Credit Card Number"));
        }
        return Completable.complete();
    }

    public final Completable updateCreditCard(final Date expiry, final String cvv,
        final String zipCode) {
        // The Observable only carries expiry into the request; expiration and expiry are the same
        // value inside the lambda.
        return Observable.just(expiry)
            .flatMapCompletable(expiration -> sendCreditCardUpdate(expiry, cvv, zipCode,
                expiration))
            .andThen(new ResetCompletable(this));
    }

    private CompletableSource sendCreditCardUpdate(Date expiry, String cvv, String zipCode,
        Date expiration) throws Exception {
        // Formatted as in saveTokenizedCard.
        final String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry);
        return creditCardManager.api.updateCreditCard("android", formattedDate, cvv, zipCode);
    }

    /**
     * Only the latest card top-up is tracked: each call replaces this subject and its
     * subscription.
     */
    public cbc<TopUp> topUpResultSubject = null;
    private Disposable topUpDisposable = null;

    public final cbc<TopUp> topUpCreditCard(
        int amountValue,
        int amountCurrencyDivisor,
        String currencyToday,
        String selectedAccount,
        boolean autoRecharge,
        CurrencyAmount currencyAmount,
        String cvv,
        String ipAddress,
        Long accountId) {

        // A top-up still in flight is cancelled, and the subject handed out for it gets no further
        // signal from that request.
        if (topUpDisposable != null && !topUpDisposable.isDisposed()) {
            topUpDisposable.dispose();
        }

        topUpResultSubject = cbc.a();

        // Errors pass through handleTopUpError; subscribe only receives a success consumer, so
        // callers get results through topUpResultSubject.
        topUpDisposable = creditCardManager.api.topupCreditCard("android",
            amountValue, amountCurrencyDivisor, currencyToday, selectedAccount, cvv,
            ipAddress, accountId)
            .flatMap(topUp -> applyCardTopUp(selectedAccount, autoRecharge, currencyAmount,
                ipAddress, accountId, topUp))
            .doOnError(e -> handleTopUpError(e))
            .b(caz.b())
            .subscribe(this::handleCreditCardTopUp);

        return topUpResultSubject;
    }

    private SingleSource<TopUp> applyCardTopUp(String selectedAccount, boolean autoRecharge,
        CurrencyAmount currencyAmount, String ipAddress, Long accountId, TopUp topUp)
        throws Exception {

        // Logging happens before the auto-recharge step, whether or not that step succeeds.
        logTopUpWithAutoRecharge("Credit/Debit Card", topUp, selectedAccount, autoRecharge);

        // No amount means no auto-recharge change.
        if (currencyAmount == null) {
            return Single.just(topUp);
        }

        // Any failure of the auto-recharge call is caught by fallbackTopUp, so the completed
        // top-up is still delivered, just without an applied amount.
        return setAutoRecharge(currencyAmount.getAmount(),
            currencyAmount.getCurrencyDivisor(), currencyAmount.getCurrency(), ipAddress,
            accountId).b(caz.b())
            .a(caz.b())
            .toSingle(() -> attachAutoRechargeAmount(topUp, currencyAmount))
            .onErrorResumeNext((Throwable e) -> fallbackTopUp(topUp, e));
    }

    private static TopUp attachAutoRechargeAmount(final TopUp topUp,
        final CurrencyAmount currencyAmount) throws Exception {
        topUp.setAppliedAutoRechargeAmount(currencyAmount);
        return topUp;
    }

    private static SingleSource<TopUp> fallbackTopUp(final TopUp topUp, final Throwable e)
        throws Exception {
        return Single.just(topUp);
    }

    /**
     * HTTP errors with a parsable status body become a TopUpException; a body that fails to parse
     * is printed and ignored. After that the original throwable is also passed to onError.
     */
    private void handleTopUpError(final Throwable throwable) throws Exception {
        if (throwable instanceof HttpException) {
            final ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            if (errorBody != null) {
                GenericStatus status = null;
                try {
                    status = statusAdapter.fromJson(errorBody.source());
                } catch (IOException | JsonDataException e) {
                    e.printStackTrace();
                }
                if (status != null) {
                    topUpResultSubject.onError(new TopUp.TopUpException(status.getStatus()));
                }
            }
            topUpDisposable.dispose();
        }

        topUpResultSubject.onError(throwable);
    }

    private void handleCreditCardTopUp(TopUp topUp) throws Exception {
        // isSuccess false becomes an error even though the HTTP call itself succeeded.
        if (!topUp.isSuccess()) {
            topUpResultSubject.onError(new Exception("TopUp Credit Card Failed"));
        } else {
            scheduleReset(true);
            topUpResultSubject.onNext(topUp);
        }

        // The balance is published whenever the transaction carries one, including for an
        // unsuccessful top-up.
        if (topUp.getTransaction() != null && topUp.getTransaction().getBalance() != null) {
            publishBalance(topUp.getTransaction().getBalance());
        }
        // Disposing marks the top-up finished, so the next call does not try to cancel it.
        topUpDisposable.dispose();
    }

    /**
     * Asks if it needs zip code or not
     *
     * @return the result
     */
    public final Single<Boolean> requiresPostalCode() {
        // Waits for valid top-up data; the required-field list must be non-null.
        return getInitTopUp()
            .map(InitTopUp::getRequiredFields)
            .map(PaymentController::containsPostalCode);
    }

    private static Boolean containsPostalCode(final List<String> initRequiredFields)
        throws Exception {
        // Matches this exact string, case-sensitive.
        return initRequiredFields.contains("billing_address_postal_code");
    }

    /**
     * Returns the card type of the first credit-card method whose regex matches the space-free
     * number and whose weighted sum passes the checksum; null when none does.
     */
    private static String getCardType(String cardNumber, PaymentMethods methods) {
        String card_type = null;
        // remove spaces
        String cardNum = cardNumber.trim().replace(" ", "");

        CardValidator cardValidator = new CardValidator();

        for (PaymentMethod method : methods.methods) {
            if (method.isCreditCard() && !TextUtils.isEmpty(method.getMatch())) {
                String pattern = method.getMatch();
                if (!TextUtils.isEmpty(cardNum) && cardNum.matches(pattern)) {
                    /* Luhn checksum, doubling every second digit from the right */
                    int sum = 0;
                    for (int index = 0; index < cardNum.length(); index++) {
                        // position counts from the right starting at 1: odd positions weigh 1,
                        // even ones 2, and products above 9 lose 9. Example: 79927398713 sums to
                        // 70, which is then tested against cardValidator.modulus.
                        int position = cardNum.length() - index;
                        char digitChar = cardNum.charAt(index);
                        // A non-digit counts as -1, adding -1 or -2 to the sum.
                        int digit = Character.isDigit(digitChar)
                            ? Character.getNumericValue(digitChar) : -1;
                        int weighted = digit * (new int[]{2, 1})[position % 2];
                        if (weighted > 9) {
                            weighted -= 9;
                        }
                        sum += weighted;
                    }
                    // A zero sum is rejected, so an all-zero number never matches; the first
                    // method that passes decides the type.
                    if (sum != 0 && sum % cardValidator.modulus == 0) {
                        card_type = method.getCardType();
                        break;
                    }
                }
            }
        }

        return card_type;
    }

    public final Single<ValidateTransfer> validateTransfer(List<String> to) {
        return this.bossShareController.validateTransfer(to);
    }

    public final Single<TopUp> transferBossShare(String amountEncrypted, int amountValue,
        int amountCurrencyDivisor, String currencyToday, String ownerName, Long accountId) {
        BossShareController controller = this.bossShareController;
        // null goes in the sixth position, and API errors pass through BossShareController$2,
        // built on the same controller, before the success check.
        return controller.api.transfer("android", amountEncrypted, amountValue,
            amountCurrencyDivisor, currencyToday, null, ownerName, accountId)
            .onErrorResumeNext(new BossShareController$2(controller))
            .flatMap(this::handleBossShareTopUp)
            .a(this::logBossShare);
    }

    private SingleSource<TopUp> handleBossShareTopUp(TopUp topUp) throws Exception {
        // Unlike card top-ups, a successful share publishes the balance but schedules no reset.
        if (!topUp.isSuccess()) {
            return Single.error(new Exception("Boss Share failed"));
        }

        publishBalance(topUp.getTransaction().getBalance());
        return Single.just(topUp);
    }

    private void logBossShare(TopUp topUp) throws Exception {
        tracker.trackAction("boss_share");
        // Stores the current time, formatted by DateUtils with the given pattern, as a text
        // property.
        tracker.setTextProperty("boss_share_date",
            DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
    }

    public final Single<IMTUProductsResponse> getIMTUProducts(String countriesCode, String sku,
        String accountNumber, String sessionId) {
        return this.mobileTopUpManager.getImtuProducts(countriesCode, sku, accountNumber,
            sessionId);
    }

    public final Single<MobileTopUpResponse> getMobileTopUp(String countryCode,
        String cost,
        String productSKU,
        String sessionId,
        String phoneNumber,
        String smsText,
        String smsCost,
        Long accountId) {
        return this.mobileTopUpManager.mobileTopUp(
            countryCode, cost, productSKU, sessionId, phoneNumber, smsText, smsCost, accountId);
    }

    public final Single<BodyContentFileResponse> getBodyContentFile(String url) {
        // Uses the anonymous API with the URL exactly as given.
        return anonPaymentGetApi.getBodyContentFile(url).g(new ResponseMapper());
    }

    /**
     * Result of computeLowMoneyReason; OTHER also covers top-ups with no credit-card method.
     */
    public enum LowMoneyReason {
        NO_CARD,
        AR_OFF,
        OTHER
    }

}

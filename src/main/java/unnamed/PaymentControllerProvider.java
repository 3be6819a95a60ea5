/*
 * Builds a new PaymentController on each get() call by pulling one value from each of twenty-two
 * injected providers and assigning it to a controller field. Nothing is cached here: every call
 * repeats all provider lookups, and whether the values inside are shared depends on how each
 * provider is bound. Provider names often differ from the controller fields they fill, so the
 * assignments in get() are the reference for which provider feeds which field.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoGetApi;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bossshare.BossShareController;
import com.obnezo.app.payment.common.AnonPaymentGetApi;
import com.obnezo.app.payment.common.InviteFriendConfigGetApi;
import com.obnezo.app.payment.common.PaymentGetApi;
import com.obnezo.app.payment.common.PaymentModifyingApi;
import com.obnezo.app.payment.common.RatesConfigGetApi;
import com.obnezo.app.payment.common.RatesRequestGetApi;
import com.obnezo.app.payment.common.TokenizeApi;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import java.io.File;

import javax.inject.Provider;

public final class PaymentControllerProvider implements Provider {
    /**
     * Fields are declared in a different order from the constructor parameters; only the
     * constructor order matters to callers.
     */
    public final Provider<ExpiringCache<CurrencyAmount>> currencyStore;
    public final Provider<SharedPreferences> sharedPreferences;
    public final Provider<TrackingManager> trackingEvents;
    public final Provider<SerializedObservable<CurrencyAmount>> currencyStream;
    public final Provider<InAppPurchaseManager> paymentSession;
    public final Provider<CreditCardApis> paymentRepository;
    public final Provider<WalletStore> walletStore;
    public final Provider<BossShareController> bossShareController;
    public final Provider<FundsTopUpViewModel2> appConfig;
    public final Provider<TokenizeApi> tokenizeApi;
    public final Provider<SignUpPromoGetApi> signUpPromoGetApi;
    public final Provider<PaymentGetApi> paymentGetApi;
    public final Provider<PaymentModifyingApi> paymentModifyingApi;
    public final Provider<RatesConfigGetApi> ratesConfigGetApi;
    public final Provider<ExpiringCache<InitTopUp>> initTopUpStore;
    public final Provider<File> cacheDirProvider;
    public final Provider<PurchaseErrorMapper> topUpRepository;
    public final Provider<FlutterHost> deviceInfo;
    public final Provider<RatesApis> networkClient;
    public final Provider<AnonPaymentGetApi> anonPaymentGetApi;
    public final Provider<RatesRequestGetApi> ratesRequestGetApi;
    public final Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi;

    /**
     * Arguments are positional in this order, which differs from the field order: paymentGetApi,
     * paymentModifyingApi and anonPaymentGetApi come before signUpPromoGetApi, and networkClient
     * comes before deviceInfo. Each Provider has its own type argument, so a misplaced argument
     * fails to compile unless raw providers are passed.
     */
    public PaymentControllerProvider(Provider<ExpiringCache<CurrencyAmount>> currencyStore,
                                     Provider<SharedPreferences> sharedPreferences,
                                     Provider<TrackingManager> trackingEvents,
                                     Provider<SerializedObservable<CurrencyAmount>> currencyStream,
                                     Provider<InAppPurchaseManager> paymentSession,
                                     Provider<CreditCardApis> paymentRepository,
                                     Provider<WalletStore> walletStore,
                                     Provider<BossShareController> bossShareController,
                                     Provider<FundsTopUpViewModel2> appConfig, Provider<TokenizeApi> tokenizeApi,
                                     Provider<PaymentGetApi> paymentGetApi, Provider<PaymentModifyingApi> paymentModifyingApi,
                                     Provider<AnonPaymentGetApi> anonPaymentGetApi, Provider<SignUpPromoGetApi> signUpPromoGetApi,
                                     Provider<RatesConfigGetApi> ratesConfigGetApi, Provider<RatesRequestGetApi> ratesRequestGetApi,
                                     Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi,
                                     Provider<ExpiringCache<InitTopUp>> initTopUpStore,
                                     Provider<File> cacheDirProvider, Provider<PurchaseErrorMapper> topUpRepository,
                                     Provider<RatesApis> networkClient, Provider<FlutterHost> deviceInfo) {
        this.currencyStore = currencyStore;
        this.sharedPreferences = sharedPreferences;
        this.trackingEvents = trackingEvents;
        this.currencyStream = currencyStream;
        this.paymentSession = paymentSession;
        this.paymentRepository = paymentRepository;
        this.walletStore = walletStore;
        this.bossShareController = bossShareController;
        this.appConfig = appConfig;
        this.tokenizeApi = tokenizeApi;
        this.paymentGetApi = paymentGetApi;
        this.paymentModifyingApi = paymentModifyingApi;
        this.signUpPromoGetApi = signUpPromoGetApi;
        this.ratesConfigGetApi = ratesConfigGetApi;
        this.anonPaymentGetApi = anonPaymentGetApi;
        this.ratesRequestGetApi = ratesRequestGetApi;
        this.inviteFriendConfigGetApi = inviteFriendConfigGetApi;
        this.initTopUpStore = initTopUpStore;
        this.cacheDirProvider = cacheDirProvider;
        this.topUpRepository = topUpRepository;
        this.networkClient = networkClient;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object get() {
        // A fresh controller on every call, so two callers never receive the same instance from
        // this provider.
        PaymentController paymentController = new PaymentController();
        // Fields in declaration order: BalanceUpdater's four, then PaymentController's own.
        paymentController.cache = this.currencyStore.get();
        paymentController.prefs = this.sharedPreferences.get();
        paymentController.trackingManager = this.trackingEvents.get();
        paymentController.balance = this.currencyStream.get();
        // paymentSession supplies the InAppPurchaseManager stored as sessionManager.
        paymentController.sessionManager = this.paymentSession.get();
        // The CreditCardApis from paymentRepository fills topUpClient.
        paymentController.topUpClient = this.paymentRepository.get();
        paymentController.walletStore = this.walletStore.get();
        paymentController.bossShareController = this.bossShareController.get();
        // appConfig supplies a FundsTopUpViewModel2, stored as mobileTopUpRepository.
        paymentController.mobileTopUpRepository = this.appConfig.get();
        paymentController.tokenizeApi = this.tokenizeApi.get();
        paymentController.paymentGetApi = this.paymentGetApi.get();
        paymentController.paymentModifyingApi = this.paymentModifyingApi.get();
        // Assignments follow constructor order, so anonPaymentGetApi is fetched before
        // signUpPromoGetApi.
        paymentController.anonPaymentGetApi = this.anonPaymentGetApi.get();
        paymentController.signUpPromoGetApi = this.signUpPromoGetApi.get();
        paymentController.ratesConfigGetApi = this.ratesConfigGetApi.get();
        paymentController.ratesRequestGetApi = this.ratesRequestGetApi.get();
        paymentController.inviteFriendConfigGetApi = this.inviteFriendConfigGetApi.get();
        paymentController.initTopUpCache = this.initTopUpStore.get();
        // cacheDirProvider yields a File stored as cacheFile; no directory is created or checked
        // here.
        paymentController.cacheFile = this.cacheDirProvider.get();
        // topUpRepository supplies a PurchaseErrorMapper, stored as paymentConfig.
        paymentController.paymentConfig = this.topUpRepository.get();
        // networkClient supplies the RatesApis stored as callingRatesHolder.
        paymentController.callingRatesHolder = this.networkClient.get();
        // deviceInfo supplies a FlutterHost, stored as topUpTracker; if any get() above throws,
        // the partly filled controller is dropped and the exception reaches the caller.
        paymentController.topUpTracker = this.deviceInfo.get();
        // Returned as Object because Provider is implemented raw; callers must cast to
        // PaymentController.
        return paymentController;
    }
}

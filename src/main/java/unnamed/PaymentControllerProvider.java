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

/**
 * Builds a new PaymentController on every get() call. Each field is filled from its injected
 * provider, so whether dependencies are shared depends on each provider.
 */
public final class PaymentControllerProvider implements Provider {
    public final Provider<ExpiringCache<CurrencyAmount>> currencyStore;
    public final Provider<SharedPreferences> sharedPreferences;
    public final Provider<TrackingManager> trackingEvents;
    public final Provider<Observable2<CurrencyAmount>> currencyStream;
    public final Provider<PurchaseManager> paymentSession;
    public final Provider<CreditCardApis> paymentRepository;
    public final Provider<WalletStore> walletStore;
    public final Provider<BossShareController> bossShareController;
    public final Provider<FundsTopUpViewModel> appConfig;
    public final Provider<TokenizeApi> tokenizeApi;
    public final Provider<SignUpPromoGetApi> signUpPromoGetApi;
    public final Provider<PaymentGetApi> paymentGetApi;
    public final Provider<PaymentModifyingApi> paymentModifyingApi;
    public final Provider<RatesConfigGetApi> ratesConfigGetApi;
    public final Provider<ExpiringCache<InitTopUp>> initTopUpStore;
    public final Provider<File> cacheDirProvider;
    public final Provider<PurchaseState> topUpRepository;
    public final Provider<FlutterHost> deviceInfo;
    public final Provider<RatesApis> networkClient;
    public final Provider<AnonPaymentGetApi> anonPaymentGetApi;
    public final Provider<RatesRequestGetApi> ratesRequestGetApi;
    public final Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi;

    /**
     * Arguments are positional and follow this list, which does not follow the field order. For
     * example, anonPaymentGetApi comes before signUpPromoGetApi, and networkClient before
     * deviceInfo. Callers must match this parameter order.
     */
    public PaymentControllerProvider(Provider<ExpiringCache<CurrencyAmount>> currencyStore,
                                     Provider<SharedPreferences> sharedPreferences,
                                     Provider<TrackingManager> trackingEvents,
                                     Provider<Observable2<CurrencyAmount>> currencyStream,
                                     Provider<PurchaseManager> paymentSession,
                                     Provider<CreditCardApis> paymentRepository,
                                     Provider<WalletStore> walletStore,
                                     Provider<BossShareController> bossShareController,
                                     Provider<FundsTopUpViewModel> appConfig, Provider<TokenizeApi> tokenizeApi,
                                     Provider<PaymentGetApi> paymentGetApi, Provider<PaymentModifyingApi> paymentModifyingApi,
                                     Provider<AnonPaymentGetApi> anonPaymentGetApi, Provider<SignUpPromoGetApi> signUpPromoGetApi,
                                     Provider<RatesConfigGetApi> ratesConfigGetApi, Provider<RatesRequestGetApi> ratesRequestGetApi,
                                     Provider<InviteFriendConfigGetApi> inviteFriendConfigGetApi,
                                     Provider<ExpiringCache<InitTopUp>> initTopUpStore,
                                     Provider<File> cacheDirProvider, Provider<PurchaseState> topUpRepository,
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
        // The controller is created empty and its fields are set afterwards, so it is only
        // complete once get() returns. Each provider is asked once per call, in this order, so
        // providers that build on demand run in this sequence.
        PaymentController paymentController = new PaymentController();
        // The field letters are tied to providers only by these assignments. Treat the provider on
        // the right of each line as the meaning of that field.
        paymentController.b = this.currencyStore.get();
        paymentController.c = this.sharedPreferences.get();
        paymentController.d = this.trackingEvents.get();
        paymentController.f = this.currencyStream.get();
        paymentController.g = this.paymentSession.get();
        paymentController.h = this.paymentRepository.get();
        paymentController.i = this.walletStore.get();
        paymentController.j = this.bossShareController.get();
        paymentController.k = this.appConfig.get();
        paymentController.l = this.tokenizeApi.get();
        paymentController.m = this.paymentGetApi.get();
        paymentController.n = this.paymentModifyingApi.get();
        paymentController.o = this.anonPaymentGetApi.get();
        paymentController.p = this.signUpPromoGetApi.get();
        paymentController.q = this.ratesConfigGetApi.get();
        paymentController.r = this.ratesRequestGetApi.get();
        paymentController.s = this.inviteFriendConfigGetApi.get();
        paymentController.t = this.initTopUpStore.get();
        paymentController.u = this.cacheDirProvider.get();
        paymentController.v = this.topUpRepository.get();
        paymentController.w = this.networkClient.get();
        paymentController.x = this.deviceInfo.get();
        return paymentController;
    }
}

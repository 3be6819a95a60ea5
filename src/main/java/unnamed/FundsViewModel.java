/*
 * Shared state and behaviour for the screens that show the account balance, start credit-card
 * top-ups, validate promo codes and hand off to mobile top-up or an external money app. Data
 * arrives through RxJava streams from PaymentController, each subscribed on AppSchedulers.io and
 * observed on the main thread. observeAutoRecharge feeds each InitTopUp to TopUpObserver, which
 * copies the card, payment methods, features, auto-recharge and tier data into fields. loadBalance
 * and validatePromo route their results through the SingleLiveEvent subjects to LoadingObserver
 * subclasses, which dispose themselves and call initSubjects when they finish or fail. The
 * observer and disposable fields together drive isLoading and isPromoLoading, and dispose releases
 * them. Navigation methods replace the fragment in getContainerId() and push a named back-stack
 * entry, but only while the activity is neither finishing nor destroyed.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.flutter.send.SendFlutterActivity;
import com.obnezo.app.flutter.send.SendFlutterLaunchAttributes;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.AccountDetails;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentFeatures;
import com.obnezo.app.payment.common.response.PaymentMethod;
import com.obnezo.app.payment.common.response.PaymentMethods;
import com.obnezo.app.payment.common.response.PromoValidationResult;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.common.response.topup.PromotionDetail;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.payment.creditcard.api.response.CreditCardModel;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Registers itself as the activity's back-press handler on construction. Subclasses must provide
 * getContainerId(), which every fragment transaction here uses as its target.
 */
public abstract class FundsViewModel extends BaseViewModel implements BackPressHandler {
    @Inject
    public AdController adController;
    /**
     * Live observer of balanceSubject. While it is set and not disposed, isLoading reports true.
     * loadBalance replaces it and dispose clears it.
     */
    public DisposableObserverBase<CurrencyAmount> balanceSubscription;
    @Inject
    public MobileTopUpFlowState imtuState;
    public InAppProducts inAppTiers;
    /**
     * Latest payload from getInitTopUp, stored by TopUpObserver. It stays null until the first one
     * arrives, so every reader here checks for null first.
     */
    public InitTopUp initTopUp;
    public DisposableObserverBase<InitTopUp> initTopUpSubscription;
    public Disposable pendingDisposable;
    /**
     * refreshCreditCardScreen does nothing while this is null.
     */
    public PendingWork creditCardRefresher;
    public TopUp topUp;
    public DisposableObserverBase<PromoValidationResult> promoSubscription;
    /**
     * Handle of the top-up stream subscribed by subscribeTopUp. startTopUp starts a new top-up
     * only when this is null or already disposed.
     */
    public Disposable topUpDisposable;
    public User user;
    @Inject
    public FundsTopUpViewModel2 paymentRepository;
    /**
     * Counts towards isLoading and is released by dispose, like the other observer handles.
     */
    public DisposableObserverBase<InitTopUp> topUpSubscription;
    public CreditCardProducts creditCardProducts;
    /**
     * Its selected tier supplies the send value, currency divisor and currency for startTopUp, and
     * is what getTier returns.
     */
    public FundingTierAdapter tierProvider;
    /**
     * Set by TopUpObserver from whether the payload carries a non-empty card. openAddCreditCard
     * uses it to choose between card entry and the top-up screen.
     */
    public boolean hasCreditCard;
    public CreditCardModel creditCard;
    public String lastCardEnding;
    public PaymentFeatures paymentFeatures;
    public PaymentMethods paymentMethods;
    public boolean autoRechargeEnabled;
    @Nullable
    public CurrencyAmount autoRechargeAmount;
    @Nullable
    public CurrencyAmount autoRechargeThreshold;
    /**
     * While true, onBackPressed closes the subscreen instead of letting the press through.
     */
    public boolean isSubscreenOpen;
    /** The funds screens' toolbars show the back arrow. */
    public boolean showNavigation = true;
    /**
     * Replaced only by a payload whose promo is missing or valid. An invalid promo leaves the
     * previous value in place.
     */
    public PromotionDetail ccAutoRechargePromo;
    public AccountDetails accountDetails;
    /**
     * The three subjects are created again by initSubjects after every finished or failed load, so
     * code must read these fields each time rather than keep a reference.
     */
    public SingleLiveEvent<InitTopUp> topUpSubject;
    public SingleLiveEvent<CurrencyAmount> balanceSubject;
    public SingleLiveEvent<PromoValidationResult> promoSubject;
    @Inject
    public HomeLandingFragment navigator;
    public PaymentController paymentController;
    public TrackingManager trackingManager;
    /**
     * Most recent balance by timestamp, kept by updateBalance. onResume reloads only while this is
     * null.
     */
    public CurrencyAmount balance;
    /**
     * These six fields hold the arguments of the last startTopUp call so that onResume can replay
     * it. They stay null until a top-up is started.
     */
    public String paymentMethod = null;
    public CurrencyAmount requestedAmount = null;
    public String voucherCode = null;
    public String paymentReference = null;
    public Long transactionId = null;
    public String couponCode = null;
    public PromoValidationResult promoResult;
    public String promoDescription;
    public String promoMessage;
    /**
     * Sent with every promo validation. Changing it through setPhoneNumber drops any promo result
     * that is being shown.
     */
    public String phoneNumber;
    /**
     * Null until isFlutterEnabled first asks the repository. After that the stored answer is used
     * for the life of this object.
     */
    public Boolean flutterEnabledCache;
    /**
     * Observer of the Flutter config load. onResume starts another load only when this is null or
     * disposed.
     */
    public Disposable paymentDisposable;
    /**
     * Set through setLoading. It keeps isLoading true even when no stream is live.
     */
    public boolean screenLoading;

    /**
     * Loads the user in the background, creates the subjects and registers for back presses. The
     * subjects must exist before loadBalance or validatePromo subscribe to them.
     */
    public FundsViewModel(BaseActivity baseActivity, PaymentController paymentController,
            UserController userController, TrackingManager trackingManager) {
        super(baseActivity);
        this.paymentController = paymentController;
        this.trackingManager = trackingManager;
        this.tierProvider = new FundingTierAdapter();
        // The user arrives on the main thread, and errors go to RxFunctions.DEFAULT. This observer
        // is not stored in any field, so dispose() has no handle on it.
        userController.loadUser().subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                FundsViewModel.this.notifyPropertyChanged(58);
                FundsViewModel.this.setUser(user);
            }
        }, RxFunctions.DEFAULT));
        // Subjects are created here so they are never null when the first load subscribes.
        initSubjects();
        setHandlesBackPress(true);
    }

    /**
     * A fixed-amount promo shows its own amount. A positive percentage promo shows the bonus
     * computed on the tier's send value, in the tier's currency and divisor. Any other promo,
     * including a percentage of zero, yields an empty string.
     */
    @NonNull
    public static String formatPromoBonus(@NonNull Tier tier, @NonNull PromotionDetail promotionDetail) {
        if (promotionDetail.isFixedAmount()) {
            return promotionDetail.getAmount().getDisplayAmountThreshold();
        }
        if (promotionDetail.isPercentage() && promotionDetail.getPercentage() > 0) {
            int percentage = promotionDetail.getPercentage();
            int sendValue = tier.sendValue();
            int currencyDivisor = tier.currencyDivisor();
            String currency = tier.currency();
            // Rounds half up to whole minor units. For example, a send value of 1050 at 15 percent
            // gives 15750 / 100 = 157.5, which becomes 158.
            int bonus = new BigDecimal(sendValue * percentage).divide(new BigDecimal(100), RoundingMode.HALF_UP)
                    .intValue();
            CurrencyAmount amount = new CurrencyAmount();
            amount.setCurrency(currency);
            amount.setCurrencyDivisor(currencyDivisor);
            amount.setAmount(bonus);
            return amount.getDisplayAmountThreshold();
        }
        return "";
    }

    /**
     * Opens the money app for a top-up (type 0), a send (type 1) or a loan (type 2), or falls back
     * to a web page. It does nothing once the activity is finishing or destroyed. A deep link or
     * fallback URL that ends in "=" gets the number appended. For example, "x?n=" with "+123"
     * becomes "x?n=123".
     */
    public final void launchMoneyApp(@Nullable String number, @Nullable String deepLink, @Nullable String fallbackUrl,
            int type) {
        String title = null;
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            InitTopUp initTopUp = this.initTopUp;
            // The package comes from the payload's money app config when one is loaded. Otherwise
            // it comes from AppUtils.
            String appPackageName = (initTopUp == null || initTopUp.getPaymentFeatures() == null
                    || this.initTopUp.getPaymentFeatures().getMoneyAppConfig() == null
                    ? null
                    : this.initTopUp.getPaymentFeatures().getMoneyAppConfig().getAppPackageName());
            if (TextUtils.isEmpty(appPackageName)) {
                appPackageName = AppUtils.getFlagUrlTemplateSecondary();
            }
            // A missing fallback URL gets a default only for types 0 and 1. For type 2 it stays
            // empty.
            if (TextUtils.isEmpty(fallbackUrl)) {
                if (type == 0) {
                    fallbackUrl = AppUtils.getFlagUrlTemplate();
                } else if (type == 1) {
                    fallbackUrl = AppUtils.getFlagUrlTemplateTertiary();
                }
            }
            Uri uri = null;
            if (!TextUtils.isEmpty(number)) {
                // Removes every "+" in the number, but only when the number starts with one.
                if (number.startsWith("+")) {
                    number = number.replace("+", "");
                }
                if (deepLink == null || !deepLink.endsWith("=")) {
                    uri = null;
                } else {
                    try {
                        uri = Uri.parse(deepLink + number);
                    } catch (Exception e) {
                        Logger.error(e, "deeplink parsing error");
                        uri = null;
                    }
                }
                if (fallbackUrl != null && fallbackUrl.endsWith("=")) {
                    fallbackUrl = EventCallbacks.concat(fallbackUrl, number);
                }
            }
            // With no number, or a deep link that does not end in "=", the bare deep link is
            // parsed instead. A parse failure leaves uri null, which leads to the web fallback.
            if (deepLink != null && uri == null) {
                try {
                    uri = Uri.parse(deepLink);
                } catch (Exception e) {
                    Logger.error(e, "deeplink parsing error");
                }
            }
            if (uri != null) {
                uri.toString();
            }
            // The title is used by the web fallback. Types other than 0, 1 and 2 get no title.
            if (type == 0) {
                title = this.activity.getString(R.string.mobile_app_mobile_topup_title);
            } else if (type == 1) {
                title = this.activity.getString(R.string.mobile_app_send_money_title);
            } else {
                title = type != 2 ? null : this.activity.getString(R.string.funds_home_loan_short);
            }
            PaymentFeatures features = this.paymentFeatures;
            // The app is tried only when the features allow linking and a deep link was parsed.
            // Otherwise the fallback URL opens in WebActivity, or the call only logs when that URL
            // is empty.
            if (features != null && features.isLinkToMoneyApp() && uri != null) {
                // When the app is installed, a failed launch falls back to the web page. The ad
                // conversion is reported for types 0 and 1 in both cases.
                if (AppUtils2.isPackageInstalled(this.activity, appPackageName)) {
                    if (!AppUtils2.launchPackageOrStore(this.activity, appPackageName, uri)) {
                        WebActivity.start(this.activity, fallbackUrl, title);
                    }
                    if (type == 0) {
                        this.adController.reportAdConverted(true, "imtu");
                    } else if (type == 1) {
                        this.adController.reportAdConverted(true, "boss_money");
                    }
                } else {
                    // When the app is not installed, a loan link goes straight to
                    // launchPackageOrStore and reports no conversion. A send or top-up shows an
                    // interstitial instead, and any type other than 1 gets the top-up variant.
                    if (type == 2) {
                        AppUtils2.launchPackageOrStore(this.activity, appPackageName, uri);
                        return;
                    }
                    MoneyAppInterstitialFragment fragment = type == 1
                            ? MoneyAppInterstitialFragment.newSendMoneyInstance(uri, appPackageName, fallbackUrl)
                            : MoneyAppInterstitialFragment.newTopUpInstance(uri, appPackageName, fallbackUrl);
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        this.activity.getSupportFragmentManager().beginTransaction()
                                .replace(getContainerId(), fragment, MoneyAppInterstitialFragment.TAG)
                                .addToBackStack("FundsInterstitial").commit();
                    }
                }
            } else {
                // An empty fallback ends the call before any ad conversion is reported.
                if (TextUtils.isEmpty(fallbackUrl)) {
                    Logger.info("empty fallback url");
                    return;
                }
                WebActivity.start(this.activity, fallbackUrl, title);
                if (type == 0) {
                    this.adController.reportAdConverted(true, "imtu");
                } else if (type == 1) {
                    this.adController.reportAdConverted(true, "boss_money");
                }
            }
        }
    }

    /**
     * Applies an incoming balance unless the shown one is strictly newer. For example, shown
     * timestamp 200 against incoming 150 is ignored, while an equal timestamp replaces it. It then
     * notifies three bound properties.
     */
    public void updateBalance(CurrencyAmount currencyAmount) {
        CurrencyAmount current = this.balance;
        // Ignore balances older than the one already shown
        if (current != null && current.getTimestamp() > currencyAmount.getTimestamp()) {
            return;
        }
        this.balance = currencyAmount;
        notifyPropertyChanged(68);
        notifyPropertyChanged(66);
        notifyPropertyChanged(178);
    }

    /**
     * Ignored while an earlier top-up stream is still live, so only one is in flight at a time.
     * The arguments are stored on the view model so that onResume can replay the same request when
     * the controller's cachedFlagCopy (a passed 3DS check) is set.
     */
    public final void startTopUp(@Nullable String couponCode, @Nullable String voucherCode,
            @Nullable CurrencyAmount requestedAmount, @Nullable String paymentReference, @Nullable Long transactionId,
            @Nullable String paymentMethod) {
        // Only one top-up stream may be live at a time.
        Disposable disposable = this.topUpDisposable;
        if (disposable == null || disposable.isDisposed()) {
            this.paymentMethod = paymentMethod;
            InitTopUp initTopUp = this.initTopUp;
            if (initTopUp != null) {
                initTopUp.isAutoRechargeEnabled();
            }
            this.requestedAmount = requestedAmount;
            this.paymentReference = paymentReference;
            this.voucherCode = voucherCode;
            this.couponCode = couponCode;
            this.transactionId = transactionId;
            // The amount, divisor and currency are read from the tier selected at call time. The
            // auto-recharge flag is false while no InitTopUp is loaded.
            subscribeTopUp(
                    this.paymentController.topUpCreditCard(this.tierProvider.getSelectedTier().sendValue(),
                            this.tierProvider.getSelectedTier().currencyDivisor(),
                            this.tierProvider.getSelectedTier().currency(), paymentMethod,
                            this.initTopUp != null && this.initTopUp.isAutoRechargeEnabled(), requestedAmount,
                            voucherCode, paymentReference, transactionId, couponCode));
            // Lets the bindings re-read the loading state now that a top-up stream is live.
            notifyPropertyChanged(335);
        }
    }

    /**
     * Maps four promo rejection reasons, compared without case, to a promo message and returns
     * true. Any other reason, including null, returns false and sets nothing, so the caller picks
     * the fallback text.
     */
    public final boolean handlePromoError(String reason) {
        if ("expired_promo_code".equalsIgnoreCase(reason)) {
            setPromoMessage(this.activity.getString(R.string.funds_expired_promo_code_error));
            return true;
        }
        if ("unknown_promo_code".equalsIgnoreCase(reason)) {
            setPromoMessage(this.activity.getString(R.string.funds_creditcard_unknown_promo_code));
            return true;
        }
        if ("topup_below_threshold".equalsIgnoreCase(reason)) {
            setPromoMessage(this.activity.getString(R.string.funds_threshold_promo_code_error));
            return true;
        }
        if (!"already_used_promo_code".equalsIgnoreCase(reason)) {
            return false;
        }
        setPromoMessage(this.activity.getString(R.string.funds_promo_code_used_error));
        return true;
    }

    /**
     * Shows one notification for a payment failure code. Codes must match exactly, including case.
     * An unknown code is first offered to handlePromoError, so promo reasons set the promo message
     * instead. Anything else gets the no-retry message, and a null or empty code gets the retry
     * message. For example, "FAILED_CARD_DECLINED" matches nothing, then fails the promo check, so
     * it ends with the no-retry text.
     */
    public final void handlePaymentError(@Nullable String error) {
        if (!TextUtils.isEmpty(error)) {
            if (error.equals("failed_no_credit")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_no_credit));
                return;
            }
            if (error.equals("failed_card_declined")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_card_declined));
                return;
            }
            if (error.equals("failed_card_expired")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_card_expired));
                return;
            }
            if (error.equals("payment_communication_failure")) {
                showFundsNotification(this.activity.getString(R.string.funds_failed_payment_communication_failure));
                return;
            }
            if (error.equals("not_allowed")) {
                showFundsNotification(this.activity.getString(R.string.funds_failed_not_allowed));
                return;
            }
            if (error.equals("failed_lost_or_stolen_cc")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_lost_or_stolen_cc));
                return;
            }
            if (error.equals("failed_invalid_card_number")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_invalid_card_number));
                return;
            }
            if (error.equals("failed_invalid_card_info")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_invalid_card_info));
                return;
            }
            if (error.equals("failed_card_restricted")) {
                showFundsNotification(this.activity.getString(R.string.funds_creditcard_failed_card_restricted));
                return;
            } else if (error.equals("success_partial")) {
                showFundsNotification(this.activity.getString(R.string.funds_cc_topup_error_success_partial));
                return;
            } else if (handlePromoError(error)) {
                return;
            } else {
                showFundsNotification(this.activity.getString(R.string.funds_cc_topup_error_no_retry_new));
                return;
            }
        }
        showFundsNotification(this.activity.getString(R.string.funds_cc_topup_error_retry));
    }

    /**
     * Fresh subjects are created on every call, including after each load completes or fails.
     * Observers attached to an earlier subject do not follow it to the new one.
     */
    // initSubjects starts here: BaseViewModel has none to override.
    public void initSubjects() {
        this.balanceSubject = new SingleLiveEvent<>();
        this.topUpSubject = new SingleLiveEvent<>();
        this.promoSubject = new SingleLiveEvent<>();
        notifyPropertyChanged(335);
        notifyPropertyChanged(451);
        notifyPropertyChanged(193);
        notifyPropertyChanged(313);
    }

    /**
     * Returns the cached answer when there is one. Otherwise it asks paymentRepository once and
     * stores the result.
     */
    public final boolean isFlutterEnabled() {
        Boolean cached = this.flutterEnabledCache;
        if (cached != null) {
            return cached.booleanValue();
        }
        Boolean enabled = Boolean.valueOf(this.paymentRepository.isFlutterEnabled());
        this.flutterEnabledCache = enabled;
        return enabled.booleanValue();
    }

    /**
     * Compares types without case. It returns false until TopUpObserver has stored the payment
     * methods, or when the list is null.
     */
    public final boolean hasPaymentMethod(String type) {
        PaymentMethods paymentMethods = this.paymentMethods;
        if (paymentMethods != null) {
            List<PaymentMethod> methods = paymentMethods.methods;
            if (methods != null) {
                for (PaymentMethod method : methods) {
                    if (method.getType().equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stays false until the first InitTopUp has arrived.
     */
    public boolean shouldRecommendAutoRecharge() {
        InitTopUp initTopUp = this.initTopUp;
        return initTopUp != null && initTopUp.isAutoRechargeRecommended();
    }

    /**
     * A null stream is ignored. Items, errors and completion are handed to the DispatchAdapter,
     * PaymentResultConsumer and CleanupAction helpers on the main thread. Storing the handle makes
     * isLoading true and blocks startTopUp until the stream ends or is disposed.
     */
    public final void subscribeTopUp(ValueSubject<TopUp> topUpStream) {
        if (topUpStream == null) {
            return;
        }
        this.topUpDisposable = topUpStream.subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread()).doOnComplete(new CleanupAction(this, 1))
                .subscribe(new DispatchAdapter(this, 2), new PaymentResultConsumer(this, 0));
        notifyPropertyChanged(335);
    }

    /**
     * Registers this model as the activity's back-press handler, or removes it with false.
     */
    public final void setHandlesBackPress(boolean handles) {
        this.activity.backPressHandler = handles ? this : null;
    }

    /**
     * On the first press with a subscreen open, it closes the subscreen, unregisters this handler
     * and returns false. Later presses do not reach this model until setHandlesBackPress(true) is
     * called again.
     */
    @Override
    public boolean onBackPressed() {
        if (this.isSubscreenOpen) {
            this.isSubscreenOpen = false;
            notifyPropertyChanged(144);
            setHandlesBackPress(false);
            return false;
        }
        return true;
    }

    /**
     * Chooses among the Flutter send flow, the native top-up fragments and the external money app.
     * paymentFeatures is read without a null check, so this needs an InitTopUp to have arrived
     * first.
     */
    public void startImtuFlow(@Nullable String number, @Nullable String entrySource) {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // The in-app flow needs both the feature flag and a credit-card payment method.
            // Failing either sends the user to the money app as a top-up (type 0).
            if (this.paymentFeatures.isInAppMobileTopUpEnabled() && hasCreditCardPayment()) {
                if (isFlutterEnabled()) {
                    SendFlutterActivity.start(this.activity, new SendFlutterLaunchAttributes(number, null, null, null, false, null, null));
                } else {
                    this.imtuState.entrySource = entrySource;
                    // Without a number the landing screen opens. With one, a pending order marked
                    // as coming from a deep link is stored in imtuState before the order screen
                    // slides in.
                    if (TextUtils.isEmpty(number)) {
                        this.activity.getSupportFragmentManager().beginTransaction()
                                .replace(getContainerId(),
                                        ImtuLandingFragment.newInstance(false), "IMTULandingFragment")
                                .addToBackStack("FundsImtuLanding").commit();
                    } else {
                        ErrorMessageHolder errorMessageHolder = new ErrorMessageHolder(new DisplayDetails(), number);
                        errorMessageHolder.source = "deeplink";
                        this.imtuState.pendingOrder = errorMessageHolder;
                        SharedAdapter
                                .beginTransactionWithAnimations(this.activity, R.anim.slide_in_from_end,
                                        R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                                .replace(getContainerId(),
                                        new FundsFragmentTags(), FundsFragmentTags.TAG)
                                .addToBackStack("FundsImtuOrder").commit();
                    }
                }
            } else {
                launchMoneyApp(number, this.paymentFeatures.getMoneyAppConfig().getImtuDeepLink(),
                        this.paymentFeatures.getMoneyAppConfig().getMobileSiteImtuUrl(), 0);
            }
            // The visit is tracked only for the non-Flutter paths, including the money-app
            // fallback.
            if (!isFlutterEnabled()) {
                this.trackingManager.incrementUserAttribute("visited_imtu");
                this.trackingManager.setAttributeToNow("visited_imtu_date");
            }
        }
    }

    /**
     * Clears the old message and disposes any earlier promo observer, so only the newest request
     * can update the screen. The new observer is attached to promoSubject before the controller's
     * validation for phoneNumber, amount and currency is piped into it.
     */
    public void validatePromo(PromoObserver observer, long amount, String currency, boolean notifyLoading) {
        setPromoMessage(null);
        DisposableObserverBase<PromoValidationResult> subscription = this.promoSubscription;
        if (subscription != null) {
            DisposableHelper.dispose(subscription.disposableRef);
            this.promoSubscription = null;
        }
        this.promoSubscription = observer;
        this.promoSubject.subscribe(observer);
        this.paymentController.validatePromoCode(this.phoneNumber, amount, currency).subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread()).toObservable().subscribe(this.promoSubject);
        if (notifyLoading) {
            notifyPropertyChanged(451);
        }
    }

    @Bindable
    public boolean arePromosAvailable() {
        PaymentFeatures paymentFeatures = this.paymentFeatures;
        return paymentFeatures != null && paymentFeatures.arePromosAvailableCreditCard();
    }

    /**
     * Shows the controller's default text until a balance has been applied.
     */
    @Bindable
    public String getBalanceDisplay() {
        CurrencyAmount currencyAmount = this.balance;
        return currencyAmount == null ? this.paymentController.getDefaultBalanceDisplay()
                : currencyAmount.getDisplayAmount();
    }

    @Bindable
    public boolean hasCreditCardPayment() {
        return hasPaymentMethod("creditcard");
    }

    @Bindable
    public boolean hasGooglePlayPayment() {
        return hasPaymentMethod("googleplayiap");
    }

    @Bindable
    public boolean hasVoucherPayment() {
        return hasPaymentMethod("voucher");
    }

    /**
     * Reports loading while the screen waits for its first data, or while the balance observer,
     * the top-up stream or the top-up observer is still live.
     */
    /**
     * Marks the screen as waiting for its first data (subclasses start in this state); the
     * bindings re-read the loading state.
     */
    public void setLoading(boolean loading) {
        this.screenLoading = loading;
        notifyPropertyChanged(335);
    }

    /**
     * All four must be idle for false. A null handle and a disposed one count the same.
     */
    @Bindable
    public boolean isLoading() {
        DisposableObserverBase<CurrencyAmount> balanceObserver = this.balanceSubscription;
        if (!this.screenLoading && (balanceObserver == null || balanceObserver.isDisposed()) && ((this.topUpDisposable == null
                || this.topUpDisposable.isDisposed()) && (this.topUpSubscription == null || this.topUpSubscription.isDisposed()))) {
            return false;
        }
        return true;
    }

    /**
     * True from validatePromo until PromoObserver disposes itself on completion or error.
     */
    @Bindable
    public boolean isPromoLoading() {
        DisposableObserverBase<PromoValidationResult> promoObserver = this.promoSubscription;
        return promoObserver != null && !promoObserver.isDisposed();
    }

    @Bindable
    public String getCurrencyCode() {
        CurrencyAmount currencyAmount = this.balance;
        // Returns the currency code only for a balance whose symbol is "$". Every other balance,
        // or no balance, gives null.
        if (currencyAmount != null && "$".equals(currencyAmount.getCurrencySymbol())) {
            return this.balance.getCurrency();
        }
        return null;
    }

    @Bindable
    public String getCardExpiryLabel() {
        // Gives an empty label while no card has been loaded.
        CreditCardModel creditCardModel = this.creditCard;
        if (creditCardModel != null) {
            return this.activity.getString(R.string.funds_add_credit_card_exp_label,
                    creditCardModel.getFormattedExpiry());
        }
        return "";
    }

    @Bindable
    public String getPromoButtonText() {
        // After validation, any promo message replaces the apply label on the button.
        if (!TextUtils.isEmpty(this.promoMessage)) {
            return this.promoMessage;
        }
        return this.activity.getString(R.string.funds_promo_apply);
    }

    @Bindable
    public Tier getTier() {
        return this.tierProvider.getSelectedTier();
    }

    public void setPromoMessage(String message) {
        this.promoMessage = message;
        notifyPropertyChanged(448);
        notifyPropertyChanged(447);
    }

    /**
     * Shares one notified property with setPromoMessage, so that property is re-read when either
     * one changes.
     */
    public void setPromoResult(PromoValidationResult promoValidationResult) {
        this.promoResult = promoValidationResult;
        notifyPropertyChanged(454);
        notifyPropertyChanged(447);
    }

    /**
     * A number change discards the promo result, message and description, but only while a message
     * is showing. A result without a message is kept.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(this.promoMessage)) {
            setPromoResult(null);
            setPromoMessage(null);
            setPromoDescription(null);
        }
        this.phoneNumber = phoneNumber;
        notifyPropertyChanged(443);
        notifyPropertyChanged(5);
        notifyPropertyChanged(444);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setInAppTiers(InAppProducts inAppProducts) {
        this.inAppTiers = inAppProducts;
        notifyPropertyChanged(304);
    }

    /**
     * Unlike the other setters, this one notifies no bindings. TopUpObserver notifies the
     * dependent properties itself.
     */
    public void setInitTopUp(InitTopUp initTopUp) {
        this.initTopUp = initTopUp;
    }

    public void setCreditCardProducts(CreditCardProducts creditCardProducts) {
        this.creditCardProducts = creditCardProducts;
        notifyPropertyChanged(177);
    }

    /**
     * All funds notices use the same tag, with skipIfShowing set on the builder.
     */
    public void showFundsNotification(String message) {
        SlidingNotification.Builder newBuilder = SlidingNotification.newBuilder(this.activity);
        newBuilder.message = new SlidingNotification.SimpleMessage(message);
        newBuilder.tag = "FUNDS_NOTIFICATION_TAG";
        newBuilder.skipIfShowing = true;
        newBuilder.build();
    }

    /**
     * The top-up is stored even when the activity is finishing and no confirmation screen is
     * shown.
     */
    public void showFundsConfirm(String paymentType, String details, TopUp topUp) {
        this.topUp = topUp;
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), TopUpSuccessFragment.newInstance(paymentType, details, topUp, false, null, null),
                            TopUpSuccessFragment.TAG)
                    .addToBackStack("FundsConfirm").commit();
        }
    }

    /**
     * Disposes and clears the five observer and stream handles, so the loading getters become
     * false. paymentDisposable and the user load in the constructor are not touched. Overrides
     * must call this.
     */
    @CallSuper
    public void dispose() {
        DisposableObserverBase<CurrencyAmount> balanceObserver = this.balanceSubscription;
        if (balanceObserver != null) {
            DisposableHelper.dispose(balanceObserver.disposableRef);
            this.balanceSubscription = null;
        }
        Disposable disposable = this.topUpDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.topUpDisposable = null;
        }
        DisposableObserverBase<InitTopUp> topUpObserver = this.topUpSubscription;
        if (topUpObserver != null) {
            DisposableHelper.dispose(topUpObserver.disposableRef);
            this.topUpSubscription = null;
        }
        DisposableObserverBase<PromoValidationResult> promoObserver = this.promoSubscription;
        if (promoObserver != null) {
            DisposableHelper.dispose(promoObserver.disposableRef);
            this.promoSubscription = null;
        }
        DisposableObserverBase<InitTopUp> initTopUpObserver = this.initTopUpSubscription;
        if (initTopUpObserver != null) {
            DisposableHelper.dispose(initTopUpObserver.disposableRef);
            this.initTopUpSubscription = null;
        }
    }

    /**
     * Replaces any live balance observer, subscribes a new one to balanceSubject, then feeds the
     * controller's cached balance into the subject. The observer calls initSubjects when the load
     * ends.
     */
    public void loadBalance() {
        DisposableObserverBase<CurrencyAmount> balanceObserver = this.balanceSubscription;
        if (balanceObserver != null) {
            DisposableHelper.dispose(balanceObserver.disposableRef);
            this.balanceSubscription = null;
        }
        this.balanceSubscription = new BalanceObserver();
        this.balanceSubject.subscribe(this.balanceSubscription);
        this.paymentController.getCachedBalance().toObservable()
                .subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this.balanceSubject);
        notifyPropertyChanged(335);
    }

    public void observeAutoRecharge() {
        DisposableObserverBase<InitTopUp> initTopUpObserver = this.initTopUpSubscription;
        if (initTopUpObserver != null) {
            DisposableHelper.dispose(initTopUpObserver.disposableRef);
            this.initTopUpSubscription = null;
        }
        this.initTopUpSubscription = new TopUpObserver();
        // Only payloads that pass TopUpPredicate get through, and throttleLast keeps just the
        // newest of each 100 ms window. For example, items at 10, 40 and 90 ms deliver only the 90
        // ms one.
        this.paymentController.getInitTopUp().filter(TopUpPredicate.instance).throttleLast(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this.initTopUpSubscription);
    }

    /**
     * The balance is requested only while none is held. A top-up stored by startTopUp is replayed
     * once when cachedFlagCopy is TRUE, and the flag is then cleared.
     */
    public void onResume() {
        if (this.balance == null) {
            loadBalance();
        }
        // The replay uses the arguments stored by the last startTopUp. The flag is reset
        // afterwards so the top-up is not repeated on the next resume.
        if (Boolean.TRUE.equals(this.paymentController.cachedFlagCopy)) {
            startTopUp(this.couponCode, this.voucherCode, this.requestedAmount, this.paymentReference, this.transactionId,
                    this.paymentMethod);
            this.paymentController.cachedFlagCopy = Boolean.FALSE;
        }
        // Reattaches the controller's top-up stream on every resume. The stream is ignored when it
        // is null.
        subscribeTopUp(this.paymentController.topUpSubject);
        Disposable disposable = this.paymentDisposable;
        if (disposable == null || disposable.isDisposed()) {
            Completable completable = this.paymentRepository.loadFlutterConfig()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread());
            FlutterConfigObserver observer = new FlutterConfigObserver(this);
            completable.subscribe(observer);
            this.paymentDisposable = observer;
        }
    }

    /**
     * Hook for subclasses, called last in TopUpObserver.onNext after every field is updated and
     * loading is cleared.
     */
    public void onTopUpLoaded() {
    }

    /**
     * Hook for subclasses, called after a payload load fails and loading is cleared.
     */
    public void onTopUpError() {
    }

    public void openAutoRecharge() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            AutoRechargeFragment fragment = new AutoRechargeFragment();
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment, AutoRechargeFragment.TAG).addToBackStack("FundsAutoRecharge").commit();
        }
    }

    /**
     * Does nothing unless a voucher payment method is present.
     */
    public void openAddBossCard() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && hasVoucherPayment()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), new BossCardInputFragment(), BossCardInputFragment.TAG)
                    .addToBackStack("FundsAddBossCard").commit();
        }
    }

    public void openBossShare() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), new FundsShareFragment(), FundsShareFragment.TAG)
                    .addToBackStack("FundsBossShare").commit();
        }
    }

    /**
     * Requires a credit-card payment method. Without a saved card it opens card entry. With one it
     * opens the top-up screen under the same back-stack name as showFundsConfirm.
     */
    public void openAddCreditCard() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && hasCreditCardPayment()) {
            if (!this.hasCreditCard) {
                this.activity.getSupportFragmentManager().beginTransaction().replace(getContainerId(),
                        CreditCardInputFragment.newInstanceWithNavKey("FundsTopUpConfirm",
                                R.string.funds_add_credit_card_title, "credit_card"),
                        CreditCardInputFragment.TAG).addToBackStack("FundsAddCreditCard").commit();
            } else {
                this.activity.getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), new FundsTopUpFragment(), FundsTopUpFragment.TAG)
                        .addToBackStack("FundsConfirm").commit();
            }
        }
    }

    public void openTopUpOptions() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), new FundsOptionsFragment(), FundsOptionsFragment.TAG)
                    .addToBackStack("FundsOptions").commit();
        }
    }

    /**
     * Does nothing unless a Google Play payment method is present.
     */
    public void openInAppPurchase() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && hasGooglePlayPayment()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), new TopUpFragment(), TopUpFragment.TAG)
                    .addToBackStack("FundsInApp").commit();
        }
    }

    public void openAutoRechargeSettings() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.navigator.openTab(1);
        }
    }

    public void refreshCreditCardScreen() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            PendingWork pendingWork = this.creditCardRefresher;
            if (pendingWork != null) {
                pendingWork.refresh();
            }
        }
    }

    /**
     * A missing product_code is stored as an empty string, so productCode is never null after this
     * call.
     */
    public void handleProductCode(@NonNull DeepLinkResult deepLinkResult) {
        String queryParameter = deepLinkResult.getQueryParameter("product_code");
        this.imtuState.productCode = queryParameter == null ? "" : queryParameter;
    }

    @CallSuper
    public void setPromoDescription(String description) {
        this.promoDescription = description;
        notifyPropertyChanged(5);
    }

    /**
     * Forwards each balance to updateBalance, which drops stale ones. Completion and failure are
     * handled by LoadingObserver.
     */
    public class BalanceObserver extends LoadingObserver<CurrencyAmount> {
        public BalanceObserver() {
            super();
        }

        @Override
        public void onNext(CurrencyAmount currencyAmount) {
            FundsViewModel.this.updateBalance(currencyAmount);
        }
    }

    /**
     * Base for observers that end after one load. On completion or error it disposes itself, which
     * makes the loading getters false, and recreates the subjects for the next load.
     */
    public abstract class LoadingObserver<T> extends DisposableObserverBase<T> {
        @Override
        public void onComplete() {
            DisposableHelper.dispose(this.disposableRef);
            FundsViewModel.this.initSubjects();
        }

        @Override
        public void onError(Throwable th) {
            int i;
            DisposableHelper.dispose(this.disposableRef);
            FundsViewModel.this.initSubjects();
            Logger.error(th, "loading failed");
            // Only an IOException while the device is offline gets the no-internet text. For
            // example, an IOException while connected, or any other error, shows the generic
            // error.
            if ((th instanceof IOException) && !NetworkUtils.isConnected(FundsViewModel.this.activity)) {
                i = R.string.no_internet_connection;
            } else {
                i = R.string.funds_generic_error;
            }
            FundsViewModel fundsViewModel = FundsViewModel.this;
            fundsViewModel.showFundsNotification(fundsViewModel.activity.getString(i));
        }
    }

    public class TopUpObserver extends LoadingObserver<InitTopUp> {
        public TopUpObserver() {
            super();
        }

        @Override
        public void onNext(InitTopUp initTopUp) {
            // Applies the payload's balance through updateBalance, so an older one is ignored.
            FundsViewModel.this.updateBalance(initTopUp.getBalance());
            // A null or empty card only clears hasCreditCard. The previous creditCard and
            // lastCardEnding stay as they were.
            if (initTopUp.getCreditCard() != null && !initTopUp.getCreditCard().isEmpty()) {
                FundsViewModel.this.hasCreditCard = true;
                FundsViewModel.this.notifyPropertyChanged(268);
                FundsViewModel.this.notifyPropertyChanged(564);
                FundsViewModel.this.creditCard = initTopUp.getCreditCard();
                FundsViewModel.this.notifyPropertyChanged(174);
                FundsViewModel.this.notifyPropertyChanged(248);
                FundsViewModel.this.lastCardEnding = initTopUp.getCreditCard().getCreditCardEnding();
                FundsViewModel.this.notifyPropertyChanged(173);
                FundsViewModel.this.notifyPropertyChanged(143);
            } else {
                FundsViewModel.this.hasCreditCard = false;
                FundsViewModel.this.notifyPropertyChanged(268);
                FundsViewModel.this.notifyPropertyChanged(564);
            }
            // The child-account dialog is built and shown for each delivered payload that marks
            // the account as a child account.
            if (initTopUp.getAccountDetails() != null && initTopUp.getAccountDetails().isChildAccount()) {
                final Dialog dialog = new Dialog(FundsViewModel.this.activity);
                DialogChildAccountBinding binding = (DialogChildAccountBinding) DataBindingUtil.inflate(
                        LayoutInflater.from(FundsViewModel.this.activity), R.layout.dialog_child_account, null, false);
                binding.setDialog(dialog);
                dialog.setOnCancelListener(new ChildAccountCancelListener(FundsViewModel.this));
                dialog.setOnDismissListener(new ChildAccountDismissListener(FundsViewModel.this));
                dialog.setContentView(binding.getRoot());
                dialog.show();
            }
            // The fields are copied before setLoading(false) and onTopUpLoaded, so the bindings
            // and subclasses see the complete payload.
            FundsViewModel.this.setInitTopUp(initTopUp);
            FundsViewModel.this.accountDetails = initTopUp.getAccountDetails();
            FundsViewModel.this.notifyPropertyChanged(1);
            FundsViewModel.this.autoRechargeThreshold = initTopUp.getAutoRechargeThreshold();
            FundsViewModel.this.notifyPropertyChanged(51);
            FundsViewModel.this.paymentMethods = new PaymentMethods(initTopUp.getMethods());
            FundsViewModel.this.notifyPropertyChanged(176);
            FundsViewModel.this.notifyPropertyChanged(76);
            FundsViewModel.this.notifyPropertyChanged(305);
            FundsViewModel.this.paymentFeatures = initTopUp.getPaymentFeatures();
            FundsViewModel.this.notifyPropertyChanged(411);
            FundsViewModel.this.notifyPropertyChanged(53);
            FundsViewModel.this.notifyPropertyChanged(247);
            FundsViewModel.this.autoRechargeEnabled = initTopUp.isAutoRechargeEnabled();
            FundsViewModel.this.notifyPropertyChanged(44);
            FundsViewModel.this.notifyPropertyChanged(53);
            initTopUp.getAutoRechargeDefaultAmount();
            PromotionDetail ccTopUpAutoRechargePromo = initTopUp.getCcTopUpAutoRechargePromo();
            // Only a missing or still valid promo replaces the current one
            if (ccTopUpAutoRechargePromo == null || ccTopUpAutoRechargePromo.isValid()) {
                FundsViewModel.this.ccAutoRechargePromo = ccTopUpAutoRechargePromo;
            }
            // A disabled auto-recharge leaves autoRechargeAmount as it was.
            if (FundsViewModel.this.autoRechargeEnabled) {
                FundsViewModel.this.autoRechargeAmount = initTopUp.getAutoRecharge();
                FundsViewModel.this.notifyPropertyChanged(43);
            }
            FundsViewModel.this.setCreditCardProducts(new CreditCardProducts(initTopUp.getCreditCardTiers()));
            FundsViewModel.this.setInAppTiers(new InAppProducts(initTopUp.getInAppTiers()));
            FundsViewModel.this.notifyPropertyChanged(50);
            FundsViewModel.this.notifyPropertyChanged(49);
            FundsViewModel.this.setLoading(false);
            FundsViewModel.this.onTopUpLoaded();
        }

        @Override
        public void onError(Throwable th) {
            // Shows the error notice and resets the subjects first, then ends loading and calls
            // the subclass hook.
            super.onError(th);
            FundsViewModel.this.setLoading(false);
            FundsViewModel.this.onTopUpError();
        }
    }

    /**
     * Applies one promo validation result to the promo message, result and description.
     */
    public class PromoObserver extends LoadingObserver<PromoValidationResult> {
        public boolean dismissOnSuccess;

        public PromoObserver(boolean dismissOnSuccess) {
            super();
            this.dismissOnSuccess = dismissOnSuccess;
        }

        @Override
        @CallSuper
        public void onNext(PromoValidationResult promoValidationResult) {
            // An invalid result shows an error from its reason and keeps the previous promoResult.
            // A valid one stores the result and shows the fixed amount or the percentage. A promo
            // of neither type keeps the message that validatePromo cleared.
            if (!promoValidationResult.isPromoValid()) {
                showPromoError(promoValidationResult.getInvalidPromoReason());
            } else {
                FundsViewModel.this.setPromoResult(promoValidationResult);
                if (promoValidationResult.isPromoValid()) {
                    if (promoValidationResult.getPromo().isFixedAmount()) {
                        FundsViewModel fundsViewModel = FundsViewModel.this;
                        fundsViewModel.setPromoMessage(fundsViewModel.activity.getString(R.string.funds_promo_valid_message_fixed, promoValidationResult.getPromo().getAmount().getDisplayAmount()));
                    } else if (promoValidationResult.getPromo().isPercentage()) {
                        FundsViewModel fundsViewModel2 = FundsViewModel.this;
                        fundsViewModel2.setPromoMessage(fundsViewModel2.activity.getString(R.string.funds_promo_valid_message_percentage, Integer.valueOf(promoValidationResult.getPromo().getPercentage())));
                    }
                    FundsViewModel.this.setPromoDescription(promoValidationResult.getPromo().getDescription());
                }
            }
        }

        /**
         * A known reason gets its specific text from handlePromoError. A null or unknown reason
         * gets the generic promo error.
         */
        public final void showPromoError(String reason) {
            if (reason != null) {
                if (!FundsViewModel.this.handlePromoError(reason)) {
                    FundsViewModel fundsViewModel = FundsViewModel.this;
                    fundsViewModel.setPromoMessage(fundsViewModel.activity.getString(R.string.funds_promo_code_error));
                    return;
                }
                return;
            }
            FundsViewModel fundsViewModel2 = FundsViewModel.this;
            fundsViewModel2.setPromoMessage(fundsViewModel2.activity.getString(R.string.funds_promo_code_error));
        }

        /**
         * Unlike LoadingObserver.onError, this shows no funds notification. The failure shows only
         * as the promo message, using the reason from a ValidatePromoException when there is one.
         */
        @Override
        @CallSuper
        public void onError(Throwable th) {
            DisposableHelper.dispose(this.disposableRef);
            FundsViewModel.this.initSubjects();
            if (th instanceof PromoValidationResult.ValidatePromoException) {
                showPromoError(((PromoValidationResult.ValidatePromoException) th).reason);
            } else {
                showPromoError(null);
            }
        }
    }

    /**
     * Span sizes for the tier grid. spanType 1 gives every item 2 spans. spanType 3 gives 2 spans
     * to position 2 and 1 to every other item. Any other type gives 1 span everywhere.
     */
    public static class TierSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public int spanType;

        public TierSpanSizeLookup(int spanType) {
            this.spanType = spanType;
        }

        @Override
        public int getSpanSize(int position) {
            int type = this.spanType;
            if (type == 1) {
                return 2;
            }
            return (type == 3 && position == 2) ? 2 : 1;
        }
    }
}

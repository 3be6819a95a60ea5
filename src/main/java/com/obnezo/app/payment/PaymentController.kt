/*
 * Acts as the app's payment hub: it loads the init top-up, balance, calling rates, invite config
 * and mobile top-up config, and caches each in a subject or cache that callers observe. The init
 * top-up state is guarded by lock and changes in a fixed order: refreshInitTopUp first runs a
 * session sync (syncDisposable), and only then does fetchInitTopUp request initTopUp. A fetch
 * asked for during a sync is deferred by setting refreshPending, and the sync's completion runs
 * it. Requests that depend on the init top-up (balance, club status, support details) wait for it
 * through getInitTopUpOnce while a fetch is in flight. Each background job's observer disposes
 * itself when done, so the isDisposed checks tell whether a job is still running.
 */
package com.obnezo.app.payment

import io.reactivex.internal.disposables.DisposableHelper
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoGetApi
import com.obnezo.app.payment.bossshare.BossShareController
import com.obnezo.app.payment.bossshare.ValidateTransferMapper
import com.obnezo.app.payment.bossshare.api.BossShareModifyingApi
import com.obnezo.app.payment.bossshare.api.response.ValidateTransfer
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.app.payment.common.AnonPaymentGetApi
import com.obnezo.app.payment.common.InviteFriendConfigGetApi
import com.obnezo.app.payment.common.PaymentGetApi
import com.obnezo.app.payment.common.PaymentModifyingApi
import com.obnezo.app.payment.common.RatesConfigGetApi
import com.obnezo.app.payment.common.RatesRequestGetApi
import com.obnezo.app.payment.common.TokenizeApi
import com.obnezo.app.payment.common.response.AutoRechargePromoContent
import com.obnezo.app.payment.common.response.CallingRates
import com.obnezo.app.payment.common.response.GenericStatus
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.app.payment.common.response.InitTopUpEmpty
import com.obnezo.app.payment.common.response.PaymentMethods
import com.obnezo.app.payment.common.response.PromoValidationResult
import com.obnezo.app.payment.common.response.SupportDetails
import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.app.payment.creditcard.api.response.CreditCardModel
import com.obnezo.app.payment.imtu.IMTURecurrentUnit
import com.obnezo.app.payment.imtu.api.IMTUTopUpApi
import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Flowable
import org.reactivestreams.Publisher
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ActionCompletable
import unnamed.AmountFilters
import unnamed.ApiResponses
import unnamed.AppSchedulers
import unnamed.BalanceAfterInitMapper
import unnamed.BalanceUpdateConsumer
import unnamed.BalanceUpdater
import unnamed.BrClubStatusMapper
import unnamed.SingleFromCallable
import unnamed.ChainedSingle
import unnamed.CompletionObserver2
import unnamed.CreditCardApis
import unnamed.DeferredSingle
import unnamed.DisposableCompletionObserver
import unnamed.DisposableResultObserver
import unnamed.ErrorReporter
import unnamed.RxFunctions
import unnamed.ErrorConsumers
import unnamed.ErrorSingle
import unnamed.EventSubject
import unnamed.ExpiringCache
import unnamed.FileUtils2
import unnamed.FinallySingle
import unnamed.FlutterHost
import unnamed.FundsTopUpViewModel2
import unnamed.InAppProducts
import unnamed.InAppPurchaseManager
import unnamed.InitTopUpEmitter
import unnamed.InitTopUpMappers
import unnamed.InitTopUpObservableMapper
import unnamed.InitTopUpPaymentMapper
import unnamed.InitTopUpSessionMapper
import unnamed.InitTopUpTrackingMapper
import unnamed.InitTopUpTransform
import unnamed.InviteConfigMapper
import unnamed.InviteFriendState
import unnamed.JustSingle
import unnamed.MappedSingle
import unnamed.MobileTopUpAction
import unnamed.MobileTopUpConfigObserver
import unnamed.MobileTopUpConsumer
import unnamed.PaymentFunctions
import unnamed.PaymentMethodsCombiner
import unnamed.PromoValidationAction
import unnamed.PurchaseErrorMapper
import unnamed.RatesApis
import unnamed.RatesRefreshMapper
import unnamed.RefreshCompletableMapper
import unnamed.ResponseMappers
import unnamed.RetryWithDelay
import unnamed.SessionProductsCallable
import unnamed.SessionSyncAction
import unnamed.SingleToCompletable
import unnamed.SubscriptionCheckCallable
import unnamed.SuccessHookSingle
import unnamed.SupportDetailsMapper
import unnamed.TopUpResultConsumer
import unnamed.TopUpResultMapper
import unnamed.TopUpSideEffect
import unnamed.ValueSubject
import unnamed.WalletStore

open class PaymentController @Inject constructor() : BalanceUpdater() {

    @Inject
    lateinit var sessionManager: InAppPurchaseManager

                    @Inject
                    lateinit var topUpClient: CreditCardApis

                    @Inject
                    lateinit var walletStore: WalletStore

                    @Inject
                    lateinit var bossShareController: BossShareController

                    @Inject
                    lateinit var mobileTopUpRepository: FundsTopUpViewModel2

                    @Inject
                    lateinit var tokenizeApi: TokenizeApi

                    @Inject
                    lateinit var paymentGetApi: PaymentGetApi

                    @Inject
                    lateinit var paymentModifyingApi: PaymentModifyingApi

                    @Inject
                    lateinit var anonPaymentGetApi: AnonPaymentGetApi

                    @Inject
                    lateinit var signUpPromoGetApi: SignUpPromoGetApi

                    @Inject
                    lateinit var ratesConfigGetApi: RatesConfigGetApi

                    @Inject
                    lateinit var ratesRequestGetApi: RatesRequestGetApi

                    @Inject
                    lateinit var inviteFriendConfigGetApi: InviteFriendConfigGetApi

                    @Inject
                    lateinit var initTopUpCache: ExpiringCache<InitTopUp>

                    /**
                     * Directory or file deleted by resetCallingRates to drop the calling rates
                     * stored on disk.
                     */
                    @Inject
                    lateinit var cacheFile: File

    @Inject
    lateinit var paymentConfig: PurchaseErrorMapper

    /**
     * Observer of the session sync started by refreshInitTopUp; while it is not disposed,
     * fetchInitTopUp defers instead of requesting.
     */
    @JvmField
    var syncDisposable: Disposable? = null

    enum class LowMoneyReason {
        NO_CARD,
        AR_OFF,
        OTHER
    }

    /**
     * Observer of the current calling-rates refresh; scheduleCallingRatesRefresh starts a new
     * refresh only when this is null or disposed.
     */
    @JvmField
    var callingRatesDisposable: Disposable? = null

    @Inject
    lateinit var callingRatesHolder: RatesApis

    @Inject
    lateinit var topUpTracker: FlutterHost

    @JvmField
    var inviteFriendSubject: ValueSubject<InviteFriendState>? = null
    @JvmField
    var inviteConfigDisposable: Disposable? = null
    /**
     * Records, under lock, that an init top-up fetch must follow the running session sync; the
     * sync observer clears it before fetching.
     */
    @JvmField
    var refreshPending = false

    /**
     * Observer of the in-flight init top-up fetch; it disposes itself on success or error, so
     * isInitTopUpPending is true only while a request runs.
     */
    @JvmField
    var initTopUpDisposable: Disposable? = null
    @JvmField
    var cachedFlag: Boolean? = false
    @JvmField
    var cachedFlagCopy: Boolean? = false
    @JvmField
    var pendingMessage: String? = null
    /**
     * Latest init top-up, or an InitTopUpEmpty placeholder while a refresh runs or after a failed
     * fetch (which carries the error).
     */
    @JvmField
    var initTopUpSubject: ValueSubject<InitTopUp> = ValueSubject()
    @JvmField
    val lock = Any()
    @JvmField
    var creditCardSubject = EventSubject<CreditCardModel>()
    @JvmField
    var genericStatusAdapter: JsonAdapter<GenericStatus>? =
        Moshi.Builder().build().adapter(
            GenericStatus::class.java
        )

    /**
     * Replaced on every topUpCreditCard call, so each top-up gets its own result subject.
     */
    @JvmField
    var topUpSubject: ValueSubject<TopUp>? = null
    @JvmField
    var topUpDisposable: Disposable? = null

    /**
     * With no loaded value (null or the Empty placeholder), it returns a new background source
     * built from InitTopUpEmitter and InitTopUpObservableMapper; once a value is loaded, callers
     * observe the subject directly.
     */
    open fun getInitTopUp(): Observable<InitTopUp> {
        synchronized(lock) {
            if (initTopUpSubject.getValue() == null || initTopUpSubject.getValue() is InitTopUpEmpty) {
                val emitter = InitTopUpEmitter(this, 1)
                return SingleFromCallable(emitter)
                    .subscribeOn(AppSchedulers.background)
                    .flatMapObservable(InitTopUpObservableMapper(this, 1))
            }
            return initTopUpSubject
        }
    }

    @Synchronized
    open fun getInviteFriendConfig(): Observable<InviteFriendState> {
        val subject = inviteFriendSubject
        // A subject that has completed or failed is not reused, so after fetchInviteFriendConfig
        // signals an error the next caller gets a fresh subject and a new fetch.
        if (subject != null && !subject.hasComplete() && !inviteFriendSubject!!.hasThrowable()) {
            return inviteFriendSubject!!
        }
        inviteFriendSubject = ValueSubject()
        fetchInviteFriendConfig()
        return inviteFriendSubject!!
    }

    open fun setAutoRecharge(thresholdVo: Int,  amountInitTopUp: Int, creditCardIdInitTopUp: String, amountInMCurrency: String?, promoId: Long?): Completable {
        return paymentModifyingApi.setAutoRecharge("android", thresholdVo, amountInitTopUp, creditCardIdInitTopUp, amountInMCurrency, promoId)
            .andThen(object : Completable() {
                // Runs only after the auto-recharge call succeeds; it starts an init top-up
                // refresh with a session sync and completes at once, without waiting for the new
                // init top-up to load.
                override fun subscribeActual(observer: CompletableObserver) {
                    val disposable = Disposables.empty()
                    observer.onSubscribe(disposable)
                    refreshInitTopUp(true)
                    if (!disposable.isDisposed) {
                        observer.onComplete()
                    }
                }
            })

    }

    fun ensureInitTopUp(): Completable {
        // A failed load is turned into InitTopUpEmpty so that RefreshCompletableMapper always
        // receives a value instead of the error.
        val single = getInitTopUpOnce().onErrorReturnItem(InitTopUpEmpty())
        return single.flatMapCompletable(RefreshCompletableMapper(this, 1))
    }

    open fun observeBalance(): Observable<CurrencyAmount> = Observable.defer<CurrencyAmount> {
        // Read when subscribed (callers subscribe in the background): a balance published before that is in the cache.
        val cached: CurrencyAmount? = cache.get(CurrencyAmount::class.java.name)
        if (cached != null && !cached.isDisplayAmountEmpty) {
            balance.startWith(cached).filter(AmountFilters.NON_EMPTY)
        } else {
            balance.startWith(getBalance().toObservable()).filter(AmountFilters.NON_EMPTY)
        }
    }

    open fun topUpCreditCard(thresholdValueInMCurrency: Int, amountInMCurrency: Int, creditCardId: String, creditCardCvc: String?, autoReCharge: Boolean, initialAmount: CurrencyAmount?,
                        imtGateway: String?, productIdETU: String?, promoId: Long?,
                        storedAutoReChargeMethodTypeId: String?): ValueSubject<TopUp> {

        // Cancelling the previous request stops its result from reaching the new subject; callers
        // still holding the old subject get nothing more from the cancelled request.
        val disposable = topUpDisposable
        if (disposable != null && !disposable.isDisposed) {
            topUpDisposable!!.dispose()
        }

        topUpSubject = ValueSubject()

        // The result goes through TopUpResultMapper and then TopUpResultConsumer; errors first run
        // TopUpSideEffect and then reach ErrorConsumers.DEFAULT, so nothing is thrown to the
        // caller, who only watches the returned subject.
        topUpDisposable = topUpClient.creditCardModifyingApi.topupCreditCard(
            "android",
            thresholdValueInMCurrency,
            amountInMCurrency,
            creditCardId,
            creditCardCvc,
            imtGateway,
            productIdETU,
            promoId,
            "https://payments.example/3ds_return_url",
            storedAutoReChargeMethodTypeId
        )
            .flatMap(TopUpResultMapper(this, creditCardCvc, autoReCharge, initialAmount, productIdETU, promoId))
            .doOnError(TopUpSideEffect(this))
            .subscribeOn(AppSchedulers.background)
            .subscribe(TopUpResultConsumer(this), ErrorConsumers.DEFAULT)
        return topUpSubject!!
    }

    /**
     * Returns the cardType of the first credit-card method, in list order, whose match regex
     * matches the whole number and whose Luhn checksum passes; it returns null when none
     * qualifies, for an empty number, or when every method lacks a pattern.
     */
    fun findCardType(ccNum: String, methods: PaymentMethods): String? {
        // remove spaces and trim the input
        val cc = ccNum.trim { it <= ' ' }.replace(" ", "")
        var cardType: String? = null
        for (pm in methods.methods) {
            if (!pm.isCreditCard || TextUtils.isEmpty(pm.match)) {
                continue
            }
            val validNumberRegex = pm.match
            var valid = false
            if (!TextUtils.isEmpty(cc) && cc.matches(validNumberRegex.toRegex())) {
                // Luhn checksum: every second digit from the right is doubled
                var checksum = 0
                val doubler = intArrayOf(2, 1)
                var i = 0
                while (i < cc.length) {
                    val ch = cc[i]
                    var digit = if (Character.isDigit(ch)) Character.getNumericValue(ch) else -1
                    // The factor alternates from the right end: for "79927398713" (length 11), the
                    // last digit at i=10 gets doubler[1]=1 and the digit at i=9 gets doubler[0]=2;
                    // a non-digit counts as -1 times its factor.
                    digit *= doubler[(cc.length - i) % 2]
                    // Subtracting 9 from a doubled digit equals summing its two digits, e.g.
                    // 7×2=14 becomes 5 (1+4); over all digits "79927398713" sums to 70, which
                    // passes.
                    if (digit > 9) {
                        digit -= 9
                    }
                    checksum += digit
                    i++
                }
                // A zero sum is rejected, so an all-zero number that the regex accepts still gets
                // no card type.
                if (checksum != 0 && checksum % 10 == 0) {
                    valid = true
                }
            }
            if (valid) {
                cardType = pm.cardType
                break
            }
        }
        return cardType

    }

    open fun validatePromoCode(code: String, promoGroupId: Long, targetId: String) : Single<PromoValidationResult> {
        val single = paymentModifyingApi.validatePromoCode("android", code, promoGroupId, targetId)
        // The promo validation result is passed through unchanged; PromoValidationAction is
        // attached through FinallySingle.
        return FinallySingle(single, PromoValidationAction(this, 0))
    }

    fun scheduleCallingRatesRefresh() {
        val disposable = callingRatesDisposable
        // Only one rates refresh runs at a time; later calls during it return without doing
        // anything.
        if (disposable != null && !disposable.isDisposed) {
            return
        }

        val single = Single.just(true)
        // Single.just(true) only starts the chain, so that RatesRefreshMapper's completable runs
        // on the background scheduler.
        val completable = single.flatMapCompletable(RatesRefreshMapper(this, 0)).subscribeOn(AppSchedulers.background)
        val observer = object : DisposableCompletionObserver() {
            // The observer disposes itself on either outcome, so the next call can start a new
            // refresh; errors are dropped here.
            override fun onComplete() {
                DisposableHelper.dispose(upstream)
            }

            override fun onError(ignored: Throwable) {
                DisposableHelper.dispose(upstream)
            }
        }
        completable.subscribe(observer)
        callingRatesDisposable = observer
    }

    open fun refreshInitTopUp(syncSession: Boolean) {
        synchronized(lock) {
            // ORing keeps an earlier call's request for a fetch even if a later call passes false
            // while the sync is still pending.
            refreshPending = syncSession or refreshPending
            val running = syncDisposable
            // While a session sync is running, the call only records refreshPending, and that
            // sync's completion does the fetch.
            if (running == null || running.isDisposed) {

                val pending = initTopUpDisposable
                // An in-flight fetch is cancelled and refreshPending is forced true, so the fetch
                // runs again after the sync instead of being lost.
                if (pending != null) {
                    refreshPending = true
                    pending.dispose()
                }

                // Publishing the placeholder makes getInitTopUp and getInitTopUpOnce treat the
                // data as not loaded until the post-sync fetch delivers.
                if (initTopUpSubject.getValue() !is InitTopUpEmpty) {
                    initTopUpSubject.onNext(InitTopUpEmpty())
                }

                val completable = ActionCompletable(SessionSyncAction(this, 0)).subscribeOn(AppSchedulers.background)
                val observer = object : DisposableCompletionObserver() {
                    override fun onComplete() {
                        synchronized(lock) {
                            // Disposing first marks this sync as finished, so the fetchInitTopUp
                            // call below finds no running sync and requests at once instead of
                            // deferring again.
                            DisposableHelper.dispose(upstream)
                            if (refreshPending) {
                                refreshPending = false
                                fetchInitTopUp()
                                scheduleCallingRatesRefresh()
                            }
                        }
                    }

                    override fun onError(ignored: Throwable) {
                        synchronized(lock) {
                            DisposableHelper.dispose(upstream)
                            // A failed sync is handled like a successful one: the pending fetch
                            // and the rates refresh still run.
                            if (refreshPending) {
                                refreshPending = false
                                fetchInitTopUp()
                                scheduleCallingRatesRefresh()
                            }
                        }
                    }
                }
                completable.subscribe(observer)
                syncDisposable = observer
            }
        }

    }

    /**
     * Clears the calling rates on disk and in memory, publishes an empty CallingRates to
     * subscribers, and cancels any running refresh so the next schedule starts a new one.
     */
    open fun resetCallingRates() {
        FileUtils2.deleteRecursively(cacheFile)
        val holder = callingRatesHolder
        val rates = CallingRates()
        holder.cachedRates = rates
        holder.ratesSubject.onNext(rates)
        val disposable = callingRatesDisposable
        if (disposable != null) {
            disposable.dispose()
        }
    }

    open fun refreshSession() {
        // Both callbacks are empty, so errors are swallowed and the subscription is not kept for
        // cancelling.
        sessionManager.processPendingPurchases().subscribe({ }, { })
    }

    open fun getBalance(): Single<CurrencyAmount> {
        // While an init top-up fetch is in flight, the balance is taken after it finishes
        // (failures become InitTopUpEmpty before BalanceAfterInitMapper); otherwise the balance is
        // requested directly.
        return if (isInitTopUpPending()) {
            getInitTopUpOnce().onErrorReturnItem(InitTopUpEmpty()).flatMap(BalanceAfterInitMapper(this, 2))
        } else {
            fetchBalance()
        }
    }

    /** The cached balance as shown to the user, or "" while no balance is cached. */
    open fun getDefaultBalanceDisplay(): String {
        val cached: CurrencyAmount? = cache.get(CurrencyAmount::class.java.name)
        return cached?.displayAmount ?: ""
    }

    /** The default top-up amount of the loaded init top-up as shown to the user, or "" before it loads. */
    open fun getDefaultAmount(): String {
        return initTopUpSubject.value?.creditCardTopUpDefaultAmount?.displayAmount ?: ""
    }

    /** Whether the cached balance holds calling credit (more than zero). */
    open fun hasCallingCredit(): Boolean {
        val cached: CurrencyAmount? = cache.get(CurrencyAmount::class.java.name)
        return cached != null && cached.amount > 0
    }

    open fun getCachedBalance(): Single<CurrencyAmount> {
        val cached: CurrencyAmount? = cache.get(CurrencyAmount::class.java.name)
        // A cached balance is returned without a network call; only a cache miss falls back to
        // getBalance.
        return if (cached == null) {
            getBalance()
        } else JustSingle(
            cached
        )
    }

    fun fetchBalance(): Single<CurrencyAmount> {
        val single = ApiResponses.wrap(paymentGetApi.getBalance("android"))
        // BalanceUpdateConsumer runs on a successful response, and any error is replaced by
        // BALANCE_FALLBACK, so the returned single does not fail.
        return SuccessHookSingle(single, BalanceUpdateConsumer(this, 1))
            .onErrorReturn(PaymentFunctions.BALANCE_FALLBACK)
    }

    open fun validateTransfer(usernameList: List<String>): Single<ValidateTransfer> {
        val controller = bossShareController
        val request = BossShareModifyingApi.ValidateTransferRequest("android", usernameList)
        // The transfer check goes through the share controller's API, and ValidateTransferMapper
        // maps its response.
        return controller.modifyingApi.validateTransfer(request).flatMap(ValidateTransferMapper(controller))
    }

    /**
     * Waits for a pending initTopUp before forwarding the request, otherwise forwards it directly.
     */
    open fun getBrClubOptInStatus(): Single<BrClubOptinStatusResponse> {
        return if (isInitTopUpPending()) {
            val single = getInitTopUpOnce().onErrorReturnItem(InitTopUpEmpty())
            ChainedSingle(single, BrClubStatusMapper(this, 0))
        } else {
            ApiResponses.wrap(paymentGetApi.getBrClubOptInStatus("android"))
        }
    }

    open fun observeCallingRates(): Observable<CallingRates> {
        // Every observer triggers a refresh, though scheduleCallingRatesRefresh skips it if one is
        // running.
        scheduleCallingRatesRefresh()
        val holder = callingRatesHolder
        // Unexpired cached rates are emitted first only when the subject holds no value yet, so a
        // new subscriber gets data before the refresh completes.
        return if (!holder.cachedRates.isExpired && !holder.ratesSubject.hasValue()) {
            holder.ratesSubject.startWith(holder.cachedRates)
        } else {
            holder.ratesSubject
        }
    }

    open fun getSession(): Single<InAppProducts> {
        val manager = sessionManager
        // The billing client is connected before products are read, and cleanupAction runs on
        // success, error or disposal.
        return manager.connectBillingClient()
            .andThen(DeferredSingle(SessionProductsCallable(manager, 1)))
            .doFinally(manager.cleanupAction)
    }

    open fun getInitTopUpOnce(): Single<InitTopUp> {
        // IS_LOADED skips placeholder values, so the single waits for the first loaded init
        // top-up; firstOrError fails if the source ends without one.
        return getInitTopUp().filter(PaymentFunctions.IS_LOADED)
            .map(InitTopUpMappers.TO_INIT_TOP_UP).firstOrError()
    }

    open fun getMobileTopUpConfig(): Observable<MobileTopUpConfig> {
        val repository = mobileTopUpRepository
        // Locking on the repository lets concurrent callers share one config subject.
        synchronized(repository) {
            val current = repository.configCache
            // A live subject is reused; a completed or failed one is replaced by a new subject,
            // which callers get at once.
            if (current != null && !current.hasComplete() && !current.hasThrowable()) {
                return current
            }
            val subject = ValueSubject<MobileTopUpConfig>()
            repository.configCache = subject
            val disposable = repository.subscription
            // A request starts only when no config subscription is running; RetryWithDelay
            // resubscribes after errors, and MobileTopUpConfigObserver handles the result for the
            // repository.
            if (disposable == null || disposable.isDisposed) {
                val scheduler: Scheduler = AppSchedulers.background
                val single = repository.imtuGetApi.getMobileTopUpConfig()
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .retryWhen(RetryWithDelay() as io.reactivex.functions.Function<Flowable<Throwable>, Publisher<*>>)
                val observer = MobileTopUpConfigObserver(repository)
                single.subscribe(observer)
                repository.subscription = observer
            }
            return subject
        }
    }

    open fun getMobileTopUpProducts(
        @NonNull brand: String,
        @Nullable productServiceFamily: String?,
        @Nullable productCategoryGroup: String?,
        @Nullable productCategory: String?
    ):
            Single<IMTUProductsResponse> {
        // Failures are passed to ResponseMappers.PRODUCTS through onErrorResumeNext instead of
        // reaching the caller unchanged.
        return ApiResponses.wrap(
            mobileTopUpRepository.imtuGetApi.getMobileTopUpProducts(
                brand,
                productServiceFamily,
                productCategoryGroup,
                productCategory
            )
        ).onErrorResumeNext(ResponseMappers.PRODUCTS)
    }

    open fun getSupportDetails(): Single<SupportDetails> {
        val supportDetails = SupportDetails()

        // These keys are written by fetchInitTopUp on success; with no saved value both reads
        // return "".
        val email = prefs.getString("EMAIL_SUPPORT_NUMBER_KEY", "")
        val phone = prefs.getString("PHONE_SUPPORT_NUMBER_KEY", "")

        supportDetails.customerSupportEmail = email
        supportDetails.isEmailSupportAvailable = !TextUtils.isEmpty(email)

        supportDetails.customerSupportNumber = phone
        supportDetails.isPhoneSupportAvailable = !TextUtils.isEmpty(phone)

        // Only when both contacts are saved is the answer immediate; e.g. with an email but an
        // empty phone it waits for the init top-up and maps its details.
        return if (supportDetails.isPhoneSupportAvailable && supportDetails.isEmailSupportAvailable) {
            JustSingle(supportDetails)
        } else {
            getInitTopUpOnce().map { SupportDetailsMapper.INSTANCE.apply(it) as SupportDetails }
        }

    }

    /**
     * The address of the card tokenizer that the payment config names: the save of a new card sends
     * the number there and keeps only the token it answers with.
     */
    open fun requestToken(): Single<String> {
        return ApiResponses.wrap(paymentGetApi.getPaymentConfig("android")).map { it.creditCardTokenizerUrl }
    }

    open fun getSupportedPaymentMethods(): Single<PaymentMethods> {
        val cach =
            ApiResponses.wrap(paymentGetApi.getSupportedPaymentMethods("android"))
                .subscribeOn(AppSchedulers.background)

        val sessionAndPMs = waitForSession()

        // Zip emits once both the supported-methods response and the session check succeed, and
        // fails if either fails.
        return Single.zip(
            cach,
            sessionAndPMs,
            PaymentMethodsCombiner.INSTANCE
        )
    }

    fun waitForSession(): Single<Boolean> {
        val manager = sessionManager
        return manager.connectBillingClient()
            .andThen(DeferredSingle(SubscriptionCheckCallable(manager)))
    }

    fun isInitTopUpPending(): Boolean {
        synchronized(lock) {
            val disposable = initTopUpDisposable
            return disposable != null && !disposable.isDisposed
        }
    }

    open fun getAutoRechargePromoContent(
        @Nullable url: String?
    ): Single<AutoRechargePromoContent> {
        // Both null and "" fail at once with a RuntimeException, and no request is sent.
        if (TextUtils.isEmpty(url)) {
            return ErrorSingle(
                RxFunctions.ConstantValue(
                    RuntimeException("invalid empty/null url")
                )
            )
        }

        return ApiResponses.wrap(anonPaymentGetApi.getAutoRechargePromoContent(url))
            .subscribeOn(
                AppSchedulers.background
            )
    }

    fun fetchInitTopUp() {
        synchronized(lock) {
            val pending = initTopUpDisposable
            // The previous fetch is cancelled even when this call is then deferred, so at most one
            // fetch is in flight.
            if (pending != null) {
                pending.dispose()
            }

            val running = syncDisposable
            // During a session sync the fetch is only flagged; the sync observer calls this method
            // again once it finishes.
            if (running != null && !running.isDisposed) {
                refreshPending = true
                return
            }

            // The request is retried by RetryWithDelay, then passes through the session,
            // transform, payment and tracking mappers in that order on the background scheduler.
            val single = paymentGetApi.initTopUp(
                "android"
            ).retryWhen(RetryWithDelay() as io.reactivex.functions.Function<Flowable<Throwable>, Publisher<*>>)
            val withSession = ChainedSingle(single, InitTopUpSessionMapper(this, 0))
            val transformed = MappedSingle(withSession, InitTopUpTransform(this, 0))
            val withPayment = ChainedSingle(transformed, InitTopUpPaymentMapper(this, 0))
            val tracked = MappedSingle(withPayment, InitTopUpTrackingMapper(this))
                .subscribeOn(AppSchedulers.background)

            val observer = object : DisposableResultObserver<InitTopUp>() {
                override fun onSuccess(initTopUp: InitTopUp) {
                    synchronized(lock) {
                        // Publishing, the balance update and saving the support contacts all
                        // happen under lock, so readers of the subject never see a half-applied
                        // result.
                        initTopUpSubject.onNext(initTopUp)
                        updateBalance(initTopUp.balance)
                        val details = initTopUp.supportDetails
                        val editor: SharedPreferences.Editor = prefs.edit()
                        editor.putString("EMAIL_SUPPORT_NUMBER_KEY", details.customerSupportEmail)
                        editor.putString("PHONE_SUPPORT_NUMBER_KEY", details.customerSupportNumber)
                        editor.apply()
                        DisposableHelper.dispose(upstream)
                    }
                }

                override fun onError(e: Throwable) {
                    synchronized(lock) {
                        // A failure publishes a placeholder carrying the error, so the subject
                        // never terminates and later refreshes can still emit into it.
                        initTopUpSubject.onNext(InitTopUpEmpty(e))
                        DisposableHelper.dispose(upstream)
                    }
                }
            }
            tracked.subscribe(observer)
            initTopUpDisposable = observer
        }

    }

    /**
     * Skips the request while one is running; the response passes through InviteConfigMapper
     * before reaching the observer.
     */
    fun fetchInviteFriendConfig() {
        val disposable = inviteConfigDisposable
        if (disposable != null && !disposable.isDisposed) {
            return
        }
        val source = ApiResponses.wrap(paymentGetApi.getInviteFriendConfig("android"))
            .subscribeOn(AppSchedulers.background)
        val mapper = InviteConfigMapper(this, 1)
        val observer = object : DisposableResultObserver<InviteFriendState>() {
            override fun onError(throwable: Throwable) {
                DisposableHelper.dispose(upstream)
                // Errors terminate the invite subject, which makes getInviteFriendConfig create a
                // new subject and fetch again on its next call.
                inviteFriendSubject?.onError(throwable)
            }

            override fun onSuccess(state: InviteFriendState) {
                DisposableHelper.dispose(upstream)
                val subject = inviteFriendSubject
                if (subject != null) {
                    subject.onNext(state)
                    // After each successful load, a five-minute timer is started and its
                    // completion is handled by InviteConfigRefreshObserver.
                    Single.timer(5L, TimeUnit.MINUTES).subscribe(InviteConfigRefreshObserver(this@PaymentController))
                }
            }
        }
        Objects.requireNonNull(observer, "observer is null")
        // subscribe the mapping observer directly, wrapping unexpected failures like Single.subscribe does
        try {
            source.subscribe(ChainedSingle.SourceObserver(observer, mapper))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            // Throwables that ErrorReporter.throwIfFatal treats as fatal are rethrown by it; others
            // are wrapped in an NPE with the cause attached.
            ErrorReporter.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
        // Stored after subscribing, so the skip check at the top sees this request until its
        // observer disposes itself.
        inviteConfigDisposable = observer
    }

    open fun requestMobileTopUp(
        @NonNull phone: String,
        @Nullable creditCardId: String?,
        @Nullable gateway: String?,
        @Nullable promoId: String?,
        @NonNull programCode: String,
        @Nullable sku: String?,
        @Nullable fundedTopupProductId: String?,
        @Nullable sessionCode: String?,
        @Nullable recurrentDay: Long?,
        @Nullable promoCriteriaId: Long?,
        @Nullable recurrentUnit: IMTURecurrentUnit?,
        @Nullable eventDay: Int?,
        @Nullable storedPaymentMethodTypeId: String?
    ): Single<MobileTopUpResponse> {
        val repository = mobileTopUpRepository
        // The request carries the phone, payment and product values together with fixed nulls, a
        // true flag and a fixed return address.
        val request = IMTUTopUpApi.MobileTopUpRequest(
            phone,
            creditCardId,
            gateway,
            null,
            programCode,
            sku,
            fundedTopupProductId,
            true,
            sessionCode,
            recurrentDay,
            null,
            null,
            null,
            "https://payments.example/3ds_return_url",
            storedPaymentMethodTypeId
        )
        val single = repository.imtuTopUpApi.mobileTopUp(request)
        val withFinally = FinallySingle(single, MobileTopUpAction(repository))
        // MobileTopUpAction is attached through FinallySingle, and MobileTopUpConsumer runs only
        // on a successful response.
        return SuccessHookSingle(withFinally, MobileTopUpConsumer(repository))
    }
}

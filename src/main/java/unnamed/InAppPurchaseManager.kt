/*
 * Runs Google Play billing purchases for the app: it keeps a shared billing client connection,
 * gathers purchases from billing callbacks, from the client's own list and from payment
 * preferences, and turns each into a Completable through mapper and handler objects. Purchases
 * pushed by onPurchasesUpdated go into purchaseSubject, whose pipeline set up in init
 * deduplicates, validates and processes them on the io scheduler. processPendingPurchases
 * connects, then processes client purchases, then saved ones. Failures go either to the buy flow
 * waiting for pendingProductId, to a notification, or to queued background work. The pending
 * product id and the client subject are guarded by the manager's own monitor.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import com.obnezo.app.payment.iap.api.InAppPurchaseGetApi
import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi
import com.obnezo.app.payment.iap.model.InAppPurchase
import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.common.tracking.Tracker
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

/**
 * Implements PurchasesUpdatedListener so the billing client can deliver purchase updates to
 * onPurchasesUpdated.
 */
open class InAppPurchaseManager @Inject constructor() : BalanceUpdater(), PurchasesUpdatedListener {
    @Inject
    lateinit var purchaseApi: InAppPurchaseGetApi
    @Inject
    lateinit var purchaseModifyApi: InAppPurchaseModifyingApi
    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var paymentSharedPrefs: SharedPreferences
    @Inject
    lateinit var authController: AuthSessionManager

    /**
     * Product id of the buy flow waiting for a result; emitResult forwards only results for this
     * id, and handleError clears it after reporting a failure for it.
     */
    var pendingProductId: String? = null
    var purchaseInProgress = false
    var lastPurchaseTime: Long? = null

    val lock = Any()
    /**
     * Receives each BuySkuResult that emitResult lets through.
     */
    var resultSubject = EventSubject<BuySkuResult>()
    /**
     * Current or in-progress billing client connection; null makes getBillingClient start a new
     * one. It is read and written while holding the manager's monitor.
     */
    var billingClientSubject: ValueSubject<BillingClient>? = null

    val purchaseSubject = EventSubject<Purchase>()

    val pendingCount = AtomicInteger(0)

    init {
        // distinct drops any purchase equal to one already seen during this manager's life, so a
        // repeated callback is not processed twice. If an error reaches subscribe, it is logged
        // and this subscription ends.
        purchaseSubject.distinct()
                .filter(PurchaseValidator(this, 0))
                .flatMapCompletable { PurchaseHandler(this)(it) as CompletableSource }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io)
                .subscribe(Action {}, Consumer { t ->
                    Logger.error(t, "Unexpected error during pending purchases processing")
                })
    }

    /**
     * Converts a price in micro-units to minor units. With a divisor of 100, 4,990,000 micros
     * gives 4990000 * 100 / 1000000 = 499. The division keeps scale 0 and rounds HALF_UP, so
     * 1,235,000 micros (123.5) becomes 124.
     */
    fun toCurrencyAmount(amountInMicro: Long, isoCurrencyCode: String): CurrencyAmount {
        val currencyDivisor = getCurrencyDivisor(isoCurrencyCode)
        val amountInBaseUnit = BigDecimal(amountInMicro).multiply(BigDecimal(currencyDivisor)).divide(BigDecimal(1000000), RoundingMode.HALF_UP).toInt()
        val amount = CurrencyAmount()
        amount.setAmount(amountInBaseUnit)
        amount.setCurrency(isoCurrencyCode)
        amount.setCurrencyDivisor(currencyDivisor)
        return amount
    }

    fun removeDeferredPurchase(currentProductId: String?) {
        if (null != currentProductId) {
            // Putting null removes the key; a null product id leaves the preferences untouched.
            paymentSharedPrefs.edit().putString("d_prefix_" + currentProductId, null).apply()
        }
    }

    fun removePurchaseToken(purchase: InAppPurchase) {
        synchronized(this) {
            // The key uses the token's hashCode, the same "p_prefix_" form that loadSavedPurchases
            // reads. Holding the monitor keeps the removal from interleaving with that read.
            paymentSharedPrefs.edit().putString("p_prefix_" + purchase.purchaseToken.hashCode(), null).apply()
        }
    }

    fun createFallbackHandler(): Function<InAppPurchase, CompletableSource> {
        // Each call builds a new mapper bound to this manager; processPurchaseUpdates and
        // loadSavedPurchases use it to turn each InAppPurchase into a Completable.
        return InAppPurchaseMapper(this)
    }

    /**
     * Connects to the billing client.
     */
    fun connectBillingClient(): Completable {
        // fromCallable runs the callable at each subscription, and anything it throws becomes
        // onError.
        return Completable.fromCallable(ConnectBillingClientCallable(this, 1))
    }

    /**
     * Connects to the billing client, then processes purchases reported by the billing client
     * and purchases saved in the payment preferences.
     */
    fun processPendingPurchases(): Single<Boolean> {
        // andThen subscribes each step only after the previous one completes. The counter resets
        // once the connection succeeds. The final Boolean is computed lazily after both purchase
        // sources finish. cleanupAction runs on success, error or disposal.
        return connectBillingClient()
                .doOnComplete(ResetCounterAction(this))
                .andThen(processPurchaseUpdates())
                .andThen(loadSavedPurchases())
                .andThen(DeferredSingle<Boolean>(PendingPurchasesCallable(this)))
                .doFinally(cleanupAction)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io)
    }

    /**
     * Queries the billing client for its purchases and processes each of them; errors are ignored.
     */
    fun processPurchaseUpdates(): Completable {
        // Each purchase is converted and handled in its own inner chain with onErrorComplete, so
        // one failing purchase does not stop the others. The outer onErrorComplete also ignores
        // failures to get the client or list its purchases.
        return getBillingClient().flatMapObservable { CreateBillingObservable(it) }
                .filter(PurchaseValidator(this, 0))
                .flatMapCompletable { purchase: Purchase ->
                    Single.just(purchase).flatMap { DispatchingFunction2(this, 3).apply(it) as Single<InAppPurchase> }
                            .flatMapCompletable(createFallbackHandler())
                            .onErrorComplete()
                }
                .onErrorComplete()
    }

    fun showNotification(title: String, body: String, autoCancel: Boolean) {
        // The notification opens HomeActivity with the funds deep link, clearing activities above
        // it.
        val intent = Intent(appContext, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            data = Uri.parse("brum://funds")
        }
        val intentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(appContext, 0, intent, intentFlags)
        val channelId = "purchases_channel"
        // Channels exist only from API 26. Creating the channel on each call is allowed; an
        // existing channel keeps its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = appContext.getString(R.string.iap_system_notification_channel_title)
            val description = appContext.getString(R.string.iap_system_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            mChannel.description = description
            val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(appContext, channelId)
                .setSmallIcon(R.drawable.ic_boss_favicon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent)
                .setAutoCancel(autoCancel)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(Random().nextInt(), notificationBuilder.build())
    }

    fun showPurchaseSuccessNotification(purchaseSuccess: PurchaseSuccess) {
        // A missing transaction or amount shows as an empty string in the text.
        val topupAmount = purchaseSuccess.topUp.transaction?.topupAmount?.displayAmountThreshold ?: ""
        val title = appContext.getString(R.string.iap_success_notification_title, topupAmount)
        val balance = purchaseSuccess.topUp.transaction?.balance?.displayAmountThreshold ?: ""
        val body = appContext.getString(R.string.iap_success_notification_description, balance)
        showNotification(title, body, true)
    }

    /**
     * Reports a completed top-up to the trackers as a transaction: how it was paid, the amount
     * topped up and charged, the new balance, the promo code and the auto-recharge flags.
     */
    fun recordTopUp(method: String, topUp: TopUp, promoCode: String?, autoRecharge: Boolean, storedMethod: Boolean) {
        val transaction = topUp.transaction
        // When the top-up has no transaction, the amount, charge and balance entries are null.
        val properties = HashMap<String, Any?>()
        properties["payment_method"] = method
        properties["amount"] = transaction?.topupAmount?.displayAmountThreshold
        properties["amount_charged"] = transaction?.amountCharged?.displayAmountThreshold
        properties["balance"] = transaction?.balance?.displayAmountThreshold
        properties["promo_code"] = promoCode
        properties["auto_recharge"] = autoRecharge
        properties["stored_method"] = storedMethod
        trackingManager.track("Top Up", properties, Tracker.TrackingType.TRANSACTION)
    }

    fun emitResult(result: BuySkuResult) {
        // Results for any other product id are dropped. The monitor is reentrant, so handleError
        // can call this while already holding it.
        synchronized(this) {
            if (result.productId == pendingProductId) {
                // Cleanup runs before subscribers see the result.
                cleanupAction.run()
                resultSubject.onNext(result)
            }
        }
    }

    /**
     * Each access builds a new CompletionAction.
     */
    val cleanupAction: Action
        get() = CompletionAction(this, 1)

    /**
     * Receives the purchases from the billing client. Purchases of a successful result are queued
     * for processing; any other result is handled as a billing flow error.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Response code 0 is OK. An OK result with a null or empty purchase list still takes the
        // error path.
        if (billingResult.responseCode == 0 && !purchases.isNullOrEmpty()) {
            for (purchase in purchases) {
                purchaseSubject.onNext(purchase)
            }
        } else {
             // The pending product id lets handleError route the failure to the waiting buy flow.
             handleError(InAppException(inAppErrorAt = InAppErrorAt.LAUNCH_BILLING_FLOW, errorDetails = billingResult, productId = pendingProductId,
                    exceptionMessage = "error from onPurchasesUpdated callback after launching the billing flow"))
        }
    }

    fun getBillingClient(): Single<BillingClient> {
        synchronized(this) {
            val subject = billingClientSubject
            // A subject that has failed is never reused.
            if (subject != null && !subject.hasThrowable()) {
                if (!subject.hasValue()) {
                    // A connection is still being set up, so the caller waits for its first value.
                    return subject.firstOrError()
                }
                val current = subject.getValue()
                // Reuse the current connection unless its client is no longer ready
                if (current == null || current.isReady()) {
                    return subject.firstOrError()
                }
            }
            // The new subject is stored before subscribing, so later callers under the monitor
            // share this attempt. If setup never reports, the 30-second timeout fails the subject,
            // and the next call starts over.
            val newSubject = ValueSubject<BillingClient>()
            billingClientSubject = newSubject
            Observable.create(BillingClientOnSubscribe(this)).timeout(30L, TimeUnit.SECONDS)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(AppSchedulers.io)
                    .subscribe(newSubject)
            return newSubject.firstOrError()
        }
    }

    /**
     * Passes the setup outcome of one billing client to the emitter of the observable that builds
     * the connection.
     */
    class BillingSetupListener(private val manager: InAppPurchaseManager, private val emitter: ObservableEmitter<BillingClient>,
                               private val billingClient: BillingClient): BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            synchronized(manager) {
                if (billingResult.responseCode == 0) {
                    emitter.onNext(billingClient)
                } else {
                    val exception = InAppException(inAppErrorAt = InAppErrorAt.CONNECT_BILLING_CLIENT, errorDetails = billingResult)
                    emitter.onError(exception)
                }
                // The manager's subject is cleared once setup reports, whatever the outcome.
                manager.billingClientSubject = null
            }
        }

        override fun onBillingServiceDisconnected() {
            synchronized(manager) {
                // The subject is cleared only if it holds this very client, so a disconnect from
                // an older client does not drop a newer one.
                if (manager.billingClientSubject?.getValue() === billingClient) {
                    manager.billingClientSubject = null
                }
            }
        }
    }

    /**
     * Error handler for inApp purchase.
     * Reports the error to the pending purchase flow, or shows a failure notification for a
     * non-retryable error while submitting to the API; retryable errors while consuming or
     * submitting a purchase enqueue the in-app purchase work.
     * @param throwable -- the error; only InAppException is handled
     */
    fun handleError(throwable: Throwable) {
        if (throwable is InAppException) {
            val failedProductId = throwable.productId
            synchronized(this) {
                // A failure for the product waiting for a result goes to that flow and ends the
                // wait; only other non-retryable submit failures produce a notification.
                if (failedProductId != null && failedProductId == pendingProductId) {
                    emitResult(FailedRequestState(failedProductId, throwable))
                    pendingProductId = null
                } else if (!throwable.retryable && throwable.inAppErrorAt == InAppErrorAt.SUBMIT_TO_API) {
                    val priceText = throwable.amount?.displayAmountThreshold ?: ""
                    val title = appContext.getString(R.string.iap_failed_notification_title, priceText)
                    val description = appContext.getString(R.string.iap_error_message_new)
                    showNotification(title, description, false)
                }
            }
            // This check runs apart from the branch above, so a retryable failure of the pending
            // product is both reported and queued as work.
            if (throwable.retryable) {
                if (throwable.inAppErrorAt == InAppErrorAt.CONSUME_PURCHASE ||
                        throwable.inAppErrorAt == InAppErrorAt.SUBMIT_TO_API) {
                    enqueueInAppPurchaseWork(appContext)
                }
            }
        }
    }

    /**
     * Get SkuDetails by the list of Product ids
     *
     * @param skuProductIds - list of Product ids
     * @return Single<List<SkuDetails>>
     */
    fun querySkuDetails(skuProductIds: List<String>): Single<List<SkuDetails>> {
        return getBillingClient().flatMap(SkuQueryMapper(skuProductIds))
    }

    /**
     * Binds the product ids to whichever client getBillingClient supplies; the query is wrapped
     * with the ids and that client.
     */
    class SkuQueryMapper(private val productIds: List<String>) : Function<BillingClient, Single<List<SkuDetails>>> {
        override fun apply(billingDelegate: BillingClient): Single<List<SkuDetails>> {
            return DeferredSingle(SkuQueryCallable(productIds, billingDelegate, 2))
        }
    }

    /**
     * Processes the purchases saved in the payment preferences; errors are ignored.
     */
    fun loadSavedPurchases(): Completable {
        // Preferences are read when this method is called, not when the Completable is subscribed.
        // processPendingPurchases calls it while building its chain, so it sees the entries saved
        // before connecting.
        val purchases = mutableListOf<InAppPurchase>()

        synchronized(this) {
            // The snapshot copy is iterated, not the live preferences. Processing happens after
            // the monitor is released.
            paymentSharedPrefs.all.toMap().forEach { (key, value) ->
                if (key.startsWith("p_prefix_")) {
                    try {
                        // A non-string value throws ClassCastException and is skipped by the outer
                        // catch. Empty strings and JSON that fails to parse, or parses to null,
                        // are skipped too.
                        val savedPurchase = value as String
                        var purchase: InAppPurchase? = null
                        if (savedPurchase.isNotEmpty()) {
                            try {
                                purchase = Moshi.Builder().build().adapter(InAppPurchase::class.java).fromJson(savedPurchase)
                            } catch (e: Exception) {
                            }
                        }
                        if (purchase != null) {
                            purchases.add(purchase)
                        }
                    }
                    catch (e: Throwable) {
                        // Entries that cannot be restored are skipped
                    }
                }
            }
        }

        // Each saved purchase fails on its own without stopping the rest.
        return Observable.fromIterable(purchases)
                .flatMapCompletable { purchase: InAppPurchase ->
                    Single.just(purchase).flatMapCompletable(createFallbackHandler())
                            .onErrorComplete()
                }
                .onErrorComplete()
    }
}

/*
 * Drives the in-app purchase top-up screen. A tier selection rebuilds the confirm and cost labels.
 * startPurchase checks the chosen tier, fetches ad attribution and then joins or starts the single
 * shared billing flow held by the payment session manager. Results reach onPurchaseResult on the
 * main thread, where they are either held while deferResults is set or turned into an error
 * dialog, a pending dialog, or a balance update followed by back-stack pops. Error handling
 * decides whether the purchase subscription is disposed, which in turn drives the loading and
 * confirmEnabled bindings.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import androidx.annotation.MainThread
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.obnezo.app.ads.AdController
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.PromoValidationResult
import com.obnezo.app.payment.common.response.Tier
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.user.UserController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.MainThreadSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import java.util.UUID
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.BR
import net.synovo.um.android.bossrevapp.R

@SuppressLint("CheckResult")
class FundsInAppViewModel @Inject constructor(
    activity: BaseActivity,
    paymentController: PaymentController,
    userController: UserController,
    trackingManager: TrackingManager
) : FundsViewModel(activity, paymentController, userController, trackingManager) {
    /**
     * Exposes the base activity under this name for the nested observers and the bound layout.
     */
    val bossRevActivity: BaseActivity get() = activity

    @JvmField
    var confirmLabel: String? = null

    @JvmField
    var costLabel: String? = null

    /**
     * A null or disposed disposable counts as idle because null == false is false, so loading is
     * true only while a promo or purchase subscription is live.
     */
    @Bindable
    override fun isLoading(): Boolean =
        super.isLoading() || promoDisposable?.isDisposed == false || purchaseDisposable?.isDisposed == false

    @JvmField
    var purchaseDisposable: Disposable? = null

    @JvmField
    var promoDisposable: Disposable? = null
    /**
     * Holds only the latest deferred result, since each new result overwrites the previous one.
     */
    @JvmField
    var pendingResult: BuySkuResult? = null
    @JvmField
    var dialog: Dialog? = null
    @JvmField
    var accountDisposable: Disposable? = null

    // While set, purchase results are kept in pendingResult instead of being shown
    @JvmField
    var deferResults = true

    /**
     * Each emitted selection updates the provider, rebuilds both labels from that tier and
     * notifies the bindings. For example, the confirm label is built from thresholdDisplayValue
     * and the cost label from displayPrice.
     */
    init {
        tierProvider.apply {
            singleSelect = false
            observeSelection().subscribe {
                updateSelection(it)
                notifyPropertyChanged(BR.tierItems)
                notifyPropertyChanged(BR.confirmEnabled)

                confirmLabel = bossRevActivity.getString(
                    R.string.funds_confirm_adding_label,
                    it.thresholdDisplayValue()
                )
                notifyPropertyChanged(BR.confirmLabel)

                costLabel = bossRevActivity.getString(
                    R.string.funds_in_app_cost_label,
                    it.displayPrice()
                )
                notifyPropertyChanged(BR.costLabel)
            }
        }
    }

    /**
     * Returns null until setInAppTiers has stored products.
     */
    @Bindable
    fun getTiers(): List<Tier>? {
        return inAppTiers?.tiers
    }

    override fun setInAppTiers(products: InAppProducts) {
        inAppTiers = products

        // Both properties are notified because getTiers is derived from inAppTiers.
        notifyPropertyChanged(BR.inAppTiers)
        notifyPropertyChanged(BR.tiers)
    }

    fun startPurchase() {
        val productId = tier?.productId()
        // A missing product id goes through handlePurchaseError(null), which shows the generic
        // error dialog.
        if (productId == null) {
            Logger.info("productId unexpectedly null")
            handlePurchaseError(null)
            return
        }

        val value = tier?.sendValue()
        val currency = tier?.currency()
        val currencyMulti = tier?.currencyDivisor()

        // An empty currency string is rejected along with a null value, currency or divisor.
        if (value == null || currency.isNullOrEmpty() || currencyMulti == null) {
            Logger.info("product value attributes unexpectedly invalid")
            handlePurchaseError(null)
            return
        }

        val amount =
            CurrencyAmount().also {
                it.amount = value
                it.currency = currency
                it.currencyDivisor = currencyMulti
            }

        // If a purchase subscription is still live, the call returns without doing anything, so
        // repeated taps do not stack flows. This check runs only after the tier has been
        // validated.
        if (purchaseDisposable?.isDisposed == false) return
        notifyPropertyChanged(BR.loading)
        notifyPropertyChanged(BR.confirmEnabled)

        // A failed ad lookup is replaced by a default AdClickedEvent, so the purchase still goes
        // ahead with that event's ad and impression ids.
        purchaseDisposable = adController.fetchAdClicked("in_app_purchase")
            .onErrorReturnItem(AdController.AdClickedEvent()).subscribeOn(AppSchedulers.background)
            .observeOn(MainThreadSchedulers.mainThread())
            .flatMapObservable { adClickedEvent ->
                val manager = paymentController.sessionManager
                // Locking on the manager makes the check and set of pendingProductId and
                // resultSubject atomic, so two callers cannot both start a flow.
                synchronized(manager) {
                    // By default the caller subscribes to the existing subject and receives the
                    // results of the flow already in progress.
                    var results: Observable<BuySkuResult> = manager.resultSubject
                    // Only one purchase flow runs at a time; later calls share its results
                    if (manager.pendingProductId.isNullOrEmpty()) {
                        // The random id tags this flow, and it is stored as pendingProductId so
                        // later calls see a flow as active.
                        val requestId = UUID.randomUUID().toString()
                        manager.pendingProductId = requestId
                        // The fresh subject replaces the manager's one, so any later caller joins
                        // this flow's results.
                        val subject = EventSubject<BuySkuResult>()
                        manager.resultSubject = subject
                        // The billing client is connected and leftover purchases are processed
                        // first, with their outcome ignored, before the new purchase launches.
                        val prepare: Completable = manager.connectBillingClient()
                            .andThen(manager.processPendingPurchases().ignoreElement())
                        val account = manager.getBillingClient()
                        val productDetails = manager.querySkuDetails(listOf(productId))
                        val launchPurchase = PurchaseLauncher(
                            manager,
                            amount,
                            couponCode,
                            adClickedEvent.adId,
                            adClickedEvent.impressionId,
                            requestId,
                            bossRevActivity
                        )
                        // The launcher runs only after both the billing client and the product
                        // details have succeeded, and a failure in either fails the whole Single.
                        val launched = Single.zip(account, productDetails, launchPurchase)
                        val toResults = PurchaseResultsMapper(requestId, subject)
                        // distinct drops results equal to ones already emitted; for
                        // PurchaseSuccess, equality compares the request id, top-up and purchase.
                        val purchaseResults = launched.flatMapObservable(toResults).distinct()
                        val errorHandler = PurchaseFlowErrorHandler(manager, requestId)
                        // Errors are handed to a handler that knows the manager and request id and
                        // supplies the observable to continue with.
                        val next = purchaseResults.onErrorResumeNext(errorHandler)
                        // andThen subscribes to the launch chain only after preparation completes.
                        results = prepare.andThen(next)
                    }
                    results
                }
            }
            .subscribeOn(AppSchedulers.background)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<BuySkuResult>() {
                public override fun onComplete() {
                    with(AmountUtils) { bossRevActivity.hideKeyboard() }
                }

                // Any stream error ends this subscription and shows the generic error dialog.
                public override fun onError(e: Throwable) {
                    Logger.error(e, "unexpected error on observing purchase results")
                    handlePurchaseError(null)
                    with(AmountUtils) { bossRevActivity.hideKeyboard() }
                }

                public override fun onNext(result: BuySkuResult) {
                    onPurchaseResult(result)
                }
            })
    }

    /**
     * Must run on the main thread because it touches dialogs, bindings and the fragment manager.
     */
    @MainThread
    fun onPurchaseResult(result: BuySkuResult) {
        if (deferResults) {
            pendingResult = result
            return
        }
        when (result) {
            is FailedRequestState -> handlePurchaseError(result)
            is PendingPurchaseResult -> {
                showDialog(
                    bossRevActivity.getString(R.string.iap_pending_dialog_title),
                    bossRevActivity.getString(R.string.iap_pending_dialog_description),
                    0
                )
            }
            is PurchaseSuccess -> {
                // The balance changes only when both the transaction and its balance are present.
                result.topUp.transaction?.also {
                    it.balance?.also {
                        balance = it
                    }
                }
                adController.reportAdConverted(true, "in_app_purchase")

                // The open dialog is dismissed, then the in-app screen and the payment-method
                // screen are popped inclusively before the success confirmation is shown.
                dialog?.dismiss()
                bossRevActivity.supportFragmentManager.popBackStack(
                    "FundsInApp",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                bossRevActivity.supportFragmentManager.popBackStack(
                    "FundsPaymentMethod",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                val title = bossRevActivity.getString(R.string.funds_in_app_title)
                val message =
                    bossRevActivity.getString(R.string.funds_success_top_up_message)
                showFundsConfirm(title, message, result.topUp)
            }
        }
    }

    /**
     * A null result, or a throwable that is not an InAppException, keeps the generic title and
     * message.
     */
    fun handlePurchaseError(result: FailedRequestState?) {
        var title: String? =
            bossRevActivity.getString(R.string.error_view_title)
        var msg: String? =
            bossRevActivity.getString(R.string.funds_generic_error)

        when (val throwable = result?.throwable) {
            is InAppException -> {
                val e = throwable
                // A non-retryable error disposes the purchase subscription, so isLoading drops and
                // the confirm binding is refreshed.
                if (!e.retryable) {
                    purchaseDisposable?.dispose()
                    notifyPropertyChanged(BR.loading)
                    notifyPropertyChanged(BR.confirmEnabled)
                }
                when (e.inAppErrorAt) {
                    // Billing-launch errors always dispose the subscription, whether or not they
                    // are retryable.
                    InAppErrorAt.LAUNCH_BILLING_FLOW -> {
                        purchaseDisposable?.dispose()
                        notifyPropertyChanged(BR.loading)
                        notifyPropertyChanged(BR.confirmEnabled)

                        // A response code of 1 returns early, with no tracking event and no
                        // dialog.
                        if (e.errorDetails?.responseCode == 1) return
                    }

                    InAppErrorAt.SUBMIT_TO_API,
                    InAppErrorAt.CONSUME_PURCHASE -> {
                        // A retryable error gets the in-app error title and a non-retryable one
                        // the generic title, but both show the same in-app message.
                        title = bossRevActivity.getString(
                            if (e.retryable) {
                                R.string.iap_error_title
                            } else {
                                R.string.error_view_title
                            }
                        )
                        msg = bossRevActivity.getString(R.string.iap_error_message_new)
                    }
                    else -> {
                    }
                }
                // When errorDetails is absent, the attribute is the string "null", because
                // toString on a null receiver returns it.
                trackingManager.logEventWithAttribute(
                    "InAppPurchase",
                    "Exception",
                    e.errorDetails?.responseCode.toString(),
                    Tracker.TrackingType.OTHER
                )
            }
        }

        val iconRes = R.drawable.ic_dialog_baseline_error

        showDialog(title, msg, iconRes)
    }

    fun showDialog(title: String?, message: String?, iconRes: Int) {
        // Returns without showing anything once the activity is finishing or destroyed, so no
        // dialog is attached to a dead window.
        if (bossRevActivity.isFinishing || bossRevActivity.isDestroyed) return

        // Ensure only one dialog is visible
        dialog?.dismiss()

        // The dialog has only an OK button with no listener beyond the default behavior.
        val viewModel = AlertDialogViewModel().apply {
            this.iconRes = iconRes
            this.title = title
            this.message = message
            negativeText = bossRevActivity.getString(android.R.string.ok)
            negativeListener = null
        }

        // Inflates the layout without a parent and without attaching it, because the dialog
        // builder takes ownership of the view.
        val binding = DataBindingUtil.inflate<ItemRowBinding>(
            LayoutInflater.from(bossRevActivity),
            R.layout.dialog_custom,
            null,
            false
        )
        val alertDialog: AlertDialog = DialogBuilder.create(
            binding,
            DialogButtonsBuilder.build(binding, viewModel, bossRevActivity)
        )
            .apply {
                if (window != null) {
                    WindowUtils.setBackground(0, window!!)
                }
            }
        // The dialog model keeps a reference to the dialog it belongs to.
        viewModel.dialog = alertDialog
        StackTraceConsumer.showDialog(alertDialog, false, false)

        // Kept so the next showDialog call or a successful purchase can dismiss it.
        dialog = alertDialog
    }

    /**
     * Promo validation observer that goes on with [startPurchase] once the promo is valid.
     */
    inner class PromoValidationSubscriber(suppressErrorDialog: Boolean) :
        PromoObserver(suppressErrorDialog) {

        /**
         * After the base handling, the purchase starts only when the promo is valid and
         * dismissOnSuccess is false.
         */
        override fun onNext(promoValidationResult: PromoValidationResult) {
            super.onNext(promoValidationResult)
            if (promoValidationResult.isPromoValid && !dismissOnSuccess) {
                startPurchase()
            }
        }
    }
}

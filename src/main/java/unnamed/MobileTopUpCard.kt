/*
 * Shows a chat card for a mobile top-up event and lets the user repeat that top-up from the card.
 * The top-up data comes either from a response parked in the shared FundsTopUpViewModel2 after a
 * pending_3ds redirect, or from JSON stored in the last message's attachment, and it is cached in
 * topUpDetails. requestTopUp sends the top-up through moneyViewModel with at most one request live
 * in pendingRequest. The card moves from BASE to SENDING, then to RECEIPT or back to BASE. Every
 * change of state calls notifyChange, so the title follows the state, and onValue passes a
 * received string into requestTopUp as the card CVV.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.home.search.cards.ResendState
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.obnezo.app.utils.WebActivity
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.data.User
import com.squareup.moshi.JsonAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import java.util.regex.Pattern
import net.synovo.um.android.bossrevapp.R

class MobileTopUpCard(
        displayDetails: DisplayDetails,
        cardContext: ChatCardContext?,
        attachmentCache: AttachmentCache,
        conversationController: ConversationController,
        outboundSelectorViewModel: CallButtonViewModel,
        user: User,
        activity: BaseActivity,
        webUrlPattern: Pattern?,
        private val imtuEventJsonAdapter: JsonAdapter<MobileTopUpResponse>,
        private val moneyViewModel: MobileTopUpViewModel,
        private val paymentState: FundsTopUpViewModel2?
) : BaseCardItem(displayDetails, cardContext, attachmentCache, conversationController, outboundSelectorViewModel, user, activity, webUrlPattern),
        StringCallback {
    companion object {
        private const val REQUEST_CODE_WEB = 55512315;
    }

    /**
     * The setter refreshes the card on every assignment, including the assignments initState makes
     * while the constructor is still running.
     */
    private var state = ResendState.BASE
        set(value) {
            field = value
            notifyChange()
        }
    /**
     * Assigned only in createViewHolder. Because the property is lateinit, reading it before a
     * view has been bound throws.
     */
    private lateinit var cardHubImtuBinding: DetailBinding
    /**
     * A null value makes topUpResponse parse the attachment again on its next read.
     */
    private var topUpDetails: MobileTopUpResponse? = null

    /**
     * While this observer exists and is not disposed, requestTopUp refuses to start another
     * request.
     */
    private var pendingRequest: DisposableObserverBase2<MobileTopUpResponse>? = null

    init {
        initState()
    }

    override fun getLayoutRes() = R.layout.card_hub_imtu

    override fun getType() = 21

    /**
     * Two cards are equal when they show the same conversation and its last message has the same
     * id and the same modification time, so an edited last message makes them differ.
     */
    override fun equals(other: Any?) =
            other is MobileTopUpCard &&
                    displayDetails.conversationId == other.displayDetails.conversationId &&
                    displayDetails.conversation?.lastMessage?.id == other.displayDetails.conversation?.lastMessage?.id &&
                    displayDetails.conversation?.lastMessage?.modifiedOn == other.displayDetails.conversation?.lastMessage?.modifiedOn

    override fun createViewHolder(view: View, fa: FlexibleAdapter<*>): RecyclerView.ViewHolder {
        // The non-null assertion throws if the view carries no binding of this type.
        cardHubImtuBinding = DataBindingUtil.bind<DetailBinding>(view)!!
        return CardViewHolder(cardHubImtuBinding, fa)
    }

    /**
     * Returns the cached response when there is one. Otherwise it parses string data 5 of an
     * IMTU_EVENT attachment and caches the result. A failed parse is only logged and leaves the
     * cache null, so the next read tries again.
     */
    val topUpResponse: MobileTopUpResponse?
        get() {
            if (topUpDetails != null) {
                return topUpDetails
            }
            val msg = displayDetails.conversation?.lastMessage?.attachment
            if (msg != null && msg.isType(MessageAttachment.AttachmentType.IMTU_EVENT)) {
                val request: String = msg.getStringData(5)
                try {
                    val mtur = imtuEventJsonAdapter.fromJson(request)
                    topUpDetails = mtur
                } catch (ignore: Exception) {
                    Logger.info("ImtuEvent json de-serialization failed: imtuEventJson=%s", request)
                }

                return topUpDetails
            } else {
                Logger.info("invalid chat message for IMTU event")
                return null
            }
        }

    /**
     * In BASE the title depends on whether the status is exactly "success", and a missing response
     * counts as failed. SENDING and RECEIPT both show the order title.
     */
    override fun getTitle(): String =
            when (state) {
                ResendState.BASE -> {
                    val isOK = topUpResponse?.status == "success"
                    activity.getString(
                            if (isOK) R.string.sent_mobile_topup
                            else R.string.mobile_top_up_failed)
                }

                else -> activity.getString(R.string.mobile_topup_order_inline_title)
            }

    /**
     * Joins both amounts as "client | provider" when both exist, so a price of "10 USD" and a
     * value of "500 XYZ" give "10 USD | 500 XYZ". If only one amount exists it is shown alone, and
     * with neither amount or no transaction the text is empty.
     */
    val amountText: String
        get() {
            val mtur = topUpResponse
            return if (mtur != null) {
                val tr = mtur.transaction
                if (tr != null) {
                    val clientAmount = tr.price?.displayAmount
                    val providerAmount = tr.value?.displayAmount
                    var amount =
                            if (providerAmount == null) {
                                clientAmount ?: ""
                            } else {
                                if (clientAmount == null) providerAmount else "$clientAmount | $providerAmount"
                            }
                    amount
                } else {
                    ""
                }
            } else {
                ""
            }
        }

    /**
     * If the payment state holds a parked response, the card restores it and clears it from the
     * payment state, so later cards do not repeat the request. It then resends the request with
     * the saved CVV. Otherwise the card resets its cache and takes its state from the attachment.
     */
    fun initState() {
        // check if a previous state from sending window
        var restore = false
        val ps = paymentState
        if (ps != null && ps.topUpResponse != null) {
            state = ResendState.SENDING
            topUpDetails = ps.topUpResponse
            val cvv = topUpDetails?.cvv
            ps.topUpResponse = null
            // topUpDetails is set before this call, so requestTopUp sends the restored response
            // and does not parse the attachment.
            requestTopUp(cvv)
            restore = true
        } else {
            state = ResendState.BASE
        }

        if (!restore) {
            topUpDetails = null
            val mtur = topUpResponse
            // A successful top-up shows its receipt only while AppUtils.isRecent accepts its
            // timestamp, and a missing timestamp is passed as 0. Every other case stays in BASE.
            state = when {
                mtur == null -> ResendState.BASE
                mtur.status == "success" ->
                    if (AppUtils.isRecent(mtur.transaction?.timestamp
                                    ?: 0)) ResendState.RECEIPT else ResendState.BASE
                else -> ResendState.BASE
            }
        } // else means topUp was restored from 'paymentState', so nothing to do here
    }

    fun requestTopUp(cardCVV: String?) {
        val pr = pendingRequest
        // This is true only for an observer that exists and is not yet disposed, so a null
        // pendingRequest lets the request go ahead.
        if (pr?.isDisposed == false) {
            // wait until previous request finishes
            return
        }

        val mtur = topUpResponse
        if (mtur != null) {
            state = ResendState.SENDING
            // Both callbacks dispose the upstream first, which marks this observer as disposed and
            // unblocks the next requestTopUp call.
            pendingRequest = object : DisposableObserverBase2<MobileTopUpResponse>() {
                override fun onSuccess(mobileTopUpResponse: MobileTopUpResponse) {
                    mobileTopUpResponse.status
                    DisposableHelper.dispose(upstream)

                    if (mobileTopUpResponse.status == "success") {
                        topUpDetails = mobileTopUpResponse

                        state = ResendState.RECEIPT

                        // A "queued" success shows a dialog whose OK button opens the transaction
                        // history. Any other success opens the history at once.
                        val queuedPurchase = mobileTopUpResponse.info == "queued"
                        if (queuedPurchase) {
                            val context = activity
                            val dialogConfig = AlertDialogViewModel()
                            dialogConfig.iconRes = 2131232635
                            dialogConfig.title = activity.getString(R.string.imtu_queued_title_new)
                            dialogConfig.message = activity.getString(R.string.imtu_queued_description_short)
                            val okText = activity.getString(R.string.app_button_ok)
                            val okListener = View.OnClickListener { moneyViewModel.openTransactionHistory(mobileTopUpResponse, displayDetails) }
                            dialogConfig.positiveText = okText
                            dialogConfig.positiveListener = okListener
                            val dialogBinding = DataBindingUtil.inflate<ItemRowBinding>(
                                    LayoutInflater.from(context), R.layout.dialog_custom, null, false)
                            val dialog = DialogBuilder.create(dialogBinding,
                                    DialogButtonsBuilder.build(dialogBinding, dialogConfig, context))
                            if (dialog.window != null) {
                                WindowUtils.setBackground(0, dialog.window!!)
                            }
                            dialogConfig.dialog = dialog
                            StackTraceConsumer.showDialog(dialog, false, false)
                        } else {
                            moneyViewModel.openTransactionHistory(mobileTopUpResponse, displayDetails)
                        }
                    } else if (mobileTopUpResponse.status == "pending_3ds" && mobileTopUpResponse.redirectUrl3ds != null) {
                        // A pending_3ds status with a redirect URL parks the response in
                        // paymentState, so initState of a later card can resend it. The redirect
                        // page then opens and this card returns to BASE.
                        val ps = paymentState
                        ps?.let {
                            it.topUpResponse = mobileTopUpResponse
                        }
                        // keep the CVV so the restored card can repeat the request
                        ps?.topUpResponse?.let {
                            it.cvv = cardCVV
                        }

                        val webIntent = Intent(activity, WebActivity::class.java)
                        webIntent.putExtra("EXTRA_WEB_URL", mobileTopUpResponse.redirectUrl3ds)
                        webIntent.putExtra("EXTRA_CACHE_ENABLED", false)
                        webIntent.putExtra("EXTRA_SHARE_ENABLED", false)
                        activity.startActivityForResult(webIntent, REQUEST_CODE_WEB)
                        state = ResendState.BASE
                    } else {
                        // Any other status shows the error dialog and caches the failed response,
                        // so the BASE title shows the failure text.
                        TopUpErrorDialogs.showTopUpError(activity, moneyViewModel,
                            null, mobileTopUpResponse, mtur.transaction?.recipientMsisdn).show()
                        topUpDetails = mobileTopUpResponse
                        state = ResendState.BASE
                    }
                }

                override fun onError(e: Throwable) {
                    DisposableHelper.dispose(upstream)
                    // Errors show the dialog without touching the cache, so the title keeps
                    // reflecting the last known response.
                    TopUpErrorDialogs.showTopUpError(activity, moneyViewModel, e, null, mtur.transaction?.recipientMsisdn).show()
                    state = ResendState.BASE
                }
            }

            // The request runs on the computation scheduler and its results arrive on the main
            // thread, where the callbacks change state and show dialogs.
            moneyViewModel
                    .buildTopUpSingle(this, mtur, cardCVV)
                    .subscribeOn(AppSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(pendingRequest as DisposableObserverBase2<MobileTopUpResponse>)
        }
    }

    /**
     * A null value is ignored, and any other value is used as the card CVV for a new request.
     */
    override fun onValue(value: String?) {
        if (value != null) {
            requestTopUp(value)
        }
    }

}

/*
 * Chat message view model for a mobile top-up event. It parses the top-up response from the
 * message attachment, shows it as a ResendState, and can submit the payment with a CVV.
 * submitPayment sets SENDING and calls moneyViewModel.buildTopUpSingle; the result moves the state
 * to RECEIPT or BASE. A 3DS result stores the response and CVV in imtuController and opens a web
 * page, and the next instance built while that response is set submits it again from init.
 */
package unnamed

import android.view.View

import io.reactivex.internal.disposables.DisposableHelper
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.obnezo.app.home.search.cards.ResendState
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse
import com.obnezo.app.utils.WebActivity
import com.obnezo.sdk.data.ChatMessage
import com.obnezo.sdk.data.Conversation
import com.obnezo.sdk.data.MessageAttachment
import com.squareup.moshi.JsonAdapter
import net.synovo.um.android.bossrevapp.R

class MobileTopUpMessage(
    conversation: Conversation,
    chatMessage: ChatMessage,
    position: Int,
    viewModel: ConversationChatViewModel?,
    attachmentCache: AttachmentCache,
    activity: BaseActivity?,
    private val imtuEventJsonAdapter: JsonAdapter<MobileTopUpResponse>,
    val moneyViewModel: MobileTopUpViewModel,
    private val imtuController: FundsTopUpViewModel2
) : ChatMessageViewModel2(
    conversation, chatMessage, position, viewModel!!, attachmentCache, activity
), StringCallback {

    @JvmField var state: ResendState = ResendState.BASE
    /**
     * Served by getResponse before any parsing; it stays null when parsing fails, so a failed
     * parse is retried on every call.
     */
    private var cachedResponse: MobileTopUpResponse? = null
    private var pendingCallback: DisposableObserverBase2<MobileTopUpResponse>? = null

    init {
        // A non-null value is a response left by the 3DS branch of submitPayment with its CVV
        // attached; clearing it first means only one instance resumes it.
        val pendingResponse = imtuController.topUpResponse
        if (pendingResponse != null) {
            imtuController.topUpResponse = null
            cachedResponse = pendingResponse
            submitPayment(pendingResponse.cvv)
            setState(ResendState.SENDING)
        } else {
            // The first call publishes the default BASE, the second applies RECEIPT when the
            // stored status is "success" and AppUtils.isRecent accepts its timestamp; a missing
            // transaction timestamp counts as 0.
            setState(state)
            val response = getResponse()
            if (response != null) {
                val status = response.status
                val timestamp = response.transaction?.timestamp ?: 0L
                if (status == "success" && AppUtils.isRecent(timestamp)) {
                    state = ResendState.RECEIPT
                }
            }
            setState(state)
        }
    }

    override fun updateMessage(chatMessage: ChatMessage) {
        // Cleared first so getResponse parses the new attachment instead of returning the previous
        // response.
        cachedResponse = null
        super.updateMessage(chatMessage)
        val response = getResponse()
        val timestamp = response?.transaction?.timestamp ?: 0L
        // Unlike init, the state is rebuilt from scratch, so a message updated while SENDING drops
        // back to BASE unless it shows a recent success.
        val state = if (response?.status == "success" && AppUtils.isRecent(timestamp))
            ResendState.RECEIPT else ResendState.BASE
        setState(state)
    }

    fun getResponse(): MobileTopUpResponse? {
        val cache = cachedResponse
        if (cache != null) {
            return cache
        }
        // Only IMTU_EVENT attachments carry a response; anything else logs and returns null
        // without touching the cache.
        if (chatMessage.attachment?.isType(MessageAttachment.AttachmentType.IMTU_EVENT) == true) {
            val imtuEventJson = chatMessage.attachment.getStringData(5)
            var imtuEvent: MobileTopUpResponse? = null
            try {
                imtuEvent = imtuEventJsonAdapter.fromJson(imtuEventJson)
            } catch (ex: Exception) {
                Logger.info("ImtuEvent json de-serialization failed: imtuEventJson=%s", imtuEventJson)
            }

            cachedResponse = imtuEvent
            return imtuEvent
        } else {
            Logger.info("invalid chat message for IMTU event")
            return null
        }
    }

    /**
     * Once the CVV is obtained, make the Top Up API call
     */
    fun submitPayment(pin: String?) {
        // With no parsable response nothing is submitted and the state is left unchanged.
        val topUpResponse = getResponse() ?: return
        setState(ResendState.SENDING)

        pendingCallback = object : DisposableObserverBase2<MobileTopUpResponse>() {
            override fun onSuccess(topUp: MobileTopUpResponse) {
                DisposableHelper.dispose(upstream)
                topUp.status
                if (topUp.status == "success") {
                    cachedResponse = topUp
                    setState(ResendState.RECEIPT)
                    // A queued top-up shows a dialog whose OK button opens the transaction
                    // history; any other success opens it straight away.
                    if (topUp.info == "queued") {
                        val context = activity
                        val dialogConfig = AlertDialogViewModel()
                        dialogConfig.iconRes = 2131232635
                        dialogConfig.title = activity.getString(R.string.imtu_queued_title_new)
                        dialogConfig.message = activity.getString(R.string.imtu_queued_description_short)
                        val okText = activity.getString(R.string.app_button_ok)
                        // Throws if chatContext has no current state when OK is tapped.
                        val okListener = View.OnClickListener { moneyViewModel.openTransactionHistory(topUp, chatContext.currentState!!) }
                        dialogConfig.positiveText = okText
                        dialogConfig.positiveListener = okListener
                        val binding = DataBindingUtil.inflate<ItemRowBinding>(
                            LayoutInflater.from(context), R.layout.dialog_custom, null, false
                        )
                        val dialog: AlertDialog =
                            DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, dialogConfig, context))
                        if (dialog.window != null) {
                            WindowUtils.setBackground(0, dialog.window!!)
                        }
                        dialogConfig.dialog = dialog
                        StackTraceConsumer.showDialog(dialog, false, false)
                    } else {
                        moneyViewModel.openTransactionHistory(topUp, chatContext.currentState!!)
                    }
                } else if (topUp.status == "pending_3ds" && topUp.redirectUrl3ds != null) {
                    // Handle WebActivity for 3DS validation
                    imtuController.topUpResponse = topUp
                    // The CVV travels with the stored response so a later init can resubmit with
                    // it; the state stays SENDING in this branch.
                    topUp.cvv = pin
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("EXTRA_WEB_URL", topUp.redirectUrl3ds)
                    intent.putExtra("EXTRA_CACHE_ENABLED", false)
                    intent.putExtra("EXTRA_SHARE_ENABLED", false)
                    activity.startActivityForResult(intent, 55512315)
                } else {
                    // Any other status shows an error dialog using the recipient number of the
                    // response that was submitted, then caches the failed response so getResponse
                    // returns it.
                    TopUpErrorDialogs.showTopUpError(activity, moneyViewModel, null, topUp
                        , topUpResponse.transaction?.recipientMsisdn).show()
                    cachedResponse = topUp
                    setState(ResendState.BASE)
                }
            }

            override fun onError(e: Throwable) {
                DisposableHelper.dispose(upstream)
                // On error the cached response is kept and the state returns to BASE, so the
                // payment can be submitted again.
                TopUpErrorDialogs.showTopUpError(activity, moneyViewModel, e, null
                    , topUpResponse.transaction?.recipientMsisdn).show()
                setState(ResendState.BASE)
            }
        }

        // Work runs on the computation scheduler and results arrive on the main thread, where the
        // callbacks show dialogs and start activities.
        moneyViewModel.buildTopUpSingle(this, topUpResponse, pin).subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(pendingCallback!!)
    }

    fun setState(state: ResendState) {
        this.state = state
        notifyChange()
    }

    /**
     * The received string is used as the CVV for a new submission; null is ignored.
     */
    override fun onValue(data: String?) {
        if (data != null) {
            submitPayment(data)
        }
    }


}

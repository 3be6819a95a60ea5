/*
 * Binds a mobile top-up chat message to a card of text views, an icon, a loading GIF and an
 * included header binding, and sends clicks on two of those views back into the message's model.
 * Changes come in through setViewModel or onFieldChange, and each one ORs a single bit into
 * dirtyFlags. executeBindings then takes and clears those flags under the lock, recomputes only
 * the values whose masks overlap them, and writes each value to its views. Bit 0x8000, set by
 * invalidateAll, is part of every mask, so a full invalidation refreshes everything. The header
 * binding gets the same view model, lifecycle owner and invalidation, and it is executed after
 * this binding's own writes.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.obnezo.app.home.search.cards.ResendState
import net.synovo.um.android.bossrevapp.R
import pl.droidsonroids.gif.GifImageView

/**
 * mapBindings returns the found views as an array indexed by slot, and the constructor casts each
 * slot to the parent's field. The 3 passed to ViewDataBinding is the count of observed local
 * fields, which matches the three ids (0, 1, 2) handled in onFieldChange.
 */
class MobileTopUpStatusBindingImpl private constructor(component: DataBindingComponent?, view: View, os: Array<out Any?>) : CallSettingsBinding(component, view, 3, os[6] as TextView?, os[9] as TextView?, os[5] as TextView?, os[11] as ConstraintLayout?, os[2] as ImageView?, os[10] as ChatReadUptoBinding?, os[8] as LinearLayout?, os[7] as TextView?, os[1] as TextView?, os[0] as LinearLayout?, os[4] as TextView?), PositionClickListener.Callback2 {
    /**
     * Bit set of pending changes, read and written only inside synchronized(this). The starting
     * all-ones value is replaced with 0x8000 when init calls invalidateAll.
     */
    var dirtyFlags = -1L
    val loadingGif: GifImageView
    val retryClickListener: View.OnClickListener
    val changeAmountClickListener: View.OnClickListener

    /**
     * Scans the inflated view for its 12 binding slots, using INCLUDES for the included header
     * layout and viewIdMap for views found by id rather than by tag.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 12, INCLUDES, viewIdMap))

    init {
        // Each mapped view's tag is cleared once mapBindings has located it.
        titleText.setTag(null)
        subtitleText.setTag(null)
        summaryText.setTag(null)
        iconImage.setTag(null)
        // Slot 3 is the only view held here rather than in the parent, and it is shown only while
        // the message is sending.
        this.loadingGif = os[3] as GifImageView
        loadingGif.setTag(null)
        // Registers the included header binding as a child of this binding.
        setContainedBinding(headerBinding)
        optionsContainer.setTag(null)
        valueText.setTag(null)
        hintText.setTag(null)
        footerContainer.setTag(null)
        actionText.setTag(null)
        this.setRootTag(view)
        // The numbers given to PositionClickListener come back as sourceId in onPositionClick: 2
        // for valueText and 1 for summaryText.
        this.retryClickListener = PositionClickListener(this, 2)
        this.changeAmountClickListener = PositionClickListener(this, 1)
        // Marks everything dirty so that the first executeBindings fills every view.
        this.invalidateAll()
    }

    override fun setViewModel(viewModel: MobileTopUpMessage?) {
        // Observing the model under local id 2 makes its property changes arrive in
        // onChangeViewModel. Setting bit 4 then touches every compute mask, because each one
        // contains 0x4.
        this.updateRegistration(2, viewModel)
        this.viewModel = viewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4
        }
        // Uses the same variable id that setVariable accepts.
        this.notifyPropertyChanged(622)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Flags are copied and cleared under the lock. A change that arrives while bindings run
        // sets fresh bits, and those bits lead to another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var timeText: String? = null
        var timeVisibility = 0
        var summaryGravity = 0
        var debugVisibility = 0
        var statusText: String? = null
        var summaryVisibility = 0
        var hintString: String? = null
        var summaryColor = 0
        var hintColor = 0
        var statusColor = 0
        var iconBackground: Drawable? = null
        var loadingVisibility = 0
        var actionString: String? = null
        var actionVisibility = 0
        var hintVisibility = 0
        var statusVisibility = 0
        var debugText: String? = null
        var dragListener: View.OnDragListener? = null
        var summaryString: String? = null
        var iconDrawable: Drawable? = null
        // 0xfffd is every bit except 0x2, so a change reported only by the header binding skips
        // all value computation. In that case only executeBindingsOn at the end has work to do.
        if ((dirtyFlags and 0xfffdL) != 0L) {
            // 0x8104 is full invalidation (0x8000), field 485 (0x100) and a replaced view model
            // (0x4).
            val sendingFlags = dirtyFlags and 0x8104L
            if (sendingFlags != 0L) {
                val state = viewModel?.state
                val sending = ResendState.SENDING == state
                if (sendingFlags != 0L) {
                    dirtyFlags = if (sending) {
                        dirtyFlags or 0x80000L or 0x8000000L
                    } else {
                        dirtyFlags or 0x40000L or 0x4000000L
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. For example, state SENDING shows the GIF
                // and centres the summary text, while every other state, or a null model, hides
                // the GIF and aligns the summary to the start.
                loadingVisibility = if (sending) 0 else 8
                summaryGravity = if (sending) Gravity.CENTER else Gravity.START
            }
            // 0x800d adds bits 0x1 and 0x8, which come from the chat context's own observer.
            // Calling updateRegistration again moves observation to the chat context of whichever
            // message is now bound. A null chat context gives a null listener, which clears the
            // drag listeners below.
            if ((dirtyFlags and 0x800dL) != 0L) {
                val chatViewModel = viewModel?.chatContext
                updateRegistration(0, chatViewModel)
                dragListener = if (chatViewModel != null) chatViewModel.chatSession.dragListener else null
            }
            // The debug details are built for a bound message, but their view is kept hidden
            if ((dirtyFlags and 0x8004L) != 0L && viewModel != null) {
                // The debug text carries the response status, info and transaction. When there is
                // no response, the text reports an invalid event and appends the attachment's
                // data0 if an attachment exists.
                val response = viewModel.getResponse()
                if (response == null) {
                    debugText = "Imtu debug info:\n  invalid Imtu event received"
                    val attachment = viewModel.chatMessage.attachment
                    if (attachment != null) {
                        debugText = "Imtu debug info:\n  invalid Imtu event received:\n${attachment.data0}"
                    }
                } else {
                    debugText = "Imtu debug info:\nStatus = ${response.status}\nInfo = ${response.info}\nTransaction: \n${response.transaction}"
                }
                debugVisibility = 8
            }
            // Computes the text written to actionText. BASE and RECEIPT show a sent or failed
            // message, depending on whether the response status is "success". CONFIRM shows the
            // send prompt with the price, or an empty amount when there is none. Every other state
            // keeps "", which hides the view.
            val statusFlags = dirtyFlags and 0x8204L
            if (statusFlags != 0L) {
                if (viewModel != null) {
                    statusText = ""
                    when (viewModel.state) {
                        ResendState.BASE, ResendState.RECEIPT -> {
                            val response = viewModel.getResponse()
                            statusText = if (response?.status == "success") {
                                viewModel.activity.getString(R.string.sent_mobile_topup)
                            } else {
                                viewModel.activity.getString(R.string.mobile_top_up_failed)
                            }
                        }
                        ResendState.CONFIRM -> {
                            val displayAmount = viewModel.getResponse()?.transaction?.price?.displayAmount
                            statusText = viewModel.activity.getString(R.string.send_mobile_topup, displayAmount ?: "")
                        }
                        else -> {}
                    }
                }
                // With a null view model, statusText stays null, so empty is false and the view
                // stays visible with null text.
                val empty = statusText?.isEmpty() ?: false
                if (statusFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (empty) 0x20000L else 0x10000L)
                }
                statusVisibility = if (empty) 8 else 0
            }
            // Computes the text written to summaryText. CONFIRM shows the change-amount prompt and
            // SENDING shows the sending text with the price. Any other state joins the price and
            // value amounts: price "5.00" with value "20.00" gives "5.00 | 20.00", value only
            // gives "20.00", price only gives "5.00", and neither leaves "" so the view is hidden.
            val summaryFlags = dirtyFlags and 0x8804L
            if (summaryFlags != 0L) {
                if (viewModel != null) {
                    val state = viewModel.state
                    summaryString = ""
                    if (ResendState.CONFIRM == state) {
                        summaryString = viewModel.activity.getString(R.string.mobile_topup_change_amount)
                    } else if (ResendState.SENDING == state) {
                        val displayAmount = viewModel.getResponse()?.transaction?.price?.displayAmount
                        summaryString = viewModel.activity.getString(R.string.sending_mobile_topup, displayAmount ?: "")
                    } else {
                        val price = viewModel.getResponse()?.transaction?.price?.displayAmount
                        val value = viewModel.getResponse()?.transaction?.value?.displayAmount
                        if (value != null) {
                            summaryString = if (price == null) value else "$price | $value"
                        } else if (price != null) {
                            summaryString = price
                        }
                    }
                }
                val empty = summaryString?.isEmpty() ?: false
                if (summaryFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (empty) 0x20000000L else 0x10000000L)
                }
                summaryVisibility = if (empty) 8 else 0
            }
            // hintText takes the chat's colour from the bound message.
            if ((dirtyFlags and 0x8024L) != 0L && viewModel != null) {
                hintColor = viewModel.chatColor
            }
            // In CONFIRM the summary, which holds the change-amount prompt there, uses the failed
            // colour. All other states use the dark font colour.
            if ((dirtyFlags and 0x9004L) != 0L && viewModel != null) {
                summaryColor = when (viewModel.state) {
                    ResendState.CONFIRM -> ContextCompat.getColor(viewModel.activity, R.color.app_failed_color)
                    else -> ContextCompat.getColor(viewModel.activity, R.color.app_font_dark)
                }
            }
            // TextUtils.isEmpty treats null as empty, so a null model or a missing sender name
            // hides hintText. The other text blocks leave a null string visible.
            val hintFlags = dirtyFlags and 0x8014L
            if (hintFlags != 0L) {
                hintString = viewModel?.senderName
                val empty = TextUtils.isEmpty(hintString)
                if (hintFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (empty) 0x2000000L else 0x1000000L)
                }
                hintVisibility = if (empty) 8 else 0
            }
            // The icon depends on state. BASE uses the normal icon only when the response status
            // is "success" and the fail icon otherwise. RECEIPT always uses the normal icon, and
            // CONFIRM, SENDING and PENDING_THREEDS use the white variant.
            if ((dirtyFlags and 0x8084L) != 0L && viewModel != null) {
                iconDrawable = when (viewModel.state) {
                    ResendState.BASE -> {
                        val response = viewModel.getResponse()
                        if (response?.status == "success") {
                            ContextCompat.getDrawable(viewModel.activity, R.drawable.ic_mtu_large)
                        } else {
                            ContextCompat.getDrawable(viewModel.activity, R.drawable.ic_mtu_large_hub_fail)
                        }
                    }
                    ResendState.RECEIPT -> ContextCompat.getDrawable(viewModel.activity, R.drawable.ic_mtu_large)
                    ResendState.CONFIRM, ResendState.SENDING, ResendState.PENDING_THREEDS -> ContextCompat.getDrawable(viewModel.activity, R.drawable.ic_mtu_large_hub_white)
                }
            }
            // Outside CONFIRM, any status other than "success", including a missing response,
            // colours actionText with the failed colour.
            if ((dirtyFlags and 0x8404L) != 0L && viewModel != null) {
                statusColor = if (ResendState.CONFIRM != viewModel.state) {
                    val response = viewModel.getResponse()
                    if (response?.status != "success") {
                        ContextCompat.getColor(viewModel.activity, R.color.app_failed_color)
                    } else {
                        ContextCompat.getColor(viewModel.activity, R.color.app_font_dark)
                    }
                } else {
                    ContextCompat.getColor(viewModel.activity, R.color.app_font_dark)
                }
            }
            // The accent circle is drawn behind the icon in CONFIRM and SENDING, and the white
            // circle in every other state.
            if ((dirtyFlags and 0x8044L) != 0L && viewModel != null) {
                iconBackground = when (viewModel.state) {
                    ResendState.CONFIRM, ResendState.SENDING -> ContextCompat.getDrawable(viewModel.activity, R.drawable.circle_accent_2_bg)
                    else -> ContextCompat.getDrawable(viewModel.activity, R.drawable.circle_white_bg)
                }
            }
            // Computes the text written to valueText, whose click goes to sourceId 2. With no
            // response, or in SENDING, the text is "" and the button is hidden. RECEIPT gives the
            // receipt title and CONFIRM gives the confirm label. Any other state gives "send
            // again" on success, and otherwise either "see details" or "try again" depending on
            // isSendFlutterEnabled, which mirrors the BASE branch of onPositionClick.
            val actionFlags = dirtyFlags and 0xc004L
            if (actionFlags != 0L) {
                if (viewModel != null) {
                    if (viewModel.getResponse() != null) {
                        val state = viewModel.state
                        if (ResendState.SENDING != state) {
                            if (ResendState.RECEIPT == state) {
                                actionString = viewModel.activity.getString(R.string.funds_success_screen_receipt_title)
                            } else if (ResendState.CONFIRM == state) {
                                actionString = viewModel.activity.getString(R.string.app_button_confirm)
                            } else {
                                val response = viewModel.getResponse()
                                actionString = if (response?.status == "success") {
                                    viewModel.activity.getString(R.string.send_again)
                                } else if (viewModel.moneyViewModel.isSendFlutterEnabled) {
                                    viewModel.activity.getString(R.string.see_details)
                                } else {
                                    viewModel.activity.getString(R.string.try_again)
                                }
                            }
                        } else {
                            actionString = ""
                        }
                    } else {
                        actionString = ""
                    }
                }
                val empty = actionString?.isEmpty() ?: false
                if (actionFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (empty) 0x800000L else 0x400000L)
                }
                actionVisibility = if (empty) 8 else 0
            }
            // Computes the text written to titleText. It stays "" (hidden) in CONFIRM and SENDING,
            // and also when the transaction timestamp is missing or 0. Otherwise it holds the
            // timestamp formatted by AppUtils.
            val timeFlags = dirtyFlags and 0xa004L
            if (timeFlags != 0L) {
                if (viewModel != null) {
                    val state = viewModel.state
                    timeText = ""
                    if (ResendState.CONFIRM != state && ResendState.SENDING != state) {
                        val timestamp = viewModel.getResponse()?.transaction?.timestamp ?: 0L
                        if (timestamp != 0L) {
                            timeText = AppUtils.formatCallTimestamp(timestamp, true, viewModel.activity)
                        }
                    }
                }
                val empty = timeText?.isEmpty() ?: false
                if (timeFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (empty) 0x200000L else 0x100000L)
                }
                timeVisibility = if (!empty) 0 else 8
            }
        }
        // From here on, each view is written under the same mask that guarded the computation of
        // its value. A view therefore changes only when one of its inputs was marked dirty.
        if ((dirtyFlags and 0xa004L) != 0L) {
            this.titleText.visibility = timeVisibility
            TextViewBindingAdapter.setText(this.titleText, timeText)
        }
        if ((dirtyFlags and 0x800dL) != 0L) {
            this.titleText.setOnDragListener(dragListener)
            this.subtitleText.setOnDragListener(dragListener)
            this.summaryText.setOnDragListener(dragListener)
            this.actionText.setOnDragListener(dragListener)
        }
        // The header binding receives the same message whenever the view model is replaced or
        // everything is invalidated.
        if ((dirtyFlags and 0x8004L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, debugText)
            this.subtitleText.visibility = debugVisibility
            this.headerBinding.setViewModel(viewModel)
        }
        if ((dirtyFlags and 0x8104L) != 0L) {
            this.summaryText.gravity = summaryGravity
            this.loadingGif.visibility = loadingVisibility
        }
        if ((dirtyFlags and 0x8804L) != 0L) {
            this.summaryText.visibility = summaryVisibility
            TextViewBindingAdapter.setText(this.summaryText, summaryString)
        }
        // Click listeners depend on no model field, so they are attached only on full
        // invalidation.
        if ((dirtyFlags and 0x8000L) != 0L) {
            this.summaryText.setOnClickListener(changeAmountClickListener)
            this.valueText.setOnClickListener(retryClickListener)
        }
        if ((dirtyFlags and 0x9004L) != 0L) {
            this.summaryText.setTextColor(summaryColor)
        }
        if ((dirtyFlags and 0x8044L) != 0L) {
            ViewBindingAdapter.setBackground(this.iconImage, iconBackground)
        }
        if ((dirtyFlags and 0x8084L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconDrawable)
        }
        if ((dirtyFlags and 0xc004L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, actionString)
            this.valueText.visibility = actionVisibility
        }
        if ((dirtyFlags and 0x8014L) != 0L) {
            TextViewBindingAdapter.setText(this.hintText, hintString)
            this.hintText.visibility = hintVisibility
        }
        if ((dirtyFlags and 0x8024L) != 0L) {
            this.hintText.setTextColor(hintColor)
        }
        if ((dirtyFlags and 0x8204L) != 0L) {
            this.actionText.visibility = statusVisibility
            TextViewBindingAdapter.setText(this.actionText, statusText)
        }
        if ((dirtyFlags and 0x8404L) != 0L) {
            this.actionText.setTextColor(statusColor)
        }
        // Runs the header's own pending bindings after this binding's writes, whatever the flags
        // were.
        executeBindingsOn(this.headerBinding)
    }

    /**
     * Pending work in the header binding also counts, so a caller sees pending bindings even when
     * dirtyFlags is 0.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces any other bits with 0x8000 alone, which is enough because every mask
            // contains it.
            this.dirtyFlags = 32768
        }
        this.headerBinding.invalidateAll()
        this.requestRebind()
    }

    /**
     * Only variable id 622 is accepted, and it is cast to MobileTopUpMessage. Any other id returns
     * false without changing anything.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return if (622 != variableId) false else {
            this.setViewModel(value as MobileTopUpMessage?)
            true
        }
    }

    /**
     * localFieldId 0 is the chat context registered during executeBindings, and 2 is the message
     * registered in setViewModel. Id 1 is routed to the header handler.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> this.onChangeChatViewModel(`object` as ConversationChatViewModel?, fieldId)
            1 -> this.onChangeHeaderBinding(`object` as ChatReadUptoBinding?, fieldId)
            2 -> this.onChangeViewModel(`object` as MobileTopUpMessage?, fieldId)
            else -> false
        }
    }

    /**
     * Field 0 sets bit 0x1 and field 396 sets bit 0x8. Both appear only in mask 0x800d, so either
     * one makes only the drag listener be recomputed and written again.
     */
    private fun onChangeChatViewModel(`object`: ConversationChatViewModel?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 1
            }
            return true
        }
        if (fieldId == 396) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 8
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x2 is left out of 0xfffd, so a header change skips recomputation here and only
     * re-executes the header.
     */
    private fun onChangeHeaderBinding(`object`: ChatReadUptoBinding?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 2
        }
        return true
    }

    /**
     * Each field id maps to one bit, and that bit selects one compute-and-write block. For
     * example, field 519 sets 0x10, which refreshes hintText, and field 484 sets 0x4000, which
     * refreshes valueText. Field 0 sets 0x4, which refreshes every block. Unknown ids return
     * false.
     */
    private fun onChangeViewModel(`object`: MobileTopUpMessage?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 4
            }
            return true
        }
        if (fieldId == 519) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 16
            }
            return true
        }
        if (fieldId == 124) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 32
            }
            return true
        }
        if (fieldId == 295) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 64
            }
            return true
        }
        if (fieldId == 294) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 128
            }
            return true
        }
        if (fieldId == 485) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 256
            }
            return true
        }
        if (fieldId == 586) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 512
            }
            return true
        }
        if (fieldId == 587) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 1024
            }
            return true
        }
        if (fieldId == 195) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 2048
            }
            return true
        }
        if (fieldId == 196) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 4096
            }
            return true
        }
        if (fieldId == 188) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 8192
            }
            return true
        }
        if (fieldId != 484) {
            return false
        }
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 16384
        }
        return true
    }

    /**
     * The lifecycle owner is passed on to the header binding as well.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.headerBinding.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * sourceId 1 comes from summaryText and acts only in CONFIRM, where it starts a top-up for the
     * recipient number, which may be null. sourceId 2 comes from valueText, and what it does
     * depends on state. In BASE with isSendFlutterEnabled, a successful response repeats the
     * top-up with its carrier, product and transaction ids, and a failed one opens the transaction
     * history. In BASE without that flag, it moves the model to CONFIRM. RECEIPT opens the history
     * when a transaction exists, CONFIRM submits the payment, and other states do nothing.
     */
    override fun onPositionClick(sourceId: Int, view: View) {
        when (sourceId) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    if (ResendState.CONFIRM == viewModel.state) {
                        val moneyViewModel = viewModel.moneyViewModel
                        moneyViewModel.startTopUpForUser(viewModel.getResponse()?.transaction?.recipientMsisdn)
                    }
                }
            }
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val response = viewModel.getResponse()
                    when (viewModel.state) {
                        ResendState.BASE -> {
                            if (viewModel.moneyViewModel.isSendFlutterEnabled) {
                                if (response != null) {
                                    if (response.status == "success") {
                                        val moneyViewModel = viewModel.moneyViewModel
                                        moneyViewModel.startTopUpWithContact(response.transaction?.recipientMsisdn, "transaction_history", response.transaction!!.carrier!!.code, response.transaction!!.productCode, response.transaction!!.txid)
                                    } else {
                                        viewModel.moneyViewModel.openTransactionHistory(response, viewModel.chatContext.currentState!!)
                                    }
                                }
                            } else {
                                viewModel.setState(ResendState.CONFIRM)
                            }
                        }
                        ResendState.RECEIPT -> {
                            if (response != null && response.transaction != null) {
                                viewModel.moneyViewModel.openTransactionHistory(response, viewModel.chatContext.currentState!!)
                            }
                        }
                        ResendState.CONFIRM -> viewModel.submitPayment(null)
                        else -> {}
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Sized for the layout's 12 binding slots.
         */
        private val INCLUDES: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(12)
        @JvmField
        val viewIdMap: SparseIntArray

        init {
            // The layout in slot 8 includes the chat_read_upto layout, whose binding fills slot
            // 10, the headerBinding.
            INCLUDES.setIncludes(8, arrayOf("chat_read_upto"), intArrayOf(10), intArrayOf(R.layout.chat_read_upto))
            viewIdMap = SparseIntArray()
            // imtu_entry_container has no binding tag, so it is found by its id and placed in slot
            // 11, the ConstraintLayout.
            viewIdMap.put(R.id.imtu_entry_container, 11)
        }
    }
}

/*
 * Binds one mobile top-up transaction row to its views: the sender badge, the status icon, the
 * title, the timestamp, the price, the status footer, and an included read-up-to binding. setItem,
 * observed property changes and invalidateAll each OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits and clears them. It recomputes only the
 * values whose mask matches, then writes those values to the views. Bit 0x1000 means a full rebind
 * and is part of every mask. Taps on the title view reach onPositionClick, which opens details or
 * starts a top-up depending on the receipt state.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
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
import androidx.lifecycle.LifecycleOwner
import com.obnezo.app.home.search.cards.State
import net.synovo.um.android.bossrevapp.R

/**
 * Each index of the mapped view array fills one view slot of ItemLayoutBinding. The 3 is the
 * number of observed local fields, matching the ids 0 to 2 that onFieldChange handles.
 */
open class TransactionHistoryItemBinding private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : ItemLayoutBinding(component, view, 3, bindings[6] as TextView, bindings[5] as TextView, bindings[4] as TextView, bindings[9] as ConstraintLayout, bindings[2] as ImageView, bindings[8] as ChatReadUptoBinding, bindings[7] as LinearLayout, bindings[1] as TextView, bindings[0] as LinearLayout, bindings[3] as TextView), PositionClickListener.Callback2 {

    /**
     * Maps the 10 views of the inflated row once, using the include and id tables below, then
     * passes the array to the private constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 10, sIncludes, sViewsWithIds))

    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(10)
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // The view at index 7 hosts the chat_read_upto layout, whose binding is stored at
            // index 8 and becomes readUpto.
            sIncludes.setIncludes(7, arrayOf("chat_read_upto"), intArrayOf(8), intArrayOf(R.layout.chat_read_upto))
            sViewsWithIds = SparseIntArray()
            // This container has an id but no binding expression, so it is found by id and stored
            // at index 9.
            sViewsWithIds.put(R.id.imtu_entry_container, 9)
        }
    }

    /**
     * Created once in init and attached to titleView only on a full rebind.
     */
    private val clickListener: View.OnClickListener
    /**
     * Starts with every bit set, and init replaces it with 0x1000 through invalidateAll. Bits 0x1
     * to 0x800 each mark one changed input, and 0x1000 marks a full rebind.
     */
    private var dirtyFlags: Long = -1

    /**
     * Observes the item as local field 2 so that its property changes reach onChangeItem. Bit 0x4
     * is in every item mask, so a new item recomputes all values derived from the item.
     */
    override fun setItem(item: MtuPurchaseMessage?) {
        updateRegistration(2, item)
        this.mItem = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4
        }
        // 622 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(622)
        super.requestRebind()
    }

    /**
     * Also reports pending work in the included readUpto binding, so the row does not count as
     * settled while that binding has changes not yet applied.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (readUpto.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough, because 0x1000 is part of every mask in
            // executeBindings.
            dirtyFlags = 0x1000
        }
        readUpto.invalidateAll()
        requestRebind()
    }

    /**
     * Local field ids: 0 is the included readUpto binding, 1 is the chat view model registered in
     * executeBindings, and 2 is the item registered in setItem. Unknown ids return false, so no
     * rebind follows.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeActionBinding(obj as ChatReadUptoBinding?, fieldId)
            1 -> return onChangeActionViewModel(obj as ConversationChatViewModel?, fieldId)
            2 -> return onChangeItem(obj as MtuPurchaseMessage?, fieldId)
        }
        return false
    }

    private fun onChangeActionBinding(ChatReadUptoBinding: ChatReadUptoBinding?, fieldId: Int): Boolean {
        // Only a whole-object change (field 0) counts. Bit 0x1 is outside 0x1FFE, so it causes no
        // value recomputation.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    /**
     * Both bits belong to mask 0x100E, which reads the drag listener from the view model again.
     */
    private fun onChangeActionViewModel(ActionViewModel: ConversationChatViewModel?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2
                }
                return true
            }
            396 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8
                }
                return true
            }
        }
        return false
    }

    /**
     * Each property id sets one bit, and that bit selects one block in executeBindings. For
     * example, 195 sets 0x200, which only mask 0x1204 matches, so just the price text and its
     * visibility are recomputed and written.
     */
    private fun onChangeItem(TransactionViewModel: MtuPurchaseMessage?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4
                }
                return true
            }
            519 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10
                }
                return true
            }
            124 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x20
                }
                return true
            }
            294 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x40
                }
                return true
            }
            586 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x80
                }
                return true
            }
            587 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x100
                }
                return true
            }
            195 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x200
                }
                return true
            }
            188 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x400
                }
                return true
            }
            3 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x800
                }
                return true
            }
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        readUpto.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Only variable 622, the item, exists in this layout. Any other id returns false and is
     * ignored.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            622 -> {
                setItem(variable as MtuPurchaseMessage?)
                return true
            }
        }
        return false
    }

    /**
     * Works in two phases: it computes the values for the dirty bits, then writes them to the
     * views.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var titleText: String? = null
        // Takes the snapshot and clears the flags under the lock. A change that arrives during
        // binding then sets fresh bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val item = this.mItem
        var itemBadgeText: String? = null
        var subtitle: String? = null
        var itemBadgeVisibility = 0
        var drawable: Drawable? = null
        var titleVisibility = 0
        var textColor = 0
        var itemActionViewModel: ConversationChatViewModel? = null
        var subtitleVisibility = 0
        var price: String? = null
        var dragListener: View.OnDragListener? = null
        var priceVisibility = 0
        var txtVisibility = 0
        var itemBadgeColor = 0
        var itemTimeStamp: String? = null
        // 0x1FFE is every bit except 0x1, so a change that happens only inside readUpto skips this
        // whole phase.
        if (dirtyFlags and ((0x1FFEL)) != 0L) {
            // Each mask is 0x1000 plus 0x4 plus the bit of the property it reads. For example,
            // 0x1014 adds 0x10 for property 519.
            if (dirtyFlags and ((0x1014L)) != 0L) {
                itemBadgeText = item?.senderName
                // TextUtils.isEmpty also treats a null sender name as empty, which hides the
                // badge.
                itemBadgeVisibility = if (TextUtils.isEmpty(itemBadgeText)) View.GONE else View.VISIBLE
            }
            if ((dirtyFlags and ((0x1044L))) != 0L) {
                // With no item the drawable stays null and the icon is cleared. SUCCESS and
                // RECEIPT share the normal icon, and every other state gets the failure icon.
                item?.let { itm ->
                    when (itm.receiptState) {
                        State.SUCCESS, State.RECEIPT -> drawable = ContextCompat.getDrawable(itm.activity, R.drawable.ic_mtu_large)
                        else -> {
                            drawable = ContextCompat.getDrawable(itm.activity, R.drawable.ic_mtu_large_hub_fail)
                        }
                    }
                }
            }
            if (dirtyFlags and ((0x1104)) != 0L) {
                if (item != null) {
                    when (item.receiptState) {
                        // With no item the color stays 0, and so does the badge color below.
                        State.SUCCESS, State.RECEIPT -> textColor = ContextCompat.getColor(item.activity, R.color.app_font_dark)
                        else -> textColor = ContextCompat.getColor(item.activity, R.color.app_failed_color)
                    }
                }
            }
            if (dirtyFlags and ((0x100EL)) != 0L) {
                // Registering local field 1 again each time makes observation follow the item's
                // current chatContext.
                itemActionViewModel = item?.chatContext
                updateRegistration(1, itemActionViewModel)
                dragListener = itemActionViewModel?.chatSession?.dragListener
            }
            if ((dirtyFlags and ((0x1804)) != 0L)) {
                if (item != null) {
                    // The title depends on the state. No event gives an empty title, which hides
                    // the view; RECEIPT gives the receipt title; SUCCESS gives the send-again
                    // label; any other state gives see-details.
                    if (item.mtuEvent == null) {
                        titleText = ""
                    } else if (item.receiptState === State.RECEIPT) {
                        titleText = item.activity
                                .getString(R.string.funds_success_screen_receipt_title)
                    } else if (item.receiptState === State.SUCCESS) {
                        titleText = item.activity
                                .getString(R.string.send_again)
                    } else {
                        titleText = item.activity
                                .getString(R.string.see_details)
                    }
                }

                // A null title, which happens when there is no item, does not count as empty, so
                // the view stays VISIBLE.
                titleVisibility = if (titleText?.isEmpty() == true) {
                    if ((dirtyFlags and ((0x1804)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x10000
                    }
                    View.GONE
                } else {
                    if ((dirtyFlags and ((0x1804)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x8000
                    }
                    View.VISIBLE
                }
            }

            if (dirtyFlags and ((0x1084)) != 0L) {

                if (item != null) {
                    // SUCCESS and RECEIPT both read as a sent top-up, and any other state reads as
                    // failed. No event gives an empty, hidden footer.
                    if (item.mtuEvent == null) {
                        subtitle = ""
                    } else if (item.receiptState === State.SUCCESS) {
                        subtitle = item.activity
                                .getString(R.string.sent_mobile_topup)
                    } else if (item.receiptState === State.RECEIPT) {
                        subtitle = item.activity
                                .getString(R.string.sent_mobile_topup)
                    } else {
                        subtitle = item.activity
                                .getString(R.string.mobile_top_up_failed)
                    }
                }
                txtVisibility = if (subtitle?.isEmpty() == true) {
                    if ((dirtyFlags and ((0x1084)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x40000
                    }
                    View.GONE
                } else {
                    if ((dirtyFlags and ((0x1084)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x20000
                    }
                    View.VISIBLE
                }
            }
            // This block runs when the item was replaced, property 195 changed, or a full rebind
            // was requested.
            if ((dirtyFlags and ((0x1204)) != 0L)) {
                if (item != null) {
                    val mtuEvent = item.mtuEvent
                    if (mtuEvent != null) {
                        val pricingInformation = mtuEvent.pricingInformation
                        if (pricingInformation != null) {
                            // Example: a formatted price P and value V give "P | V". Only V gives
                            // "V", only P gives "P", and neither gives an empty, hidden price.
                            val purchaseAmount = pricingInformation.price?.let { AmountUtils.formatAmount(it) }
                            val topupAmount: String? = pricingInformation.value?.let { AmountUtils.formatAmount(it) }

                            if (topupAmount.isNullOrEmpty()) {
                                price = purchaseAmount ?: ""
                            } else {
                                if (purchaseAmount.isNullOrEmpty()) {
                                    price = topupAmount
                                } else {
                                    price = "$purchaseAmount | $topupAmount"
                                }
                            }

                        } else {
                            // A missing pricing block or a missing event also gives an empty
                            // price, which hides detailView.
                            price = ""
                        }
                    } else {
                        price = ""

                    }
                }

                priceVisibility = if (price?.isEmpty() == true) {
                    if ((dirtyFlags and ((0x1204)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x400000
                    }
                    View.GONE
                } else {
                    if ((dirtyFlags and ((0x1204)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x200000
                    }
                    View.VISIBLE
                }
            }
            if (dirtyFlags and ((0x1024)) != 0L) {
                if (item != null) {
                    itemBadgeColor = item.chatColor
                }
            }
            if ((dirtyFlags and ((0x1404)) != 0L)) {
                if (item != null) {
                    val purchaseStartedAt = item.mtuEvent?.purchaseStartedAt
                    if (purchaseStartedAt != null) {
                        // purchaseStartedAt is converted to Long before formatting. A missing
                        // start time leaves an empty, hidden timestamp.
                        itemTimeStamp = AppUtils.formatCallTimestamp(purchaseStartedAt.toLong(), true, item.activity)
                    }
                    if (itemTimeStamp == null) {
                        itemTimeStamp = ""
                    }
                }
                subtitleVisibility = if (itemTimeStamp?.isEmpty() == true) {
                    if ((dirtyFlags and ((0x1404)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x100000
                    }
                    View.GONE
                } else {
                    if ((dirtyFlags and ((0x1404)) != 0L)) {
                        dirtyFlags = dirtyFlags or 0x80000
                    }
                    View.VISIBLE
                }
            }
        }

        // Only a full rebind sets the click listener, because the listener itself never changes.
        if (dirtyFlags and ((0x1000L)) != 0L) {
            this.titleView.setOnClickListener(clickListener)
        }
        if (dirtyFlags and ((0x1804L)) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleText)
            this.titleView.visibility = titleVisibility
        }
        if ((dirtyFlags and ((0x1404)) != 0L)) {
            TextViewBindingAdapter.setText(this.subtitleView, itemTimeStamp)
            this.subtitleView.visibility = subtitleVisibility
        }
        // The same drag listener goes on three views, and a null listener clears all three.
        if (dirtyFlags and ((0x100EL)) != 0L) {
            this.subtitleView.setOnDragListener(dragListener)
            this.detailView.setOnDragListener(dragListener)
            this.footerView.setOnDragListener(dragListener)
        }
        if ((dirtyFlags and ((0x1204)) != 0L)) {
            TextViewBindingAdapter.setText(this.detailView, price)
            this.detailView.visibility = priceVisibility
        }
        if ((dirtyFlags and ((0x1044))) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable)
        }
        if (dirtyFlags and ((0x1004L)) != 0L) {
            // Passes the whole item to readUpto whenever the item bit is set.
            this.readUpto.setViewModel(item)
        }
        if ((dirtyFlags and ((0x1014)))!= 0L) {
            TextViewBindingAdapter.setText(this.badgeView, itemBadgeText)
            this.badgeView.visibility = itemBadgeVisibility
        }

        if(dirtyFlags and ((0x1024)) != 0L)
        {
            this.badgeView.setTextColor(itemBadgeColor)
        }
        if ((dirtyFlags and ((0x1084)) != 0L)) {
            TextViewBindingAdapter.setText(this.footerView, subtitle)
            this.footerView.visibility = txtVisibility
        }
        if ((dirtyFlags and ((0x1104)) != 0L)) {
            this.footerView.setTextColor(textColor)
        }
        // Always applies readUpto's pending changes, so they take effect in the same pass as this
        // row's.
        ViewDataBinding.executeBindingsOn(readUpto)

    }

    init {
        titleView.tag = null
        subtitleView.tag = null
        detailView.tag = null
        iconView.tag = null
        // Links readUpto as a child binding of this row.
        setContainedBinding(readUpto)
        this.leftContainer.tag = null
        this.badgeView.tag = null
        this.rightContainer.tag = null
        this.footerView.tag = null
        setRootTag(view)
        // Clicks on titleView return through the Callback2 interface to onPositionClick.
        this.clickListener = PositionClickListener(this, 1)
        // Sets 0x1000 so that the first executeBindings performs a full bind, including the click
        // listener.
        invalidateAll()
    }

    /**
     * Without an item the tap does nothing. With the flag off, every tap starts a default top-up.
     * Otherwise RECEIPT and FAILED rows open the transaction details, other states such as SUCCESS
     * start the top-up again prefilled from the event, and a row without an event falls back to
     * the default top-up.
     */
    override fun onPositionClick(position: Int, view: View) {
        mItem?.let {
            if (!it.moneyViewModel.isSendFlutterEnabled) {
                it.moneyViewModel.startTopUpDefault()
            } else {
                val mtuEvent = it.mtuEvent
                if (mtuEvent != null) {
                    when (it.receiptState) {
                        State.RECEIPT, State.FAILED -> {
                            it.moneyViewModel.openTransactionDetails(mtuEvent)
                        }
                        else -> {
                            // The source label plus the event's recipient, carrier code, offer and
                            // transaction id prefill the new top-up.
                            it.moneyViewModel.startTopUpWithContact(mtuEvent.recipientMsisdn, "transaction_history", mtuEvent.carrier?.code, mtuEvent.offerId, mtuEvent.txid)
                        }
                    }

                } else {
                    it.moneyViewModel.startTopUpDefault()

                }
            }
        }
    }
}

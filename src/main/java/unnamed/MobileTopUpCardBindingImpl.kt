/*
 * Binds a mobile top-up card item to the card's views and turns taps on four of those views into
 * state changes and top-up actions on the item. Setting an item, or a change notification from the
 * item or its call button view model, ORs bits into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, recomputes only the values
 * whose masks match, writes them to the views, and finally runs the two included header bindings.
 * Most displayed values depend on the item's ResendState, so state changes move the card between
 * its base, confirm, sending and receipt looks.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.LifecycleOwner

import com.obnezo.app.home.search.cards.ResendState
import com.obnezo.app.utils.custom_views.HubSwipeView

import java.util.Objects
import java.util.regex.Pattern

import net.synovo.um.android.bossrevapp.R

/**
 * Receives the 21 mapped views by fixed index: the root swipe view is index 0 and the superclass
 * view arguments come from indices 1 to 20. Indices 17 and 18 are the included avatar and
 * contact-detail bindings, and 19 and 20 are found through sViewsWithIds.
 */
class MobileTopUpCardBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DetailBinding(
    bindingComponent,
    root,
    4,
    bindings[17] as CardHubAvatarBinding,
    bindings[2] as ConstraintLayout,
    bindings[19] as FrameLayout,
    bindings[1] as CardView,
    bindings[5] as TextView,
    bindings[20] as Barrier,
    bindings[13] as TextView,
    bindings[11] as TextView,
    bindings[10] as ImageView,
    bindings[14] as TextView,
    bindings[12] as TextView,
    bindings[18] as ContactDetailBinding,
    bindings[4] as TextView,
    bindings[9] as ConstraintLayout,
    bindings[15] as LinearLayout,
    bindings[3] as TextView,
    bindings[7] as ImageView,
    bindings[6] as FrameLayout
), PositionClickListener.Callback2 {
    // Each bit marks a bound value that changed; bit 19 forces a full rebind.
    var mDirtyFlags: Long = -1

    /**
     * Second text view that receives the same amount string as valueText whenever the amount is
     * recomputed.
     */
    val mTitleText: TextView
    /**
     * Shows the item's retry count as text; its visibility follows the state-dependent retry rule
     * in executeBindings.
     */
    val mStatusText: TextView

    /**
     * Each callback carries a position that onPositionClick switches on: 1 is the card, 2 the
     * badge image, 3 the subtitle, 4 the label.
     */
    val mCallback2: View.OnClickListener?
    val mCallback3: View.OnClickListener?
    val mCallback4: View.OnClickListener?
    val mCallback1: View.OnClickListener?

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            21,
            sIncludes,
            sViewsWithIds
        )
    ) {
    }

    /**
     * Runs after the superclass has stored the view fields, so they can be read here. Clearing
     * each view tag removes the markers mapBindings used to find views, and setRootTag ties this
     * binding to the root view.
     */
    init {
        this.setContainedBinding(this.headerLayout)
        this.contentLayout.setTag(null)
        this.cardView.setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        this.detailText.setTag(null)
        this.iconView.setTag(null)
        this.labelText.setTag(null)
        this.valueText.setTag(null)
        (bindings[0] as HubSwipeView).setTag(null)
        // Views at indices 16 and 8 are not passed to the superclass, so this class keeps them as
        // its own fields.
        this.mTitleText = bindings[16] as TextView
        this.mTitleText.setTag(null)
        this.mStatusText = bindings[8] as TextView
        this.mStatusText.setTag(null)
        setContainedBinding(this.headerBlock)
        this.statusText.setTag(null)
        this.bottomLayout.setTag(null)
        this.rowsLayout.setTag(null)
        this.noteText.setTag(null)
        this.badgeImage.setTag(null)
        this.frameBottom.setTag(null)
        setRootTag(root)
        // listeners
        mCallback2 = PositionClickListener(this, 2)
        mCallback3 = PositionClickListener(this, 3)
        mCallback4 = PositionClickListener(this, 4)
        mCallback1 = PositionClickListener(this, 1)
        // Sets only the full-rebind bit, so the first executeBindings fills every view and
        // attaches the listeners.
        invalidateAll()
    }

    /**
     * Registers the new item in observer slot 3 so its property notifications reach onChangeItem,
     * marks bit 8 and announces id 622, the same id setVariable accepts, before scheduling a
     * rebind. Every value mask includes bit 8, so a new item refreshes all item-derived views but
     * not the one-time listener block.
     */
    override fun setItem(item: MobileTopUpCard?) {
        updateRegistration(3, item)
        this.item = item
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8
        }
        notifyPropertyChanged(622)
        super.requestRebind()
    }

    /**
     * Copies the dirty bits and clears them under the lock, so notifications arriving during
     * binding set fresh bits for the next pass. Each value is computed only when its mask matches.
     * For example, a change to item property 485 sets 16384 (0x4000), which matches only 0x84008,
     * so only the subtitle, icon and rows visibility are recomputed and written.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val item = this.item
        // Locals start at visible (0), null or false. A value whose mask does not match keeps its
        // default but is also never written, because the apply step checks the same mask.
        var stringValueOfItemRetryCount: String? = null
        var rowsVisibility = 0
        var iconVisibility = 0
        var subtitleVisibility = 0
        var pattern: Pattern? = null
        var retryCountVisibility = 0
        var callButtonViewModel: CallButtonViewModel? = null
        var frameBottomVisibility = 0
        var titleValue: String? = null
        var booleanHeaderVisibility = false
        var labelVisibility = 0
        var bottomVisibility = 0
        var labelValue: String? = null
        var badgeDrawable: Drawable? = null
        var backgroundColor = 0
        var displayDetails: DisplayDetails? = null
        var detailValue: String? = null
        var valueVisibility = 0
        var displayName: String? = null
        var contactMatched = false
        var detailVisibility = 0
        var statusVisibility = 0
        var iconDrawable: Drawable? = null
        var bindBackgroundResDrawableItemBackgroun: Drawable? = null
        var amountValue: String? = null
        var noteValue: String? = null
        // 0xffff9 covers every bit except 2 and 4. When only an included header binding changed,
        // nothing is recomputed here and only the executeBindingsOn calls at the end run.
        if (dirtyFlags and 0xffff9L != 0L) {
            // Header values depend only on the item itself. With no item, displayDetails stays
            // null, the header is not expanded and statusText is hidden (8).
            val itemFlags = dirtyFlags and 0x80008L
            if (itemFlags != 0L) {
                if (item != null) {
                    displayName = item.getDisplayName()
                    displayDetails = item.displayDetails
                    titleValue = item.getTitle()
                }
                // isContactOrGroup drives both the expanded flag of headerBlock and statusText
                // visibility: true gives 0 (visible) and false gives 8 (gone).
                booleanHeaderVisibility = if (displayDetails != null) displayDetails.isContactOrGroup() else false
                if (itemFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (booleanHeaderVisibility) 2147483648L else 1073741824L
                }
                statusVisibility = if (booleanHeaderVisibility) 0 else 8
            }
            // The retry counter shows only in BASE or RECEIPT, and only when the count is above
            // zero. A count of 0, or any other state, hides it.
            if (dirtyFlags and 0x80808L != 0L && item != null) {
                retryCountVisibility = when (item.state) {
                    ResendState.BASE, ResendState.RECEIPT -> if (item.getRetryCount() > 0) 0 else 8
                    ResendState.CONFIRM, ResendState.SENDING, ResendState.PENDING_THREEDS -> 8
                }
            }
            // Mask 0x80019 also includes the view model bits 1 and 16, so a change in the call
            // button view model recomputes the contact match. The view model is registered in slot
            // 0 again on each pass, which moves observation to whichever view model the item
            // currently holds.
            if (dirtyFlags and 0x80019L != 0L) {
                callButtonViewModel = item?.callButtonViewModel
                updateRegistration(0, callButtonViewModel)
                // With no view model the selected id is null, and that null is still passed to
                // isContactMatch.
                val lastSelectedId = callButtonViewModel?.lastSelectedId
                if (item != null) {
                    contactMatched = when (item.state) {
                        ResendState.BASE, ResendState.RECEIPT -> item.isContactMatch(lastSelectedId)
                        ResendState.CONFIRM, ResendState.SENDING, ResendState.PENDING_THREEDS -> false
                    }
                    // In BASE or RECEIPT the bottom layout is hidden exactly when the contact
                    // matches, so headerBlock's selected flag and bottomLayout's visibility are
                    // opposites. CONFIRM always shows it, and SENDING or PENDING_THREEDS hide it.
                    bottomVisibility = when (item.state) {
                        ResendState.BASE, ResendState.RECEIPT -> if (item.isContactMatch(lastSelectedId)) 8 else 0
                        ResendState.CONFIRM -> 0
                        ResendState.SENDING, ResendState.PENDING_THREEDS -> 8
                    }
                }
            }
            // Only SENDING and CONFIRM are tested, and a null item counts as neither.
            val stateFlags = dirtyFlags and 0x84008L
            if (stateFlags != 0L) {
                val state = item?.state
                val sending = ResendState.SENDING == state
                val confirm = ResendState.CONFIRM == state
                if (stateFlags != 0L) {
                    dirtyFlags = if (sending) dirtyFlags or 8388608L or 134217728L else dirtyFlags or 4194304L or 67108864L
                }
                if (dirtyFlags and 0x84008L != 0L) {
                    dirtyFlags = if (confirm) dirtyFlags or 536870912L else dirtyFlags or 268435456L
                }
                // Example: SENDING gives rows 0, icon 8 and subtitle 8. CONFIRM gives rows 8, icon
                // 0 and subtitle 0. Every other state gives rows 8, icon 0 and subtitle 8.
                rowsVisibility = if (sending) 0 else 8
                iconVisibility = if (sending) 8 else 0
                subtitleVisibility = if (confirm) 0 else 8
            }
            // A null item leaves the detail text null.
            detailValue = if (dirtyFlags and 0x88008L != 0L && item != null) item.getDetailText() else null
            // Pattern and note text are read together because both noteText apply steps use the
            // note, and bindHighlightText also uses the pattern. Bit 64 alone reruns only the
            // highlight step.
            if (dirtyFlags and 0x80068L != 0L && item != null) {
                pattern = item.highlightPattern
                noteValue = item.getNoteText()
            }
            // Without a top-up response the amount is the empty string, which hides valueText.
            // SENDING and CONFIRM put the response's price display amount (empty when any link is
            // null) into the sending or send wording. RECEIPT or a "success" status wraps
            // getAmountText in the history format, and anything else shows getAmountText
            // unchanged.
            val amountFlags = dirtyFlags and 0xa0008L
            if (amountFlags != 0L) {
                if (item != null) {
                    amountValue = ""
                    if (item.getTopUpResponse() != null) {
                        val state = item.state
                        if (ResendState.SENDING == state) {
                            amountValue = item.activity.getString(
                                R.string.sending_mobile_topup,
                                item.getTopUpResponse()?.transaction?.price?.displayAmount ?: ""
                            )
                        } else if (ResendState.CONFIRM != state) {
                            if (ResendState.RECEIPT != state && item.getTopUpResponse()?.status != "success") {
                                amountValue = item.getAmountText()
                            } else {
                                amountValue = item.activity.getString(R.string.imtu_history_amount, item.getAmountText())
                            }
                        } else {
                            amountValue = item.activity.getString(
                                R.string.send_mobile_topup,
                                item.getTopUpResponse()?.transaction?.price?.displayAmount ?: ""
                            )
                        }
                    }
                }
                // A null amount (no item) does not count as empty, so valueText stays visible (0)
                // with no text.
                val empty = if (amountValue != null) amountValue.isEmpty() else false
                if (amountFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (empty) 2097152L else 1048576L
                }
                valueVisibility = if (empty) 8 else 0
            }
            // BASE picks the success or failure icon from the response status; a missing response
            // does not equal "success" and gets the failure icon. SENDING and PENDING_THREEDS get
            // no drawable.
            if (dirtyFlags and 0x82008L != 0L && item != null) {
                iconDrawable = when (item.state) {
                    ResendState.BASE -> ContextCompat.getDrawable(
                        item.activity,
                        if (item.getTopUpResponse()?.status == "success") R.drawable.ic_mtu_large else R.drawable.ic_mtu_large_hub_fail
                    )
                    ResendState.CONFIRM -> ContextCompat.getDrawable(item.activity, R.drawable.ic_mtu_large_hub_white)
                    ResendState.RECEIPT -> ContextCompat.getDrawable(item.activity, R.drawable.ic_mtu_large)
                    else -> null
                }
            }
            // The label names the action that position 4 performs. No response or SENDING gives an
            // empty label, which hides labelText, and RECEIPT and CONFIRM use fixed titles.
            // Otherwise a "success" status offers send again, and any other status offers see
            // details or try again depending on isSendFlutterEnabled.
            val labelFlags = dirtyFlags and 0xc0008L
            if (labelFlags != 0L) {
                if (item != null) {
                    if (item.getTopUpResponse() != null) {
                        val state = item.state
                        if (ResendState.SENDING != state) {
                            if (ResendState.RECEIPT == state) {
                                labelValue = item.activity.getString(R.string.funds_success_screen_receipt_title)
                            } else if (ResendState.CONFIRM == state) {
                                labelValue = item.activity.getString(R.string.app_button_confirm)
                            } else if (item.getTopUpResponse()?.status == "success") {
                                labelValue = item.activity.getString(R.string.send_again)
                            } else if (item.moneyViewModel.isSendFlutterEnabled()) {
                                labelValue = item.activity.getString(R.string.see_details)
                            } else {
                                labelValue = item.activity.getString(R.string.try_again)
                            }
                        } else {
                            labelValue = ""
                        }
                    } else {
                        labelValue = ""
                    }
                }
                // With no item the label stays null, which does not count as empty, so the view
                // stays visible.
                val empty = if (labelValue != null) labelValue.isEmpty() else false
                if (labelFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (empty) 33554432L else 16777216L
                }
                labelVisibility = if (empty) 8 else 0
            }
            // In BASE or RECEIPT, callHighlighted chooses between the numeric drawable resource
            // that CONFIRM also uses and ic_call_btn. Other states clear the image.
            if (dirtyFlags and 0x80208L != 0L) {
                val callHighlighted = if (item != null) item.callHighlighted else false
                if (item != null) {
                    badgeDrawable = when (item.state) {
                        ResendState.BASE, ResendState.RECEIPT -> if (callHighlighted) {
                            ContextCompat.getDrawable(item.activity, 2131232522)
                        } else {
                            ContextCompat.getDrawable(item.activity, R.drawable.ic_call_btn)
                        }
                        ResendState.CONFIRM -> ContextCompat.getDrawable(item.activity, 2131232522)
                        else -> null
                    }
                }
            }
            // Only CONFIRM gets the accent circle behind iconView. Every other state gets the
            // white circle, including SENDING, where iconView is hidden.
            if (dirtyFlags and 0x81008L != 0L && item != null) {
                bindBackgroundResDrawableItemBackgroun = if (item.state == ResendState.CONFIRM) {
                    ContextCompat.getDrawable(item.activity, R.drawable.circle_accent_2_bg)
                } else {
                    ContextCompat.getDrawable(item.activity, R.drawable.circle_white_bg)
                }
            }
            // With no item the color is 0, which is still passed to bindBackgroundDrawable.
            backgroundColor = if (dirtyFlags and 0x80088L != 0L && item != null) item.getBackgroundColor() else 0
            if (dirtyFlags and 0x80408L != 0L) {
                // A null item shows "0" rather than an empty text.
                stringValueOfItemRetryCount = (item?.getRetryCount() ?: 0).toString()
            }
            // detailText is visible only in BASE and RECEIPT.
            if (dirtyFlags and 0x90008L != 0L && item != null) {
                detailVisibility = when (item.state) {
                    ResendState.BASE, ResendState.RECEIPT -> 0
                    else -> 8
                }
            }
            // frameBottom starts visible. SENDING hides it, CONFIRM keeps it, and BASE, RECEIPT
            // and PENDING_THREEDS hide it only when resend is not available.
            if (dirtyFlags and 0x80108L != 0L && item != null) {
                when (item.state) {
                    ResendState.CONFIRM -> {
                    }
                    ResendState.SENDING -> frameBottomVisibility = 8
                    else -> if (!item.isResendAvailable()) {
                        frameBottomVisibility = 8
                    }
                }
            }
        }
        // Runs only on a full rebind. The listeners and the hidden avatar are set once here
        // because none of them depends on the item.
        if (dirtyFlags and 0x80000L != 0L) {
            this.headerLayout.setShowAvatar(false)
            this.cardView.setOnClickListener(this.mCallback1)
            this.subtitleText.setOnClickListener(this.mCallback3)
            this.labelText.setOnClickListener(this.mCallback4)
            this.badgeImage.setOnClickListener(this.mCallback2)
        }
        // The apply steps reuse the masks of the compute steps, so a view is written only when its
        // value was just recomputed.
        if (dirtyFlags and 0x80008L != 0L) {
            // Passes the item down to the included avatar binding; that binding rebinds in
            // executeBindingsOn at the end.
            this.headerLayout.setItem(item)
            TextViewBindingAdapter.setText(this.titleText, titleValue)
            this.headerBlock.setViewModel(displayDetails)
            this.headerBlock.setExpanded(booleanHeaderVisibility)
            this.headerBlock.setDisplayName(displayName)
            this.statusText.setVisibility(statusVisibility)
        }
        if (dirtyFlags and 0x84008L != 0L) {
            this.subtitleText.setVisibility(subtitleVisibility)
            this.iconView.setVisibility(iconVisibility)
            this.rowsLayout.setVisibility(rowsVisibility)
        }
        if (dirtyFlags and 0x88008L != 0L) {
            TextViewBindingAdapter.setText(this.detailText, detailValue)
        }
        if (dirtyFlags and 0x90008L != 0L) {
            this.detailText.setVisibility(detailVisibility)
        }
        if (dirtyFlags and 0x81008L != 0L) {
            ViewBindingAdapter.setBackground(this.iconView, bindBackgroundResDrawableItemBackgroun)
        }
        if (dirtyFlags and 0x82008L != 0L) {
            // The background and the image of iconView are written under separate masks, so a
            // change to item property 295 or 294 touches only one of them.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable)
        }
        if (dirtyFlags and 0xc0008L != 0L) {
            TextViewBindingAdapter.setText(this.labelText, labelValue)
            this.labelText.setVisibility(labelVisibility)
        }
        if (dirtyFlags and 0xa0008L != 0L) {
            TextViewBindingAdapter.setText(this.valueText, amountValue)
            this.valueText.setVisibility(valueVisibility)
            TextViewBindingAdapter.setText(this.mTitleText, amountValue)
        }
        if (dirtyFlags and 0x80408L != 0L) {
            TextViewBindingAdapter.setText(this.mStatusText, stringValueOfItemRetryCount)
        }
        if (dirtyFlags and 0x80808L != 0L) {
            this.mStatusText.setVisibility(retryCountVisibility)
        }
        // The contact match and the bottom visibility are written together because both come from
        // the same isContactMatch result.
        if (dirtyFlags and 0x80019L != 0L) {
            this.headerBlock.setSelected(contactMatched)
            this.bottomLayout.setVisibility(bottomVisibility)
        }
        // 0x80009 leaves out bit 16, so a property change inside the same view model does not pass
        // the reference again. Only a change of the whole object or of the item does.
        if (dirtyFlags and 0x80009L != 0L) {
            this.headerBlock.setCallButtonViewModel(callButtonViewModel)
        }
        if (dirtyFlags and 0x80088L != 0L) {
            BindingAdapters.bindBackgroundDrawable(this.statusText, backgroundColor)
        }
        if (dirtyFlags and 0x80028L != 0L) {
            TextViewBindingAdapter.setText(this.noteText, noteValue)
        }
        if (dirtyFlags and 0x80068L != 0L) {
            // Runs after the plain setText under mask 0x80028, so when both run, the highlighted
            // text is applied last.
            BindingAdapters.bindHighlightText(this.noteText, noteValue, pattern)
        }
        if (dirtyFlags and 0x80208L != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.badgeImage, badgeDrawable)
        }
        if (dirtyFlags and 0x80108L != 0L) {
            this.frameBottom.setVisibility(frameBottomVisibility)
        }
        // The included bindings are flushed after this binding has set their values, so they
        // render the item, view model and details assigned above in the same pass.
        ViewDataBinding.executeBindingsOn(this.headerLayout)
        ViewDataBinding.executeBindingsOn(this.headerBlock)
    }

    /**
     * Reads the item at tap time, so taps after the item is replaced act on the new item. With a
     * null item every position does nothing.
     */
    override fun onPositionClick(position: Int, view: View?) {
        when (position) {
            1 -> {
                val item = this.item
                if (item != null) {
                    item.onCardClick()
                }
            }
            // The badge resends in BASE or RECEIPT and cancels confirmation by moving CONFIRM back
            // to BASE. In SENDING or PENDING_THREEDS a tap does nothing.
            2 -> {
                val item = this.item
                if (item != null) {
                    Objects.requireNonNull(item)
                    val state = item.state
                    if (ResendState.BASE != state && ResendState.RECEIPT != state) {
                        if (ResendState.CONFIRM == state) {
                            item.setState(ResendState.BASE)
                        }
                    } else {
                        item.onResendClick()
                    }
                }
            }
            // The subtitle, visible only in CONFIRM, starts a top-up for the response's recipient
            // number, which may be null.
            3 -> {
                val item = this.item
                if (item != null) {
                    item.moneyViewModel.startTopUpForUser(item.getTopUpResponse()?.transaction?.recipientMsisdn)
                }
            }
            // The label drives the confirm flow. In BASE without isSendFlutterEnabled it moves to
            // CONFIRM, and in CONFIRM it calls requestTopUp(null). With isSendFlutterEnabled, BASE
            // instead repeats a successful top-up with the same carrier, product and transaction
            // id, or opens the history for a failed one.
            4 -> {
                val item = this.item
                if (item != null) {
                    val response = item.getTopUpResponse()
                    when (item.state) {
                        ResendState.BASE -> if (item.moneyViewModel.isSendFlutterEnabled()) {
                            if (response != null) {
                                if (response.status == "success") {
                                    // The !! operators throw NullPointerException if a successful
                                    // response has no transaction or no carrier.
                                    item.moneyViewModel.startTopUpWithContact(
                                        response.transaction?.recipientMsisdn,
                                        "transaction_history",
                                        response.transaction!!.carrier!!.code,
                                        response.transaction!!.productCode,
                                        response.transaction!!.txid
                                    )
                                } else {
                                    item.moneyViewModel.openTransactionHistory(response, item.displayDetails)
                                }
                            }
                        } else {
                            item.setState(ResendState.CONFIRM)
                        }
                        ResendState.CONFIRM -> {
                            item.requestTopUp(null)
                        }
                        ResendState.RECEIPT -> {
                            // RECEIPT opens the history only when the response carries a
                            // transaction.
                            if (response != null && response.transaction != null) {
                                item.moneyViewModel.openTransactionHistory(response, item.displayDetails)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports pending work while any of this binding's dirty bits is set or either included
     * binding has pending work.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return if ((this.headerLayout.hasPendingBindings() || this.headerBlock.hasPendingBindings())) true else false
    }

    /**
     * Sets only bit 19, which every apply mask includes, and invalidates both included bindings so
     * they rebind fully too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 524288
        }
        this.headerLayout.invalidateAll()
        this.headerBlock.invalidateAll()
        super.requestRebind()
    }

    /**
     * Slot numbers follow the registration slots: 0 is the call button view model, 3 the item, and
     * 1 and 2 the included bindings. Returning true tells the caller a rebind is needed.
     */
    public override fun onFieldChange(i: Int, item: Any?, variableId: Int): Boolean {
        when (i) {
            0 -> {
                return onChangeViewModel(item as CallButtonViewModel?, variableId)
            }
            1 -> {
                return onChangeHeaderLayout(item as CardHubAvatarBinding?, variableId)
            }
            2 -> {
                return onChangeHeaderBlock(item as ContactDetailBinding?, variableId)
            }
            3 -> {
                return onChangeItem(item as MobileTopUpCard?, variableId)
            }
            else -> return false
        }
    }

    /**
     * Id 0 means the whole view model changed and sets bit 1, id 408 sets bit 16, and any other
     * property is ignored. Both bits fall under mask 0x80019, so either one recomputes the contact
     * match and bottom visibility.
     */
    private fun onChangeViewModel(viewModel: CallButtonViewModel?, variableId: Int): Boolean {
        if (variableId != 0) {
            if (variableId != 408) {
                return false
            }
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 16
            }
            return true
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1
        }
        return true
    }

    /**
     * Only a whole-object change (id 0) marks bit 2. No value mask includes that bit, so it only
     * makes hasPendingBindings report true.
     */
    private fun onChangeHeaderLayout(headerLayout: CardHubAvatarBinding?, variableId: Int): Boolean {
        if (variableId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2
        }
        return true
    }

    /**
     * Works like the avatar handler but uses bit 4.
     */
    private fun onChangeHeaderBlock(headerBlock: ContactDetailBinding?, variableId: Int): Boolean {
        if (variableId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4
        }
        return true
    }

    /**
     * Maps each item property id to one dirty bit whose mask covers the views that property feeds.
     * For example, id 301 sets 131072 (0x20000), which matches 0xa0008, so only valueText and
     * mTitleText are redone. Id 0 sets bit 8, which every mask includes.
     */
    private fun onChangeItem(item: MobileTopUpCard?, variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 8
                }
                return true
            }
            281 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 64
                }
                return true
            }
            294 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 8192
                }
                return true
            }
            295 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4096
                }
                return true
            }
            299 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 262144
                }
                return true
            }
            301 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 131072
                }
                return true
            }
            349 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1024
                }
                return true
            }
            350 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 2048
                }
                return true
            }
            407 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 512
                }
                return true
            }
            416 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 128
                }
                return true
            }
            485 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 16384
                }
                return true
            }
            586 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 32
                }
                return true
            }
            591 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 256
                }
                return true
            }
            584 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 65536
                }
                return true
            }
            187 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 32768
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Forwards the owner to both included bindings so they observe with the same lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.headerLayout.setLifecycleOwner(lifecycleOwner)
        this.headerBlock.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Accepts only id 622, the item variable. Any other id returns false, telling the caller the
     * variable does not belong to this layout.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        if (622 != variableId) {
            return false
        }
        setItem(`object` as MobileTopUpCard?)
        return true
    }

    companion object {
        val sIncludes: ViewDataBinding.IncludedLayouts
        val sViewsWithIds: SparseIntArray

        /**
         * Index 2, contentLayout, hosts the two included layouts at binding indices 17 and 18.
         * base_frame and header_barrier are located by view id into indices 19 and 20. The count
         * of 21 matches the size passed to mapBindings.
         */
        init {
            sIncludes = ViewDataBinding.IncludedLayouts(21)
            sIncludes.setIncludes(
                2,
                arrayOf<String>("card_hub_avatar", "call_outbound_type_toolbar"),
                intArrayOf(17, 18),
                intArrayOf(R.layout.card_hub_avatar, R.layout.call_outbound_type_toolbar)
            )
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.base_frame, 19)
            sViewsWithIds.put(R.id.header_barrier, 20)
        }
    }
}

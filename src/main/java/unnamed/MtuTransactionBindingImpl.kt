/*
 * Binds a transaction card view model to a card layout with data binding and sends taps on three
 * of its views back to that model. Observable changes reported through onFieldChange set bits in
 * mDirtyFlags, and setViewModel and invalidateAll also set bits and request a rebind.
 * executeBindings takes and clears those bits under the lock, recomputes only the values whose
 * masks hold one of the taken bits, pushes them into the views, and then runs the two included
 * bindings. The three click listeners are built in init, attached on the first full pass, and come
 * back through onPositionClick by their ids 1 to 3.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.obnezo.app.home.search.cards.State
import com.obnezo.app.utils.custom_views.HubSwipeView
import java.util.regex.Pattern
import net.synovo.um.android.bossrevapp.R

/**
 * The object array comes from mapBindings over 18 view slots, so every index cast here must match
 * the slots set by sIncludes and sViewsWithIds: 14 and 15 are the included bindings, and 16 and 17
 * are the id-only views. The 4 passed up is the number of local field ids that onFieldChange
 * handles, 0 to 3.
 */
open class MtuTransactionBindingImpl private constructor(
    dataBindingComponent: DataBindingComponent?,
    root: View,
    objects: Array<out Any?>,
) : ImtuV2CardBinding(
    dataBindingComponent,
    root,
    4,
    objects[14] as CardHubAvatarBinding,
    objects[2] as ConstraintLayout,
    objects[16] as FrameLayout,
    objects[1] as CardView,
    objects[5] as TextView,
    objects[17] as Barrier,
    objects[13] as TextView,
    objects[11] as TextView,
    objects[10] as ImageView,
    objects[12] as TextView,
    objects[9] as ConstraintLayout,
    objects[15] as ContactDetailBinding,
    objects[4] as TextView,
    objects[3] as TextView,
    objects[7] as ImageView,
    objects[6] as FrameLayout,
), OnClickListener.Callback
{
    // Starts with every bit set until init's invalidateAll replaces it with 65536. Bits as set by
    // the handlers: 1 and 16 for the call view model, 2 for the avatar, 4 for the contact detail,
    // 8 for a new card model, 32 to 32768 for single card properties, and 65536 for a full rebind.
    var mDirtyFlags: Long = -1

    // Held here because the base constructor takes no field for slot 8; it shows the pending
    // count.
    val statusText: TextView

    val mCallback2: View.OnClickListener

    val mCallback3: View.OnClickListener

    val mCallback1: View.OnClickListener

    // Tags are reset once the views are mapped. The included bindings are registered as children
    // so they are rebound with this one, and the listeners exist before the first pass attaches
    // them.
    init {
        this.setContainedBinding(this.avatarBinding)
        this.subtitleView.tag = null
        this.retryButton.tag = null
        this.titleView.tag = null
        this.actionLabelView.tag = null
        this.amountView.tag = null
        this.statusImageView.tag = null
        this.amountLabelView.tag = null
        this.contentView.tag = null
        (objects[0] as HubSwipeView).tag = null
        this.statusText = (objects[8] as TextView).apply { this.tag = null }
        this.setContainedBinding(this.contactDetailBinding)
        this.avatarBackground.tag = null
        this.highlightView.tag = null
        this.callImageView.tag = null
        this.chevronView.tag = null
        setRootTag(root)
        // These ids are the sourceViewID values that onPositionClick switches on.
        this.mCallback2 = OnClickListener(this, 2)
        this.mCallback3 = OnClickListener(this, 3)
        this.mCallback1 = OnClickListener(this, 1)
        // Last step, so the first pass binds every view.
        invalidateAll()
    }

    public override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 65536 is part of every mask that executeBindings tests, so
            // any earlier partial bits add nothing.
            this.mDirtyFlags = 65536
        }
        this.avatarBinding.invalidateAll()
        this.contactDetailBinding.invalidateAll()
        // The included bindings are invalidated first, so their own passes also rebind fully.
        this.requestRebind()
    }

    // True while this binding or either included binding has work waiting.
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.avatarBinding.hasPendingBindings()) {
            return true
        }
        return if (this.contactDetailBinding
                .hasPendingBindings()
        ) {
            true
        } else {
            false
        }
    }

    public override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        this.avatarBinding.setLifecycleOwner(owner)
        this.contactDetailBinding.setLifecycleOwner(owner)
    }

    // localFieldId is the slot passed to updateRegistration. Slot 0 is the call view model,
    // registered in executeBindings, and slot 3 is the card model, registered in setViewModel.
    // Returning true tells the base class that the change concerns this binding, and unknown slots
    // return false.
    public override fun onFieldChange(
        localFieldId: Int,
        obj: Any?,
        fieldId: Int,
    ): Boolean {
        when (localFieldId) {
            0 -> return onChangeCallViewModel(obj as CallButtonViewModel?, fieldId)
            1 -> return onChangeAvatarBinding(obj as CardHubAvatarBinding?, fieldId)
            2 -> return onChangeContactDetailBinding(obj as ContactDetailBinding?, fieldId)
            3 -> return onChangeViewModel(obj as ImtuV2HubCard?, fieldId)
            else -> return false
        }
    }

    // Field 0, a whole-object change, sets bit 1 and field 408 sets bit 16. Both bits fall in mask
    // 65561, which recomputes selection, and bit 1 alone also falls in 65545, which passes the
    // call model to the contact detail. Any other field is ignored.
    private fun onChangeCallViewModel(callViewModel: CallButtonViewModel?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1
            }
            return true
        }
        if (fieldId == 408) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 16
            }
            return true
        }
        return false
    }

    // Bit 2 is in none of the masks that executeBindings tests, so such a change only leads to the
    // executeBindingsOn calls at the end of the pass.
    private fun onChangeAvatarBinding(avatarBinding: CardHubAvatarBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2
            }
            return true
        }
        return false
    }

    // Bit 4 behaves like bit 2 in onChangeAvatarBinding: it is in no mask and only leads to the
    // closing executeBindingsOn calls.
    private fun onChangeContactDetailBinding(contactDetailBinding: ContactDetailBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4
            }
            return true
        }
        return false
    }

    // Field 0 sets bit 8, which is in every card mask. Each other field sets one bit that reaches
    // only the blocks whose mask holds it: 586 to 32 (highlight text and pattern), 281 to 64
    // (pattern), 416 to 128 (background), 591 to 256 (chevron), 407 to 512 (call icon), 349 to
    // 1024 (pending text), 350 to 2048 (pending visibility), 294 to 4096 (status icon), 187 to
    // 8192 (amount), 301 to 16384 (amount label), 292 to 32768 (action label).
    private fun onChangeViewModel(viewModel: ImtuV2HubCard?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8
            }
            return true
        }
        if (fieldId == 586) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 32
            }
            return true
        }
        if (fieldId == 281) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 64
            }
            return true
        }
        if (fieldId == 416) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 128
            }
            return true
        }
        if (fieldId == 591) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 256
            }
            return true
        }
        if (fieldId == 407) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 512
            }
            return true
        }
        if (fieldId == 349) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1024
            }
            return true
        }
        if (fieldId == 350) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2048
            }
            return true
        }
        if (fieldId == 294) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4096
            }
            return true
        }
        if (fieldId == 187) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8192
            }
            return true
        }
        if (fieldId == 301) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 16384
            }
            return true
        }
        if (fieldId == 292) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 32768
            }
            return true
        }
        return false
    }

    // Only id 622 is applied, through setViewModel. Any other id returns false to tell the caller
    // nothing was set.
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (622 == variableId) {
            this.setViewModel(variable as ImtuV2HubCard?)
        } else {
            return false
        }
        return true
    }

    // Registering in slot 3 before storing the model means its later property changes come back
    // through onChangeViewModel. Bit 8 makes every card block run on the next pass.
    public override fun setViewModel(ViewModel: ImtuV2HubCard?) {
        updateRegistration(3, ViewModel)
        this.viewModel = ViewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8
        }
        notifyPropertyChanged(622)
        super.requestRebind()
    }

    // Taking and clearing the bits under the lock means changes that arrive during this pass set
    // new bits for another pass rather than being lost. Locals left at their defaults matter: a
    // visibility of 0 is View.VISIBLE, so a block that runs with a null model leaves its view
    // visible.
    public override fun executeBindings() {
        var flags = 0L
        synchronized(this) {
            flags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val mViewModel: ImtuV2HubCard? = this.viewModel
        var mShowAvatarVISIBLEGONE = 0
        var mShowAvatar = false
        var mContactModel: DisplayDetails? = null
        var mDisplayName: String? = null
        var mTitle: String? = null
        var mPendingSettlementsVISIBLEGONE = 0
        var mCallViewModel: CallButtonViewModel? = null
        var selected = false
        var visibilitySelected = 0
        var viewLambdaSetTextAmountView: String? = null
        var searchPattern: Pattern? = null
        var mSearchText: String? = null
        var actionString: String? = null
        var visibilityActionLabelIsActionLabelEmpty1 = 0
        var amountLabel: String? = null
        var amountLabelVisibility = 0
        var statusImageDrawable: Drawable? = null
        var mCallImageDrawable: Drawable? = null
        var mBackgroundDrawable = 0
        var mPendingSettlementsString: String? = null
        var flutterEnabledGONEVISIBLE = 0
        // 131065 holds every bit up to 65536 except 2 and 4, so changes only inside the included
        // bindings skip all recomputation here.
        if ((flags and 131065L) != 0L) {
            // 65544 is 65536 plus 8, so name, contact and title are read only on a full rebind or
            // a new model. The avatar shows only for a contact or group, and a null contact or
            // null model hides avatarBackground.
            if ((flags and 65544L) != 0L) {
                if (mViewModel != null) {
                    mDisplayName = mViewModel.displayName
                    mContactModel = mViewModel.contact
                    mTitle = mViewModel.title
                }
                mShowAvatar = if (mContactModel != null) mContactModel.isContactOrGroup() else false
                if ((flags and 65544L) != 0L) {
                    if (mShowAvatar) {
                        flags = flags or 1048576L
                    } else {
                        flags = flags or 524288L
                    }
                }
                mShowAvatarVISIBLEGONE = if (mShowAvatar) View.VISIBLE else View.GONE
            }
            // 67592 is 65536 plus 2048 plus 8. The status text is hidden only when a model exists
            // with pendingCount of 0 or less. For example, a count of 3 shows "3", while a count
            // of 0 sets "0" but hides it.
            if ((flags and 67592L) != 0L &&
                mViewModel != null &&
                mViewModel.pendingCount <= 0
            ) {
                mPendingSettlementsVISIBLEGONE = View.GONE
            }
            // 65561 adds bits 1 and 16. The call model is registered again in slot 0 on each pass,
            // so whichever instance the card holds now is the one observed. When the card's id
            // matches lastSelectedId, the content view is hidden and the contact detail is marked
            // selected.
            if ((flags and 65561L) != 0L) {
                mCallViewModel = mViewModel?.callViewModel
                updateRegistration(0, mCallViewModel)
                val mCallViewModelLastSelectedId: String? = mCallViewModel?.lastSelectedId
                if (mViewModel != null) {
                    selected = mViewModel.isSelectedId(mCallViewModelLastSelectedId)
                    visibilitySelected = if (mViewModel.isSelectedId(mCallViewModelLastSelectedId)) View.GONE else View.VISIBLE
                }
            }
            if ((flags and 73736L) != 0L && mViewModel != null) {
                viewLambdaSetTextAmountView = mViewModel.amountText
            }
            if ((flags and 65640L) != 0L && mViewModel != null) {
                searchPattern = mViewModel.searchPattern
                mSearchText = mViewModel.searchText
            }
            // 98312 is 65536 plus 32768 plus 8. With no event the label is "" and the view is
            // hidden. RECEIPT gives the receipt title, SUCCESS the sent top-up label, and any
            // other state see-details. A null model gives null, which counts as not empty, so the
            // view stays visible with no text.
            if ((flags and 98312L) != 0L) {
                actionString = if (mViewModel != null) {
                    if (mViewModel.mtuEvent == null) {
                        ""
                    } else {
                        (if (mViewModel.state === State.RECEIPT) mViewModel.activity
                            .getString(R.string.funds_success_screen_receipt_title) else (if (mViewModel.state === State.SUCCESS) mViewModel.activity
                            .getString(R.string.sent_mobile_topup_button_label) else mViewModel.activity
                            .getString(R.string.see_details)))
                    }
                } else {
                    null
                }
                val actionLabelIsActionLabelEmpty1 = actionString?.isEmpty() ?: false
                if ((flags and 98312L) != 0L) {
                    if (actionLabelIsActionLabelEmpty1) {
                        flags = flags or 4194304L
                    } else {
                        flags = flags or 2097152L
                    }
                }
                visibilityActionLabelIsActionLabelEmpty1 =
                    if (actionLabelIsActionLabelEmpty1) View.GONE else View.VISIBLE
            }
            // 81928 is 65536 plus 16384 plus 8. With an event, RECEIPT or SUCCESS wrap pricingText
            // in the imtu_history_amount format and other states show pricingText as it is. Empty
            // and null follow the same visibility rule as the action label.
            if ((flags and 81928L) != 0L) {
                amountLabel =
                    if (mViewModel == null) {
                        null
                    } else if (mViewModel.mtuEvent == null) {
                        ""
                    } else if (mViewModel.state === State.RECEIPT || mViewModel.state === State.SUCCESS) {
                        mViewModel.activity.getString(
                            R.string.imtu_history_amount,
                            mViewModel.pricingText,
                        )
                    } else {
                        mViewModel.pricingText
                    }
                val amountLabelIsAmountLabelEmpty = amountLabel?.isEmpty() ?: false
                if ((flags and 81928L) != 0L) {
                    if (amountLabelIsAmountLabelEmpty) {
                        flags = flags or 262144L
                    } else {
                        flags = flags or 131072L
                    }
                }
                amountLabelVisibility = if (amountLabelIsAmountLabelEmpty) View.GONE else View.VISIBLE
            }
            // SUCCESS and RECEIPT share one icon, and every other state, a null state included,
            // gets the fail icon.
            if ((flags and 69640L) != 0L && mViewModel != null) {
                statusImageDrawable =
                    when (mViewModel.state) {
                        State.SUCCESS -> ContextCompat.getDrawable(mViewModel.activity, R.drawable.ic_mtu_large)
                        State.RECEIPT -> ContextCompat.getDrawable(
                            mViewModel.activity,
                            R.drawable.ic_mtu_large,
                        )
                        else -> ContextCompat.getDrawable(
                            mViewModel.activity,
                            R.drawable.ic_mtu_large_hub_fail,
                        )
                    }
            }
            // A null model gives a null drawable, which clears the call icon.
            if ((flags and 66056L) != 0L) {
                val lbmAvailable = mViewModel != null && mViewModel.callActive
                mCallImageDrawable =
                    if (mViewModel != null) {
                        if (lbmAvailable) {
                            // drawable resource shown while a call is active
                            ContextCompat.getDrawable(mViewModel.activity, 2131232522)
                        } else {
                            ContextCompat.getDrawable(
                                mViewModel.activity,
                                R.drawable.ic_call_btn,
                            )
                        }
                    } else {
                        null
                    }
            }
            // With a null model the resource stays 0.
            if ((flags and 65672L) != 0L && mViewModel != null) {
                mBackgroundDrawable = mViewModel.backgroundResource
            }
            // With a null model the text is "0".
            if ((flags and 66568L) != 0L) {
                mPendingSettlementsString = (mViewModel?.pendingCount ?: 0).toString()
            }
            // With a null model the chevron keeps the default 0, which is visible.
            if ((flags and 65800L) != 0L && mViewModel != null) {
                flutterEnabledGONEVISIBLE = if (mViewModel.isFlutterEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // Only bit 65536 attaches the listeners and disables the avatar, so this runs from init
        // and again only after invalidateAll.
        if ((flags and 65536L) != 0L) {
            this.avatarBinding.setAvatarEnabled(false)
            this.retryButton.setOnClickListener(this.mCallback1)
            this.actionLabelView.setOnClickListener(this.mCallback3)
            this.callImageView.setOnClickListener(this.mCallback2)
        }
        if ((flags and 65544L) != 0L) {
            this.avatarBinding.setViewModel(mViewModel)
            TextViewBindingAdapter.setText(this.titleView, mTitle)
            this.contactDetailBinding.setViewModel(mContactModel)
            // The expanded state follows the same contact-or-group test as the avatar's
            // visibility.
            this.contactDetailBinding.setExpanded(mShowAvatar)
            this.contactDetailBinding.setDisplayName(mDisplayName)
            this.avatarBackground.visibility = mShowAvatarVISIBLEGONE
        }
        if ((flags and 98312L) != 0L) {
            TextViewBindingAdapter.setText(
                this.actionLabelView,
                actionString,
            )
            this.actionLabelView.visibility = visibilityActionLabelIsActionLabelEmpty1
        }
        if ((flags and 73736L) != 0L) {
            TextViewBindingAdapter.setText(
                this.amountView,
                viewLambdaSetTextAmountView,
            )
        }
        if ((flags and 69640L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(
                this.statusImageView,
                statusImageDrawable,
            )
        }
        if ((flags and 81928L) != 0L) {
            TextViewBindingAdapter.setText(
                this.amountLabelView,
                amountLabel,
            )
            this.amountLabelView.visibility = amountLabelVisibility
        }
        if ((flags and 65561L) != 0L) {
            this.contentView.visibility = visibilitySelected
            this.contactDetailBinding.setSelected(selected)
        }
        if ((flags and 66568L) != 0L) {
            TextViewBindingAdapter.setText(
                this.statusText,
                mPendingSettlementsString,
            )
        }
        if ((flags and 67592L) != 0L) {
            this.statusText.visibility = mPendingSettlementsVISIBLEGONE
        }
        // Unlike the selection block, this one ignores bit 16 and reacts only to whole changes of
        // the call model.
        if ((flags and 65545L) != 0L) {
            this.contactDetailBinding.setCallViewModel(mCallViewModel)
        }
        if ((flags and 65672L) != 0L) {
            BindingAdapters.bindBackgroundDrawable(this.avatarBackground, mBackgroundDrawable)
        }
        // 65576 holds bits 32 and 8 but not 64, so a change of the pattern alone skips this plain
        // text set and reaches only bindHighlightText below.
        if ((flags and 65576L) != 0L) {
            TextViewBindingAdapter.setText(
                this.highlightView,
                mSearchText,
            )
        }
        if ((flags and 65640L) != 0L) {
            BindingAdapters.bindHighlightText(this.highlightView, mSearchText, searchPattern)
        }
        if ((flags and 66056L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(
                this.callImageView,
                mCallImageDrawable,
            )
        }
        if ((flags and 65800L) != 0L) {
            this.chevronView.visibility = flutterEnabledGONEVISIBLE
        }
        // The included bindings run last, so they see the models and flags just given to them.
        ViewDataBinding.executeBindingsOn(this.avatarBinding)
        ViewDataBinding.executeBindingsOn(this.contactDetailBinding)
    }

    // Ids from init: 1 is retryButton, 2 is callImageView and 3 is actionLabelView. With a null
    // viewModel every tap does nothing.
    override fun onPositionClick(
        sourceViewID: Int,
        view: View?,
    ) {
        when (sourceViewID) {
            1 -> {
                val item: BaseCardItem? = this.viewModel
                if (item != null) {
                    item.onActionClick()
                    return
                }
            }

            2 -> {
                val contactItem: BaseContactItem? = this.viewModel
                if (contactItem != null) {
                    contactItem.submit()
                    return
                }
            }

            // Order matters. When isSendFlutterEnabled is false, the default top-up starts
            // whatever the event. With no event the default also starts. RECEIPT and FAILED open
            // the transaction details, and any other state starts a top-up filled with the
            // recipient, carrier code (which may be null), offer and txid, tagged
            // "transaction_history".
            3 -> {
                val card = this.viewModel
                if (card != null) {
                    if (!card.moneyViewModel.isSendFlutterEnabled) {
                        card.moneyViewModel.startTopUpDefault()
                        return
                    }
                    val mtuEvent = card.mtuEvent
                    if (mtuEvent != null) {
                        when (card.state) {
                            State.RECEIPT, State.FAILED -> {
                                card.moneyViewModel.openTransactionDetails(mtuEvent)
                                return
                            }
                            else -> {
                                card.moneyViewModel.startTopUpWithContact(
                                    mtuEvent.recipientMsisdn,
                                    "transaction_history",
                                    mtuEvent.carrier?.code,
                                    mtuEvent.offerId,
                                    mtuEvent.txid,
                                )
                            }
                        }
                    } else {
                        card.moneyViewModel.startTopUpDefault()
                    }
                }
            }

            else -> {}
        }
        return
    }

    // Layout slot 2 includes card_hub_avatar at slot 14 and call_outbound_type_toolbar at slot 15,
    // matching the CardHubAvatarBinding and ContactDetailBinding casts in the constructor.
    companion object {
        @JvmField
        val sIncludes: ViewDataBinding.IncludedLayouts? =
            ViewDataBinding.IncludedLayouts(18).apply {
                setIncludes(
                    2,
                    arrayOf(
                        "card_hub_avatar",
                        "call_outbound_type_toolbar",
                    ),
                    intArrayOf(14, 15),
                    intArrayOf(
                        R.layout.card_hub_avatar,
                        R.layout.call_outbound_type_toolbar,
                    ),
                )
            }

        /**
         * Views that have ids but no bound values: base_frame at slot 16 and header_barrier at
         * slot 17.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray? =
            SparseIntArray().apply {
                this.put(R.id.base_frame, 16)
                this.put(R.id.header_barrier, 17)
            }
    }

    // mapBindings walks the root and fills the 18 slots that the private constructor casts.
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
    ) : this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds))
}

/*
 * Backs the top-up screens as a data-binding view model. It loads contacts and the mobile top-up
 * config together, exposes bindable state derived from the latest result, and swaps fragments for
 * the start, promo list and order screens. onResume subscribes to conversation and top-up events
 * and decides whether to reload; unbind and dispose release subscriptions. Each load cancels the
 * previous one, combines a contact search with the config through TopUpListBuilder, and on the
 * main thread copies the resulting ImtuState into adapters and fields before notifying bindings.
 * The query and country-code setters reload only when their value actually changes.
 */
package com.obnezo.app.home.funds.imtu

import android.Manifest
import android.app.Dialog
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obnezo.app.flutter.transaction_center.TransactionCenterFlutterActivity
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.imtu.api.response.IMTUPromo
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.user.UserController
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.ActivityProgress
import unnamed.AmountUtils
import unnamed.JsonPreferences
import unnamed.AppSchedulers
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.BaseDialogBinding
import unnamed.ChatItemsHolder
import unnamed.ContactDetailDialogViewModel
import unnamed.ContactHeaderItem
import unnamed.ContactListAdapter
import unnamed.FilterableSectionItem
import unnamed.ContactRepository
import unnamed.ConversationObserver
import unnamed.DeepLinkHandler
import unnamed.DetailSelectionListener
import unnamed.DisposableObserverBase
import unnamed.ErrorMessageHolder
import unnamed.FlagHolder2
import unnamed.SharedAdapter
import unnamed.FundsTopUpConsumer
import unnamed.FundsViewModel
import unnamed.FundsFragmentTags
import unnamed.ImtuResultAdapter
import unnamed.ImtuStartFragment
import unnamed.ImtuSuggestedAdapter
import unnamed.Logger
import unnamed.PermissionRequester
import unnamed.PhoneFormatter
import unnamed.CallbackDispatcher2
import unnamed.PromoItem
import unnamed.PromoListFragment
import unnamed.SearchPatterns
import unnamed.TopUpListBuilder
import unnamed.MainThreadSchedulers

class ImtuFragment @Inject constructor(
    baseActivity: BaseActivity?,
    paymentController: PaymentController?,
    userController: UserController?,
    trackingManager: TrackingManager?
) :
    FundsViewModel(baseActivity, paymentController, userController, trackingManager),
    ImtuCallbacks.ImtuListener {
    @Inject
    lateinit var injectedPaymentController: PaymentController

    @Inject
    lateinit var conversations: ConversationController

    @Inject
    lateinit var contactSearch: ContactRepository

    @Inject
    lateinit var permissions: PermissionRequester

    @Inject
    lateinit var eventBus: DeepLinkHandler

    @Inject
    lateinit var config: FlagHolder2

    @Inject
    lateinit var tracker: JsonPreferences

    /**
     * Null and empty both mean no query; setSearchQuery changes it and triggers a reload.
     */
    @JvmField var searchQuery: String? = null
    /**
     * Handle of the running contacts-and-config load. isLoading is true exactly while it is set
     * and not yet disposed.
     */
    private var loadDisposable: Disposable? = null
    @JvmField var resetDisposable: Disposable? = null
    private var subscriptionDisposable: Disposable? = null
    /**
     * Starts true and is cleared only in onResume; while it is true, cancelling an unfinished load
     * marks reloadPending.
     */
    private var paused = true
    /**
     * Starts true so the first onResume loads. showOrder and loads cancelled while paused set it
     * again, and loadContacts clears it.
     */
    private var reloadPending = true
    /**
     * Replaced wholesale by each successful load; the bindable getters read the selection and
     * contact items from it.
     */
    private var state = ImtuState()
    private var savedQuery: String? = null
    private var showPromoDetails = false
    private var searchDisposable: Disposable? = null
    /**
     * Guards showOrder against re-entry; showOrder resets it on every exit path, and onResume and
     * showStart reset it too.
     */
    private var transitioning = false
    var loadingFlag = false
    /** True while a landing screen shows this view model: set on its resume, cleared by unbind. */
    var isActive = false
    @JvmField var countryCode: String? = "US"
    @JvmField var items = listOf<FilterableSectionItem>()
    @JvmField var suggestions: List<PromoItem>? = listOf()
    @JvmField val contactsAdapter =
        ContactListAdapter()
    @JvmField val recentAdapter = ContactListAdapter()
    /** The promo list is opened on the back stack (showPromoList), so its toolbar shows the back arrow. */
    @JvmField var showNavigation = true
    @JvmField val suggestionAdapter = ImtuSuggestedAdapter()
    @JvmField val resultAdapter = ImtuResultAdapter()
    /**
     * Country codes from the last loaded config. They drive the selector visibility, the
     * comma-joined text and isItemSelectable.
     */
    @JvmField var countryCodes: List<String> = emptyList()

    /**
     * Sets paused before cancelling the load, so an unfinished load is remembered in reloadPending
     * for the next onResume.
     */
    fun unbind() {
        paused = true
        isActive = false
        super.dispose()
        disposeContactLoad()
        if (resetDisposable != null) {
            resetDisposable!!.dispose()
        }
        eventBus.unsubscribe(this)
    }

    /**
     * Cancelling a load that has not finished while paused sets reloadPending; nulling the field
     * afterwards makes isLoading false.
     */
    fun disposeContactLoad() {
        if (loadDisposable != null) {
            if (!loadDisposable!!.isDisposed && paused) {
                reloadPending = true
            }
            loadDisposable!!.dispose()
            loadDisposable = null
        }
    }

    /**
     * Joins the codes with commas and no spaces, e.g. [US, MX] gives US,MX.
     */
    @Bindable
    fun getCountryCodesText(): String {
        val builder = StringBuilder()
        var delimiter = ""
        for (code in countryCodes) {
            builder.append(delimiter).append(code)
            delimiter = ","
        }
        return builder.toString()
    }

    override fun onResume() {
        // Once paused is false, a later cancellation of a load no longer sets reloadPending.
        paused = false
        transitioning = false

        // observe changes to the conversation list
        if (subscriptionDisposable != null) {
            subscriptionDisposable!!.dispose()
        }
        // Any previous subscription is replaced. skip(1) drops the first emission, so
        // ConversationObserver gets only later ones; work runs on the computation scheduler and
        // results arrive on the main thread.
        subscriptionDisposable = conversations.observeConversationList()
            .skip(1)
            .subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(
                ConversationObserver(this)
            )

        observeAutoRecharge()

        // begin load of the contacts
        if (items.isEmpty() || reloadPending) {
            // Reached when nothing is loaded yet, or when showOrder or a load cancelled while
            // paused flagged a reload.
            loadContacts()
        } else {
            // reload when the cached config is gone or a refresh is flagged
            var configChanged: Boolean
            val repository = injectedPaymentController.mobileTopUpRepository
            // configCache is read while holding the repository's monitor; a null cache counts as a
            // change.
            synchronized(repository) {
                configChanged = repository.configCache == null
            }
            if (configChanged || config.enabled) {
                loadContacts()
            }
        }
        // Clears the recipient that showOrder stores before it opens the order screen.
        imtuState.selectedRecipient = null

        // subscribe to funds top up event
        eventBus.subscribe(this, FundsTopUpConsumer(this), io.reactivex.internal.functions.Functions.alwaysTrue())
    }

    /** The start screen's country code picker shows when the top-up config offers several countries. */
    @Bindable
    fun isShowCountryCodeSelector(): Boolean = countryCodes.size > 1

    @Bindable
    fun getLanguageTag(): String = AppUtils.supportedLanguageOrDefault(
        Locale.getDefault()
            .language.lowercase(Locale.getDefault())
    )

    /**
     * True only when nothing is loading, a query is present, selectionState is 0, and the selected
     * contact's country code is not among countryCodes. E.g. with countryCodes [US], a selected US
     * contact gives false.
     */
    @Bindable
    fun isItemSelectable(): Boolean = !isLoading() &&
        hasSearchQuery() &&
        state.selectionState == 0 &&
        state.selectedContact != null && !countryCodes.contains(
        state.selectedContact!!
            .countryInfo.countryCode
    )

    /**
     * Unlike unbind, it does not set paused first, and it also drops the conversation
     * subscription.
     */
    override fun dispose() {
        super.dispose()
        disposeContactLoad()
        if (subscriptionDisposable != null) {
            subscriptionDisposable!!.dispose()
            subscriptionDisposable = null
        }
        if (resetDisposable != null) {
            resetDisposable!!.dispose()
        }
    }

    /**
     * Same as isItemSelectable without the country check, so it stays true when the selected
     * contact's country is offered.
     */
    @Bindable
    fun isSingleItemSelected(): Boolean = !isLoading() &&
        hasSearchQuery() && state.selectionState == 0 &&
        state.selectedContact != null

    @Bindable
    fun isEmptyQueryState(): Boolean = !isLoading() &&
        state.selectionState == 0 &&
        TextUtils.isEmpty(searchQuery)

    /**
     * Shows for a non-empty query when the last load gave no contact items, including before any
     * load has set them.
     */
    @Bindable
    fun isPromptVisible(): Boolean = !isLoading() &&
        !TextUtils.isEmpty(searchQuery) &&
        (state.contactItems == null || state.contactItems!!.isEmpty())

    /**
     * Counts resultAdapter, which loadContacts fills from the state's promoItems.
     */
    @Bindable
    fun hasRecentItems(): Boolean = !isLoading() && !hasSearchQuery() &&
        resultAdapter.itemCount > 0

    /**
     * Whitespace-only text counts as a query here.
     */
    @Bindable
    fun hasSearchQuery(): Boolean = searchQuery != null && !searchQuery!!
        .isEmpty()

    /**
     * Counts suggestionAdapter, which loadContacts fills from the state's recentItems.
     */
    @Bindable
    fun hasPromoItems(): Boolean = !isLoading() && !hasSearchQuery() &&
        suggestionAdapter.itemCount > 0

    fun loadContacts() {
        // Cancelling first keeps at most one load live, so a late result for an older query cannot
        // overwrite this one.
        disposeContactLoad()
        reloadPending = false
        val query = searchQuery
        val emptyQuery = TextUtils.isEmpty(query)

        // the contacts permission decides which contact search is used
        val hasMobileSource = permissions.isGranted(Manifest.permission.READ_CONTACTS)

        // combineLatest waits for one item from both the contact search and the config. It then
        // emits TopUpListBuilder's result each time either source emits. A config failure becomes
        // the empty config, so it does not fail the load.
        loadDisposable = Observable.combineLatest(
            if (hasMobileSource) contactSearch.search(
                query,
                null,
                false,
                false,
                1,
                8
            ) else contactSearch.search(
                query,
                null,
                false,
                false,
                8
            ),
            // disregard mobile top-up config on failure by using an empty config instance
            injectedPaymentController.getMobileTopUpConfig()
                .onErrorReturnItem(MobileTopUpConfig.getEmptyInstance()),
            TopUpListBuilder(
                this,
                emptyQuery
            )
        )
            .subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(object : DisposableObserverBase<Any>() {
                // Completion also hides progress, because onNext may never run, e.g. when a source
                // completes without emitting.
                override fun onComplete() {
                    notifyPropertyChanged(335)
                    notifyPropertyChanged(377)
                    notifyPropertyChanged(378)
                    notifyPropertyChanged(388)
                    ActivityProgress.hide(activity)
                }

                // Runs on the main thread. It fills the adapters and fields from the new state,
                // then fires the notifications so bound views re-read them.
                override fun onNext(obj: Any) {
                    // contactItems, recentItems, promoItems and config must all be non-null in the
                    // combined result, or the !! below throw.
                    val state = obj as ImtuState
                    state.contactItems!!.size
                    suggestionAdapter.items.clear()
                    suggestionAdapter.items.addAll(state.recentItems!!)
                    suggestionAdapter.notifyDataSetChanged()
                    notifyPropertyChanged(300)
                    contactsAdapter.clear()
                    items = state.contactItems!!
                    notifyPropertyChanged(296)
                    notifyPropertyChanged(377)
                    suggestions = state.suggestionItems
                    notifyPropertyChanged(55)
                    notifyPropertyChanged(383)
                    resultAdapter.items.clear()
                    resultAdapter.items.addAll(state.promoItems!!)
                    resultAdapter.notifyDataSetChanged()
                    notifyPropertyChanged(298)
                    countryCodes = state.config!!.countryCodes
                    // The state is swapped in before the notifications below, so the bindable
                    // getters read the new values.
                    this@ImtuFragment.state = state
                    ActivityProgress.hide(activity)
                    notifyPropertyChanged(335)
                    notifyPropertyChanged(377)
                    notifyPropertyChanged(378)
                    notifyPropertyChanged(388)
                    notifyPropertyChanged(171)
                    notifyPropertyChanged(169)
                    notifyPropertyChanged(181)
                    notifyPropertyChanged(569)
                    notifyPropertyChanged(455)
                    notifyPropertyChanged(356)
                    // A selected contact moves countryCode to that contact's country without
                    // rewriting the query.
                    val promo = state.selectedContact
                    if (promo != null) {
                        setCountryCode(promo.countryInfo.countryCode, false)
                    }
                    if (showPromoDetails) {
                        notifyPropertyChanged(452)
                    }
                }

                // On failure the previous state, items and adapters are kept; only the progress
                // indicator is hidden and bindings are notified.
                override fun onError(e: Throwable) {
                    ActivityProgress.hide(activity)
                    notifyPropertyChanged(335)
                    notifyPropertyChanged(377)
                    notifyPropertyChanged(378)
                    notifyPropertyChanged(388)
                    notifyPropertyChanged(569)
                    notifyPropertyChanged(455)
                    notifyPropertyChanged(356)
                    Logger.error(e, "unexpected error, loading contacts or config failed")
                }
            })
        notifyPropertyChanged(335)
    }

    /**
     * A selection without a number either opens a dialog to pick one, when the contact has several
     * numbers, or takes the first number and goes to the order screen. The keyboard is hidden in
     * every case.
     */
    fun onContactSelected(selection: ErrorMessageHolder) {
        if (TextUtils.isEmpty(selection.number)) {
            if (selection.displayDetails.hasMultiplePhoneNumbers()) {
                // show the number selection dialog
                val dialog = Dialog(activity)
                val pickerBinding: BaseDialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(activity),
                    R.layout.dialog_contact_select_detail,
                    null,
                    false
                )

                pickerBinding.setItem(
                    ContactDetailDialogViewModel(
                        activity,
                        selection.displayDetails,
                        selection.displayDetails.displayName,
                        true,
                        dialog,
                        DetailSelectionListener(
                            this,
                            selection,
                            dialog
                        )
                    )
                )
                dialog.setContentView(pickerBinding.root)
                dialog.show()
            } else {
                // just select first number
                selection.number = selection.displayDetails.firstPhoneNumber

                // show order screen
                showOrder(selection)
            }
        } else {
            // just show order screen
            showOrder(selection)
        }
        with(AmountUtils) { activity.hideKeyboard() }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it replaces the
     * container with the promo list on the back stack.
     */
    fun showPromoList() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            SharedAdapter.beginTransactionWithAnimations(
                activity,
                R.anim.slide_in_from_end,
                R.anim.slide_out_to_start,
                R.anim.slide_in_from_start,
                R.anim.slide_out_to_end
            )
                .replace(containerId, PromoListFragment(), PromoListFragment.TAG)
                .addToBackStack("FundsImtuPromoList")
                .commit()
            with(AmountUtils) { activity.hideKeyboard() }
        }
    }

    /**
     * Resets transitioning after committing, clearing any guard still set by showOrder.
     */
    fun showStart() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            SharedAdapter.beginTransactionWithAnimations(
                activity,
                R.anim.slide_in_from_end,
                R.anim.slide_out_to_start,
                R.anim.slide_in_from_start,
                R.anim.slide_out_to_end
            )
                .replace(containerId, ImtuStartFragment(), ImtuStartFragment.TAG)
                .addToBackStack("FundsImtuStart")
                .commit()
            transitioning = false
        }
    }

    /**
     * transitioning blocks a second call while one is running; every path past the guard resets it
     * before returning.
     */
    fun showOrder(selection: ErrorMessageHolder) {
        if (transitioning) {
            return
        }
        transitioning = true
        if (!activity.isFinishing && !activity.isDestroyed) {
            // skip while the start fragment is not resumed or is being removed
            val startFragment: Fragment?
            startFragment = activity.supportFragmentManager.findFragmentById(containerId)
            // Only a start fragment that is not resumed or is being removed blocks the order
            // screen; any other fragment in the container does not.
            if (startFragment != null && startFragment is ImtuStartFragment) {
                if (!startFragment.isResumed || startFragment.isRemoving) {
                    transitioning = false
                    return
                }
            }

            // hand the selection over to the order screen
            imtuState.selectedRecipient = selection
            // Makes the next onResume fetch contacts again.
            reloadPending = true

            // begin transaction
            SharedAdapter.beginTransactionWithAnimations(
                activity,
                R.anim.slide_in_from_end,
                R.anim.slide_out_to_start,
                R.anim.slide_in_from_start,
                R.anim.slide_out_to_end
            )
                .replace(containerId, FundsFragmentTags(), FundsFragmentTags.TAG)
                .addToBackStack("FundsImtuOrder")
                .commit()
            transitioning = false
        } else {
            transitioning = false
        }
    }

    /**
     * No attributes and no URI reach onCreate, so the transaction center opens
     * /transactionCenterMtu with null parameters.
     */
    fun openTransactionCenter() {
        TransactionCenterFlutterActivity.launch(activity, null)
    }

    /**
     * Returns early when the query is unchanged (both null or equal strings), so repeated
     * identical input does not reload. Otherwise it stores the query, hides the keyboard for a
     * null or empty query, and reloads.
     */
    fun setSearchQuery(query: String?) {
        if (searchQuery == null && query == null || searchQuery != null &&
            searchQuery!!.equals(query)
        ) {
            return
        }
        searchQuery = query
        notifyPropertyChanged(494)
        notifyPropertyChanged(496)
        if (!hasSearchQuery()) {
            with(AmountUtils) { activity.hideKeyboard() }
        }
        loadContacts()
    }

    /**
     * Acts only when the code changes ignoring case, e.g. us to US does nothing; changing to null
     * does count. With hasSearchQuery and an existing query, the first match of the normalized old
     * code, used as a regex, is replaced by the normalized new code. The rewritten query then
     * reloads through setSearchQuery.
     */
    fun setCountryCode(code: String?, hasSearchQuery: Boolean) {
        if (countryCode == null && code != null ||
            countryCode != null && !countryCode!!.equals(code, true)
        ) {
            var query: String? = null
            if (hasSearchQuery && searchQuery != null) {
                val from = PhoneFormatter.normalize(countryCode)
                val to = PhoneFormatter.normalize(code)
                if (from != null && to != null) {
                    // If normalize returned 1 for the old code and 52 for the new one, the query
                    // 1555 would become 52555.
                    query = searchQuery!!.replaceFirst(Regex(from), to)
                }
            }
            countryCode = code
            notifyPropertyChanged(514)
            if (query != null) {
                setSearchQuery(query)
            }
        }
    }

    @Bindable
    override fun isLoading(): Boolean {
        return loadDisposable != null && !loadDisposable!!.isDisposed
    }

    /**
     * Returns true when no query is set. Otherwise it clears the query, which triggers a reload,
     * and returns false.
     */
    override fun onBackPressed(): Boolean {
        with(AmountUtils) { activity.hideKeyboard() }
        if (TextUtils.isEmpty(searchQuery)) {
            return true
        }
        setSearchQuery(null)
        return false
    }

    /**
     * Synchronized on this view model. Null promos give an empty list; otherwise at most limit
     * promos are wrapped in input order, sharing one header and the word pattern built from the
     * current query. E.g. five promos with limit 3 give three view models, and a limit of zero
     * gives none.
     */
    @Synchronized
    fun buildPromoItems(promos: List<IMTUPromo>?, limit: Int): List<ImtuPromoViewModel> {
        val viewModels = ArrayList<ImtuPromoViewModel>()
        if (promos == null) {
            return viewModels
        }
        val searchPattern =
            SearchPatterns.buildWordPattern(searchQuery)
        val header = ContactHeaderItem(
            "",
            -2
        )
        for (item in promos) {
            if (viewModels.size >= limit) {
                break
            }
            viewModels.add(
                ImtuPromoViewModel(
                    header,
                    item,
                    CallbackDispatcher2(this, 2),
                    searchPattern
                )
            )
        }
        return viewModels
    }

    /**
     * Result of one combined contacts and top-up config load.
     */
    inner class ImtuState {
        @JvmField var selectionState = 0
        @JvmField var selectedContact: ChatItemsHolder.Selection? = null
        @JvmField var contactItems: List<FilterableSectionItem>? = null
        @JvmField var suggestionItems: List<PromoItem>? = null
        @JvmField var recentItems: List<ImtuSuggestionItem>? = null
        @JvmField var promoItems: List<ImtuPromoViewModel>? = null
        @JvmField var config: MobileTopUpConfig? = null
    }

    companion object {
        /**
         * The RecyclerView must already have a ContactListAdapter, or this throws; null items are
         * passed on to updateDataSet.
         */
        @JvmStatic
        @BindingAdapter("imtuItems")
        fun bindItems(list: RecyclerView, items: List<FilterableSectionItem>?) {
            (list.adapter as ContactListAdapter?)!!
                .updateDataSet(
                    items
                )
        }

        /**
         * Shows the promo's end as a localized date with year and abbreviated month, followed by
         * the AppUtils.formatTime time, inside the imtu_promo_ends_at string. A null promo leaves
         * the text unchanged.
         */
        @JvmStatic
        @BindingAdapter("imtuPromoDuration")
        fun bindPromoDuration(textView: TextView, promo: IMTUPromo?) {
            if (promo == null) {
                return
            }
            val endDay = DateUtils.formatDateTime(
                textView.context,
                promo.endAt, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
            )
            val endTime =
                endDay + " " + AppUtils.formatTime(
                    promo.endAt,
                    textView.context
                )
            textView.text =
                textView.context.getString(R.string.imtu_promo_ends_at, endTime)
        }
    }
}

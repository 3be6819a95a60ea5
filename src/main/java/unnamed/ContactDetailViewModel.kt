/*
 * Drives a contact detail screen. setContactInfo stores new details, restarts a reminder query for
 * the contact's user ids and numbers, and starts a calling-rate lookup per number whose results
 * become rows handed to updateDiffs. updateDiffs diffs numberAdapter, raises data-binding
 * notifications for changed fields and reads one calling rate. Async results are observed on the
 * main thread before any adapter or binding is touched. The rest handles contacts permissions,
 * saving a contact to the system address book through an insert intent, and opening the invite
 * flow.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.Bindable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil

import com.obnezo.app.ads.AdController
import com.obnezo.app.flutter.raf.RafFlutterActivity
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.invite.InviteActivity
import com.obnezo.app.payment.common.CallingRate
import com.obnezo.app.payment.iap.Ignore
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.app.ContactController
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController

import io.reactivex.Observable
import io.reactivex.SingleObserver
import unnamed.MainThreadSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import net.synovo.um.android.bossrevapp.R

class ContactDetailViewModel @Inject constructor(
    activity: BaseActivity,
    @JvmField var contactController: ContactController,
    @JvmField var conversationController: ConversationController,
    @JvmField var permissionRequester: PermissionRequester,
    @JvmField var userController: UserController
) : BaseViewModel(activity), FavoriteContactViewModel.ContactClickListener,
    FavoriteContactViewModel.FavoriteToggleListener,
    EmailAction.ComposeListener {

    @Inject
    lateinit var homeLandingFragment: HomeLandingFragment

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var adController: AdController

    @Inject
    lateinit var callViewModel: CallViewModel2

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var mobileTopUpViewModel: MobileTopUpViewModel

    @Inject
    lateinit var reminderSaver: ReminderManager

    /**
     * Set at the start of every setContactInfo call, so it is non-null from the first call on; the
     * reminder step reads it back with !!.
     */
    @JvmField var currentDetails: DisplayDetails? = null
    @JvmField var currentUser: User? = null
    @JvmField var fragment: Fragment? = null
    var active = false
    /**
     * Its items are replaced as a whole in updateDiffs, which also dispatches the row changes.
     */
    var numberAdapter = NumberListAdapter()
    var reminderAdapter: ReminderAdapter = ReminderAdapter()
    var title = ""
    @JvmField var readContactsObserver: ReadContactsObserver? = null
    /**
     * Only ever set to true, by ReadContactsObserver when READ_CONTACTS is denied; nothing here
     * clears it.
     */
    @JvmField var contactsPermissionDenied = false
    /**
     * Observer of the latest save-contact permission request; saveContactWithPermission disposes
     * it before starting another.
     */
    var saveContactObserver: SaveContactObserver? = null
    @JvmField var userObserver: DisposableObserverBase<User>? = null
    @JvmField val events: EventSubject<Ignore> = EventSubject<Ignore>()
    @JvmField var contactDisposable: Disposable? = null
    var conversationDisposable: Disposable? = null
    /**
     * Captured in the rate lookup's onSubscribe and disposed when setContactInfo runs again.
     */
    var ratesLookupDisposable: Disposable? = null
    var callingRateDisposable: Disposable? = null
    @JvmField var userDisposable: Disposable? = null
    /**
     * Kept so the next setContactInfo can take it out of disposables, which also disposes it.
     */
    var reminderSubscriber: AbstractSubscriber<List<Reminder>>? = null
    @JvmField var disposables: CompositeDisposable = CompositeDisposable()

    /** The throttled screen actions' subscription (see events). */
    @JvmField var actionDisposable: Disposable? = null

    /** Contact change events for the shown contact, registered while the screen is resumed. */
    @JvmField val listenerRegistry: ContactEventRegistry = ContactEventRegistry(contactController)

    /** The permission rationale was closed with its confirming button. */
    @JvmField
    var dialogConfirmed = false

    /** The password/confirmation input dialog was completed. */
    @JvmField
    var passwordInputDone = false

    /**
     * Carries the contact data to save until the permission result arrives. onNext saves it when a
     * granted WRITE_CONTACTS is in the result, shows the contacts permission toast when
     * WRITE_CONTACTS is denied, and reports every denied permission to tracking.
     */
    inner class SaveContactObserver(
        val name: String?,
        val phone: String?,
        val photo: ByteArray?
    ) : DisposableObserverBase<PermissionResult>() {

        override fun onComplete() {}

        override fun onError(e: Throwable) {
            Logger.error(e, "permission error on saving contact")
        }

        override fun onNext(o: PermissionResult) {
            val result = o as PermissionResult
            var isPermitted = false
            // Empty granted or denied lists skip their loops, so an empty result neither saves nor
            // toasts.
            if (result.grantedPermissions.isNotEmpty()) {
                for (permissionConfirmation in result.grantedPermissions) {
                    if (Manifest.permission.WRITE_CONTACTS == permissionConfirmation.permission && permissionConfirmation.granted) {
                        isPermitted = true
                    }
                }
            }
            if (isPermitted) {
                addToNativeContacts(name, phone, photo)
            }
            var isDenied = false
            if (result.deniedPermissions.isNotEmpty()) {
                for (permissionConfirmation2 in result.deniedPermissions) {
                    // Tracked inside the denial loop, so each denied permission is reported once,
                    // including READ_CONTACTS requested alongside.
                    trackingManager.trackPermissionDenied(permissionConfirmation2.permission)
                    if (Manifest.permission.WRITE_CONTACTS == permissionConfirmation2.permission && !permissionConfirmation2.granted) {
                        isDenied = true
                    }
                }
            }
            if (isDenied) {
                Toast.makeText(
                    activity,
                    R.string.contacts_permissions_text,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Handles a contacts read request: a granted READ_CONTACTS reloads contacts through
     * contactController.loadContacts(true, null), a denied one sets contactsPermissionDenied, and
     * every denied permission is tracked.
     */
    inner class ReadContactsObserver : DisposableObserverBase<PermissionResult>() {
        override fun onComplete() {}

        override fun onError(e: Throwable) {
            Logger.error(e, "permission error")
        }

        override fun onNext(o: PermissionResult) {
            val result = o as PermissionResult
            var isPermitted = false
            if (result.grantedPermissions.isNotEmpty()) {
                for (permissionConfirmation in result.grantedPermissions) {
                    if (Manifest.permission.READ_CONTACTS == permissionConfirmation.permission && permissionConfirmation.granted) {
                        isPermitted = true
                    }
                }
            }
            if (isPermitted) {
                contactController.loadContacts(true, null)
            }
            var isDenied = false
            if (result.deniedPermissions.isNotEmpty()) {
                for (permissionConfirmation2 in result.deniedPermissions) {
                    if (Manifest.permission.READ_CONTACTS == permissionConfirmation2.permission && !permissionConfirmation2.granted) {
                        isDenied = true
                    }
                }
            }
            // Assigned only when a denial was found, so a later grant never resets the flag to
            // false.
            if (isDenied) {
                contactsPermissionDenied = isDenied
            }
            // A second pass over the denied list does the tracking, apart from the READ_CONTACTS
            // check above.
            if (result.deniedPermissions.size > 0) {
                for (permissionConfirmation2 in result.deniedPermissions) {
                    trackingManager.trackPermissionDenied(permissionConfirmation2.permission)
                }
            }
        }
    }

    /** The contacts permission request of this screen; its rationale is the contacts text. */
    inner class ReadContactsRequest : PermissionRequest("android.permission.READ_CONTACTS") {
        override fun handle(onDismiss: DismissCallback?) {
            showPermissionRationale(onDismiss, activity.getString(R.string.contacts_permissions_text))
        }
    }

    /**
     * Shows an AlertDialog with the given message; the OK button gets a DialogClickHandler and the
     * Cancel button a DialogConfirmListener, both built with the caller's onDismiss, and the
     * Cancel one also with this view model.
     */
    private fun showPermissionRationale(onDismiss: DismissCallback?, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
        val dialogClickHandler = DialogClickHandler(onDismiss)
        builder.setPositiveButton(
            android.R.string.ok,
            dialogClickHandler
        )
        builder.setNegativeButton(
            android.R.string.cancel,
            DialogConfirmListener(this, onDismiss)
        )
        builder.show()
    }

    /**
     * Swaps in new details and restarts the async work for them: a reminder query when there is at
     * least one user id or number, and a rate lookup per number that ends in updateDiffs.
     * previousDetails is captured before the swap so updateDiffs can compare old and new fields.
     */
    @Bindable
    fun setContactInfo(contactInfo: DisplayDetails) {
        val previousDetails = currentDetails
        currentDetails = contactInfo
        // Raised at once, before any async result; finer per-field notifications follow in
        // updateDiffs.
        notifyPropertyChanged(504)
        mobileTopUpViewModel.updateSelectedContacts(contactInfo, null)
        activity.invalidateOptionsMenu()
        // Cancels the previous contact's rate lookup so a late result cannot overwrite the rows
        // for this one.
        ratesLookupDisposable?.dispose()
        // The query keys are the user id of each linked contact plus every phone number; one
        // linked user and two numbers give the DAO two msisdns and one id.
        val userIds = ArrayList<String>(0)
        for (contact in currentDetails!!.contacts) {
            userIds.add(contact.userId)
        }
        val msisdns = ArrayList(currentDetails!!.phoneNumbers)
        // With neither ids nor numbers the reminder step is skipped and reminderAdapter keeps its
        // current items.
        if (userIds.size > 0 || msisdns.size > 0) {
            // CompositeDisposable.remove also disposes, so the earlier contact's reminder stream
            // stops updating the adapter.
            reminderSubscriber?.let {
                disposables.remove(it)
            }
            val saver = reminderSaver
            val repository = saver.repository
            val reminders = repository.getReminders()
            // Each emission of the full reminder list runs through ReminderSyncAction on the
            // computation scheduler; the completable fails with a timeout if it has not completed
            // within 2 seconds.
            val flowableFlatMapCompletable = reminders.flatMapCompletable(
                ReminderSyncAction(saver)
            )
            val completableTimeout = flowableFlatMapCompletable.timeout(2L, TimeUnit.SECONDS)
            val completableSubscribeOn = completableTimeout.subscribeOn(
                AppSchedulers.computationScheduler
            )
            // Started apart from the query below and not added to disposables.
            RxSubscriber.subscribe(completableSubscribeOn)
            // Reminders matching any of the numbers or ids pass through ActiveReminderFilter, are
            // read on the io scheduler and are delivered on the main thread, where the adapter is
            // changed.
            val fetchReminders = repository.reminderDao.findByMsisdnsOrIds(msisdns, userIds)
            val flowableMap = fetchReminders.map { ActiveReminderFilter(it) }
            val flowableSubscribeOn = flowableMap.subscribeOn(
                AppSchedulers.ioScheduler
            )
            val flowableObserveOn = flowableSubscribeOn.observeOn(
                MainThreadSchedulers.mainThread()
            )
            // An error empties the reminder list, and every emitted list rebuilds it.
            val abstractSubscriber = object : AbstractSubscriber<List<Reminder>>() {
                override fun onError(t: Throwable) {
                    setReminderItems(null)
                }

                public override fun onNext(reminderList: List<Reminder>) {
                    reminderList.size
                    setReminderItems(reminderList)
                }

                override fun onComplete() {}
            }
            flowableObserveOn.subscribe(abstractSubscriber)
            // Kept in both the field and the composite so the next call can find and remove it.
            reminderSubscriber = abstractSubscriber
            disposables.add(abstractSubscriber)
        }
        val details = contactInfo
        // Numbers passing ContactPredicates.hasNumber are each mapped by LookupMapper into
        // (number, rate) pairs, collected into one list on the computation scheduler and delivered
        // on the main thread.
        val observableFilter = Observable.fromIterable<String>(details.phoneNumbers)
            .filter(ContactPredicates.hasNumber)
        val observableFlatMap = observableFilter.flatMap(LookupMapper(this))
        val singleList = observableFlatMap.toList()
        val singleSubscribeOn = singleList.subscribeOn(AppSchedulers.computationScheduler)
        val singleObserveOn = singleSubscribeOn.observeOn(MainThreadSchedulers.mainThread())
        val singleObserver = object : SingleObserver<List<Pair<String, CallingRate>>> {
            override fun onSubscribe(d: Disposable) {
                ratesLookupDisposable = d
            }

            // Builds one FavoriteContactViewModel per pair. The contact's mobile number goes to
            // the front and the rest keep lookup order, so pairs A, M, B with M as the mobile
            // number give rows M, A, B.
            public override fun onSuccess(contactOrRateList: List<Pair<String, CallingRate>>) {
                val size = contactOrRateList.size
                val rows = ArrayList<Any>(size)
                for (pair in contactOrRateList) {
                    val phoneNumber = pair.first as String
                    val text = AppUtils.getCallRateText(activity, pair.second)
                    val formattedPhoneTag = AppUtils.formatPhoneLabel(
                        details.getPhoneLabel(phoneNumber),
                        activity
                    )
                    // False when there is no address-book contact.
                    val isAddressBookContact = details.addressBookContact?.containsNumber(phoneNumber) ?: false
                    val isMobileNumber = phoneNumber == details.contact?.mobileNumber
                    val favoriteContactViewModel = FavoriteContactViewModel(
                        formattedPhoneTag, phoneNumber, text, details,
                        this@ContactDetailViewModel, this@ContactDetailViewModel,
                        isAddressBookContact
                    )
                    if (isMobileNumber) {
                        rows.add(0, favoriteContactViewModel)
                    } else {
                        rows.add(favoriteContactViewModel)
                    }
                }
                // non-phone address book fields follow the numbers
                details.addressBookContact?.fields?.let {
                    for (field in it) {
                        // Every field that is not a phone row becomes an EmailAction, whatever its
                        // mimeType.
                        if ("vnd.android.cursor.item/phone_v2" != field.mimeType) {
                            rows.add(
                                EmailAction(
                                    field.label,
                                    field.value1,
                                    details,
                                    this@ContactDetailViewModel
                                )
                            )
                        }
                    }
                }
                // previousDetails and details are the values captured when this call started, so
                // the comparison matches this lookup even if the fields have changed since.
                updateDiffs(previousDetails, details, rows)
            }

            // A failed lookup still runs updateDiffs with no rows: the number list is emptied and
            // the notifications and rate refresh still happen.
            override fun onError(e: Throwable) {
                updateDiffs(previousDetails, details, ArrayList(0))
            }
        }
        singleObserveOn.subscribe(singleObserver)
    }

    /**
     * Null, passed on a query error, clears the adapter. Otherwise a create entry (no reminder,
     * flag true) comes first, then one entry per reminder, so three reminders give four items and
     * an empty list still shows the create entry.
     */
    private fun setReminderItems(list: List<Reminder>?) {
        if (list == null) {
            reminderAdapter.items.clear()
            reminderAdapter.notifyDataSetChanged()
            return
        }
        val items = ArrayList<ReminderItem>(list.size + 1)
        items.add(ReminderItem(activity, null, true, ReminderCreateHandler(this)))
        for (reminder in list) {
            items.add(
                ReminderItem(
                    activity,
                    reminder,
                    false,
                    DelegatingCallbackHandler(this)
                )
            )
        }
        reminderAdapter.items.clear()
        reminderAdapter.items.addAll(items)
        reminderAdapter.notifyDataSetChanged()
    }

    /**
     * Applies the built rows and binding notifications for a details change, then refreshes the
     * calling rate once for the new details.
     */
    private fun updateDiffs(
        previous: DisplayDetails?,
        newDetails: DisplayDetails,
        list: List<Any>
    ) {
        // Runs on the main thread, comparing the adapter's current rows with the new list through
        // NumberListAdapter.DiffCallback.
        val diffResult = DiffUtil.calculateDiff(
            NumberListAdapter.DiffCallback(
                numberAdapter.items,
                list
            )
        )
        // The new list must be in place before dispatchUpdatesTo, because the dispatched events
        // make the adapter bind rows from its current items.
        numberAdapter.items = list
        diffResult.dispatchUpdatesTo(numberAdapter)
        // data-binding property ids whose values changed
        var changedIds: ArrayList<Int>? = null
        // On the first call there is nothing to compare: changedIds stays null and notifyChange
        // refreshes every binding instead.
        if (previous != null) {
            changedIds = ArrayList()
            val oldName = previous.displayName
            val newName = newDetails.displayName
            // Covers a name appearing, disappearing or changing; two nulls raise nothing.
            if (oldName != null) {
                if (oldName != newName) {
                    changedIds.add(147)
                }
            } else if (newName != null) {
                changedIds.add(147)
            }
            if (previous.isConfirmedContact != newDetails.isConfirmedContact) {
                changedIds.add(77)
            }
            if (previous.hasPhoneNumbers() != newDetails.hasPhoneNumbers()) {
                changedIds.add(270)
            }
            if (previous.isGulpCapable(true) != newDetails.isGulpCapable(true)) {
                changedIds.add(271)
            }
            val oldAddressBook = previous.addressBookContact
            // Raised only when an address-book contact appears or disappears, not when one
            // replaces another.
            if ((oldAddressBook == null && newDetails.addressBookContact != null) || (oldAddressBook != null && newDetails.addressBookContact == null)) {
                changedIds.add(218)
            }
            // Switching between having and not having an avatar or initials raises three ids at
            // once, including the 151 and 148 ids tested below.
            if (previous.hasNoAvatarOrInitials() != newDetails.hasNoAvatarOrInitials()) {
                changedIds.add(527)
                changedIds.add(148)
                changedIds.add(151)
            }
            // A changed avatar URI adds 151 unless the switch above already did, and 151 in turn
            // pulls in 612.
            val oldUri = previous.getAvatarUri()
            val newUri = newDetails.getAvatarUri()
            if (oldUri != null) {
                if (oldUri != newUri && !changedIds.contains(151)) {
                    changedIds.add(151)
                }
            } else if (newUri != null && !changedIds.contains(151)) {
                changedIds.add(151)
            }
            if (changedIds.contains(151)) {
                changedIds.add(612)
            }
            val newInitials = newDetails.initials
            val oldInitials = previous.initials
            // Raised only while the new details have an avatar or initials, and then whenever the
            // new initials are non-null or differ from non-null old ones, so initials going from
            // "AB" to "AB" are still raised.
            if (!newDetails.hasNoAvatarOrInitials() && !changedIds.contains(148) && ((oldInitials != null && oldInitials != newInitials) || newInitials != null)) {
                changedIds.add(148)
            }
        }
        // An empty list raises nothing, so details that differ in no tracked field cause no
        // binding notification.
        if (changedIds != null) {
            val iterator = changedIds.iterator()
            while (iterator.hasNext()) {
                notifyPropertyChanged(iterator.next() as Int)
            }
        } else {
            notifyChange()
        }
        callingRateDisposable?.dispose()
        val rateController = callViewModel.callingRateController
        val rates = rateController.ratesSubject
        val rateFunction = ContactOrRateFunction(rateController, newDetails, 0)
        val flowableMap = rates.map(rateFunction)
        // take(1) stops after the first mapped rate, so each updateDiffs delivers a single rate
        // update to ContactRateObserver.
        val flowableTake = flowableMap.take(1L)
        val flowableSubscribeOn = flowableTake.subscribeOn(AppSchedulers.computationScheduler)
        val flowableObserveOn = flowableSubscribeOn.observeOn(MainThreadSchedulers.mainThread())
        flowableObserveOn.subscribe(ContactRateObserver(this))
    }

    /**
     * Opens the system insert-contact screen prefilled from the arguments. An empty name or phone
     * is left out, and a photo goes in as a data row with the photo mimetype in the data15 column.
     */
    fun addToNativeContacts(name: String?, phone: String?, photo: ByteArray?) {
        val intent = Intent("android.intent.action.INSERT")
        intent.type = "vnd.android.cursor.dir/contact"
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name)
        }
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone)
        }
        if (photo != null) {
            val values = ArrayList<ContentValues>()
            val contentValues = ContentValues()
            contentValues.put("mimetype", "vnd.android.cursor.item/photo")
            contentValues.put("data15", photo)
            values.add(contentValues)
            intent.putParcelableArrayListExtra("data", values)
        }
        // Asks the contacts app to finish after saving, so the user returns to this screen.
        intent.putExtra("finishActivityOnSaveCompleted", true)
        // The ad conversion is reported only when the launch did not throw; a null fragment or a
        // missing contacts activity is logged instead.
        try {
            fragment!!.startActivityForResult(intent, 1)
            adController.reportAdConverted(true, "add_to_contacts")
        } catch (e: Exception) {
            Logger.error(e, "saving to native failed")
        }
    }

    /**
     * Takes one of three routes: RafFlutterActivity when the remote flag is on (it defaults to
     * off), a faded fragment replacement on the back stack inside HomeActivity, or InviteActivity
     * from any other host. uniqueId is null when no details are given.
     */
    fun openInviteScreen(
        displayDetails: DisplayDetails?,
        origin: String?
    ) {
        val uniqueId = displayDetails?.uniqueId
        if (callViewModel.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
            val activity = activity
            activity.startActivity(
                RafFlutterActivity.newIntentWithExtras(
                    activity as Activity,
                    origin,
                    uniqueId
                )
            )
            return
        }
        val host = activity
        if (host is HomeActivity) {
            SupportDetailsMapper.beginAnimatedTransaction(host, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(
                    containerId,
                    InviteStartFragment.newInstance(origin, uniqueId),
                    InviteStartFragment.TAG
                )
                .addToBackStack(InviteStartFragment.TAG)
                .commit()
        } else {
            activity.startActivity(
                InviteActivity.createIntent(
                    host,
                    origin,
                    uniqueId
                )
            )
        }
    }

    /**
     * Saves at once when WRITE_CONTACTS is held. Otherwise it requests write and read contacts
     * together with the contacts rationale, and the new observer saves the captured data once the
     * result reports the grant. Any earlier pending observer is disposed first, so only the latest
     * call's data is saved.
     */
    fun saveContactWithPermission(
        name: String?,
        phone: String?,
        photo: ByteArray?
    ) {
        saveContactObserver?.dispose()
        if (!permissionRequester.isGranted("android.permission.WRITE_CONTACTS")) {
            val observer = SaveContactObserver(name, phone, photo)
            saveContactObserver = observer
            permissionRequester.request(
                object : PermissionRequest(
                    "android.permission.WRITE_CONTACTS",
                    "android.permission.READ_CONTACTS"
                ) {
                    override fun handle(onDismiss: DismissCallback?) {
                        showPermissionRationale(
                            onDismiss,
                            activity.getString(R.string.contacts_permissions_text)
                        )
                    }
                }
            )
            permissionRequester.subscribe(observer)
            return
        }
        addToNativeContacts(name, phone, photo)
    }
}

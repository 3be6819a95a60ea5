/*
 * Binds a reminder edit form to a ReminderFormPresenter view model and turns taps on its views
 * into dialogs, pickers and saves. Each tappable view gets a PositionClickListener carrying a
 * source id, and onPositionClick switches on that id. On save the form's values are turned into
 * event and alert times and a repeat rule, and then either an existing Reminder is updated or a
 * new one is inserted through the presenter's reminderController. Data flows to the views through
 * a bit mask of dirty flags: presenter property changes set bits, and executeBindings reads and
 * clears the mask, then refreshes only the views whose bits are set.
 */
package unnamed

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.helper.widget.Layer
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.obnezo.app.reminder.network.InsertReminderRequest
import com.obnezo.app.reminder.network.UpdateReminderRequest
import com.obnezo.app.reminder.persistence.Reminder
import com.obnezo.app.reminder.persistence.ReminderRecurrentUnit
import com.obnezo.app.reminder.persistence.ReminderType
import io.reactivex.Completable
import unnamed.MainThreadSchedulers
import java.text.SimpleDateFormat
import net.synovo.um.android.bossrevapp.R

class ReminderEditBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : EditFormBinding(component, view, 2, os[16] as TextView?, os[17] as ImageView?, os[6] as TextView?, os[18] as View?, os[10] as Layer?, os[2] as TextView?, os[12] as View?, os[7] as Button?, os[13] as TextView?, os[14] as ImageView?, os[15] as View?, os[4] as TextView?, os[3] as TextView?, os[1] as AppCompatEditText?, os[11] as View?, os[9] as ToolbarBinding?), PositionClickListener.Callback2 {
    /**
     * Source ids come from the PositionClickListener instances built in init. Id 1 is the
     * toolbar's click listener, 2 the date text, 3 the time text, 4 the first Layer, 5 the done
     * button and 6 the second Layer. Every branch returns early when no view model is bound.
     */
    override fun onPositionClick(sourceId: Int, view: View?) {
        when (sourceId) {
            1 -> {
                if (viewModel == null) return
                // Delete is offered only for a reminder that already exists. For a new form this
                // tap does nothing.
                if (viewModel!!.reminder != null) {
                    AlertDialog.Builder(viewModel!!.activity)
                        .setMessage(R.string.call_reminders_confirm_delete)
                        .setPositiveButton(R.string.app_button_confirm, ReminderDeleteListener(viewModel!!))
                        .setNegativeButton(R.string.app_button_cancel, DismissClickListener2.INSTANCE)
                        .create()
                        .show()
                }
            }

            2 -> {
                if (viewModel == null) return
                with(AmountUtils) { viewModel!!.activity.hideKeyboard() }
                // The picker gets a DateSetListener wrapping the presenter. It is shown under the
                // fragment tag "datePicker".
                val picker = DatePickerFragment(DateSetListener(viewModel!!))
                picker.show(viewModel!!.activity.supportFragmentManager, "datePicker")
            }

            3 -> {
                if (viewModel == null) return
                viewModel!!.showTimePicker()
            }

            4 -> {
                if (viewModel == null) return
                with(AmountUtils) { viewModel!!.activity.hideKeyboard() }
                // The chosen row of the reminder_repeats array is passed to
                // ListPreferenceClickListener together with the presenter.
                AlertDialog.Builder(viewModel!!.activity).setTitle(R.string.call_reminders_repeat_placeholder).setItems(
                    R.array.reminder_repeats,
                    ListPreferenceClickListener(viewModel!!)
                ).create().show()
            }

            5 -> {
                if (viewModel == null) return
                with(AmountUtils) { viewModel!!.activity.hideKeyboard() }

                // A reminder with empty notes is never saved. The user sees a message and nothing
                // is sent.
                if (viewModel!!.notes.isEmpty()) {
                    val message = viewModel!!.activity.getString(R.string.call_reminders_alert_empty_title)
                    viewModel!!.showMessage(message)
                    return
                }

                // A save that is still running blocks a second one, so repeated taps on done are
                // ignored until the previous disposable finishes or is disposed.
                if (viewModel!!.pendingDisposable == null || viewModel!!.pendingDisposable!!.isDisposed) {
                    val eventCalendarTimeDate = viewModel!!.calendar.timeInMillis
                    // indexOf gives -1 when the selected text is not among the options, so both -1
                    // and index 0 fall to the else branch and the alert time equals the event
                    // time.
                    val alertPosition = viewModel!!.alertOptions.indexOf(viewModel!!.selectedAlertBefore)
                    // the alert goes off the chosen number of milliseconds before the event
                    val alertCalendarTimeDate = when (alertPosition) {
                        // Worked example: position 3 subtracts 900000 ms, which is 15 minutes.
                        // Position 7 subtracts one day and position 8 one week.
                        1 -> eventCalendarTimeDate - 300000
                        2 -> eventCalendarTimeDate - 600000
                        3 -> eventCalendarTimeDate - 900000
                        4 -> eventCalendarTimeDate - 1800000
                        5 -> eventCalendarTimeDate - 3600000
                        6 -> eventCalendarTimeDate - 7200000
                        7 -> eventCalendarTimeDate - 86400000
                        8 -> eventCalendarTimeDate - 604800000
                        else -> eventCalendarTimeDate
                    }

                    val repeatOption = viewModel!!.repeatOptions.indexOf(viewModel!!.selectedRepeat)
                    // Repeat index 1 to 4 maps to every 1 day, week, month or year. Index 0 or an
                    // unknown text maps to NONE with an interval of 0.
                    val pair = when (repeatOption) {
                        1 -> Pair(ReminderRecurrentUnit.DAYS, 1)
                        2 -> Pair(ReminderRecurrentUnit.WEEKS, 1)
                        3 -> Pair(ReminderRecurrentUnit.MONTHS, 1)
                        4 -> Pair(ReminderRecurrentUnit.YEARS, 1)
                        else -> Pair(ReminderRecurrentUnit.NONE, 0)
                    }

                    val currentMillis = System.currentTimeMillis()
                    // Only one-off reminders are rejected when the event or its alert is already
                    // in the past. For example, an event 10 minutes from now with a 15-minute
                    // alert fails this check. A repeating reminder with the same times is
                    // accepted.
                    if ((currentMillis > eventCalendarTimeDate || currentMillis > alertCalendarTimeDate) && ReminderRecurrentUnit.NONE == pair.first) {
                        val message = viewModel!!.activity.getString(R.string.call_reminder_error_early_date)
                        viewModel!!.showMessage(message)
                        return
                    }

                    if (viewModel!!.reminder != null) {
                        val reminder = viewModel!!.reminder!!
                        val reminderController = viewModel!!.reminderController
                        val description = viewModel!!.notes
                        val recurrentUnit = pair.first
                        val recurrentInterval = pair.second
                        // The request carries only the fields that differ from the stored
                        // reminder, and changed records whether any did.
                        val request = UpdateReminderRequest()
                        var changed = false
                        if (reminder.description != description) {
                            request.description = description
                            changed = true
                        }
                        if (reminder.launchAt != alertCalendarTimeDate) {
                            request.launchAt = alertCalendarTimeDate
                            changed = true
                        }
                        if (reminder.eventAt != eventCalendarTimeDate) {
                            request.eventAt = eventCalendarTimeDate
                            changed = true
                        }
                        if (reminder.recurrentUnit != recurrentUnit) {
                            request.recurrentUnit = recurrentUnit.value
                            changed = true
                        }
                        if (reminder.recurrentInterval != recurrentInterval) {
                            request.recurrentInterval = recurrentInterval
                            changed = true
                        }
                        // With nothing changed, an already-completed Completable is used, so the
                        // success path still runs and no remote or local write happens.
                        val update = if (!changed) {
                            Completable.complete()
                        } else {
                            val remoteId = reminder.remoteId
                            // only reminders known to the server are updated remotely
                            val remoteUpdate = if (remoteId != null) {
                                // modifiedAt is stamped on the in-memory reminder when the chain
                                // is built, before the remote call has run.
                                reminder.modifiedAt = System.currentTimeMillis()
                                // A null result from updateReminder is treated as an update that
                                // needs no network step.
                                reminderController.reminderApi.updateReminder(remoteId, request) ?: Completable.complete()
                            } else {
                                Completable.complete()
                            }
                            // defer delays the local field assignments and the DAO update until
                            // the remote step completes. If the remote call errors, the reminder
                            // keeps its old values (apart from modifiedAt) and the local table is
                            // not written.
                            remoteUpdate.andThen(Completable.defer {
                                reminder.description = description
                                reminder.launchAt = alertCalendarTimeDate
                                reminder.eventAt = eventCalendarTimeDate
                                reminder.recurrentUnit = recurrentUnit
                                reminder.recurrentInterval = recurrentInterval
                                reminderController.reminderDao.update(reminder)
                            })
                        }
                        // The work runs on the io scheduler and its result is delivered on the
                        // main thread. On success ActionRunner runs with argument 1. On error the
                        // throwable's message is shown, and a null message becomes an empty
                        // string.
                        viewModel!!.pendingDisposable = update
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(ActionRunner(viewModel!!, 1), ConsumerAdapter<Throwable> { viewModel!!.showMessage(it.message.orEmpty()) })

                    } else {
                        // A new reminder uses the same timestamp for createAt and modifiedAt. Its
                        // recurrence comes from the pair computed above.
                        Reminder(
                            description = viewModel!!.notes,
                            type = ReminderType.CALL_REMINDER,
                            targetUserId = viewModel!!.dateText,
                            targetUserMsisdn = viewModel!!.timeText,
                            launchAt = alertCalendarTimeDate,
                            eventAt = eventCalendarTimeDate,
                            createAt = currentMillis,
                            modifiedAt = currentMillis,
                            recurrentUnit = pair.first,
                            recurrentInterval = pair.second

                        ).apply {
                            toString()
                            val reminderController = viewModel!!.reminderController
                            val dateToDialValue = targetUserId
                            // a value in UUID form is sent as null
                            val requestDateToDial = if (Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")
                                    .matches(dateToDialValue ?: "")) null else targetUserId
                            // The insert response goes, together with this reminder and the
                            // controller, to ReminderRemoteIdMapper. The Completable it returns
                            // decides when the save counts as finished.
                            val completable = reminderController.reminderApi.insertReminder(
                                InsertReminderRequest(
                                    description,
                                    type.value,
                                    requestDateToDial,
                                    targetUserMsisdn,
                                    launchAt,
                                    eventAt,
                                    recurrentUnit.value,
                                    recurrentInterval
                                )
                            ).flatMapCompletable { response -> ReminderRemoteIdMapper(this, reminderController).invoke(response) }
                            // Success and error handling match the update branch, and the
                            // disposable is stored so the guard above can see an insert still in
                            // flight.
                            viewModel!!.pendingDisposable = completable
                                .subscribeOn(AppSchedulers.io)
                                .observeOn(MainThreadSchedulers.mainThread())
                                .subscribe({ ActionRunner(viewModel!!, 1).run() },
                                    { viewModel!!.showMessage(it.message.orEmpty()) })
                        }
                    }
                }
            }

            6 -> {
                if (viewModel == null) return
                with(AmountUtils) { viewModel!!.activity.hideKeyboard() }
                // The chosen row of the reminder_alerts_before array is passed to
                // StringPickerListener together with the presenter.
                AlertDialog.Builder(viewModel!!.activity).setTitle(R.string.call_reminders_alert_placeholder).setItems(
                    R.array.reminder_alerts_before,
                    StringPickerListener(viewModel!!)
                ).create().show()
            }
        }
    }


    /**
     * This is the inverse half of the two-way binding on notesInput. Each text edit is copied into
     * viewModel.notes and then reported through notifyChange.
     */
    private val titleInverseListener = object : InverseBindingListener {
        override fun onChange() {
            val titleValue = TextViewBindingAdapter.getTextString(notesInput)
            viewModel?.notes = titleValue
            viewModel?.notifyChange()
        }
    }
    /**
     * Each bit marks a group of views to refresh. 0x1 is the toolbar, 0x2 is the whole presenter
     * and 0x4 to 0x100 are single presenter properties. 0x200 means a full rebind and comes only
     * from invalidateAll.
     */
    private var _dirtyFlags: Long = -1L
    /**
     * These are the two tappable Layer containers from binding slots 5 and 8. They are kept here
     * because the base class receives a different Layer, from slot 10.
     */
    private val mboundView10: Layer
    private val mboundView8: Layer
    /**
     * The names do not match the ids: mCallback8 has id 2, mCallback6 id 4, mCallback9 id 6,
     * mCallback7 id 1, mCallback3 id 3 and mCallback4 id 5.
     */
    private val mCallback8: View.OnClickListener
    private val mCallback6: View.OnClickListener
    private val mCallback9: View.OnClickListener
    private val mCallback7: View.OnClickListener
    private val mCallback3: View.OnClickListener
    private val mCallback4: View.OnClickListener

    /**
     * Bound views have their layout tags cleared once they are mapped. The included toolbar
     * binding is registered as a child of this binding.
     */
    init {
        alertBeforeText.tag = null
        dateText.tag = null
        doneButton.tag = null
        (os[0] as LinearLayout).tag = null
        mboundView10 = (os[5] as Layer).apply {
            tag = null
        }
        mboundView8 = (os[8] as Layer).apply {
            tag = null
        }
        repeatText.tag = null
        timeText.tag = null
        notesInput.tag = null
        setContainedBinding(toolbarBinding)
        setRootTag(view)
        mCallback8 = PositionClickListener(this, 2)
        mCallback6 = PositionClickListener(this, 4)
        mCallback9 = PositionClickListener(this, 6)
        mCallback7 = PositionClickListener(this, 1)
        mCallback3 = PositionClickListener(this, 3)
        mCallback4 = PositionClickListener(this, 5)
        // invalidateAll runs last, after every callback field is assigned, because the first
        // executeBindings attaches those listeners.
        invalidateAll()
    }

    /**
     * mapBindings walks the inflated view tree into 19 slots, using INCLUDES for the toolbar and
     * VIEW_IDS for plain views. The resulting array feeds the private constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(
            component, view, 19, INCLUDES, VIEW_IDS
        )
    )

    override fun setViewModel(viewModel: ReminderFormPresenter?) {
        // Local observer id 1 is the presenter, so its property changes arrive in onFieldChange
        // with localFieldId 1.
        updateRegistration(1, viewModel)
        this.viewModel = viewModel
        // Bit 0x2 marks every presenter-derived view as stale, so a new presenter refreshes all
        // texts and the toolbar.
        synchronized(this) { _dirtyFlags = _dirtyFlags or 2L }
        // binding variable id of the view model
        notifyPropertyChanged(622)
        super.requestRebind()
    }

    /**
     * Values are computed first into locals, and views are written afterwards. Each view is
     * touched only when one of its bits is dirty.
     */
    override fun executeBindings() {
        var alertBeforeTextJava_langStringNull: String? = null
        var dateTextJava_langStringNull: String? = null
        var repeatTextJava_langStringNull: String? = null
        var timeTextJava_langStringNull: String? = null
        var notesInputJava_langStringNull: String? = null
        var viewModelActivity: BaseActivity? = null
        var viewModelActivityGetStringDelete: String? = null
        var viewModelActivityGetStringLblDelete: String? = null
        // The flags are read and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        val dirtyFlags: Long = synchronized(this) {
            val flags = _dirtyFlags
            _dirtyFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        // 0x3fe covers bits 0x2 through 0x200, meaning every presenter-driven value. A change that
        // only sets the toolbar bit 0x1 skips this computation.
        if ((dirtyFlags and 0x3feL) != 0L) {
            run {
                // Each mask is 0x200, plus 0x2, plus one property bit. Here 0x302 adds 0x100,
                // which is field id 24.
                if ((dirtyFlags and 0x302L) != 0L) {
                    alertBeforeTextJava_langStringNull = if (viewModel == null) null else viewModel.selectedAlertBefore
                }
                if ((dirtyFlags and 0x242L) != 0L) {
                    timeTextJava_langStringNull = if (viewModel == null) null else {
                        // The time is shown in the pattern "h:mm a", which is a 12-hour clock with
                        // an AM/PM marker.
                        val calTimeInMillis = viewModel.calendar.timeInMillis
                        (SimpleDateFormat.getTimeInstance() as SimpleDateFormat).apply {
                            applyLocalizedPattern("h:mm a")
                        }.format(calTimeInMillis)
                    }
                }
                if ((dirtyFlags and 0x282L) != 0L) {
                    repeatTextJava_langStringNull = if (viewModel == null) null else viewModel.selectedRepeat
                }
                if ((dirtyFlags and 0x222L) != 0L) {
                    dateTextJava_langStringNull = if (viewModel == null) null else {
                        val calTimeInMillis = viewModel.calendar.timeInMillis
                        (SimpleDateFormat.getDateInstance() as SimpleDateFormat).apply {
                            applyLocalizedPattern("EEE, d MMM yyyy")
                        }.format(calTimeInMillis)
                    }
                }
                if ((dirtyFlags and 0x212L) != 0L) {
                    notesInputJava_langStringNull = if (viewModel == null) null else viewModel.notes
                }
                if ((dirtyFlags and 0x206L) != 0L) {
                    // The toolbar title gets the delete label only while editing an existing
                    // reminder. Otherwise the title is set to null.
                    if (!(viewModel == null || viewModel.reminder == null)) {
                        viewModelActivityGetStringDelete = viewModel.activity.getString(R.string.app_button_delete)
                    }
                }
                // The subtitle switches between the "new" string and the shortened "edit" string
                // depending on whether a reminder is loaded.
                if ((dirtyFlags and 0x20aL) != 0L) {
                    if (viewModel != null) {
                        if (viewModel.reminder == null) {
                            viewModelActivityGetStringLblDelete = viewModel.activity.getString(
                                R.string.call_reminders_new
                            )
                        } else {
                            viewModelActivityGetStringLblDelete = viewModel.activity.getString(
                                R.string.call_reminders_edit_shortened
                            )
                        }
                    }
                }
                if ((dirtyFlags and 0x202L) != 0L) {
                    viewModelActivity = if (viewModel == null) null else viewModel.activity
                }
            }
        }
        if ((dirtyFlags and 0x302L) != 0L) {
            TextViewBindingAdapter.setText(alertBeforeText, alertBeforeTextJava_langStringNull)
        }
        // Only a full rebind sets 0x200, so listeners, background, text watcher and toolbar icon
        // are set up once and not on every property change.
        if ((dirtyFlags and 0x200L) != 0L) {
            dateText.setOnClickListener(mCallback8)
            doneButton.setOnClickListener(mCallback4)
            mboundView10.setOnClickListener(mCallback6)
            mboundView8.setOnClickListener(mCallback9)
            timeText.setOnClickListener(mCallback3)
            ViewBindingAdapter.setBackground(notesInput, null as Drawable?)
            // Only the after-change hook, titleInverseListener, is registered. Every edit to
            // notesInput writes the text back to the presenter.
            TextViewBindingAdapter.setTextWatcher(notesInput, null as TextViewBindingAdapter.BeforeTextChanged?, null as TextViewBindingAdapter.OnTextChanged?, null as TextViewBindingAdapter.AfterTextChanged?, titleInverseListener)
            toolbarBinding.setIcon(AppCompatResources.getDrawable(root.context, R.drawable.ic_back_arrow_black))
            toolbarBinding.setClickListener(mCallback7)
            toolbarBinding.setShowNavigation(true)
        }
        if ((dirtyFlags and 0x222L) != 0L) {
            TextViewBindingAdapter.setText(dateText, dateTextJava_langStringNull)
        }
        if ((dirtyFlags and 0x282L) != 0L) {
            TextViewBindingAdapter.setText(repeatText, repeatTextJava_langStringNull)
        }
        if ((dirtyFlags and 0x242L) != 0L) {
            TextViewBindingAdapter.setText(timeText, timeTextJava_langStringNull)
        }
        if ((dirtyFlags and 0x212L) != 0L) {
            TextViewBindingAdapter.setText(notesInput, notesInputJava_langStringNull)
        }
        if ((dirtyFlags and 0x202L) != 0L) {
            toolbarBinding.setViewModel(viewModelActivity)
        }
        if ((dirtyFlags and 0x206L) != 0L) {
            toolbarBinding.setTitle(viewModelActivityGetStringDelete)
        }
        if ((dirtyFlags and 0x20aL) != 0L) {
            toolbarBinding.setSubtitle(viewModelActivityGetStringLblDelete)
        }
        // The included toolbar binding runs its own pending bindings here, so the values just
        // passed to it show up in the same frame.
        ViewDataBinding.executeBindingsOn(toolbarBinding)
    }

    /**
     * Pending work exists if either this binding or the included toolbar has dirty flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (_dirtyFlags != 0L) return true
        }
        return if (toolbarBinding.hasPendingBindings()) true else false
    }

    /**
     * The flags are reset to exactly 0x200, and since every view mask includes that bit, the next
     * executeBindings refreshes everything. The toolbar is invalidated as well.
     */
    override fun invalidateAll() {
        synchronized(this) { _dirtyFlags = 512L }
        toolbarBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Local id 0 is the included toolbar and id 1 is the presenter. Returning true lets the base
     * class schedule a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            1 -> {
                onChangeViewModel(obj as ReminderFormPresenter?, fieldId)
            }
            0 -> {
                onChangeToolbar(obj as ToolbarBinding?, fieldId)
            }
            else -> {
                false
            }
        }
    }

    // field ids are the binding ids of the view model's bindable properties
    private fun onChangeViewModel(viewModel: ReminderFormPresenter?, fieldId: Int): Boolean {
        // Field id 0 means all properties changed and sets the whole-presenter bit 0x2. The other
        // ids map as follows: 82 to 0x4, 592 to 0x8, 586 to 0x10, 184 to 0x20, 582 to 0x40, 480 to
        // 0x80 and 24 to 0x100. Unknown ids return false and trigger nothing.
        return when (fieldId) {
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x2L
                }
                true
            }
            82 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x4L
                }
                true
            }
            592 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x8L
                }
                true
            }
            586 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x10L
                }
                true
            }
            184 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x20L
                }
                true
            }
            582 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x40L
                }
                true
            }
            480 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x80L
                }
                true
            }
            24 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x100L
                }
                true
            }
            else -> false
        }
    }

    /**
     * Only an all-properties change (field id 0) of the toolbar marks bit 0x1. Any other toolbar
     * field id is ignored.
     */
    private fun onChangeToolbar(toolbar: ToolbarBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    _dirtyFlags = _dirtyFlags or 0x1L
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * The lifecycle owner is passed on to the included toolbar so that it observes the same
     * lifecycle as this binding.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbarBinding.lifecycleOwner = lifecycleOwner
    }

    /**
     * Only variable id 622, the presenter, is accepted. Any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var set = false
        if (622 == variableId) {
            setViewModel(variable as ReminderFormPresenter?)
            set = true
        }
        return set
    }

    companion object {
        private val INCLUDES: ViewDataBinding.IncludedLayouts?
        private val VIEW_IDS: SparseIntArray?

        init {
            // Slot 0, the root, includes the toolbar_boss_no_shadow layout, whose binding lands in
            // slot 9.
            INCLUDES = ViewDataBinding.IncludedLayouts(19).apply {
                setIncludes(
                    0,
                    arrayOf("toolbar_boss_no_shadow"),
                    intArrayOf(9),
                    intArrayOf(R.layout.toolbar_boss_no_shadow)
                )
            }
            // These views carry no binding expressions. They are mapped by resource id into slots
            // 10 to 18 so that the constructor can pass them to the base class.
            VIEW_IDS = SparseIntArray().apply {
                put(R.id.background, 10)
                put(R.id.title_divider, 11)
                put(R.id.date_time_divider, 12)
                put(R.id.repeat, 13)
                put(R.id.repeat_arrow, 14)
                put(R.id.repeat_divider, 15)
                put(R.id.alert, 16)
                put(R.id.alert_arrow, 17)
                put(R.id.alert_divider, 18)
            }
        }
    }
}

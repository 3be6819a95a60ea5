package unnamed

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Calendar

/**
 * Puts the date picked on the reminder edit form into the form's calendar; the time of day already
 * in the calendar is kept. The date counterpart of TimeSetListener.
 */
class DateSetListener(@JvmField val owner: ReminderFormPresenter) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        owner.calendar.set(Calendar.YEAR, year)
        owner.calendar.set(Calendar.MONTH, month)
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // 184 is the date property the edit form's binding listens to.
        owner.notifyPropertyChanged(184)
    }
}

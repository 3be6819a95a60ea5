/*
 * Writes the hour and minute picked in a time dialog into the presenter's calendar, leaving other
 * fields as they were, then raises a property change.
 */
package unnamed

import android.app.TimePickerDialog
import android.widget.TimePicker

import java.util.Calendar

class TimeSetListener(@JvmField val owner: ReminderFormPresenter) : TimePickerDialog.OnTimeSetListener {
  
  override fun onTimeSet(timePicker: TimePicker, hour: Int, min: Int) {
    owner.calendar.set(Calendar.HOUR_OF_DAY, hour)
    owner.calendar.set(Calendar.MINUTE, min)
    owner.notifyPropertyChanged(582)
  }
}

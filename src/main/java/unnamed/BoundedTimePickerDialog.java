/*
 * Time picker dialog that rejects changes outside an hour:minute window and snaps the picker back
 * to the last accepted time.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class BoundedTimePickerDialog extends TimePickerDialog {

    /**
     * The default bounds of -1 and 100 lie outside 0 to 23 and 0 to 59, so every time passes until
     * the bounds are set.
     */
    public int minMinute = -1;

    public int minHour = -1;

    public int maxMinute = 100;

    public int maxHour = 100;

    /**
     * hour and minute hold the last accepted time, seeded from the constructor.
     */
    public int hour;

    public int minute;

    public BoundedTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hour, int minute, boolean is24HourView) {
        super(context, theme, callBack, hour, minute, is24HourView);
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minutesOfHour) {
        super.onTimeChanged(picker, hourOfDay, minutesOfHour);

        boolean validMinutes = true;
        if (hourOfDay < minHour || hourOfDay == minHour && minutesOfHour < minMinute)
            validMinutes = false;

        // the upper bound is checked against both the hour and the minute
        else if (hourOfDay > maxHour || hourOfDay == maxHour && minutesOfHour > maxMinute)
            validMinutes = false;

        if (validMinutes) {
            hour = hourOfDay;
            minute = minutesOfHour;
        } else {
            // Example: with minHour 9 and minMinute 30, picking 9:15 gives 9 == minHour and 15 <
            // 30, so updateTime restores the previous value.
            updateTime(hour, minute);
        }
    }
}

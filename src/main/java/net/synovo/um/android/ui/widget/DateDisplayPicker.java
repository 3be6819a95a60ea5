/*
 * A TextView that opens a date dialog when tapped and shows the chosen month and day as "MM/dd".
 * Each constructor installs the click listener, which builds a new CustomDatePickerDialog on every
 * tap. The dialog is stored in datePickerDialog so the inner dialog can retitle it while the user
 * scrolls. When the user confirms, onDateSet writes the chosen month and day into this view.
 */
package net.synovo.um.android.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import net.synovo.um.android.api.com.util.Logger;

public class DateDisplayPicker extends TextView implements DatePickerDialog.OnDateSetListener {
    Context context;
    DatePickerDialog datePickerDialog;

    /**
     * Keeps a reference to the outer view so onDateChanged can reach the outer datePickerDialog
     * field and update the title.
     */
    class CustomDatePickerDialog extends DatePickerDialog
    {
        private DateDisplayPicker picker;

        public CustomDatePickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int month, int dayOfMonth)
        {
            super(context, onDateSetListener, year, month, dayOfMonth);
            this.picker = DateDisplayPicker.this;
        }

        public void onDateChanged(DatePicker view, int year, int month, int day)
        {
            super.onDateChanged(view, year, month, day);
            Logger.log("CustomDatePickerDialog - onDateChanged - year:" + year + " month:" + String.format("%02d", new Object[] { Integer.valueOf(month + 1) }) + " day:" + String.format("%02d", new Object[] { Integer.valueOf(day) }), 5);
            // The month is zero-based, so month 0 with day 5 gives the title "01/05".
            this.picker.datePickerDialog.setTitle(String.format("%02d/%02d", new Object[] { Integer.valueOf(month + 1), Integer.valueOf(day) }));
        }
    }

    public DateDisplayPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        attachClickListener();
    }

    public DateDisplayPicker(Context context)
    {
        super(context);

        this.context = context;
        attachClickListener();
    }

    public DateDisplayPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        attachClickListener();
    }

    private void attachClickListener() {
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Logger.log("DateDisplayPicker -showDateDialog", 5);

                Calendar calendar = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
                // The dialog opens on year 2016 with today's month and day, using the calendar for
                // the configuration locale. The field must be assigned before show(), because
                // onDateChanged reads it.
                datePickerDialog = new CustomDatePickerDialog(context, DateDisplayPicker.this, 2016, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                Object yearSpinner = datePickerDialog.getDatePicker();

                int yearSpinnerId = 0;
                if (Resources.getSystem() != null) {
                    // getIdentifier returns 0 when the system has no "year" id, and then the year
                    // spinner is left alone.
                    yearSpinnerId = Resources.getSystem().getIdentifier("year", "id", "android");
                }

                // findViewById may return null when the picker has no view with that id, and in
                // that case the year spinner stays visible.
                if ((yearSpinner != null) && (yearSpinnerId != 0)) yearSpinner = ((DatePicker)yearSpinner).findViewById(yearSpinnerId);
                else {
                    yearSpinner = null;
                }

                if (yearSpinner != null) {
                    ((View)yearSpinner).setVisibility(View.GONE);
                }

                // Sets the initial title in the same "MM/dd" form that onDateChanged uses.
                datePickerDialog.setTitle(String.format("%02d/%02d", new Object[] { Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) }));
                datePickerDialog.show();
            }
        });
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Logger.log("DateDisplayPicker - onDateSet - year:" + year + " month:" + String.format("%02d", new Object[] { Integer.valueOf(monthOfYear) }) + " day:" + String.format("%02d", new Object[] { Integer.valueOf(dayOfMonth + 1) }), 5);

        // Shows month + 1 and the day, so March 7 (month 2) appears as "03/07".
        setText(String.format("%02d/%02d", new Object[] { Integer.valueOf(monthOfYear + 1), Integer.valueOf(dayOfMonth) }));
    }
}

/*
 * Opens a month-and-day picker dialog when the text view receives a touch-down. The touch listener
 * set in the attribute constructors calls showDatePickerDialog, which creates one
 * DatePickerFragment on first use and shows it through the hosting FragmentActivity's fragment
 * manager. The fragment builds a DatePickerDialog seeded with today's month and day. That dialog
 * inflates two NumberPickers and keeps a Calendar so the day range follows the chosen month.
 */
package net.synovo.um.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class TimerTextView extends AutoResizeTextView implements OnTouchListener
{
    /**
     * Created on the first touch and reused for every later one.
     */
    private DatePickerFragment datePickerFragment;

    public TimerTextView(Context context)
    {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        handleGlobalLayout();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        handleGlobalLayout();
    }


    private void handleGlobalLayout()

    {
        try

        {
            setOnTouchListener(this);
        }

        catch (Exception e)
        {
            a_2.a(e);
        }
    }

    /**
     * Acts only on ACTION_DOWN, so a tap opens the dialog once rather than on every move or up
     * event. Returning false leaves the event unconsumed, so the view's normal touch handling
     * still runs. Any Throwable is caught here.
     */
    @Override
    public synchronized boolean onTouch(View v, MotionEvent event)
    {
        try
        {
            if (v != null && event != null && event.getAction() == MotionEvent.ACTION_DOWN)
            {
                showDatePickerDialog();
            }

        } catch (Throwable e)
        {
            a_2.a(e);
        }
        return false;
    }

    /**
     * Nothing is shown unless the context is a FragmentActivity, because the fragment needs its
     * support fragment manager. The fragment is still created in that case.
     */
    public void showDatePickerDialog()
    {
        if (datePickerFragment == null)
        {
            datePickerFragment = new DatePickerFragment();
        }
        if (getContext() != null && getContext() instanceof FragmentActivity)
        {
            datePickerFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "datePicker");
        }
    }

    /**
     * Public and static, as the fragment framework requires to recreate the fragment through its
     * no-argument constructor.
     */
    public static class DatePickerFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Month is zero-based, so on 15 March the dialog opens at month 2, day 15.
            final Calendar c = Calendar.getInstance();
            if (c != null)
            {
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(getActivity(), month, day);
            } else
            {
                return new DatePickerDialog(getActivity());
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {

        }
    }

    static class DatePickerDialog extends Dialog implements DialogInterface.OnClickListener,
            NumberPicker.OnValueChangeListener
    {
        private NumberPicker monthPicker;
        private NumberPicker dayPicker;
        private String[] shortMonths;
        private Calendar calendar;

        public DatePickerDialog(Context context)
        {
            super(context, 2);
            Calendar c = Calendar.getInstance();
            if (c != null)
            {
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                setUpPickers(month, day);
            }
        }

        public DatePickerDialog(Context context, int month, int day)
        {
            super(context, 2);
            setUpPickers(month, day);
        }

        /**
         * Inflates the content view, looks up both pickers and fills their ranges; a picker absent
         * from the layout is skipped.
         */
        private void setUpPickers(int initialMonth, int initialDay)
        {
            // Uses the default locale. getShortMonths returns 13 entries, but with the month range
            // 0 to 11 only the first twelve are shown, value i under label shortMonths[i].
            shortMonths = new DateFormatSymbols().getShortMonths();
            Context context = getContext();

            setContentView(LayoutInflater.from(context).inflate(bi.au, null));

            monthPicker = (NumberPicker) findViewById(as.dK);
            dayPicker = (NumberPicker) findViewById(as.dJ);

            Locale locale = context.getResources().getConfiguration().locale;
            // On first setup calendar is null, so a new one in the configuration locale is made.
            // Otherwise the old instant is carried into a calendar of that locale.
            Calendar currentCal = calendar;
            if (currentCal == null)
            {
                currentCal = Calendar.getInstance(locale);
            } else
            {
                long currTime = currentCal.getTimeInMillis();
                currentCal = Calendar.getInstance(locale);
                currentCal.setTimeInMillis(currTime);
            }
            calendar = currentCal;
            if (dayPicker != null)
            {
                dayPicker.setOnValueChangedListener(this);
                dayPicker.setMinValue(1);
                // This first maximum comes from the calendar's current month, which matches
                // initialMonth because both callers pass today's month.
                dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setValue(initialDay);
            }

            if (monthPicker != null)
            {
                monthPicker.setOnValueChangedListener(this);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(11);
                monthPicker.setValue(initialMonth);
                monthPicker.setDisplayedValues(shortMonths);
            }
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal)
        {
            if (picker == null)
            {
                return;
            }
            if (picker.getId() == as.dK)
            {
                if (dayPicker != null)
                {
                    // Day is set to 1 before the month. With day 31, moving to February would roll
                    // the lenient calendar into March and report 31 days; from day 1, February
                    // gives 28 or 29 in the calendar's year.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, newVal);
                    dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == DialogInterface.BUTTON_NEGATIVE)
            {
                cancel();
            }
        }
    }
}

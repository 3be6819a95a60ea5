package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a time picker starting at the current time, in the device's 12/24-hour format; the chosen
 * time goes to the listener given at construction (ReminderFormPresenter's TimeSetListener).
 */
public class TimePickerDialogFragment extends DialogFragment {
    private final TimePickerDialog.OnTimeSetListener listener;

    /** For the fragment manager's re-creation (after a rotation); such a picker sets no time. */
    public TimePickerDialogFragment() {
        this(null);
    }

    public TimePickerDialogFragment(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(requireActivity(), listener, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireActivity()));
    }
}

package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a date picker starting at today; the chosen date goes to the listener given at
 * construction (the reminder edit form's DateSetListener). The date counterpart of
 * TimePickerDialogFragment.
 */
public class DatePickerFragment extends DialogFragment {
    private final DatePickerDialog.OnDateSetListener listener;

    /** For the fragment manager's re-creation (after a rotation); such a picker sets no date. */
    public DatePickerFragment() {
        this(null);
    }

    public DatePickerFragment(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), listener, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }
}

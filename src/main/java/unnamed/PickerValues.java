package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import java.util.Calendar;

/**
 * Values of the card expiry picker (layout_expiry_picker): the month and year it shows, kept in
 * calendar. It starts at the current date; the dialog moves it to the date it was opened with and
 * announces each changed field.
 */
public class PickerValues extends BaseObservable {

    @NonNull
    public final BaseActivity activity;

    @NonNull
    public final Calendar calendar = Calendar.getInstance();

    public PickerValues(@NonNull BaseActivity activity) {
        this.activity = activity;
    }
}

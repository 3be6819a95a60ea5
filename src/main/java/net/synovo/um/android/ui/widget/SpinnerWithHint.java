package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose first row is its prompt (the hint) until the user picks a value, and that can show
 * a "required" error on its selected row, as a text field does.
 */
public class SpinnerWithHint extends AppCompatSpinner {

    public SpinnerWithHint(Context context) {
        super(context);
    }

    public SpinnerWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerWithHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the values, the prompt first (position 0, not a value). */
    public void setObjects(List<String> values) {
        List<String> rows = new ArrayList<>();
        CharSequence prompt = getPrompt();
        rows.add(prompt != null ? prompt.toString() : "");
        if (values != null) {
            rows.addAll(values);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * Selects a row: position counts the values when afterPrompt (the prompt row is skipped), the
     * rows otherwise.
     */
    public void setSelection(int position, boolean animate, boolean afterPrompt) {
        setSelection(afterPrompt ? position + 1 : position, animate);
    }

    /** True when a value (not the prompt) is selected. */
    public boolean isItemSelected() {
        return getSelectedItemPosition() > 0;
    }

    /** Shows the error on the selected row (null clears it). */
    public void setError(CharSequence error) {
        View selected = getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setError(error);
        }
    }
}

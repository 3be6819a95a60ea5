package unnamed;

import android.widget.EditText;

public final class EditTextUtils {
    /**
     * Puts the caret after the last character. An empty field puts it at 0.
     */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }
}

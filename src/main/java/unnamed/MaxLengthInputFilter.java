/*
 * Input filter that rejects edits which would push the text past maxLength. It also records the
 * latest text in afterTextChanged. That text counts as valid, and therefore filled, only when its
 * length equals maxLength exactly.
 */
package unnamed;

import android.text.Editable;
import android.text.Spanned;

public class MaxLengthInputFilter implements ValidatedInputFilter {

    public int maxLength;
    public String value;

    public MaxLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        value = editable.toString();
    }

    @Override
    public boolean isFilled() {
        return isValid();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions arrive with end 0 and are always accepted.
        if (end > 0) {
            // The new length is the current length minus the replaced span plus the inserted
            // count. Example: dest "1234", maxLength 5, and "67" typed at the end (dstart = dend =
            // 4, end = 2) gives 6, so the whole insertion is rejected rather than truncated.
            int newStringLength = dest.length() - (dend - dstart) + end;
            if(newStringLength > maxLength) return "";
        }
        // Returning null keeps the source text unchanged.
        return null;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        // Before the first afterTextChanged, value is null, so the field is neither valid nor
        // filled.
        return value != null && value.length() == maxLength;
    }
}

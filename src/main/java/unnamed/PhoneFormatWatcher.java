/*
 * Reformats an EditText as the user types. onTextChanged keeps only the digits and parses them as
 * an int, then writes back the CurrencyUtils.format output built from prefix, suffix and maxLength
 * with all whitespace removed, and places the cursor before the suffix.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneFormatWatcher implements TextWatcher {
    public final EditText editText;
    public final String prefix;
    public final String suffix;
    public final int maxLength;

    public PhoneFormatWatcher(EditText editText, String prefix, String suffix, int maxLength) {
        this.editText = editText;
        this.prefix = prefix;
        this.suffix = suffix;
        this.maxLength = maxLength;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.toString().replaceAll("\\D", "");
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher detaches itself before setText and reattaches on every exit path; without
        // that, setText would call onTextChanged again and recurse.
        this.editText.removeTextChangedListener(this);
        String digits = s.toString().replaceAll("\\D", "");
        if (TextUtils.isEmpty(digits)) {
            this.editText.addTextChangedListener(this);
            return;
        }
        int num;
        try {
            // More digits than an int can hold, for example 3000000000, throw here, and the text
            // is left as typed.
            num = Integer.parseInt(digits);
        } catch (NumberFormatException nfe) {
            this.editText.addTextChangedListener(this);
            return;
        }
        String formattedString = CurrencyUtils.format(this.prefix, this.suffix, num, this.maxLength).replaceAll("\\s", "");
        this.editText.setText(formattedString);
        BossShareFundsViewModel.placeCursorBeforeSuffix(this.editText, this.suffix);
        this.editText.addTextChangedListener(this);
    }
}

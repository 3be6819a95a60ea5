package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The card form's number field: keeps the typed digits in groups of four ("4242 4242 4242 4242").
 * The card-type check and the tokenizer strip the spaces again (PaymentController.findCardType,
 * CardTokenizeFunction).
 */
public final class CardFormTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder grouped = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && !Character.isDigit(c)) {
                // Anything else (a masked number such as "XXXX XXXX XXXX 4242") is left as it is.
                return;
            }
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    grouped.append(' ');
                }
                grouped.append(c);
                digits++;
            }
        }
        // Replacing the text calls this watcher again, which then finds nothing to change.
        if (!grouped.toString().contentEquals(s)) {
            s.replace(0, s.length(), grouped);
        }
    }
}

/*
 * Touch listener for a dial-pad text field: on any touch it focuses the view, hides the soft
 * keyboard, then performs a click on the field. It returns false, so the touch is not consumed and
 * the view still handles it normally.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obnezo.app.calling.DialPadSuggestionEditText;

import java.util.Objects;

public final class SoftInputTouchListener implements View.OnTouchListener {
    public final DialPadSuggestionEditText editText;

    public SoftInputTouchListener(DialPadSuggestionEditText dialPadSuggestionEditText) {
        this.editText = dialPadSuggestionEditText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DialPadSuggestionEditText dialPadSuggestionEditText = this.editText;
        int i = DialPadSuggestionEditText.DEFAULT_VALUE;
        Objects.requireNonNull(dialPadSuggestionEditText);
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        dialPadSuggestionEditText.performClick();
        return false;
    }
}

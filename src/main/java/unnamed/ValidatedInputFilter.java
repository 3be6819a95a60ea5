/*
 * An InputFilter that also watches text changes and exposes its value, whether it is filled and
 * whether it is valid.
 */
package unnamed;

import android.text.InputFilter;
import android.text.TextWatcher;

public interface ValidatedInputFilter extends InputFilter, TextWatcher {
    String getValue();

    boolean isFilled();

    boolean isValid();
}

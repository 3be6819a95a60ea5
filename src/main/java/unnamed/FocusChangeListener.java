/*
 * Opens the card date picker on the owning view model each time the watched view gains focus;
 * losing focus does nothing.
 */
package unnamed;

import android.view.View;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final AddCreditCardViewModel owner;

    public FocusChangeListener(AddCreditCardViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            owner.showDatePicker();
        }
    }
}

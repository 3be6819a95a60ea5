/*
 * Data-binding text listener that compares typed text with the view model's expected text and
 * publishes the result. It reaches the view model through the holder, which must be a
 * PasswordFormHolder, and does nothing while no view model is bound.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangedValidator implements TextViewBindingAdapter.OnTextChanged {
    public final  ViewModelHolder holder;

    /**
     * holderKind is accepted but not kept.
     */
    public TextChangedValidator(ViewModelHolder holder, int holderKind) {
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence change, int before, int number, int count) {
        PasswordFormHolder holder = (PasswordFormHolder) this.holder;
        PasswordInputViewModel viewModel = holder.mViewModel;
        boolean hasRegister = viewModel != null;
        if (hasRegister) {
            // The entered text matches only when it equals the expected text exactly
            if (change.length() == viewModel.expectedText.length()) {
                // With expected "abcd" and input "abc" the lengths differ and the result is false
                // without converting the text; equal lengths still need the full equals check.
                viewModel.textMatches = change.toString().equals(viewModel.expectedText);
            } else {
                viewModel.textMatches = Boolean.FALSE;
            }
            // Notified in both branches so bound views refresh even when the value stays false.
            viewModel.notifyPropertyChanged(192);
        }
    }

    public interface ViewModelHolder {
    }
}

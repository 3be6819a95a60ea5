package com.obnezo.app.calling;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import unnamed.DialPadViewModel;
import unnamed.DisplayDetails;
import unnamed.PhoneNumberFormattingWatcher;
import unnamed.SelectionActionModeCallback;
import unnamed.SoftInputTouchListener;

/**
 * Input field for the dial pad. Cut, paste and selection are mapped onto the phone input of the
 * DialPadViewModel listener.
 */
public class DialPadSuggestionEditText extends AppCompatEditText {
    public static final int DEFAULT_VALUE = 0;
    /** The dialpad model behind the field (DialPadViewModel): key presses and suggestions. */
    public interface Listener {
        void onDigitPressed(char digit);

        void updateSuggestions();

        String findSuggestion();

        void onDisplayDetailsClicked(DisplayDetails displayDetails);
    }
    public Listener listener;

    public DialPadSuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Takes focus without opening the soft keyboard. The touch listener handles touches
        // instead.
        requestFocus();
        setShowSoftInputOnFocus(false);
        setOnTouchListener(new SoftInputTouchListener(this));

        final SelectionActionModeCallback actionModeCallback = new SelectionActionModeCallback(this);

        // One callback serves both selection and insertion action modes.
        setCustomSelectionActionModeCallback(actionModeCallback);
        setCustomInsertionActionModeCallback(actionModeCallback);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Turns off spelling suggestions for the number field.
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        // Don't add anything to the context menu when you long press the edit Text.
    }

    public void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (listener != null) {
            PhoneNumberFormattingWatcher viewModel = ((DialPadViewModel) listener).phoneInput;
            viewModel.formattedNumber.length();
            if (viewModel.selectionStart != selStart || viewModel.selectionEnd != selEnd) {
                // Keep the selection inside the formatted number
                if (selStart > viewModel.formattedNumber.length()) {
                    selStart = viewModel.formattedNumber.length();
                }
                if (selEnd > viewModel.formattedNumber.length()) {
                    selEnd = viewModel.formattedNumber.length();
                }
                // The start is clamped to be no greater than the end. Example: formatted length 9
                // and selection (12,5) gives start 9, end 5, then stored as (5,5).
                viewModel.selectionStart = Math.min(selStart, selEnd);
                viewModel.selectionEnd = selEnd;
                viewModel.notifyPropertyChanged(513);
            }
        }
    }

    /**
     * Override the onTextContextMenuItem(int) method to handle cut/paste actions ourselves.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (listener == null) {
            return super.onTextContextMenuItem(id);
        }

        switch (id) {
            case android.R.id.cut: {
                // Handle the cut action
                DialPadViewModel viewModel = ((DialPadViewModel) listener);
                PhoneNumberFormattingWatcher phoneInput = viewModel.phoneInput;
                // Copies only a non-empty selection that lies inside the number. The clip holds
                // the formatted text, including separators.
                if (phoneInput.selectionEnd <= phoneInput.formattedNumber.length()
                        && phoneInput.selectionStart < phoneInput.selectionEnd) {
                    ((ClipboardManager) phoneInput.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText(null,
                                    phoneInput.formattedNumber.substring(phoneInput.selectionStart, phoneInput.selectionEnd)));
                    phoneInput.deleteBackward();
                }

                if (TextUtils.isEmpty(viewModel.phoneInput.rawInput)) {
                    // If there are no digits left after removing all dashes, brackets, parenthesis, etc, reset the dial pad view.
                    viewModel.resetDialPad();
                } else {
                    // Trigger a parse on the cleaned up text.
                    viewModel.searchSubject.onNext(viewModel.phoneInput.e164Number);
                }

                return true;
            }

            case android.R.id.paste: {
                // Handle the paste action.
                DialPadViewModel viewModel = ((DialPadViewModel) listener);
                PhoneNumberFormattingWatcher phoneInput = viewModel.phoneInput;
                CharSequence pastedText = null;
                // Only the first clip item is pasted. With no clip text, only the empty-or-search
                // step below runs.
                ClipData primaryClip = ((ClipboardManager) phoneInput.getContext().getSystemService("clipboard")).getPrimaryClip();
                if (primaryClip != null) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item != null) {
                        pastedText = item.getText();
                    }
                }
                if (pastedText != null) {
                    // The pasted text replaces the current selection
                    if (phoneInput.selectionEnd > phoneInput.selectionStart) {
                        phoneInput.deleteBackward();
                    }
                    // When the number is empty, or the selection starts at 0, the pasted text goes
                    // to setRawNumber unfiltered.
                    if (phoneInput.rawInput.length() == 0) {
                        phoneInput.setRawNumber(pastedText.toString());
                    } else if (phoneInput.selectionStart == 0) {
                        phoneInput.setRawNumber(pastedText + phoneInput.rawInput);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        // In the middle, only digits are spliced into the formatted text. Example:
                        // "555-1234" at 3 with "9a8" gives "55598-1234".
                        if (phoneInput.selectionStart <= phoneInput.formattedNumber.length()) {
                            builder.append(phoneInput.formattedNumber.substring(0, phoneInput.selectionStart));
                            // Only digits are inserted inside the number
                            for (int i = 0; i < pastedText.length(); i++) {
                                char character = pastedText.charAt(i);
                                if (Character.isDigit(character)) {
                                    builder.append(character);
                                }
                            }
                            if (phoneInput.selectionStart < phoneInput.formattedNumber.length()) {
                                builder.append(phoneInput.formattedNumber.substring(phoneInput.selectionStart));
                            }
                            phoneInput.setRawNumber(builder.toString());
                        }
                    }
                }

                // The same follow-up as cut: reset when no digits remain, otherwise search on the
                // E.164 form.
                if (TextUtils.isEmpty(viewModel.phoneInput.rawInput)) {
                    // If there are no digits left after removing all dashes, brackets, parenthesis, etc, reset the dial pad view.
                    viewModel.resetDialPad();
                } else {
                    // Trigger a parse on the cleaned up text.
                    viewModel.searchSubject.onNext(viewModel.phoneInput.e164Number);
                }

                return true;
            }
        }

        // Let all other actions proceed as usual.
        return super.onTextContextMenuItem(id);
    }
}

/*
 * Ties three single-character CodeEditText fields from the activity's layout into one
 * three-character code entry. Each field calls back here on text change, on IME Next and on
 * backspace in an empty field. This class then moves focus forward or back along code0, code1,
 * code2. The layout must contain all three ids, since the constructor uses each at once.
 */
package com.obnezo.app.util;

import android.app.Activity;

import com.obnezo.app.R;

public final class CodeInputView {
    public static final String TAG = "app_CodeInputView";
    
    private CodeEditText code0;
    private CodeEditText code1;
    private CodeEditText code2;
    
    public CodeInputView(Activity activity) {
        code0 = (CodeEditText) activity.findViewById(R.id.code0_input);
        code0.setCodeInputView(this, "code0");

        code1 = (CodeEditText) activity.findViewById(R.id.code1_input);
        code1.setCodeInputView(this, "code1");
        
        code2 = (CodeEditText) activity.findViewById(R.id.code2_input);
        code2.setCodeInputView(this, "code2");
    }
    
    public final String getCode() {
        // Joins the three fields in order; empty fields add nothing, so the result can be shorter
        // than three characters.
        return code0.getText() + "" + code1.getText() + "" + code2.getText();
    }
    
    public final void setCode(String code) {
        // Only a code of exactly three characters is applied, one character per field, so "482"
        // fills 4, 8 and 2. Each setText also fires onTextChanged, which advances focus, and focus
        // ends on the last field.
        if (code != null && code.length() == 3) {
            code0.setText(code.substring(0, 1));
            code1.setText(code.substring(1, 2));
            code2.setText(code.substring(2, 3));
            code2.setFocus();
        }
    }
    
    public final void onTextChanged(CodeEditText edit, int len) {
        // Typing into a field moves focus to the next one. The last field keeps focus, and
        // emptying a field moves nothing.
        if (len > 0) {
            // select next field
            if (edit == code0) {
                code1.setFocus();
            } else if (edit == code1) {
                code2.setFocus();
            }
        }
    }
    
    public final void selectPrevious(CodeEditText edit) {
        // code0 has no previous field, so a backspace there leaves focus where it is.
        if (edit == code2) {
            code1.setFocus();
        } else if (edit == code1) {
            code0.setFocus();
        }
    }
    
    public final boolean selectNext(CodeEditText edit) {
        if (edit == code0) {
            code1.setFocus();
        } else if (edit == code1) {
            code2.setFocus();
        }
        // allow editor onEditorAction handler to continue
        return false;
    }
}

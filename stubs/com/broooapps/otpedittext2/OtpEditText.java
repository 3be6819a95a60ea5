// Stand-in for OtpEditText2's OtpEditText (com.github.broooapps:OtpEditText2, jitpack only).
package com.broooapps.otpedittext2;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A one-time-code field: digits only, at most OTP_LENGTH of them. */
public class OtpEditText extends AppCompatEditText {
    public static final int OTP_LENGTH = 6;

    public OtpEditText(Context context) {
        super(context);
        init();
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private OnCompleteListener completeListener;

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener hears the code once all OTP_LENGTH digits are in.
                if (completeListener != null && s.length() == OTP_LENGTH) {
                    completeListener.onComplete(s.toString());
                }
            }
        });
    }

    /** Called with the code when the last digit is typed. */
    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /** The code typed so far. */
    public String getOtpValue() {
        return getText() == null ? "" : getText().toString();
    }
}

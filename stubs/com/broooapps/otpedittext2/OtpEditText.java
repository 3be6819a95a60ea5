// Stand-in for OtpEditText2's OtpEditText (com.github.broooapps:OtpEditText2, jitpack only).
package com.broooapps.otpedittext2;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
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

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
    }

    /** The code typed so far. */
    public String getOtpValue() {
        return getText() == null ? "" : getText().toString();
    }
}

// Stand-in for an obfuscated switch widget (com.b.a.b_2; unidentified, not served): the same switch as BaseSwitchButton.
package com.b.a;

import android.content.Context;
import android.util.AttributeSet;

import com.switchbutton.widget.BaseSwitchButton;

public class b_2 extends BaseSwitchButton {
    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

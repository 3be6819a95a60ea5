// Stand-in for an unidentified toggle widget (com.widget.toggle.AnimatedSwitch; not served): the same switch as BaseSwitchButton.
package com.widget.toggle;

import android.content.Context;
import android.util.AttributeSet;

import com.switchbutton.widget.BaseSwitchButton;

public class AnimatedSwitch extends BaseSwitchButton {
    public AnimatedSwitch(Context context) {
        super(context);
    }

    public AnimatedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

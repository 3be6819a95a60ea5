package unnamed;

import android.os.Bundle;

import androidx.media3.common.Timeline;

import com.google.common.base.Function;

/**
 * One Function class with two behaviors chosen by mode. Any mode other than 0 returns the iterator
 * of the input Iterable.
 */
public final class SwitchFunction implements Function {
    public final int mode;
    public static final SwitchFunction PERIOD_FROM_BUNDLE = new SwitchFunction(0);
    public static final SwitchFunction ITERATOR = new SwitchFunction(1);

    public SwitchFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.mode) {
            case 0:
                // Mode 0 expects a Bundle and rebuilds a Timeline.Period from it.
                return Timeline.Period.fromBundle((Bundle) object);
            default:
                return ((Iterable) object).iterator();
        }
    }
}

/*
 * Static helpers that forward start and stop tracking touch events to a slider touch listener.
 * They cast the untyped source to Slider, so a non-Slider object throws ClassCastException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

public final class SliderTouchBridge {

    public static void dispatchStartTouch(Slider.OnSliderTouchListener onSliderTouchListener, @NonNull Object object) {
        onSliderTouchListener.onStartTrackingTouch((Slider) object);
    }

    public static void dispatchStopTouch(Slider.OnSliderTouchListener onSliderTouchListener, @NonNull Object object) {
        onSliderTouchListener.onStopTrackingTouch((Slider) object);
    }
}

/*
 * Abstract data-binding class for a call-priority settings row. It holds the row's views, set once
 * by the constructor: description and label text, arrow, check and icon images, and a priority
 * switch. It also holds three bindable variables, priority, settings view model and touch
 * listener, whose setters a subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.settings.call.CallPriority;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;

public abstract class SettingsCallBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView checkImage;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView labelText;
    @Bindable
    public CallPriority priority;
    @Bindable
    public CallPriorityViewModel settings;
    @Bindable
    public View.OnTouchListener touchListener;
    @NonNull
    public final SwitchCompat prioritySwitch;

    public abstract void setPriority(@Nullable CallPriority callPriority);

    public abstract void setSettings(@Nullable CallPriorityViewModel callPriorityViewModel);

    public abstract void setTouchListener(@Nullable View.OnTouchListener onTouchListener);

    /**
     * The parameter order differs from the field order. Callers pass description text, arrow
     * image, switch, check image, icon image and then label text.
     */
    public SettingsCallBinding(Object bindingComponent, View root, int localFieldCount, TextView descriptionText, ImageView arrowImage, SwitchCompat prioritySwitch, ImageView checkImage, ImageView iconImage, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionText = descriptionText;
        this.arrowImage = arrowImage;
        this.prioritySwitch = prioritySwitch;
        this.checkImage = checkImage;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}

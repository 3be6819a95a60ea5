/*
 * A data-binding base for a notification settings layout. The constructor stores the included
 * header binding, three SwitchCompat toggles and two ProgressBars, and the
 * NotificationSettingsViewModel field is bindable. Subclasses implement setMViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

public abstract class NotificationSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ImageViewBinding includedHeader;

    @NonNull
    public final SwitchCompat pushSwitch;

    @NonNull
    public final SwitchCompat emailSwitch;

    @NonNull
    public final ProgressBar pushProgress;

    @NonNull
    public final ProgressBar emailProgress;

    @NonNull
    public final SwitchCompat smsSwitch;

    @Bindable
    public NotificationSettingsViewModel mSettings;

    public NotificationSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageViewBinding imageViewBinding, TextView push, SwitchCompat search,
                                          TextView emailLabel, TextView smsLabel, SwitchCompat group, ProgressBar pushProgress,
                                          ProgressBar titleText, TextView descriptionText, SwitchCompat descriptionText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includedHeader = imageViewBinding;
        // Fields are filled by argument position, not by parameter name. pushSwitch comes from the
        // sixth view argument (group), emailSwitch from the tenth (descriptionText2),
        // emailProgress from titleText, and smsSwitch from search. Callers must keep this order.
        this.pushSwitch = group;
        this.emailSwitch = descriptionText2;
        this.pushProgress = pushProgress;
        this.emailProgress = titleText;
        this.smsSwitch = search;
    }


    public abstract void setMViewModel(@Nullable NotificationSettingsViewModel mViewModel);
}

package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base of layout_bottom_nav, the home screen's tab bar included by activity_boss_home
 * (HomeDrawerBinding2 hands it the home view model): the tab views ItemActionBindingImpl binds.
 */
public abstract class BaseItemBinding extends ViewDataBinding {
    public final ProgressBar bindProgress;
    public final ImageView checkIcon;
    public final ImageView badgeIcon;
    public final TextView titleText;
    public final FrameLayout container;
    public final ImageView chevronIcon;
    public final ImageView actionIcon;
    @Bindable
    public HomeLandingFragment item;

    public BaseItemBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar bindProgress,
            ImageView checkIcon, ImageView badgeIcon, TextView titleText, FrameLayout container, ImageView chevronIcon,
            ImageView actionIcon) {
        super(bindingComponent, root, localFieldCount);
        this.bindProgress = bindProgress;
        this.checkIcon = checkIcon;
        this.badgeIcon = badgeIcon;
        this.titleText = titleText;
        this.container = container;
        this.chevronIcon = chevronIcon;
        this.actionIcon = actionIcon;
    }

    public abstract void setItem(@Nullable HomeLandingFragment item);
}

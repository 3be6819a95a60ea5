package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base of layout_bottom_nav, the home screen's tab bar included by activity_boss_home
 * (HomeDrawerBinding2 hands it the home view model); ItemActionBindingImpl binds it. Written from it:
 * the icons of tabs 0 to 3, the funds tab (container) with its title and progress.
 */
public abstract class BaseItemBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar bindProgress;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView chevronIcon;
    @NonNull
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

    public abstract void setViewModel(@Nullable HomeLandingFragment viewModel);
}

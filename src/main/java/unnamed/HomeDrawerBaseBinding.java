package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Binding base of activity_boss_home (HomeActivity): the settings drawer, the tab content and the
 * left panel, bound to the home view model. HomeDrawerBinding2 is the generated implementation.
 */
public abstract class HomeDrawerBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adWarmupContainer;
    @NonNull
    public final FrameLayout bossHomeContent;
    @NonNull
    public final FrameLayout bossLeftPanelContent;
    @NonNull
    public final DrawerLayout drawerLayout;
    @Nullable
    public HomeLandingFragment viewModel;

    public HomeDrawerBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout adWarmupContainer,
            FrameLayout bossHomeContent, FrameLayout bossLeftPanelContent, DrawerLayout drawerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.adWarmupContainer = adWarmupContainer;
        this.bossHomeContent = bossHomeContent;
        this.bossLeftPanelContent = bossLeftPanelContent;
        this.drawerLayout = drawerLayout;
    }

    public abstract void setViewModel(@Nullable HomeLandingFragment viewModel);
}

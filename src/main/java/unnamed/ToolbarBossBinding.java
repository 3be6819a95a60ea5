package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the shared toolbar layout (toolbar_boss), included by many screens: the toolbar with
 * its title, navigation icon and enabled state; the host activity drives the navigation.
 * ToolbarLayoutBinding binds it.
 */
public abstract class ToolbarBossBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @Bindable
    public String title;

    @Bindable
    public boolean enabled;

    @Bindable
    public Drawable icon;

    @Bindable
    public BaseActivity viewModel;

    public ToolbarBossBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setCollapsible(boolean collapsible);

    public abstract void setEnabled(boolean enabled);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setViewModel(@Nullable BaseActivity viewModel);
}

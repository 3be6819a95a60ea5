package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the toolbar with an icon button (toolbar_boss_with_icon, included by the mobile top-up
 * start screen): the toolbar, its title, the icon button's icon and click handler. ToolbarDataBinding2
 * is its implementation.
 */
public abstract class ToolbarBindingBase extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @Bindable
    protected Drawable navigationIcon;
    @Bindable
    protected String title;
    @Bindable
    protected View.OnClickListener clickHandler;
    @Bindable
    protected Drawable icon;
    @Bindable
    protected boolean expanded;
    @Bindable
    protected BaseActivity viewModel;

    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable BaseActivity viewModel);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setExpanded(boolean expanded);

    public abstract void setTitle(@Nullable String title);
}

package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.home.hub.Hub;
import com.obnezo.common.custom_views.InterceptingChildDrawerLayout;
import androidx.databinding.Bindable;

/**
 * Binding of the home screen's drawer layout: the drawer root, the hub and the left and right drawer containers. HomeDrawerBinding binds it.
 */
public abstract class HomeDrawerBindingBase extends ViewDataBinding {
    @NonNull public final InterceptingChildDrawerLayout root;
    @NonNull public final Hub hub;
    @NonNull public final FrameLayout koalaLeftDrawerContainer;
    @NonNull public final FrameLayout koalaRightDrawerContainer;

    protected HomeDrawerBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            InterceptingChildDrawerLayout root, Hub hub, FrameLayout koalaLeftDrawerContainer, FrameLayout koalaRightDrawerContainer) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.hub = hub;
        this.koalaLeftDrawerContainer = koalaLeftDrawerContainer;
        this.koalaRightDrawerContainer = koalaRightDrawerContainer;
    }
}

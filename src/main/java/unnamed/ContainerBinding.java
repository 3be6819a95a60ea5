/*
 * Data binding base class for a layout that exposes one FrameLayout, stored from the constructor
 * argument.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    public ContainerBinding(Object obj, View root, int i, FrameLayout container) {
        super(obj, root, i);
        this.container = container;
    }
}

/*
 * Declares a data binding that stores no views and one bindable CallingPlanHeaderItem, which
 * concrete subclasses set through setProfile.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SingleItemBinding extends ViewDataBinding {
    @Bindable
    public CallingPlanHeaderItem profile;

    public SingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProfile(@Nullable CallingPlanHeaderItem profile);
}

/*
 * Abstract androidx data binding with one nullable bindable variable, a destination image, whose
 * setter is left to a concrete subclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBinding5 extends ViewDataBinding {

    @Bindable
    public DestinationImages.DestinationImage data;

    public ViewModelBinding5(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable DestinationImages.DestinationImage destinationImage);
}

/*
 * Abstract data binding for a layout with an image and a title. It exposes a counter holder and
 * that holder's listener as bindable variables, which a generated subclass sets and binds.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public CounterHolder viewModel;
    @Bindable
    public CounterHolder.Listener state;

    public ViewBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    /**
     * Both setters accept null; what a null value displays is left to the subclass.
     */
    public abstract void setViewModel(@Nullable CounterHolder viewModel);

    public abstract void setState(@Nullable CounterHolder.Listener state);

}

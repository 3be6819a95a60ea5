/*
 * Abstract data-binding base for a product row. It holds a FrameLayout container and two bindable
 * variables, imtuItem and imtuState. Concrete subclasses implement setItem and setState, whose
 * parameter types match those variables.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuProductSelection;

public abstract class ImtuProductItemBindingBase  extends ViewDataBinding {
    @Bindable
    public ImtuProductSelection.ProductSelectionEvent imtuItem;
    @NonNull
    public final FrameLayout container;
    @Bindable
    public ProductSelectionModel.ProductSelectionHandler imtuState;

    public ImtuProductItemBindingBase(Object obj, View view, int i, FrameLayout frameLayout) {
        // i is passed to ViewDataBinding as the number of observed local fields.
        super(obj, view, i);
        this.container = frameLayout;
    }

    public abstract void setState(@Nullable ProductSelectionModel.ProductSelectionHandler imtuState);

    public abstract void setItem(@Nullable ImtuProductSelection.ProductSelectionEvent imtuItem);
}

/*
 * Declares the binding base for a layout with an icon, a label and a badge image, bound to a
 * carrier item model and a product-selection header handler. The constructor passes the binding
 * module, root and local field count to ViewDataBinding. Subclasses implement both model setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView badge;

    @Bindable
    public CarrierAdapter.CarrierItem iconModel;

    @Bindable
    public ProductSelectionModel.ProductSelectionHandler headerModel;

    public IconTextBinding(Object bindingModule, View root, int localFieldCount, ImageView icon, TextView label, ImageView badge) {
        super(bindingModule, root, localFieldCount);
        this.icon = icon;
        this.label = label;
        this.badge = badge;
    }

    public abstract void setIconModel(@Nullable CarrierAdapter.CarrierItem model);

    public abstract void setHeaderModel(@Nullable ProductSelectionModel.ProductSelectionHandler headerModel);
}

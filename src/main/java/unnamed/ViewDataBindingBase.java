/*
 * Abstract data-binding base for a layout with a close button. The constructor passes the binding
 * component, root and local field count to ViewDataBinding, and of the views it receives it stores
 * only closeButton and the separate rootView argument. It declares setDialog and setViewModel for
 * subclasses, next to the bindable mDialog and mViewModel fields.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewDataBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final View rootView;
    @Bindable
    public Dialog mDialog;
    @Bindable
    public ProfileViewModel mViewModel;

    public ViewDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View rootView, ImageView imageView, LinearLayout title, ImageButton closeButton, TextView subtitle, TextView root) {
        super(_bindingComponent, _root, _localFieldCount);
        // rootView is the constructor's own rootView argument, not _root, which goes only to the
        // superclass.
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}

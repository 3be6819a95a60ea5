/*
 * Abstract data binding base for an error banner that exposes its root ConstraintLayout and a
 * bindable FundsViewModel named model.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

abstract public class ErrorBannerBinding extends ViewDataBinding
{
    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    public FundsViewModel model;

    /**
     * The icon and the two text views are accepted here but are not kept in fields.
     */
    public ErrorBannerBinding(Object bindingComponent, View root, int localFieldCount, TextView errorBannerAccountInfo,
                                 ImageView errorBannerIcon, TextView errorBannerTitle, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}

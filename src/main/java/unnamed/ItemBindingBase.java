/*
 * Abstract data-binding base for an item layout that exposes a FundsViewModel and a click listener
 * as bindable variables and keeps references to the title and subtitle text views; subclasses
 * supply the two setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBindingBase extends ViewDataBinding {

    @Bindable
    public FundsViewModel viewModel;

    @Bindable
    public View.OnClickListener clickListener;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Only the two text views are stored as fields; the icon, arrow and badge views are accepted
     * but not kept here.
     */
    public ItemBindingBase(Object obj, View view, int localFieldCount, TextView titleView, TextView subtitleView, ImageView iconView, ImageView arrowView, TextView badgeText) {
        super(obj, view, localFieldCount);

        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener listener);

    public abstract void setViewModel(@Nullable FundsViewModel viewModel);
}

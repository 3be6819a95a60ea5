/*
 * Abstract data-binding base for a list row: it keeps the row's icon image, title text and root
 * layout, plus bindable click handler, icon and title values, and leaves every setter, including
 * setItem for a FundsViewModel, to a subclass.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding4 extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * These three fields are not assigned in this class, so only subclass code can fill them.
     */
    @Bindable
    public View.OnClickListener clickHandler;
    @Bindable
    public Drawable icon;
    @Bindable
    public String title;

    public ListItemBinding4(Object localFieldCount_or_bindings, View root, int localFieldCount,
                               ImageView icon, ImageView iconView, TextView titleView, ConstraintLayout rootLayout) {
        super(localFieldCount_or_bindings, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
    }

    public abstract void setClickHandler(@Nullable View.OnClickListener listener);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setTitle(@Nullable String title);

    public abstract void setItem(@Nullable FundsViewModel item);
}

/*
 * Data-binding base for a row layout. It holds the views found by the generated subclass and a
 * bindable AlertDialogViewModel, and leaves setViewModel to that subclass.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
    @Bindable
    public AlertDialogViewModel mVm;
    @NonNull
    public final TextView title;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView description;
    @NonNull
    public final View topSeparator;
    @NonNull
    public final View badge;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final View footer;

    /**
     * Arguments come in layout order, which differs from field order: footer comes before badge,
     * and badgeBarrier is accepted but not stored.
     */
    public ItemRowBinding(Object _bindingComponent, View _root, int localFieldCount, TextView title, View divider, ImageView icon, TextView subtitle, TextView description, View topSeparator, Barrier badgeBarrier, View footer, View badge, TextView primaryText, TextView secondaryText) {
        // localFieldCount is the number of observable fields the base ViewDataBinding tracks for
        // this layout.
        super(_bindingComponent, _root, localFieldCount);
        this.title = title;
        this.divider = divider;
        this.icon = icon;
        this.subtitle = subtitle;
        this.description = description;
        this.topSeparator = topSeparator;
        this.footer = footer;
        this.badge = badge;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Implemented by the generated binding class, which supplies the model for the layout's
     * expressions.
     */
    public abstract void setViewModel(@Nullable AlertDialogViewModel vm);
}

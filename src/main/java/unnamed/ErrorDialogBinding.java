/*
 * Data-binding base for an error dialog layout that holds its title, subtitle, badge, icon and
 * divider views plus a bindable view model. Subclasses implement both setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ErrorDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView badgeView;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public ErrorDialog.ErrorViewModel viewModel;

    public abstract void setViewModel(@Nullable ErrorDialog.ErrorViewModel errorViewModel);

    /** Same as setViewModel: the item is the dialog's error view model. */
    public abstract void setItem(@Nullable ErrorDialog.ErrorViewModel item);

    /**
     * Views arrive by position: textView is the title, imageView the icon, textView2 the subtitle,
     * textView3 the badge and view2 the divider. obj, view and i go to ViewDataBinding.
     */
    public ErrorDialogBinding(Object obj, View view, int i, TextView textView, ImageView imageView, TextView textView2, TextView textView3, View view2) {
        super(obj, view, i);
        this.titleView = textView;
        this.iconView = imageView;
        this.subtitleView = textView2;
        this.badgeView = textView3;
        this.divider = view2;
    }
}

/*
 * Abstract data-binding class for the call permission denied layout. It holds the layout's text,
 * image and divider views and a bindable PermissionDeniedDialogItem, while a subclass supplies
 * setViewModel and the binding work.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCallPermissionDeniedBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final TextView actionText;
    @Bindable
    public CallViewModel2.PermissionDeniedDialogItem viewModel;

    /**
     * Each stored view argument goes into its matching final field; bindingComponent, root and
     * localFieldCount pass to ViewDataBinding unchanged.
     */
    public LayoutCallPermissionDeniedBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView titleText,
                               Guideline endGuideline,
                               ImageView iconImage,
                               TextView subtitleText,
                               Guideline startGuideline,
                               TextView detailText,
                               View topDivider, View bottomDivider,
                               TextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.actionText = actionText;
    }

    /**
     * Accepts null; the implementation is left to a subclass.
     */
    public abstract void setViewModel(@Nullable CallViewModel2.PermissionDeniedDialogItem viewModel);
}

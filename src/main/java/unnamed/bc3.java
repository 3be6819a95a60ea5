package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ErrorDefaultBinding (the default error view: icon, title, description between two guidelines).
 * Written from its Impl (error_default_icon, error_default_left/right_guideline).
 */
public abstract class bc3 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected MigrationViewModel model;

    protected bc3(Object bindingComponent, View root, int localFieldCount, ImageView icon, Guideline leftGuideline, TextView descriptionView, Guideline rightGuideline, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.leftGuideline = leftGuideline;
        this.descriptionView = descriptionView;
        this.rightGuideline = rightGuideline;
        this.titleView = titleView;
    }

    public abstract void setModel(@Nullable MigrationViewModel value);
}

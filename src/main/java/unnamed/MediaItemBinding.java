/*
 * Abstract data-binding base for a media row. It keeps the row's icon, image, title and subtitle
 * views and a bindable LoadingStateViewModel, and leaves setViewModel to a subclass.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MediaItemBinding extends ViewDataBinding {

    @Bindable
    public LoadingStateViewModel viewModel;

    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;

    /**
     * Passes component, root and the count of observed slots to ViewDataBinding. Callers must pass
     * image before title and subtitle, following this parameter order.
     */
    public MediaItemBinding(
        Object component,
        View root,
        int localFieldCount,
        AppCompatImageView iconImage,
        ImageView image,
        TextView title,
        TextView subtitle,
        ConstraintLayout root1
    ) {
        super(component, root, localFieldCount);
        this.iconImage = iconImage;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setViewModel(@Nullable LoadingStateViewModel viewModel);
}

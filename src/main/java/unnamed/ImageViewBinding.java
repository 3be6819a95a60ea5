/*
 * Base for a generated data-binding class that exposes two image views of its layout and a
 * bindable SettingsViewModel, which the concrete subclass sets through setModel. The constructor
 * passes the binding component, root view and local field count on to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView primaryImage;
    @NonNull
    public final ImageView secondaryImage;
    @Bindable
    public SettingsViewModel model;

    public abstract void setModel(@Nullable SettingsViewModel settingsViewModel);

    public ImageViewBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2) {
        super(obj, view, i);
        this.primaryImage = imageView;
        this.secondaryImage = imageView2;
    }
}

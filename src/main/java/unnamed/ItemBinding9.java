/*
 * Data-binding base for an item layout with an image, a progress bar and a container row, bound to
 * one ItemViewModel through setItem, which accepts null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding9 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ProgressBar progress;

    @Bindable
    public ItemViewModel item;

    /**
     * The views arrive as image, progress bar, layout, which differs from the field order, so each
     * is assigned by name.
     */
    public ItemBinding9(Object component, View view, int localFieldCount, ImageView image, ProgressBar progressBar, LinearLayout layout) {
        super(component, view, localFieldCount);

        this.image = image;
        this.progress = progressBar;
        this.container = layout;
    }

    public abstract void setItem(@Nullable ItemViewModel item);
}

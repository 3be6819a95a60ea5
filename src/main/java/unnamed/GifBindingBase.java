package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

/**
 * Base of the binding of a GIF card's media: one GifImageView showing the GifCardItem's drawable
 * (GifBinding fills it).
 */
public abstract class GifBindingBase extends ViewDataBinding {
    @NonNull
    public final GifImageView gifView;

    @Bindable
    @Nullable
    protected GifCardItem viewModel;

    protected GifBindingBase(Object bindingComponent, View root, int localFieldCount, GifImageView gifView) {
        super(bindingComponent, root, localFieldCount);
        this.gifView = gifView;
    }

    public abstract void setViewModel(@Nullable GifCardItem viewModel);
}

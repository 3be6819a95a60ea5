package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of StickersBinding: the sticker picker with its loading progress.
 * Written from its Impl.
 */
public abstract class StickersBindingBase extends ViewDataBinding {
    @NonNull
    public final ProgressBar progress;
    @Bindable
    protected StickersViewModel viewModel;

    protected StickersBindingBase(Object bindingComponent, View root, int localFieldCount, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;
    }

    public abstract void setViewModel(@Nullable StickersViewModel value);
}

/*
 * Abstract data binding for a card that holds a PoppersView inside a FrameLayout container, bound
 * to a BaseCardItem through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

public abstract class PoppersBinding extends ViewDataBinding {

    /**
     * Bindable, so layout expressions rerun when setViewModel supplies a new card item.
     */
    @Bindable
    public BaseCardItem mViewModel;
    @NonNull
    public final PoppersView poppersView;
    @NonNull
    public final FrameLayout container;

    public PoppersBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PoppersView poppersView, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.poppersView = poppersView;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable BaseCardItem viewModel);

}

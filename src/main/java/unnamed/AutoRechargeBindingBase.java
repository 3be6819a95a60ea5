package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AutoRechargeBindingBase extends ViewDataBinding {

    /**
     * Bindable view state that subclasses store in setViewState.
     */
    @Bindable
    public ConversationInfoViewModel viewState;

    /**
     * The imageView argument is neither stored nor passed on; localFieldCount goes straight to
     * ViewDataBinding.
     */
    public AutoRechargeBindingBase(Object o, View root, int localFieldCount, ImageView imageView) {
        super(o, root, localFieldCount);
    }

    /**
     * @param configViewState the view state for this layout.
     */
    public abstract void setViewState(@Nullable ConversationInfoViewModel configViewState);

    /**
     * @param config configurations to be used by this layout.
     */
    public abstract void setConfig(@Nullable ChatAudioController config);
}

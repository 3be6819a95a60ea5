package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

/**
 * Base of the binding of the hub's magic-words card: the clickable card and the poppers view
 * inside it (MagicWordsViewHolder).
 */
public abstract class PoppersBinding5 extends ViewDataBinding {
    @NonNull
    public final View card;
    @NonNull
    public final PoppersView poppers;

    protected PoppersBinding5(Object bindingComponent, View root, int localFieldCount, View card, PoppersView poppers) {
        super(bindingComponent, root, localFieldCount);
        this.card = card;
        this.poppers = poppers;
    }
}

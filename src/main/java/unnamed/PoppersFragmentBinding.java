/*
 * Data-binding base for a fragment layout whose only exposed view is a PoppersView, stored from
 * the constructor.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

public abstract class PoppersFragmentBinding extends ViewDataBinding {

    @NonNull
    public final PoppersView poppersView;

    public PoppersFragmentBinding(Object bindingComponent, View root, int localFieldCount, PoppersView poppersView) {
        super(bindingComponent, root, localFieldCount);
        this.poppersView = poppersView;
    }
}

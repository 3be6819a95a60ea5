/*
 * Abstract data-binding base for the SIM-change screen that holds a bindable
 * SimChangeDetectedViewModel. Only obj, view and i reach ViewDataBinding, and the subclass
 * supplies setSimChange to store the model and trigger a rebind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

public abstract class SimChangeBinding extends ViewDataBinding {
    @Bindable
    public SimChangeDetectedViewModel simChange;

    public SimChangeBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, Guideline guideline, Guideline guideline2) {
        super(obj, view, i);
    }

    public abstract void setSimChange(@Nullable SimChangeDetectedViewModel simChangeDetectedViewModel);
}

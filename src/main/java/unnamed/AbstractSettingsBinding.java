/*
 * Abstract data-binding base for a settings layout that holds a bindable ActionViewModel; each
 * concrete binding implements setViewModel to store the model and schedule a rebind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSettingsBinding extends ViewDataBinding {
    @Bindable
    public ActionViewModel viewModel;

    /**
     * Only obj, view and i reach ViewDataBinding; the ImageView and the two TextView arguments are
     * not kept.
     */
    public AbstractSettingsBinding(Object obj, View view, int i, ImageView imageView, TextView textView, TextView textView2) {
        super(obj, view, i);
    }

    public abstract void setViewModel(@Nullable ActionViewModel actionViewModel);
}

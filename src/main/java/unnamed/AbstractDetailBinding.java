/*
 * Base for a generated data-binding class that holds a label TextView and a bindable
 * SupportCallPresenter model, which the layout's binding expressions read.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView label;
    @Bindable
    public SupportCallPresenter model;

    public AbstractDetailBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.label = textView;
    }
}

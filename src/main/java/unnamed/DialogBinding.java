/*
 * Abstract data-binding base for a dialog layout that takes a CallFeedbackViewModel through
 * setModel. Only the object, view and int reach ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {

    public abstract void setModel(@Nullable CallFeedbackViewModel model);

    public DialogBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
    }
}

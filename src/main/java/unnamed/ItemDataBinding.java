package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the call feedback screen (call_feedback_activity): it holds the screen's view
 * model; subclasses implement setItem.
 */
public abstract class ItemDataBinding extends ViewDataBinding {

    @Bindable
    public CallFeedbackViewModel item;

    public ItemDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(@Nullable CallFeedbackViewModel item);
}

/*
 * Abstract data binding for a loading view made of a text label and a progress bar, bound to an
 * AdHubCard state through setState.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {

    /**
     * Bindable, so the layout rereads the label and progress when setState replaces the state.
     */
    @Bindable
    public AdHubCard state;
    @NonNull
    public final TextView text;
    @NonNull
    public final ProgressBar progressBar;

    public LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView text, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
        this.progressBar = progressBar;
    }

    public abstract void setState(@Nullable AdHubCard state);

    public static final int DEFAULT_VISIBILITY = 0;

}

package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.ads.models.AdModelButton;

/**
 * Data binding of an ad hub card's button: the label view (id label) and the title view; the card,
 * its button and the bonus label are set through the setters.
 */
public abstract class AdButtonBinding3 extends ViewDataBinding {
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView titleView;
    @Bindable
    public AdHubCard viewModel;
    @Bindable
    public AdModelButton button;
    @Bindable
    public String label;

    public AdButtonBinding3(Object bindingComponent, View root, int localFieldCount, TextView labelView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable AdHubCard viewModel);

    public abstract void setButton(@Nullable AdModelButton button);

    public abstract void setLabel(@Nullable String label);
}

/*
 * Abstract androidx data binding for a detail row with an icon and title, subtitle and detail
 * text. The constructor hands the binding component, root view and local field count to
 * ViewDataBinding and keeps the four views. Two bindable variables, item and viewModel, sit beside
 * them, and a concrete subclass must supply their setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailRowBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @Bindable
    public CounterHolder.Listener item;

    @Bindable
    public ValueWrapper viewModel;

    public DetailRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon2, TextView titleText2, TextView subtitleText2, TextView detailText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.detailText = detailText2;
    }

    /**
     * Both setters accept null, so code that binds the row must cope with an unset item or view
     * model.
     */
    public abstract void setItem(@Nullable CounterHolder.Listener listener);

    public abstract void setViewModel(@Nullable ValueWrapper valueWrapper);
}

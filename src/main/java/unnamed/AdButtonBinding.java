/*
 * Abstract data-binding class for a layout that holds one ImageView and one TextView. It exposes
 * two bindable variables, an ad card and a button model, which a concrete binding fills through
 * the two abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.ads.models.AdModelButton;

public abstract class AdButtonBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @Bindable
    public AdHubCard adItem;

    @Bindable
    public AdModelButton button;

    /**
     * Passes obj, view and i unchanged to ViewDataBinding and keeps the two views as final,
     * non-null fields.
     */
    public AdButtonBinding(Object obj, View view, int i, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.icon = imageView;
        this.label = textView;
    }

    public abstract void setAdItem(@Nullable AdHubCard adHubCard);

    public abstract void setButton(@Nullable AdModelButton adModelButton);
}

/*
 * Data-binding base for a support screen. It keeps the layout's views as public final fields and
 * exposes a bindable SupportCallPresenter item, whose setter a concrete subclass supplies.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySupportBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CardView card;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * Marked Bindable, so the layout can read it as a bound property. It is assigned through
     * setItem.
     */
    @Bindable
    public SupportCallPresenter item;

    /**
     * Passes bindingComponent, root and localFieldCount through to ViewDataBinding before the
     * views are stored; icon holds the view given as cardDismissIcon.
     */
    public ActivitySupportBinding(Object bindingComponent, View root, int localFieldCount, ImageView cardDismissIcon, CardView card, ImageView cardIcon, FrameLayout container, TextView cardPrimary, ImageView cardButton, View divider, TextView cardSecondary, TextView title, TextView subtitle) {
        super(bindingComponent, root, localFieldCount);

        this.icon = cardDismissIcon;
        this.card = card;
        this.container = container;
        this.divider = divider;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setItem(@Nullable SupportCallPresenter item);

}

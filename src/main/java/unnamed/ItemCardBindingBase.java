package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ItemCardBindingImpl: a contact card with avatar, title, subtitle and badge.
 * Written from its Impl.
 */
public abstract class ItemCardBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView badge;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @Bindable
    protected NewContactItem viewModel;

    protected ItemCardBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView avatar, CardView card, TextView badge, TextView subtitle, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.card = card;
        this.badge = badge;
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable NewContactItem value);
}

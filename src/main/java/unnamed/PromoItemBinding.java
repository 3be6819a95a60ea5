package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the item_imtu_promo binding: one mobile top-up promo card of the hub.
 */
public abstract class PromoItemBinding extends ViewDataBinding {

    @Bindable
    public PromoItem promoItem;

    @NonNull
    public final CardView card;
    @NonNull
    public final TextView detailsLink;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View separatorHorizontal;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView durationView;

    public PromoItemBinding(Object bindingComponent, View root, int localFieldCount,
            CardView card, TextView detailsLink, RecyclerView recyclerView, View separatorHorizontal, TextView subtitle, TextView title, TextView durationView) {
        super(bindingComponent, root, localFieldCount);
        this.card = card;
        this.detailsLink = detailsLink;
        this.recyclerView = recyclerView;
        this.separatorHorizontal = separatorHorizontal;
        this.subtitle = subtitle;
        this.title = title;
        this.durationView = durationView;
    }

    public abstract void setItem(@Nullable PromoItem item);
}

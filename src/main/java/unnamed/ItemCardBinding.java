/*
 * A data-binding base for a card item layout. It holds the image, title, card, subtitle, date and
 * badge views passed to the constructor, each stored in the field of the same name, plus a
 * bindable CountryItem model that concrete subclasses set through setModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView badge;

    /**
     * This field starts as null, and nothing in this class assigns it.
     */
    @Bindable
    public CountryItem mModel;

    public ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView image, TextView title, CardView card, TextView subtitle,
                              TextView date, TextView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.card = card;
        this.subtitle = subtitle;
        this.date = date;
        this.badge = badge;
    }

    public abstract void setModel(@Nullable CountryItem model);

}

/*
 * Abstract data-binding holder for a card item layout. It keeps final references to the card, its
 * image and two text views, plus a bindable NumberMatchItem model that subclasses push into those
 * views through setModel.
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

public abstract class CardItemBindingBase extends ViewDataBinding {

    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @Bindable
    public NumberMatchItem model;

    /**
     * Passes the binding component, the root view and the count of observed local fields to
     * ViewDataBinding, then stores the child views it was handed.
     */
    public CardItemBindingBase(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView imageView, final ImageView card_add_cc, final CardView cardView, final TextView subtitleText, final TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }


    public abstract void setModel(@Nullable final NumberMatchItem model);

}

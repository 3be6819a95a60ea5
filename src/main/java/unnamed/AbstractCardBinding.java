/*
 * Base data binding for a card layout that exposes the card, its container, the cover and icon
 * images and three text views as final fields, plus a bindable ContactItemViewModel item that a
 * subclass assigns through setItem.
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

public abstract class AbstractCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView icon;
    /**
     * Not final, unlike the views, because it changes after construction through setItem and may
     * be null.
     */
    @Bindable
    public ContactItemViewModel item;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView badge;

    /**
     * Arguments do not follow field order: the first ImageView becomes cover and the second icon,
     * and the three TextViews map to title, subtitle and badge in that order.
     */
    public AbstractCardBinding(Object obj, View view, int i, ImageView imageView, FrameLayout frameLayout, CardView cardView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.cover = imageView;
        this.container = frameLayout;
        this.card = cardView;
        this.icon = imageView2;
        this.title = textView;
        this.subtitle = textView2;
        this.badge = textView3;
    }

    public abstract void setItem(@Nullable ContactItemViewModel contactItemViewModel);
}

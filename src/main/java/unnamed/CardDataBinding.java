/*
 * Abstract data-binding holder for a contact card layout. It keeps the CardView, a nested
 * ContactAvatarContainerBinding, the subtitle and title text views, and a nullable ContactItem
 * model that subclasses supply through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CardDataBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ContactAvatarContainerBinding includedLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @Nullable
    @Bindable
    public ContactItem mViewModel;

    public abstract void setViewModel(@Nullable ContactItem contactItem);

    /**
     * Passes obj, view and localFieldCount straight to ViewDataBinding and stores the four views;
     * mViewModel stays null until a setter assigns it.
     */
    public CardDataBinding(Object obj, View view, int localFieldCount, CardView cardView, ContactAvatarContainerBinding contactAvatarContainerBinding, TextView subtitleText, TextView titleText) {
        super(obj, view, localFieldCount);
        this.cardView = cardView;
        this.includedLayout = contactAvatarContainerBinding;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}

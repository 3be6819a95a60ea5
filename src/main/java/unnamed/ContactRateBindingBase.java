package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of one number row of the contact detail screen (item_contact_detail_rate): the number,
 * its label and rate, and the favorite toggle. ContactRateBinding binds a FavoriteContactViewModel.
 */
public abstract class ContactRateBindingBase extends ViewDataBinding {
    @NonNull public final Barrier favoriteBarrier;
    @NonNull public final ImageView favoriteIcon;
    @NonNull public final TextView favoriteText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView nameText;
    @NonNull public final TextView numberText;
    @NonNull public final TextView rateLabel;

    @Bindable
    public FavoriteContactViewModel viewModel;

    public ContactRateBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  Barrier favoriteBarrier, ImageView favoriteIcon, TextView favoriteText,
                                  TextView subtitleText, TextView nameText, TextView numberText,
                                  TextView rateLabel) {
        super(bindingComponent, root, localFieldCount);
        this.favoriteBarrier = favoriteBarrier;
        this.favoriteIcon = favoriteIcon;
        this.favoriteText = favoriteText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.numberText = numberText;
        this.rateLabel = rateLabel;
    }

    public abstract void setViewModel(@Nullable FavoriteContactViewModel viewModel);
}

package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuCallbacks;

/**
 * Binding of one top-up contact row (item_imtu_contact): the avatar, the contact's name and number
 * and, for a past top-up, its amount and date.
 */
public abstract class ImtuContactBinding extends ViewDataBinding {

    @NonNull
    public final ContactAvatarContainerBinding avatarContainer;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView nameText;

    @Nullable
    public ImtuCallbacks viewModel;

    public ImtuContactBinding(Object bindingComponent, View root, int localFieldCount,
            ContactAvatarContainerBinding avatarContainer, Barrier barrier, CardView card, TextView amountText,
            TextView dateText, TextView numberText, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarContainer = avatarContainer;
        this.barrier = barrier;
        this.card = card;
        this.amountText = amountText;
        this.dateText = dateText;
        this.numberText = numberText;
        this.nameText = nameText;
    }

    public abstract void setViewModel(@Nullable ImtuCallbacks viewModel);
}

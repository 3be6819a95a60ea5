package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an invite-list contact row (card_invite_contact): avatar, name, subtitle and selection button. ContactItemBinding4 binds an InviteContactItem.
 */
public abstract class BaseContactItemBinding extends ViewDataBinding {
    @NonNull public final ImageView avatar;
    @NonNull public final FrameLayout avatarContainer;
    @NonNull public final CardView card;
    @NonNull public final RadioButton checkBox;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView nameText;

    @Bindable
    protected InviteContactItem contact;

    protected BaseContactItemBinding(Object bindingComponent, View rootView, int localFieldCount,
            ImageView avatar, FrameLayout avatarContainer, CardView card, RadioButton checkBox, TextView subtitleText, TextView nameText) {
        super(bindingComponent, rootView, localFieldCount);
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.card = card;
        this.checkBox = checkBox;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
    }

    public abstract void setContact(@Nullable InviteContactItem contact);
}

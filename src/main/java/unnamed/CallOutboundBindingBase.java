package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a contact row (item_contacts_contact): it shows one ContactItem2. The concrete
 * binding holds the row's views.
 */
public abstract class CallOutboundBindingBase extends ViewDataBinding {

    @Bindable
    public ContactItem2 mViewModel;

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final TextView blockedIcon;
    @NonNull
    public final ImageView muteButton;
    @NonNull
    public final CardView statusIcon;
    @NonNull
    public final ImageView flagImage;
    @NonNull
    public final TextView initialsText;
    @NonNull
    public final TextView endCallButton;
    @NonNull
    public final ImageView speakerButton;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Space space;

    public CallOutboundBindingBase(Object bindingComponent, View root, int localFieldCount,
            ImageView avatarView, FrameLayout avatarFrame, TextView blockedIcon, ImageView muteButton,
            CardView statusIcon, ImageView flagImage, TextView initialsText, TextView endCallButton,
            ImageView speakerButton, TextView nameText, TextView titleText, Space space) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.avatarFrame = avatarFrame;
        this.blockedIcon = blockedIcon;
        this.muteButton = muteButton;
        this.statusIcon = statusIcon;
        this.flagImage = flagImage;
        this.initialsText = initialsText;
        this.endCallButton = endCallButton;
        this.speakerButton = speakerButton;
        this.nameText = nameText;
        this.titleText = titleText;
        this.space = space;
    }

    public abstract void setViewModel(@Nullable ContactItem2 viewModel);
}

package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of contact_avatar_container (a contact's avatar picture, or its initials when there
 * is no picture), included by the contact, chat and funds rows. The concrete binding is DrawerItemBinding.
 */
public abstract class ContactAvatarContainerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView initialsView;

    /** The contact whose avatar is shown. */
    @Bindable
    public DisplayDetails item;

    /** The number (or name) shown for the avatar when the contact has no picture. */
    @Bindable
    public String title;

    @Bindable
    public String contentDescription;

    /** The border drawn behind the avatar. */
    @Bindable
    public Drawable background;

    @Bindable
    public View.OnClickListener clickHandler;

    public ContactAvatarContainerBinding(Object bindingComponent, View root, int localFieldCount,
                                         ImageView avatarView, TextView initialsView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.initialsView = initialsView;
    }

    public abstract void setItem(@Nullable DisplayDetails item);

    public abstract void setTitle(@Nullable String title);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    public abstract void setBackground(@Nullable Drawable background);
}

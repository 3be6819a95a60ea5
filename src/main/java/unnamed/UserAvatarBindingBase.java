package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base of UserAvatarBinding (a normal build generates it): a user's avatar with the
 * initials and the first and last name. Written from its one subclass.
 */
public abstract class UserAvatarBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView avatar;
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final TextView firstNameText;
    @NonNull
    public final TextView initialsText;
    @NonNull
    public final TextView lastNameText;

    @Bindable
    public UserItem item;

    public UserAvatarBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView avatar,
            FrameLayout avatarContainer, Guideline leftGuideline, Guideline rightGuideline, LinearLayout container,
            TextView firstNameText, TextView initialsText, TextView lastNameText) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.firstNameText = firstNameText;
        this.initialsText = initialsText;
        this.lastNameText = lastNameText;
    }

    public abstract void setUser(@Nullable UserItem item);
}

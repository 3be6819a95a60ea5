package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import java.util.regex.Pattern;
import androidx.databinding.Bindable;

/**
 * Binding of a selectable contact row: avatar container, name, number and check box. ContactItemBinding3 binds a ContactSectionItem.
 */
public abstract class ContactItemBinding2 extends ViewDataBinding {
    @NonNull public final ContactAvatarContainerBinding avatarContainer;
    @NonNull public final CardView contact;
    @NonNull public final CheckBox checkBox;
    @NonNull public final TextView nameText;
    @NonNull public final TextView numberText;

    @Bindable
    protected ContactSectionItem viewModel;

    protected ContactItemBinding2(Object bindingComponent, View rootView, int localFieldCount,
            ContactAvatarContainerBinding avatarContainer, CardView contact, CheckBox checkBox, TextView nameText, TextView numberText) {
        super(bindingComponent, rootView, localFieldCount);
        this.avatarContainer = avatarContainer;
        this.contact = contact;
        this.checkBox = checkBox;
        this.nameText = nameText;
        this.numberText = numberText;
    }

    public abstract void setViewModel(@Nullable ContactSectionItem viewModel);
}

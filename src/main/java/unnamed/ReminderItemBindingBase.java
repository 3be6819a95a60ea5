package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the reminder shown in a hub reminder card's media stub (chat_reminder_item): the
 * reminder's icon and description. ReminderItemBinding binds a ReminderCardItem.
 */
public abstract class ReminderItemBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @Bindable
    public ReminderCardItem mModel;

    public ReminderItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }

    public abstract void setModel(@Nullable ReminderCardItem model);
}

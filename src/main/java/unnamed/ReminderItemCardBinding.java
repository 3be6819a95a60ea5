package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of one reminder row of the contact detail screen (item_contact_reminder): the reminder's
 * title and icon. ReminderItemCardBindingImpl binds a ReminderItem.
 */
public abstract class ReminderItemCardBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    @Bindable
    public ReminderItem item;

    public ReminderItemCardBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
    }

    public abstract void setItem(@Nullable ReminderItem item);
}

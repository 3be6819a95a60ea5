/*
 * Data-binding holder for a single image view bound to a reminder card item, which is set through
 * the abstract setModel and may be null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDetailImageBinding extends ViewDataBinding {
    @Bindable
    public ReminderCardItem model;
    @NonNull
    public final ImageView image;

    public ItemDetailImageBinding(Object provider, View view, int length, ImageView obj) {
        super(provider, view, length);
        this.image = obj;
    }

    public abstract void setModel(@Nullable ReminderCardItem reminderCardItem);
}

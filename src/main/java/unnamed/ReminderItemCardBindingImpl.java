/*
 * Binds a ReminderItem to a card with a title, an icon and a clickable root, re-binding only the
 * parts that a dirty flag marks. setItem sets bit 1 and requests a rebind, and invalidateAll sets
 * bit 2. executeBindings clears the flags and applies them, and a root click goes to the current
 * item's listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ReminderItemCardBindingImpl extends ReminderItemCardBinding implements PositionClickListener.Callback2 {
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bit 1 means the item changed; bit 2 means a full rebind, which also re-attaches the click
     * listener.
     */
    public long dirtyFlags;

    public ReminderItemCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings collects 3 views: index 0 is the root layout, 1 the title and 2 the icon.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private ReminderItemCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1], (ImageView) bindings[2]);
        this.dirtyFlags = -1L;
        titleView.setTag((Object) null);
        this.iconView.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setItem(@Nullable ReminderItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String string = null;
        long dirtyFlags;
        Drawable drawable;
        ReminderItem reminderItem;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        drawable = null;
        reminderItem = this.item;
        // Mask 3 re-binds the text and icon on either bit. After setItem alone (flags 1) the views
        // update but the listener is left as it was; after invalidateAll (flags 2) both steps run.
        // A null item sets the title and icon to null.
        long itemDirty = 3L & dirtyFlags;
        if ((itemDirty != 0L) && (reminderItem != null) ) {
            drawable = reminderItem.icon;
            string = reminderItem.title;
        }
        if (itemDirty != 0L) {
            TextViewBindingAdapter.setText(titleView, string);
            ImageViewBindingAdapter.setImageDrawable(iconView, drawable);
        }
        if ((dirtyFlags & 2L) != 0L) {
            rootLayout.setOnClickListener(this.clickListener);

        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The item is read at click time, so a click after setItem(null) is ignored and a click
        // after a swap goes to the new item's reminder.
        ReminderItem callback = this.item;
        boolean hasItem = ((callback != null) ? true : false);
        if (hasItem) {
            callback.clickListener.onReminderClick(callback.reminder);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 2 rather than OR-ing it in, and a pending item bit still gets applied
            // because mask 3 covers both bits.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int n, @Nullable Object o) {
        boolean b = true;
        // 622 is the binding variable id for item; any other id is refused by returning false.
        if (622 == n) {
            this.setItem((ReminderItem) o);
        } else {
            b = false;
        }
        return b;
    }
    @Override
    public boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }
}

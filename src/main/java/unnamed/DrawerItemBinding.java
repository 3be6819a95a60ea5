/*
 * Binding for a row with an avatar image, an initials text and a clickable root layout. Each
 * setter stores its value, sets a bit in dirtyFlags under a lock, notifies the property id and
 * requests a rebind. executeBindings then takes and clears the flags and updates only the views
 * whose inputs changed.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

public class DrawerItemBinding extends ContactAvatarContainerBinding {

    /**
     * Bits: 1 item, 2 title, 4 content description, 8 background, 32 click handler, and 64 full
     * invalidate; 128 and 256 are set only during a binding pass. The value is -1 until
     * invalidateAll sets it to 64.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    public DrawerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up 3 views. Index 0 is the root ConstraintLayout, 2 is cast to
        // ImageView and 1 to TextView.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts) null, (android.util.SparseIntArray) null));
    }

    private DrawerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
                (TextView) bindings[1]);
        this.avatarView.setTag(null);
        this.initialsView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Replaces the -1 start value with bit 64 and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public void setItem(@Nullable DisplayDetails item) {
        this.item = item;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(209);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(389);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(394);
        super.requestRebind();
    }

    @Override
    public void setBackground(@Nullable Drawable background) {
        this.background = background;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(561);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass marks a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DisplayDetails item = this.item;
        String title = this.title;
        String contentDescription = this.contentDescription;
        Drawable background = this.background;
        View.OnClickListener clickHandler = this.clickHandler;
        boolean itemHasNoAvatarOrInitials = false;
        boolean showAvatar = false;
        String avatarInitials = null;
        // Together the two tests hold exactly when bit 1 or 64 is set, because all of 65's bits
        // lie within 71. With a null item, the initials stay null and the flag stays false.
        if ((dirtyFlags & 71L) != 0L && (dirtyFlags & 65L) != 0L) {
            if (item != null) {
                avatarInitials = item.getAvatarInitials();
                itemHasNoAvatarOrInitials = item.hasNoAvatarOrInitials();
            }

            if ((dirtyFlags & 65L) != 0L) {
                if (itemHasNoAvatarOrInitials) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            // Example: if hasNoAvatarOrInitials returns true, showAvatar is true and the avatar
            // becomes VISIBLE; a null item leaves it false, so the avatar is INVISIBLE.
            showAvatar = itemHasNoAvatarOrInitials;
        }

        // The variable is reused here to mean that bit 8 or 64 is set (mask 72), which is the
        // condition for applying the background.
        itemHasNoAvatarOrInitials = (dirtyFlags & 72L) != 0L;
        // Mask 96 is bits 32 and 64, meaning a new click handler or a full invalidate.
        boolean flag = (dirtyFlags & 96L) != 0L;
        if ((dirtyFlags & 65L) != 0L) {
            // INVISIBLE hides the avatar but keeps its space in the layout.
            this.avatarView.setVisibility(showAvatar ? View.VISIBLE : View.INVISIBLE);
            TextViewBindingAdapter.setText(this.initialsView, avatarInitials);
        }

        if ((dirtyFlags & 71L) != 0L) {
            // Mask 71 runs this when the item, title, content description or a full invalidate is
            // pending.
            BindingAdapters.bindAvatarDisplayDetails(this.avatarView, item, false, contentDescription, title);
        }

        if (itemHasNoAvatarOrInitials) {
            ViewBindingAdapter.setBackground(this.rootLayout, background);
        }

        if (flag) {
            this.rootLayout.setOnClickListener(clickHandler);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 64, which every mask in executeBindings contains, so the next pass
            // updates every view.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        String avatarString;
        if (209 == variableId) {
            this.setItem((DisplayDetails) variable);
        } else if (389 == variableId) {
            this.setTitle((String) variable);
        } else if (612 == variableId) {
            // Id 612 stores the content description directly, without a setter, and marks bit 4.
            avatarString = (String) variable;
            this.contentDescription = avatarString;
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            this.notifyPropertyChanged(612);
            super.requestRebind();
        } else if (561 == variableId) {
            this.setBackground((Drawable) variable);
        } else if (167 == variableId) {
            avatarString = (String) variable;
        } else if (394 == variableId) {
            this.setClickHandler((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so there are no field changes to handle.
        return false;
    }
}

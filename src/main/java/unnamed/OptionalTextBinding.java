/*
 * Binds a ContactHeaderItem to a frame layout that holds one text view. The item's hidden flag
 * sets the frame's visibility, its title sets the text and hides the text view when the title is
 * empty, and its sticky flag centers the text or aligns it to the start. setProfile and observed
 * field changes OR bits into dirtyFlags, and executeBindings takes and clears them under the lock,
 * then updates only the views whose inputs changed.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class OptionalTextBinding extends ProfileBinding {

    /**
     * Bit 0x1 marks a new or wholly changed item, 0x2 field 276, 0x4 field 274 and 0x8 a full
     * invalidation; the constructor's invalidateAll replaces the -1 start value with 0x8 alone.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView textView;

    public OptionalTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);

        // Resolves the two tagged views by index: 0 is the frame, 1 is the text view.
        Object[] objectIds = mapBindings(bindingComponent, root, 2, null, null);
        rootLayout = (FrameLayout) objectIds[0];
        rootLayout.setTag(null);
        textView = (TextView) objectIds[1];
        textView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeProfile((ContactHeaderItem) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeProfile(ContactHeaderItem profile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 276) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 274) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (622 == variableId) {
            setProfile((ContactHeaderItem) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfile(@Nullable ContactHeaderItem profile) {
        // Slot 0 registration routes the item's later field changes to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, profile);
        this.mProfile = profile;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then zeroing under the lock lets changes made during binding set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int rootVisibility = 0;
        String title = null;
        int textVisibility1 = 0;
        int gravity1 = 0;
        long rootVisibility2 = dirtyFlags & 0xfL;
        ContactHeaderItem title1 = mProfile;
        if (rootVisibility2 != 0) {
            // Mask 0xd is bits 1, 4 and 8, so title work runs for a new item, for field 274 or for
            // a full invalidation; a field 276 change alone (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0) {

                title = title1 != null ? title1.title : null;
                // A null title counts as not empty, so a null item or null title leaves the text
                // view visible with no text; only an empty string gives GONE.
                boolean title2 = title != null ? title.isEmpty() : false;
                if ((dirtyFlags & 0xdL) != 0) {
                    if (title2) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                if (title2) {
                    textVisibility1 = View.GONE;
                } else {
                    textVisibility1 = View.VISIBLE;
                }
            }
            // Mask 0xb is bits 1, 2 and 8, so a field 276 change re-reads hidden; a null item
            // shows the frame.
            if ((dirtyFlags & 0xbL) != 0) {
                boolean hidden = title1 != null ? title1.hidden : false;
                if (hidden) {
                    rootVisibility = View.GONE;
                } else {
                    rootVisibility = View.VISIBLE;
                }
            }
            // Mask 0x9 is only bits 1 and 8, so gravity is recomputed just for a new item or a
            // full invalidation, never for a single field change.
            if ((dirtyFlags & 0x9L) != 0) {
                boolean sticky = title1 != null ? title1.sticky : false;
                if ((dirtyFlags & 0x9L) != 0) {
                    if (sticky) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                if (sticky) {
                    gravity1 = Gravity.CENTER;
                } else {
                    gravity1 = Gravity.START;
                }
            }
        }
        // The same masks pick which views get written, so views whose inputs did not change keep
        // their current state.
        if ((0xbL & dirtyFlags) != 0) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((0xdL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.textView, title);
            this.textView.setVisibility(textVisibility1);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.textView.setGravity(gravity1);
        }

    }
}

/*
 * Shows a CallingPlanHeaderItem's title in a single TextView that is also the layout's root.
 * Setting the item, a change to the whole item, a change to its property 274, or invalidateAll
 * each set a bit and request a rebind. executeBindings then clears the flags under the lock and
 * writes the title, or null when no item is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextBindingImpl extends SingleItemBinding {
    /**
     * Bit 1 marks the item replaced or wholly changed, bit 2 marks property 274 changed, and bit 4
     * marks a full rebind; executeBindings acts on any of them.
     */
    public long mDirtyFlags = -1;

    @NonNull
    public final TextView textView;

    public TextBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 1);
        Object[] bindings = bindViews(dataBindingComponent, view);
        // With one slot and no id map, slot 0 is the root view, so the root must be a TextView.
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private static Object[] bindViews(DataBindingComponent dataBindingComponent, View view) {
        return ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null);
    }

    @Override
    public void setProfile(@Nullable CallingPlanHeaderItem profile) {
        // Observes the new item in slot 0 so its changes reach onFieldChange.
        updateRegistration(0, profile);
        this.profile = profile;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String str;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CallingPlanHeaderItem chatCardContext = this.profile;
        // Mask 7 covers all three bits. After invalidateAll the flags are 4, and 4 & 7 = 4, so the
        // text is written, as null when no item is set.
        if ((j & 7) != 0) {
            if (chatCardContext != null) {
                str = chatCardContext.getTitle();
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        if ((j & 7) != 0) {
            TextViewBindingAdapter.setText(this.textView, str);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onFieldChangeProfile((CallingPlanHeaderItem) obj, i2);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // 622 is the only variable id this binding takes; other ids return false.
        if (622 != i) {
            return false;
        }
        setProfile((CallingPlanHeaderItem) obj);
        return true;
    }

    private boolean onFieldChangeProfile(CallingPlanHeaderItem chatCardContext, int i) {
        // Field id 0 sets bit 1 and id 274 sets bit 2; any other id returns false and requests no
        // rebind.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        if (i != 274) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }
}

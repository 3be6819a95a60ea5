/*
 * Data binding for the sliding notification layout, with no variables. It maps two views from the
 * root, hands them to the base binding, and keeps a dirty flag that only records whether a rebind
 * is pending. Because there is nothing to bind, executeBindings just clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

public class SlidingNotificationBinding2 extends SlidingNotificationBindingBase {
    public long mDirtyFlags;

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public SlidingNotificationBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a two-element array using the view tags
        // and the id map.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, null, viewIdMap));
    }

    // Views are mapped once and handed to the base binding
    private SlidingNotificationBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (SlidingNotification) bindings[0], (ImageView) bindings[1]);
        // -1 marks every bit dirty until invalidateAll below sets the flags to 1.
        this.mDirtyFlags = -1L;
        // Clears the tag on the SlidingNotification, so it is not left on the view after mapping.
        this.slidingNotification.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.sliding_notification_dismiss, 1);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No value depends on variables, so clearing the flags is the whole bind.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // The flag is set under the lock before the rebind is scheduled, so the scheduled bind
        // finds work pending.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // There are no observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Accepts every variable id and ignores the value.
        return true;
    }
}

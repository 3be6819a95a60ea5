/*
 * Binds a drawer layout that holds a hub view and left and right container frames, and has no
 * bound variables. Construction maps the inflated tree into four slots, hands them to the base
 * binding and schedules one rebind. dirtyFlags only records whether that rebind is still pending,
 * because executeBindings writes nothing to the views and just clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.hub.Hub;
import com.obnezo.common.custom_views.InterceptingChildDrawerLayout;

import net.synovo.um.android.bossrevapp.R;

public class HomeDrawerBinding extends HomeDrawerBindingBase {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.hub, 1);
        // These views are found by id rather than by binding tag. Each number is the slot they
        // take in the array that mapBindings returns.
        HomeDrawerBinding.sViewsWithIds.put(R.id.koala_left_drawer_container, 2);
        HomeDrawerBinding.sViewsWithIds.put(R.id.koala_right_drawer_container, 3);
    }

    public HomeDrawerBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Four slots: 0 is the root drawer layout, 1 the hub, and 2 and 3 the left and right
        // frames, matching the casts in the private constructor.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, HomeDrawerBinding.sViewsWithIds));
    }

    private HomeDrawerBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, 0, (InterceptingChildDrawerLayout)mapBindings[0], (Hub)mapBindings[1], (FrameLayout)mapBindings[2], (FrameLayout)mapBindings[3]);
        // -1 marks every bit dirty until invalidateAll, at the end of this constructor, sets it to
        // 1.
        this.dirtyFlags = -1L;
        this.root.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Accepts any variable id and reports it as handled without storing it, since the class
        // has no field to hold one.
        return true;
    }
}

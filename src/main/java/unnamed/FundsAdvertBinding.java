/*
 * Binds a funds advert layout: it holds a FundsViewModel variable and puts a click listener on the
 * root layout. Dirty bit 1 marks a model change from setVariable or onFieldChange, and bit 2 is
 * set by invalidateAll. executeBindings takes and clears the bits under the lock and reapplies the
 * listener only for bit 2. The constructor maps four views, hands them to the superclass, and
 * calls invalidateAll so the first pass attaches the listener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class FundsAdvertBinding extends ErrorBannerBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 2.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // A model change alone leaves the flags at 1, so nothing is rebound; setVariable right
        // after construction gives 3, which still sets the listener.
        if ((j & 2L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(int i, View view) {
        FundsViewModel fundsViewModel = this.model;
        if (fundsViewModel != null) {
            Objects.requireNonNull(fundsViewModel);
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
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only slot 0, registered for the model in setVariable, is handled, and only field id 0
        // (BR._all), which means the whole object changed.
        if (i != 0) {
            return false;
        }
        FundsViewModel changedModel = (FundsViewModel) obj;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (622 != i) {
            return false;
        }
        FundsViewModel fundsViewModel = (FundsViewModel) obj;
        updateRegistration(0, fundsViewModel);
        model = fundsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
        return true;
    }

    public FundsAdvertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    // The mapped views are looked up once and shared by the super call.
    private FundsAdvertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots follow viewIdMap: caption is 3, logo is 2, title is 1 and the root is 0.
        super(bindingComponent, root, 1, (TextView) bindings[3], (ImageView) bindings[2], (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.funds_advert_title, 1);
        viewIdMap.put(R.id.funds_advert_logo, 2);
        viewIdMap.put(R.id.funds_advert_caption, 3);
    }
}

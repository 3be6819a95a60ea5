package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding of error_default_with_retry (a normal build generates it): the banner that
 * SupportCallPresenter shows when the support lookup fails. Tapping the label asks the presenter
 * to fetch the support details again. Written from its base AbstractDetailBinding and its caller
 * (SupportCallPresenter.fetchSupportDetails).
 */
public class AbstractDetailBindingImpl extends AbstractDetailBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_default_message, 2);
    }

    @NonNull
    public final View.OnClickListener retryListener;
    /** Bit 0x1: the presenter changed; 0x2: full rebind. */
    public long mDirtyFlags = -1L;

    public AbstractDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the retry label at 1, the message at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private AbstractDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        label.setTag(null);
        setRootTag(root);
        retryListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 622 is the notification's content, here the presenter; any other id is refused.
        if (622 != variableId) {
            return false;
        }
        model = (SupportCallPresenter) variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            label.setOnClickListener(retryListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        SupportCallPresenter presenter = model;
        // With no presenter bound, a tap does nothing.
        if (presenter != null) {
            presenter.fetchSupportDetails();
        }
    }
}

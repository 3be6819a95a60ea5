package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of one dialpad key (dialpad_lay_btn): slot 0 is the key (root) that takes the click,
 * long-click and touch listeners, slot 1 its title (the digit), slot 2 its sub-label (letters).
 * Dirty bits: 1 title, 2 sub-label, 4 click, 8 long click, 16 touch, 32 full rebind.
 */
public class DialpadLayBtnBindingImpl extends DialpadLayBtnBinding {
    @NonNull
    private final LinearLayout keyView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subLabelView;
    private long mDirtyFlags = -1L;

    public DialpadLayBtnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private DialpadLayBtnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.keyView = (LinearLayout) bindings[0];
        this.keyView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subLabelView = (TextView) bindings[2];
        this.subLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        markDirty(1L);
    }

    @Override
    public void setSubLabel(@Nullable String subLabel) {
        this.mSubLabel = subLabel;
        markDirty(2L);
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        markDirty(4L);
    }

    @Override
    public void setLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
        markDirty(8L);
    }

    @Override
    public void setTouchListener(@Nullable View.OnTouchListener touchListener) {
        this.mTouchListener = touchListener;
        markDirty(16L);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 33L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, this.mTitle);
        }
        if ((dirtyFlags & 34L) != 0L) {
            TextViewBindingAdapter.setText(this.subLabelView, this.mSubLabel);
        }
        if ((dirtyFlags & 36L) != 0L) {
            this.keyView.setOnClickListener(this.mClickListener);
        }
        if ((dirtyFlags & 40L) != 0L) {
            this.keyView.setOnLongClickListener(this.mLongClickListener);
        }
        if ((dirtyFlags & 48L) != 0L) {
            this.keyView.setOnTouchListener(this.mTouchListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
}

package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.ColorPickerView;

/**
 * Binding of item_color_picker (a normal build generates it): one chat-colour swatch of the
 * profile screen's ColorPickerView. The swatch is tinted with the colour, its mark shows when it is
 * the selected colour, and a tap hands the colour to the listener. Written from its base
 * ItemColorPickerBinding and ColorPickerView.ColorAdapter, which sets color, selected and listener.
 */
public class ItemColorPickerBindingImpl extends ItemColorPickerBinding implements PositionClickListener.Callback2 {

    @NonNull
    public final ImageView swatchView;
    @NonNull
    public final ImageView selectedMark;
    @Nullable
    public final View.OnClickListener swatchClickListener;

    /** Bits: 0x1 colour, 0x2 selected, 0x4 listener, 0x8 full rebind. */
    public long mDirtyFlags = -1L;

    public ItemColorPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the swatch at 1, the selection mark at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemColorPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((FrameLayout) bindings[0]).setTag(null);
        swatchView = (ImageView) bindings[1];
        swatchView.setTag(null);
        selectedMark = (ImageView) bindings[2];
        selectedMark.setTag(null);
        setRootTag(root);
        swatchClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
    public void setColor(@Nullable Integer color) {
        this.color = color;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable ColorPickerView.ColorAdapter.ColorSelectionListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
        if ((dirtyFlags & 0x9L) != 0 && color != null) {
            swatchView.setColorFilter(color);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            swatchView.setOnClickListener(swatchClickListener);
        }
    }

    /** A tap on the swatch selects its colour. */
    @Override
    public final void onPositionClick(int position, View view) {
        ColorPickerView.ColorAdapter.ColorSelectionListener listener = this.listener;
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}

/*
 * Binds one selectable filter chip. A FilterItem supplies the label text, a selected flag picks
 * the background drawable and text colour, and a selection handler receives the item on click.
 * Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings takes
 * and clears the bits and updates only the views that depend on them. Nothing is observed, so only
 * the setters cause redraws.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obnezo.app.home.filter.FilterItem;

import net.synovo.um.android.bossrevapp.R;

public class FilterItemViewBinding extends ItemContactFilterBinding implements PositionClickListener.Callback2 {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;
    /**
     * Callback id 1, created once in the constructor and attached to the frame on a full rebind.
     */
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final FrameLayout frame;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces that with 0x8. The
     * bits are 0x1 for the item, 0x2 for selected, 0x4 for the listener and 0x8 for a full rebind.
     */
    public long dirtyFlags = -1L;

    /**
     * mapBindings fills three slots with no includes or id-only views. The private constructor
     * reads frame, container and label from slots 0, 1 and 2.
     */
    public FilterItemViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private FilterItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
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

    /**
     * Accepts ids 354 (item), 501 (selected) and 500 (listener); any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (354 == variableId) {
            setFilterItem((FilterItem) variable);
        } else if (501 == variableId) {
            setIsSelected((boolean) variable);
        } else if (500 == variableId) {
            setSelectionListener((ProductSelectionModel.ProductSelectionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFilterItem(@Nullable FilterItem item) {
        this.filterItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(501);
        super.requestRebind();
    }

    /**
     * Sets bit 0x4, which no mask in executeBindings tests; the handler is read only when a click
     * arrives.
     */
    @Override
    public void setSelectionListener(@Nullable ProductSelectionModel.ProductSelectionHandler Listener) {
        this.selectionListener = Listener;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(500);
        super.requestRebind();
    }

    /**
     * Always returns false, because this binding registers no observable fields.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, so changes made during the pass schedule
     * another pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        FilterItem item;
        boolean selected;
        Drawable backgroundViewSelectedBlackButtonUnfilledBackgroundViewUnselectedBlackButtonUnfilledDrawable;
        int labelTextColorBackgroundViewSelectedBlackButtonUnfilledAppWhiteAppDarkGray = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        item = this.filterItem;
        selected = this.isSelected;
        backgroundViewSelectedBlackButtonUnfilledBackgroundViewUnselectedBlackButtonUnfilledDrawable = null;

        // 0xA means the selected bit or a full rebind. Selected gives the red filled background
        // and app_white text; unselected gives the black unfilled background and app_dark_gray
        // text. The drawable is loaded from the container's context.
        if ((dirtyFlags & 0xAL) != 0) {
            if ((dirtyFlags & 0xAL) != 0) {
                if (selected) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
                if (selected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            backgroundViewSelectedBlackButtonUnfilledBackgroundViewUnselectedBlackButtonUnfilledDrawable
                =
                AppCompatResources.getDrawable(this.container.getContext(),
                    selected ?
                        R.drawable.red_button_filled :
                        R.drawable.black_button_unfilled);
            labelTextColorBackgroundViewSelectedBlackButtonUnfilledAppWhiteAppDarkGray = selected ?
                getColorFromResource(this.label, R.color.app_white) :
                getColorFromResource(this.label, R.color.app_dark_gray);
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.frame.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xAL) != 0) {
            ViewBindingAdapter.setBackground(
                this.container,
                backgroundViewSelectedBlackButtonUnfilledBackgroundViewUnselectedBlackButtonUnfilledDrawable);
            this.label.setTextColor(labelTextColorBackgroundViewSelectedBlackButtonUnfilledAppWhiteAppDarkGray);
        }
        // 0x9 means the item bit or a full rebind. A null item leaves the label's text as it was.
        if ((dirtyFlags & 0x9L) != 0) {
            if (item != null) {
                int textResId = item.textResId;
                // -1 means the item has no text resource
                if (textResId != -1) {
                    this.label.setText(textResId);
                } else if (!TextUtils.isEmpty(null)) {
                    this.label.setText(null);
                }
            }
        }
    }

    /**
     * Ignores the callback id and reads the item and handler at click time. When a handler is set,
     * it receives the item, which may be null.
     */
    @Override
    public final void onPositionClick(int callbackId, View view) {
        // localize variables for thread safety
        // item
        FilterItem item = this.filterItem;
        // listener
        ProductSelectionModel.ProductSelectionHandler listener = this.selectionListener;

        if (listener != null) {
            listener.onProductSelected(item);
        }
    }
}

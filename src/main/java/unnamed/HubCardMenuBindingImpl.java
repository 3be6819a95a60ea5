package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.custom_views.HubSwipeView;

/**
 * Binding of the menu under a swipeable hub card (hub_card_menu): slot 1 the option button, slot 2 the
 * remove button with the model's icon (slot 3) and delete label (slot 4), slot 5 the close button; each
 * tells the model's listener. The menu (root) follows the model's selected flag (property 335).
 * Dirty bits: 1 model or its properties, 2 full rebind.
 */
public class HubCardMenuBindingImpl extends HubSwipeViewBindingBase {
    @NonNull
    private final LinearLayout menuView;
    @NonNull
    private final ImageView optionButton;
    @NonNull
    private final LinearLayout removeButton;
    @NonNull
    private final ImageView removeIcon;
    @NonNull
    private final TextView removeLabel;
    @NonNull
    private final ImageView closeButton;
    private long mDirtyFlags = -1L;

    public HubCardMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private HubCardMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.menuView = (LinearLayout) bindings[0];
        this.menuView.setTag(null);
        this.optionButton = (ImageView) bindings[1];
        this.optionButton.setTag(null);
        this.removeButton = (LinearLayout) bindings[2];
        this.removeButton.setTag(null);
        this.removeIcon = (ImageView) bindings[3];
        this.removeIcon.setTag(null);
        this.removeLabel = (TextView) bindings[4];
        this.removeLabel.setTag(null);
        this.closeButton = (ImageView) bindings[5];
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable HubSwipeView.RevealMenuViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 3L) == 0L) {
            return;
        }
        final HubSwipeView.RevealMenuViewModel model = this.viewModel;
        this.removeIcon.setImageDrawable(model != null ? model.getIcon() : null);
        TextViewBindingAdapter.setText(this.removeLabel, model != null ? model.getDeleteLabel() : null);
        this.menuView.setSelected(model != null && model.selected);
        this.optionButton.setOnClickListener(model == null ? null : v -> {
            if (model.listener != null) {
                model.listener.onOptionClick(v);
            }
        });
        this.removeButton.setOnClickListener(model == null ? null : v -> {
            if (model.listener != null) {
                model.listener.onRemoveClick(v);
            }
        });
        this.closeButton.setOnClickListener(model == null ? null : v -> {
            if (model.listener != null) {
                model.listener.onCloseClick(v);
            }
        });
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}

package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.maintenance.MaintenanceDialog;

/**
 * Binding of the maintenance dialog (maintenance_dialog): slot 1 the model's icon, slot 2 its title,
 * slot 3 its body, slot 4 the button that renders (closes) the dialog. Dirty bits: 1 model, 2 full rebind.
 */
public class MaintenanceDialogBindingImpl extends MaintenanceDialogBinding {
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView bodyView;
    @NonNull
    private final Button closeButton;
    private long mDirtyFlags = -1L;

    public MaintenanceDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private MaintenanceDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.bodyView = (TextView) bindings[3];
        this.bodyView.setTag(null);
        this.closeButton = (Button) bindings[4];
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MaintenanceDialog viewModel) {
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
        final MaintenanceDialog model = this.viewModel;
        String icon = model != null ? model.getIcon() : null;
        TextViewBindingAdapter.setText(this.titleView, model != null ? model.getTitle() : null);
        TextViewBindingAdapter.setText(this.bodyView, model != null ? model.getBody() : null);
        this.iconView.setVisibility(icon == null || icon.isEmpty() ? View.GONE : View.VISIBLE);
        if (icon != null && !icon.isEmpty()) {
            ImageLoader.INSTANCE.loadImage(this.iconView, icon);
        }
        this.closeButton.setOnClickListener(model == null ? null : v -> model.render());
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

package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.poppers.sdk.util.VideoEnabledWebView;

/**
 * Binding of poppers_view: slot 1 the popper's web view, slot 2 the placeholder that shows the model's
 * snapshot image while the page loads, slot 3 the container for full-screen video. The model is
 * observed (image 546, loading 335, ready 535). Dirty bits: 1 model or its properties, 2 full rebind.
 */
public class PoppersViewBindingImpl extends PoppersViewBinding {
    private long mDirtyFlags = -1L;

    public PoppersViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private PoppersViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[3], (ImageView) bindings[2], (VideoEnabledWebView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.webview.setTag(null);
        this.placeholder.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PopperViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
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
        PopperViewModel model = this.mViewModel;
        boolean showPlaceholder = model != null && model.image != null && model.loading;
        this.placeholder.setImageBitmap(model != null ? model.image : null);
        this.placeholder.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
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

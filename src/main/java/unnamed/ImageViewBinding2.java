/*
 * Loads the image at a LabelData's imageUrl into a single ImageView. setData and change
 * notifications set bits in mDirtyFlags under the lock and request a rebind; executeBindings takes
 * and clears the bits and, if any relevant one is set, passes the URL to
 * BindingAdapters.bindSrcFromUrlNoScaling. Only one observed slot, 0 for the data object, is used.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageViewBinding2 extends ViewModelBinding5 {
    @NonNull
    public final ImageView imageView;
    public long mDirtyFlags;

    @Override
    public void setData(@Nullable Labels.LabelData data2) {
        // Moving slot 0's observation before storing the data sends its later notifications to
        // onChangeData.
        updateRegistration(0, data2);
        this.data = data2;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(201);
        super.requestRebind();
    }

    public ImageViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ImageViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // The -1 is overwritten by invalidateAll below, which sets only bit 4.
        this.mDirtyFlags = -1;
        ImageView imageView = (ImageView) bindings[0];
        this.imageView = imageView;
        imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String url = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Labels.LabelData viewModel = this.data;
        // 7 covers bit 1 (data replaced or whole-object change), bit 2 (field 183) and bit 4
        // (invalidateAll). With no data the URL stays null and is still passed to the adapter.
        long dataFlags = 7 & dirtyFlags;
        if (!(dataFlags == 0 || viewModel == null)) {
            url = viewModel.imageUrl;
        }
        if (dataFlags != 0) {
            BindingAdapters.bindSrcFromUrlNoScaling(this.imageView, url);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((Labels.LabelData) object, fieldId);
    }

    private boolean onChangeData(Labels.LabelData data2, int fieldId) {
        // Field 0 is the whole-object notification and sets bit 1; field 183 sets bit 2; other
        // fields return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 183) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 201, the same id notified in setData, is accepted.
        if (201 != variableId) {
            return false;
        }
        setData((Labels.LabelData) variable);
        return true;
    }
}

/*
 * Binds a CardItem to a card with an image and two text lines. Setting the model or calling
 * invalidateAll sets a dirty bit and requests a rebind, and executeBindings then copies the image
 * URL, title and subtitle into the views. The model is not observed, so edits to its fields show
 * only after it is set again or the binding is invalidated.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardBinding extends ItemBinding5 {
    /**
     * Bit 1 means a new model and bit 4 a full invalidation; it holds -1 until the constructor's
     * invalidateAll.
     */
    public long mDirtyFlags;

    public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Java needs the super call first, so the four mapped views are computed here and passed
        // to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings order is card, image, title, subtitle, matching the superclass parameters,
        // with 0 observed fields.
        super(bindingComponent, root, 0, (CardView) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // unnamed.ItemBinding5
    public void setViewModel(@Nullable CardItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CardItem viewModel = this.viewModel;
        String viewModelSubtitle = null;
        String viewModelTitle = null;
        String viewModelImageUrl = null;
        // Mask 5 covers both bits. A null model still binds, with null URL and texts; for example,
        // right after construction the flags are 4, 4 & 5 is non-zero, and null values are
        // applied.
        if ((dirtyFlags & 5) != 0 && viewModel != null) {
            viewModelImageUrl = viewModel.imageUrl;
            viewModelTitle = viewModel.title;
            viewModelSubtitle = viewModel.subtitle;
        }
        if ((dirtyFlags & 5) != 0) {
            BindingAdapters.bindSrcFromUrl(this.imageView, viewModelImageUrl);
            // Receives the whole model, which is null when none has been set.
            BindingAdapters.bindCrmCardAspectRatio(this.imageView, viewModel);
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (110 == variableId) {
            setViewModel((CardItem) variable);
        } else if (155 != variableId) {
            return false;
        } else {
            Context context = (Context) variable;
        }
        return true;
    }

    @Override // unnamed.ItemBinding5
    public void setContext(@Nullable Context Context) {
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever reported here.
        return false;
    }
}

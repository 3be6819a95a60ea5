package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Binding of the hub (view_hub) to its ConversationListViewModel: slot 1 the filter chips (filters in
 * the filter adapter), slots 2/3 the empty text and image (shown while getEmpty2), slot 4 the list of
 * cards (the model's FlexibleAdapter, its items and scroll listener), slot 5 the search box (its model),
 * slot 6 the list's frame, slot 7 the back button. Dirty bits: 1 model replaced, 2 items changed (property
 * 113), 4 full rebind, 8 empty state changed (property 533).
 */
public class ViewHubBindingImpl extends SearchScreenBinding {
    @NonNull
    private final TextView emptyText;
    @NonNull
    private final ImageView emptyImage;
    private long mDirtyFlags = -1L;

    public ViewHubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private ViewHubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (CoordinatorLayout) bindings[0], (RecyclerView) bindings[1], (TextView) bindings[2],
                (ImageView) bindings[3], (RecyclerView) bindings[4], (SearchBoxView) bindings[5], (FrameLayout) bindings[6],
                (ImageButton) bindings[7]);
        this.emptyText = (TextView) bindings[2];
        this.emptyImage = (ImageView) bindings[3];
        this.rootLayout.setTag(null);
        this.itemList.setTag(null);
        this.emptyText.setTag(null);
        this.emptyImage.setTag(null);
        this.searchResultList.setTag(null);
        this.searchBox.setTag(null);
        this.container.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ConversationListViewModel viewModel) {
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
        if (localFieldId == 0 && fieldId == 533) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 113)) {
            synchronized (this) {
                mDirtyFlags |= 2L;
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
        ConversationListViewModel model = this.viewModel;
        if ((dirtyFlags & 5L) != 0L) {
            this.searchBox.setViewModel(model != null ? model.searchBoxModel : null);
            this.searchResultList.setAdapter(model != null ? model.getFlexibleAdapter() : null);
            this.searchResultList.clearOnScrollListeners();
            if (model != null) {
                this.searchResultList.addOnScrollListener(model.scrollListener);
                BindingAdapters.bindItems(this.itemList, model.filters, model.filterAdapter, false, 0);
            }
        }
        if ((dirtyFlags & 7L) != 0L && model != null) {
            BindingAdapters.bindAllCards(this.searchResultList, model.getItems(), null);
        }
        if ((dirtyFlags & 15L) != 0L) {
            int emptyVisibility = model != null && model.getEmpty2() ? View.VISIBLE : View.GONE;
            this.emptyText.setVisibility(emptyVisibility);
            this.emptyImage.setVisibility(emptyVisibility);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
}

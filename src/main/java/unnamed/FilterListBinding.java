/*
 * Binds a RecyclerView of filters to a ConversationListViewModel. setVariable registers the view
 * model in observable slot 0, so its change notifications reach onFieldChange and set dirty bits.
 * Bit 1 covers the whole model, bit 2 field 240, bit 4 field 241 and bit 8 a full invalidation.
 * executeBindings passes the model's filters and filter adapter to BindingAdapters.bindItems
 * whenever any of these bits is set.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.filter.FilterAdapter;
import com.obnezo.app.home.filter.FilterItem;

import java.util.List;

public class FilterListBinding extends BaseFilterBinding {
    // Views
    @NonNull
    public final RecyclerView filterList;

    /**
     * The -1 is replaced by 8 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1;

    public FilterListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 1, null, null));
    }

    private FilterListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the number of observable slots, which here is the view model only.
        super(component, root, 1);
        this.filterList = (RecyclerView) bindings[0];
        this.filterList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        List<FilterItem<BaseFlexibleItem>> items;
        FilterAdapter<BaseFlexibleItem> adapter;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ConversationListViewModel filterViewModel = this.viewModel;
        // Mask 15 covers all four bits. A null model passes null items and a null adapter to
        // bindItems.
        if ((dirtyFlags & 15) == 0 || filterViewModel == null) {
            items = null;
            adapter = null;
        } else {
            adapter = filterViewModel.filterAdapter;
            items = filterViewModel.filters;
        }
        // Any change rebinds the list and the adapter together, never one without the other.
        if ((dirtyFlags & 15) != 0) {
            BindingAdapters.bindItems(this.filterList, items, adapter, false, 0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // Only slot 0 is registered, so any other index is rejected.
        if (i != 0) {
            return false;
        }
        return onChangeViewModel((ConversationListViewModel) obj, fieldId);
    }

    private boolean onChangeViewModel(ConversationListViewModel filterViewModel, int fieldId) {
        // Field 0 means the whole model raised a change. Fields 240 and 241 each get their own
        // bit, although every bit leads to the same rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 240) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 241) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (287 != i) {
            return false;
        }
        ConversationListViewModel filterViewModel = (ConversationListViewModel) obj;
        // Moving the registration to the new model makes its notifications, and no longer the old
        // model's, reach onFieldChange.
        updateRegistration(0, filterViewModel);
        this.viewModel = filterViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(287);
        super.requestRebind();
        return true;
    }
}

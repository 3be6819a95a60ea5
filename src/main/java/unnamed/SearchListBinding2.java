/*
 * Binds a SearchFilterViewModel to a recycler view, a progress bar, a search box and a clickable
 * container through Android data binding. Dirty bits: 1 is the search box or item field 492, 2 is
 * the item being replaced or all of its fields, 4 is field 523, 8 is field 521, 16 is field 533,
 * and 32 is a full invalidate. executeBindings takes and clears the bits under the lock. It then
 * recomputes each binding whose mask overlaps them: 42 for the adapter, 34 for the decoration, 35
 * for the search box, 38 for the items and 50 for the progress bar. Container clicks reach
 * onPositionClick.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class SearchListBinding2 extends SearchListBinding implements PositionClickListener.Callback2 {
    public long dirtyFlags;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout container;
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * The decoration currently attached to the recycler view, kept so that the next rebind can
     * remove it before adding a new one.
     */
    @Nullable
    private SpacingItemDecoration addedDecoration;

    public SearchListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings collects the layout's 5 tagged views, which the private constructor unpacks
        // by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null));
    }

    private SearchListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 2, (RecyclerView) bindings[1], (SearchBoxView) bindings[4]);
        // The -1 is overwritten straight away by invalidateAll, which sets bit 32.
        this.dirtyFlags = -1;
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.container = (FrameLayout) bindings[3];
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.searchBox.setTag(null);
        setRootTag(view);
        this.mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onPositionClick(int position, View v) {
        SearchFilterViewModel item = this.item;
        // Calls finish() on the view model's context; clicks that arrive before an item is set do
        // nothing.
        if (item != null) {
            item.context.finish();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the search box view model registered in executeBindings; local field 1
        // is the item registered in setItem.
        switch (localFieldId) {
            case 0:
                return onChangeSearchBox((SearchBoxView.SearchBoxViewModel) object, fieldId);
            case 1:
                return onChangeItem((SearchFilterViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSearchBox(SearchBoxView.SearchBoxViewModel SearchBox, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(SearchFilterViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        if (fieldId == 523) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        // Example: a change to field 521 sets bit 8, which of the per-view masks only 42 contains,
        // so only the adapter is set again.
        if (fieldId == 521) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        if (fieldId == 533) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        // Field 492 shares bit 1 with search box changes, so it re-reads and re-registers the
        // item's search box (mask 35).
        if (fieldId == 492) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SearchFilterViewModel Item) {
        // Registering the item as local field 1 routes its property notifications to onChangeItem.
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted; any other id returns false.
        if (622 != variableId) {
            return false;
        }
        setItem((SearchFilterViewModel) variable);
        return variableSet;
    }

    @Override
    public void executeBindings() {
        int i = 0;
        long dirtyFlags;
        SpacingItemDecoration decoration = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContactListAdapter itemListAdapter = null;
        ArrayList itemItems = null;
        SearchBoxView.SearchBoxViewModel searchBoxViewModel = null;
        SearchFilterViewModel Item = this.item;
        if ((63 & dirtyFlags) != 0) {
            if ((dirtyFlags & 42) != 0) {
                if (Item != null) {
                    // The adapter is created lazily and stored back on the view model, so later
                    // rebinds reuse the same instance.
                    if (Item.listAdapter == null) {
                        Item.listAdapter = new ContactListAdapter();
                    }
                    itemListAdapter = Item.listAdapter;
                }
            }
            if ((dirtyFlags & 34) != 0 && Item != null) {
                // A new decoration is built on each item change or full rebind, from a colour
                // resource and 1 dp converted to pixels using the item's context.
                decoration = new SpacingItemDecoration(ContextCompat.getColor(Item.context, R.color.app_medium_light), AppUtils2.dpToPx(Item.context, 1.0f));
            }
            if ((dirtyFlags & 35) != 0) {
                if (Item != null) {
                    searchBoxViewModel = Item.searchBox;
                }
                // Registration runs even when the search box is null, so the previously observed
                // search box stops being tracked.
                updateRegistration(0, searchBoxViewModel);
            }
            if ((dirtyFlags & 38) != 0 && Item != null) {
                // The items are copied, so the adapter receives its own list rather than the view
                // model's.
                itemItems = new ArrayList(Item.items);
            }
            if ((dirtyFlags & 50) != 0) {
                // A null item counts as not loading, so the progress bar is set to GONE.
                boolean itemLoading = Item != null ? Item.loading : false;
                if ((dirtyFlags & 50) != 0) {
                    if (itemLoading) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if (itemLoading) {
                    i = View.VISIBLE;
                } else {
                    i = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 50) != 0) {
            this.progressBar.setVisibility(i);
        }
        if ((32 & dirtyFlags) != 0) {
            this.container.setOnClickListener(this.mCallback3);
        }
        if ((34 & dirtyFlags) != 0) {
            // The old decoration is removed before the new one is added, so repeated rebinds do
            // not stack decorations; a null item leaves none attached.
            if (this.addedDecoration != null) {
                this.recyclerView.removeItemDecoration(this.addedDecoration);
            }
            this.addedDecoration = decoration;
            if (decoration != null) {
                this.recyclerView.addItemDecoration(decoration);
            }
        }
        // The adapter is set before the block below reads it back from the recycler view, so on
        // the same pass the new items go to the new adapter.
        if ((dirtyFlags & 42) != 0) {
            this.recyclerView.setAdapter(itemListAdapter);
        }
        if ((38 & dirtyFlags) != 0) {
            FlexibleAdapter listAdapter = (ContactListAdapter) this.recyclerView.getAdapter();
            // With no adapter attached, for example when the item is null, the items are not
            // delivered.
            if (listAdapter != null) {
                listAdapter.updateDataSet(itemItems, true);
            }
        }
        if ((35 & dirtyFlags) != 0) {
            this.searchBox.setViewModel(searchBoxViewModel);
        }
    }
}

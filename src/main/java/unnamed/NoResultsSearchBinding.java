/*
 * Ties the presenter's loading, hasPlans(), plans and items state to the visibility of the list,
 * the progress bar and the no-results block. It also pushes the presenter's adapter, items,
 * activity and search box model into the views. Two sources are observed: the presenter as local
 * field 1, and the search box model it exposes as local field 0, which executeBindings
 * re-registers each time it reads it. Bit 0x400, set by invalidateAll, is part of every mask and
 * forces a full pass, while four other variable ids are accepted without being stored.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binds a CallingPlanPresenter to a search screen with a toolbar, a search box, a list, a progress
 * bar and a no-results block. Changes only set dirty bits, and executeBindings later applies just
 * the views whose masks match those bits.
 */
public class NoResultsSearchBinding extends FragmentCallingPlanListBinding {

    /**
     * Places the two no-results views, which have only ids, in slots 6 and 7 of the mapped array.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Its visibility follows the no-results check in executeBindings: VISIBLE only when nothing is
     * loading and there is nothing to list.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Visible only while the presenter's loading flag is true, and GONE otherwise.
     */
    @NonNull
    public final ProgressBar progressBar;

    static {
        viewIdMap.put(R.id.no_results_image, 6);
        viewIdMap.put(R.id.no_results_heading, 7);
    }

    public NoResultsSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's views into 8 slots, with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private NoResultsSearchBinding(DataBindingComponent bindingComponent, View root, Object[] map) {
        // The 2 is the count of observed local fields, the cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2, (TextView) map[7], (ImageView) map[6], (RecyclerView) map[3], (SearchBoxView) map[2], (Toolbar) map[1]);
        ((LinearLayout) map[0]).setTag(null);
        this.contentLayout = (LinearLayout) map[4];
        this.contentLayout.setTag(null);
        this.progressBar = (ProgressBar) map[5];
        this.progressBar.setTag(null);
        this.list.setTag(null);
        this.searchBox.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Requests the first full pass through bit 0x400.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 1024 is 0x400, the bit shared by every mask in executeBindings.
                    mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unboxing with booleanValue() makes a null value for id 280 or 540 throw
     * NullPointerException, while a null for 586 or 6 is accepted. A wrong type for any of them
     * throws ClassCastException. Only 622 is stored, and unknown ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variables this layout doesn't bind: only the value's type is checked.
        if (280 == variableId) {
            ((Boolean) variable).booleanValue();
        }
        else if (586 == variableId) {
            String title = (String) variable;
        }
        else if (540 == variableId) {
            ((Boolean) variable).booleanValue();
        }
        else if (6 == variableId) {
            BaseActivity activity = (BaseActivity) variable;
        }
        else if (622 == variableId) {
            setItem((CallingPlanPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observes the presenter as local field 1 and sets bit 0x2, which every presenter mask
     * includes.
     */
    @Override
    public void setItem(@Nullable CallingPlanPresenter Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Slot 0 is the search box model registered in executeBindings, and slot 1 is the presenter
     * from setItem.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemSearchBoxModel((SearchBoxView.SearchBoxViewModel) object, fieldId);
            case 1 :
                return onChangeItem((CallingPlanPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change sets 0x1, which makes masks 0x7c3 and 0x403 re-read and re-set the
     * search box model.
     */
    private boolean onChangeItemSearchBoxModel(SearchBoxView.SearchBoxViewModel ItemSearchBoxModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property ids map to bits and views: 492 to 0x1 (search box model), 424 to 0x40 (list
     * visibility), 423 to 0x80 (list items), 382 to 0x100 (no-results block) and 335 to 0x200
     * (progress bar). For example, id 423 sets 0x80, so only the 0x482 step that updates the
     * adapter's data runs.
     */
    private boolean onChangeItem(CallingPlanPresenter Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        else if (fieldId == 492) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == 424) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 423) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 382) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so changes made during the pass set
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallingPlanPresenter item = this.item;
        int noResultsVisibility = 0;
        int listVisibility;
        int progressVisibility;
        FlexibleAdapter<CallingPlanItemModel> itemAdapter;
        BaseActivity itemActivity;
        SearchBoxView.SearchBoxViewModel itemSearchBoxModel;
        List<CallingPlanItemModel> itemItems;

        // 0x7c3 is the union of all masks below. When it misses, nothing is recomputed or set.
        if ((dirtyFlags & 0x7c3L) != 0) {
            // Starts at GONE, so only a positive no-results check below turns the block on.
            noResultsVisibility = View.GONE;
            if ((dirtyFlags & 0x442L) != 0) {
                boolean itemSearching;
                if (item != null) {
                    itemSearching = item.hasPlans();
                } else {
                    itemSearching = false;
                }
                // For example, a null item or a false hasPlans() gives GONE for the list.
                if (itemSearching) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
                listVisibility = itemSearching ? View.VISIBLE : View.GONE;
            } else {
                listVisibility = 0;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                boolean itemLoading;
                if (item != null) {
                    itemLoading = item.loading;
                } else {
                    itemLoading = false;
                }
                if (itemLoading) {
                        dirtyFlags |= 0x10000L;
                } else {
                        dirtyFlags |= 0x8000L;
                }
                progressVisibility = itemLoading ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
            }
            // The adapter and the activity are read together because both are applied under mask
            // 0x402.
            if ((dirtyFlags & 0x402L) != 0 && item != null) {
                itemAdapter = item.adapter;
                itemActivity = item.activity;
            } else {
                itemActivity = null;
                itemAdapter = null;
            }
            if ((dirtyFlags & 0x502L) != 0) {
                // nothing loading, and no plans loaded or none listed
                boolean noResults = item != null && !item.loading && (item.plans == null || item.items.isEmpty());
                // For example, with loading false, loaded plans and an empty items list, the
                // block becomes VISIBLE. With loading true it stays GONE.
                if (noResults) {
                        dirtyFlags |= 0x4000L;
                } else {
                        dirtyFlags |= 0x2000L;
                }
                if (noResults) {
                    noResultsVisibility = View.VISIBLE;
                }
            } else {
                noResultsVisibility = 0;
            }
            if ((dirtyFlags & 0x403L) != 0) {
                if (item != null) {
                    itemSearchBoxModel = item.searchViewModel;
                } else {
                    itemSearchBoxModel = null;
                }
                // Re-registers field 0 to the model just read, so later changes of that model, not
                // an earlier one, reach onChangeItemSearchBoxModel.
                updateRegistration(0, itemSearchBoxModel);
            } else {
                itemSearchBoxModel = null;
            }
            if ((dirtyFlags & 0x482L) != 0 && item != null) {
                itemItems = item.items;
            } else {
                itemItems = null;
            }
        } else {
            // Defaults for a pass that touches nothing. Every setter below tests a mask inside
            // 0x7c3, so none of them are applied.
            listVisibility = 0;
            progressVisibility = 0;
            itemItems = null;
            itemSearchBoxModel = null;
            itemActivity = null;
            itemAdapter = null;
        }

        if ((dirtyFlags & 0x502L) != 0) {
            this.contentLayout.setVisibility(noResultsVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            this.list.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            // The adapter is set before the items update below, so on a full pass getAdapter()
            // already returns this adapter when the new items are pushed.
            this.list.setAdapter(itemAdapter);
            // bindToolbar receives the presenter's activity.
            BindingAdapters.bindToolbar(this.toolbar, true, itemActivity, null);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            FlexibleAdapter adapter = (FlexibleAdapter) this.list.getAdapter();
            // Nothing happens when no adapter is set or the items list is null, and the adapter
            // then keeps its current data.
            if (adapter != null && itemItems != null) {
                adapter.updateDataSet(itemItems);
            }
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // The search box gets the model that field 0 now observes.
            this.searchBox.setViewModel(itemSearchBoxModel);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

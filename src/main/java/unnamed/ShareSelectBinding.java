/*
 * Data binding for a search screen with a contact list: it maps the inflated views into fields,
 * observes a BossShareFundsViewModel and an included toolbar binding, and pushes view-model state
 * into the views. setViewModel and observed property changes set bits in dirtyFlags and request a
 * rebind. executeBindings snapshots and clears those bits, then updates only the views whose masks
 * match. Loading state decides whether the progress bar, subtitle and empty view show, and the
 * search field writes typed text back into the view model. invalidateAll sets the bit that every
 * input mask includes, which forces a full rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ShareSelectBinding extends BaseBinding  {

    /**
     * Bit map of pending work: 0x1 toolbar binding, 0x2 view model replaced, 0x4 showNavigation,
     * 0x8 searchQuery, 0x10 rowCache, 0x20 items, 0x40 isLoading, 0x80 emptyResults, 0x100 full
     * rebind. Bits from 0x200 up are added inside executeBindings to record which side of a
     * loading or emptiness test was taken. The -1 start value is replaced by 0x100 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView emptyView;
    public InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the edited search text back into the view model
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchInput);
            BossShareFundsViewModel viewModel = ShareSelectBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // A null view model simply drops the edit, and the text then lives only in the
            // EditText.
            if (viewModelJavaLangObjectNull) {
                viewModel.setSearchQuery(callbackArg_0);
            }
        }
    };

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Eight binding slots: the root-level include of the toolbar layout goes to slot 6 and the
        // heading found by id goes to slot 7. The constructor reads its views back from these same
        // slot numbers.
        includedLayouts = new IncludedLayouts(8);
        includedLayouts.setIncludes(
                0,
                new String[]{"toolbar_boss_no_shadow"},
                new int[]{6},
                new int[]{R.layout.toolbar_boss_no_shadow});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.boss_share_select_heading, 7);
    }


    public ShareSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private ShareSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots 7, 2 and 6 go to the base class as heading, list and toolbar binding. The 2
        // matches the two local field ids that onFieldChange dispatches on: 0 for the toolbar and
        // 1 for the view model.
        super(bindingComponent, root, 2, (TextView) bindings[7], (RecyclerView) bindings[2], (ToolbarBinding) bindings[6]);
        final LinearLayout rootLayout = (LinearLayout) bindings[0];
        // Each tag is cleared after mapping, because it only served to locate the view during
        // mapBindings.
        rootLayout.setTag(null);
        this.searchInput = (EditText) bindings[1];
        this.searchInput.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.subtitleView = (TextView) bindings[4];
        this.subtitleView.setTag(null);
        this.emptyView = (TextView) bindings[5];
        this.emptyView.setTag(null);
        this.contactList.setTag(null);
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        // Starting with a full rebind makes the first pass apply every value and install the text
        // watcher.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BossShareFundsViewModel viewModel) {
        // Observation is registered under local field id 1, so later property changes on this view
        // model arrive in onFieldChange case 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BossShareFundsViewModel viewModel = this.viewModel;
        List<ContactItem> itemsJavaUtilListnull = null;
        int emptyViewAndroidViewViewGONEEmptyViewAndroidViewViewVISIBLE = 0;
        String viewModelSearchQueryJavaLangObjectNull = null;
        boolean viewModelEmptyResults = false;
        ContactListAdapter viewModelRowCache = null;
        boolean viewModelShowNavigation = false;
        boolean itemsIsEmpty = false;
        BaseActivity toolbarViewModel = null;
        int subtitleViewAndroidViewViewGONESubtitleViewAndroidViewViewVISIBLE = 0;
        boolean threeRemoveIsLoading = false;
        boolean viewModelIsLoading = false;
        int progressBarAndroidViewViewGONEProgressBarAndroidViewViewVISIBLE = 0;

        // 0x1fe covers every view-model bit and the full-rebind bit but not the toolbar bit 0x1. A
        // toolbar-only change therefore reads nothing from the view model.
        if ((dirtyFlags & 0x1feL) != 0) {


                // isLoading is read when the view model, items, isLoading, emptyResults or a full
                // rebind is dirty, because the progress bar, subtitle and empty view all depend on
                // it.
                if ((dirtyFlags & 0x1e2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // For the subtitle mask, bit 0x10000 is added only while loading, so
                    // emptyResults is read further down only when it can make the subtitle
                    // visible.
                    if ((dirtyFlags & 0x1c2L) != 0) {
                        if (viewModelIsLoading) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    if ((dirtyFlags & 0x142L) != 0) {
                        if (viewModelIsLoading) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                    // read !viewModel.isLoading
                    threeRemoveIsLoading = !viewModelIsLoading;
                    // read viewModel.isLoading ? View.VISIBLE : View.GONE
                    progressBarAndroidViewViewGONEProgressBarAndroidViewViewVISIBLE = ((viewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // For the empty-view mask, bit 0x400 is added when not loading, so the items
                    // list is fetched and tested for emptiness below. Example: only isLoading
                    // changes to false (0x40), so 0x162 matches, 0x400 is set, and the empty view
                    // shows if items is empty.
                    if ((dirtyFlags & 0x162L) != 0) {
                        if (threeRemoveIsLoading) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }

                if ((dirtyFlags & 0x106L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showNavigation
                        viewModelShowNavigation = viewModel.showNavigation;
                    }
                }
                if ((dirtyFlags & 0x102L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.activity
                        toolbarViewModel = viewModel.activity;
                    }
                }
                if ((dirtyFlags & 0x122L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.items
                        itemsJavaUtilListnull = viewModel.items;
                    }
                }
                if ((dirtyFlags & 0x10aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.searchQuery
                        viewModelSearchQueryJavaLangObjectNull = viewModel.searchQuery;
                    }
                }
                if ((dirtyFlags & 0x112L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.rowCache
                        viewModelRowCache = viewModel.rowCache;
                    }
                }
        }

        if ((dirtyFlags & 0x10000L) != 0) {
            if (viewModel != null) {
            // read viewModel.emptyResults
                viewModelEmptyResults = viewModel.emptyResults;
            }
        }
        // items is fetched again here because the read under mask 0x122 runs only when items or
        // the view model changed; with only isLoading dirty, the local would still be null.
        if ((dirtyFlags & 0x400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.items
                    itemsJavaUtilListnull = viewModel.items;
                }

                // A null list counts as not empty, so the empty view stays gone.
                if (itemsJavaUtilListnull != null) {
                    // read viewModel.items.isEmpty()
                    itemsIsEmpty = itemsJavaUtilListnull.isEmpty();
                }
        }
        if ((dirtyFlags & 0x162L) != 0) {

                // While loading, the empty view is hidden whatever the list holds.
                if (!threeRemoveIsLoading) {
                    itemsIsEmpty = false;
                }
                if (itemsIsEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            // read !viewModel.isLoading && viewModel.items.isEmpty() ? View.VISIBLE : View.GONE
            emptyViewAndroidViewViewGONEEmptyViewAndroidViewViewVISIBLE = ((itemsIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The subtitle shows only while loading with emptyResults set. Otherwise it is made
        // INVISIBLE rather than GONE, so it keeps its layout space.
        if ((dirtyFlags & 0x1c2L) != 0) {

                if (!viewModelIsLoading) {
                    viewModelEmptyResults = false;
                }
                if (viewModelEmptyResults) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            // read viewModel.isLoading && viewModel.emptyResults ? View.VISIBLE : View.INVISIBLE
            subtitleViewAndroidViewViewGONESubtitleViewAndroidViewViewVISIBLE = ((viewModelEmptyResults) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            TextViewBindingAdapter.setText(this.searchInput, viewModelSearchQueryJavaLangObjectNull);
        }
        // Only a full rebind installs the two-way text watcher on the search field and sets the
        // toolbar subtitle from a string resource.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.searchInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangedListener);

            toolbarBinding.setSubtitle(getRoot().getResources().getString(R.string.funds_boss_share_select_title));
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.progressBar.setVisibility(progressBarAndroidViewViewGONEProgressBarAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {

            this.subtitleView.setVisibility(subtitleViewAndroidViewViewGONESubtitleViewAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x162L) != 0) {

            this.emptyView.setVisibility(emptyViewAndroidViewViewGONEEmptyViewAndroidViewViewVISIBLE);
        }
        // The adapter is set before items are pushed. When rowCache and items change in the same
        // pass, as on the first pass, the items then reach the new adapter, which updateDataSet
        // gets by casting getAdapter() to ContactListAdapter.
        if ((dirtyFlags & 0x112L) != 0) {

            contactList.setAdapter(viewModelRowCache);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            ((ContactListAdapter) contactList.getAdapter()).updateDataSet(itemsJavaUtilListnull);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            toolbarBinding.setShowNavigation(viewModelShowNavigation);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            toolbarBinding.setViewModel(toolbarViewModel);
        }
        // The included toolbar runs its own pending bindings on every pass, whatever bits were set
        // here.
        executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x100 lies in every mask tested for view-model inputs, so
            // keeping other bits would change nothing.
            dirtyFlags = 0x100L;
        }
        toolbarBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks the change as handled, which makes the data binding runtime request
        // a rebind; unknown local field ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding(((ToolbarBinding) object), fieldId);
            case 1 :
                return onChangeViewModel(((BossShareFundsViewModel) object), fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarBinding(ToolbarBinding ToolbarBinding, int fieldId) {
        // Only field id 0 of the toolbar binding is tracked. It sets bit 0x1, which keeps
        // hasPendingBindings true until the next pass clears it.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each recognized field id sets one bit from 0x2 to 0x80, as listed at dirtyFlags; field id 0
     * sets the same bit as setViewModel. Other ids return false.
     */
    private boolean onChangeViewModel(BossShareFundsViewModel BossShareFundsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 540) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 494) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 342) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner, so its observed data follows the
        // same lifecycle.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622, the view model, belongs to this layout; any other id returns false
        // and is not stored.
        if (622 == variableId) {
            setViewModel((BossShareFundsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}

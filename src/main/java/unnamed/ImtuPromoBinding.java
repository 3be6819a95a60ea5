/*
 * Binds a promo layout to an ImtuFragment variable, with an included toolbar layout bound through
 * a child ToolbarBinding. Setters and field notifications set bits in mDirtyFlags. executeBindings
 * snapshots and clears them, reads the fragment's loading state, adapter, suggestions, navigation
 * flag and activity as needed, and updates the loading indicator, title, list and toolbar. It
 * finally runs the toolbar's own pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to the toolbar so parent and child stay in step.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ImtuPromoBinding extends ImtuBindingBase {
    /**
     * In the 5-entry binding array, the root at index 0 contains toolbar_boss_no_shadow, whose
     * binding is stored at index 4.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_boss_no_shadow"},
            new int[] {4},
            new int[] {R.layout.toolbar_boss_no_shadow});
    }
    // views
    @NonNull
    public final android.widget.ProgressBar loadingIndicator;
    @NonNull
    public final android.widget.TextView titleView;

    public ImtuPromoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings uses sIncludes to place the included toolbar's binding at bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private ImtuPromoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots, the toolbar binding (0) and the fragment (1), matching
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (ToolbarBinding) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.loadingIndicator = (android.widget.ProgressBar) bindings[2];
        this.loadingIndicator.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        // Makes the toolbar binding a child of this one, so its rebinds are driven from this
        // parent.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-invalidate bit. It appears in every apply mask, and on its own
                // it also triggers the subtitle block.
                mDirtyFlags = 0x80L;
        }
        // The child is invalidated too, so the trailing executeBindingsOn rebinds all of it.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (622 == variableId) {
            setViewModel((com.obnezo.app.home.funds.imtu.ImtuFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obnezo.app.home.funds.imtu.ImtuFragment ViewModel) {
        // Slot 1 now watches the new fragment (nothing for null) before it is stored. Bit 0x2 is
        // in every fragment mask, so a new fragment refreshes every fragment-derived view.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same lifecycle owner so both bindings observe under one lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.obnezo.app.home.funds.imtu.ImtuFragment) object, fieldId);
        }
        return false;
    }
    /**
     * A toolbar change sets 0x1, which no apply block here reads; the toolbar updates through
     * executeBindingsOn at the end of executeBindings.
     */
    private boolean onChangeToolbar(ToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each fragment property id has its own bit. For example, id 335 sets 0x20, which only the
     * loading mask 0xa2 contains, so only the loading indicator is refreshed.
     */
    private boolean onChangeViewModel(com.obnezo.app.home.funds.imtu.ImtuFragment ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 540) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 439) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 383) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so a change arriving mid-pass starts another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        ContactListAdapter viewModelRecentAdapter = null;
        boolean viewModelShowNavigation = false;
        int viewModelSuggestionsEmptyViewVISIBLEViewGONE = 0;
        List<? extends PromoItem> viewModelSuggestions = null;
        BaseActivity viewModelHostActivity = null;
        boolean viewModelLoading = false;
        boolean viewModelSuggestionsEmpty = false;
        com.obnezo.app.home.funds.imtu.ImtuFragment viewModel = this.viewModel;

        if ((dirtyFlags & 0xfeL) != 0) {

            // isLoading true shows loadingIndicator (VISIBLE); false, or no fragment, hides it
            // (GONE).
            if ((dirtyFlags & 0xa2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelLoading = viewModel.isLoading();
                }
                if(viewModelLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                    // read viewModel.isLoading() ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                if ((dirtyFlags & 0x8aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.recentAdapter
                            viewModelRecentAdapter = viewModel.recentAdapter;
                        }
                }
                if ((dirtyFlags & 0x92L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.suggestions
                            viewModelSuggestions = viewModel.suggestions;
                        }
                }
                if ((dirtyFlags & 0x86L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.showNavigation
                        viewModelShowNavigation = viewModel.showNavigation;
                    }
                }
                // The title shows only when the fragment is not loading and its suggestions are
                // null or empty. While loading, or with no fragment, the flag stays false and the
                // title is GONE.
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (viewModel != null && !viewModel.isLoading()) {
                            // read viewModel.suggestions == null || viewModel.suggestions.isEmpty()
                            List<? extends PromoItem> suggestions = viewModel.suggestions;
                            viewModelSuggestionsEmpty = suggestions == null || suggestions.isEmpty();
                        }
                    if((dirtyFlags & 0xc2L) != 0) {
                        if(viewModelSuggestionsEmpty) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                // read !viewModel.isLoading() && (viewModel.suggestions == null || viewModel.suggestions.isEmpty()) ? View.VISIBLE : View.GONE
                viewModelSuggestionsEmptyViewVISIBLEViewGONE = ((viewModelSuggestionsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x82L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.hostActivity
                            viewModelHostActivity = viewModel.activity;
                        }
                }
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.loadingIndicator.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.titleView.setVisibility(viewModelSuggestionsEmptyViewVISIBLEViewGONE);
        }
        // The adapter is set before suggestions are pushed, so when both bits are dirty the new
        // adapter receives the list.
        if ((dirtyFlags & 0x8aL) != 0) {
            this.recyclerView.setAdapter(viewModelRecentAdapter);
        }
        // updateDataSet goes to whatever adapter the list holds now, which must be a
        // ContactListAdapter for the cast to succeed.
        if ((dirtyFlags & 0x92L) != 0) {
            ((ContactListAdapter) this.recyclerView.getAdapter()).updateDataSet(viewModelSuggestions);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // The toolbar's variable is the fragment's activity, or null when there is no
            // fragment.
            this.toolbar.setViewModel(viewModelHostActivity);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            this.toolbar.setShowNavigation(viewModelShowNavigation);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The subtitle is a fixed string resource, so it is set only on a full invalidate.
            this.toolbar.setSubtitle(getRoot().getResources().getString(R.string.imtu_promo_title));
        }
        // Runs after the toolbar's variables were set above, so the toolbar binds the new values
        // in the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = -0x1L;
}

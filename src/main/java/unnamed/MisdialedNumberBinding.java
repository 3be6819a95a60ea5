/*
 * Drives a misdialed-number layout from a NumberCorrectorViewModel, with an included header bound
 * through NumberCorrectorHeaderBinding. setViewModel and field notifications set dirty bits.
 * executeBindings snapshots them, reads the model's suggestion adapter, abTestEnabled and
 * hasSuggestions as needed, then sizes the app bar, fills the list and switches the title and
 * subtitle text. It finally runs the header's pending bindings. Invalidation, pending checks and
 * the lifecycle owner are forwarded to the header so both bindings move together.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binds the misdialed-number screen to NumberCorrectorViewModel. Bits: 0x1 the model, 0x2 field 22, 0x4 field 567,
 * 0x8 a full invalidate. Bits 0x10 and up are local branch marks only.
 */
public class MisdialedNumberBinding extends MisdialedBindingBase {
    /**
     * In the 6-entry binding array, the app bar at index 1 contains number_corrector_header, whose
     * binding goes to index 5.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"number_corrector_header"},
            new int[] {5},
            new int[] {R.layout.number_corrector_header});
    }
    // views
    @Nullable
    public final NumberCorrectorHeaderBinding numberCorrectorHeader;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView suggestionList;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;

    public MisdialedNumberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with sIncludes places the header's binding in bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, null));
    }
    private MisdialedNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed slot, the NumberCorrectorViewModel at id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        this.appBarLayout.setTag(null);
        this.mboundView0.setTag(null);
        this.numberCorrectorHeader = (NumberCorrectorHeaderBinding) bindings[5];
        // The header becomes a child binding, so its rebinds are driven through this one.
        setContainedBinding(this.numberCorrectorHeader);
        this.suggestionList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.suggestionList.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[4];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every apply mask (0x9, 0xb, 0xd) contains 0x8, so one pass after this rewrites
                // every view.
                mDirtyFlags = 0x8L;
        }
        // The header is invalidated too, so the trailing executeBindingsOn rebinds it fully.
        numberCorrectorHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work counts as pending here.
        if (numberCorrectorHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 622 is accepted; any other id returns false.
        if (622 == variableId) {
            setViewModel((NumberCorrectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NumberCorrectorViewModel ViewModel) {
        // Slot 0 moves to the new model before it is stored. Bit 0x1 is in all three masks, so a
        // new model refreshes the adapter, header, app-bar height and texts.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same lifecycle owner as this binding.
        numberCorrectorHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NumberCorrectorViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 22 sets 0x2, found only in mask 0xb, so just the app-bar height is recomputed. Field
     * 567 sets 0x4, found only in 0xd, so list visibility and both texts refresh.
     */
    private boolean onChangeViewModel(NumberCorrectorViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 567) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass triggers another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NumberCorrectorViewModel viewModel = mViewModel;
        int viewModelHasSuggestionsViewVISIBLEViewGONE = 0;
        NumberCorrectorAdapter viewSuggestionAdapter = null;
        java.lang.String titleViewAndroidStringMisdialedNumberViewNoSuggestedFixes = null;
        java.lang.String subtitleViewAndroidStringMisdialedNumberViewNoSuggestedFixesSubtitle = null;
        boolean viewModelHasSuggestions = false;
        boolean viewModelAbTestEnabled = false;
        float viewModelAbTestEnabledAppBarLayoutGetResourcesGetDimensionAppBarLayoutGetResourcesGetDimension = 0f;

        if ((dirtyFlags & 0xfL) != 0) {

            // With no model the adapter stays null and is still applied, detaching any earlier
            // adapter.
            if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
                // read viewModel.suggestionAdapter
                viewSuggestionAdapter = viewModel.suggestionAdapter;
            }

            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.abTestEnabled
                    viewModelAbTestEnabled = viewModel.abTestEnabled;
                }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelAbTestEnabled) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // With no model abTestEnabled stays false and number_selector_header_height is
                // used; true picks the _ab dimension.
                if (viewModelAbTestEnabled) {
                    // read appBarLayout.getResources().getDimension(R.dimen.number_selector_header_height_ab)
                    viewModelAbTestEnabledAppBarLayoutGetResourcesGetDimensionAppBarLayoutGetResourcesGetDimension = appBarLayout.getResources().getDimension(R.dimen.number_selector_header_height_ab);
                } else {
                    // read appBarLayout.getResources().getDimension(R.dimen.number_selector_header_height)
                    viewModelAbTestEnabledAppBarLayoutGetResourcesGetDimensionAppBarLayoutGetResourcesGetDimension = appBarLayout.getResources().getDimension(R.dimen.number_selector_header_height);
                }
            }
                // hasSuggestions drives three outputs together. True gives a VISIBLE list with the
                // any-correct-suggestions title and subtitle; false, or no model, gives a GONE
                // list with the no-suggested-fixes strings.
                if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.hasSuggestions
                        viewModelHasSuggestions = viewModel.hasSuggestions;
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelHasSuggestions) {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                        // read viewModel.hasSuggestions ? View.VISIBLE : View.GONE
                    viewModelHasSuggestionsViewVISIBLEViewGONE = ((viewModelHasSuggestions) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                        // read viewModel.hasSuggestions ? subtitleView.getResources().getString(R.string.misdialed_number_view_any_correct_suggestions_subtittle) : subtitleView.getResources().getString(R.string.misdialed_number_view_no_suggested_fixes_subtitle)
                        subtitleViewAndroidStringMisdialedNumberViewNoSuggestedFixesSubtitle = ((viewModelHasSuggestions) ? (subtitleView.getResources().getString(R.string.misdialed_number_view_any_correct_suggestions_subtittle)) : (subtitleView.getResources().getString(R.string.misdialed_number_view_no_suggested_fixes_subtitle)));

                        // read viewModel.hasSuggestions ? titleView.getResources().getString(R.string.misdialed_number_view_any_correct_suggestions_tittle) : titleView.getResources().getString(R.string.misdialed_number_view_no_suggested_fixes)
                        titleViewAndroidStringMisdialedNumberViewNoSuggestedFixes = ((viewModelHasSuggestions) ? (titleView.getResources().getString(R.string.misdialed_number_view_any_correct_suggestions_tittle)) : (titleView.getResources().getString(R.string.misdialed_number_view_no_suggested_fixes)));
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The existing layout params are edited and set back so the app bar lays out at the
            // new height.
            ViewGroup.LayoutParams layoutParams = this.appBarLayout.getLayoutParams();
            // getDimension returns a float pixel size that the cast truncates, for example 140.5
            // becomes 140.
            layoutParams.height = (int) viewModelAbTestEnabledAppBarLayoutGetResourcesGetDimensionAppBarLayoutGetResourcesGetDimension;
            this.appBarLayout.setLayoutParams(layoutParams);
        }
        if ((dirtyFlags & 0x9L) != 0) {

                // The header gets the same NumberCorrectorViewModel as this binding, and only when a 0x9 bit is
                // set.
                this.numberCorrectorHeader.setViewModel(viewModel);
            this.suggestionList.setAdapter(viewSuggestionAdapter);
        }
        // Visibility and both texts share mask 0xd, so they always change together.
        if ((dirtyFlags & 0xdL) != 0) {
            this.suggestionList.setVisibility(viewModelHasSuggestionsViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleViewAndroidStringMisdialedNumberViewNoSuggestedFixes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitleViewAndroidStringMisdialedNumberViewNoSuggestedFixesSubtitle);
        }
        // Runs after the header's model was set above, so the header binds the current model in
        // this pass.
        executeBindingsOn(numberCorrectorHeader);
    }
    // dirty flag
    public long mDirtyFlags = -0x1L;
}

/*
 * Data binding for a funds screen: the root LinearLayout holds an included toolbar, and a
 * FrameLayout holds two included layouts, a success view and a full receipt. Each setter stores
 * its variable, sets a dirty bit under the object lock and requests a rebind. executeBindings
 * later takes and clears those bits, pushes only the affected values into the includes, and then
 * runs their own pending bindings. Which of the receipt or success layouts is visible follows
 * topUpViewModel.showingSubPage.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class BossRevFundsBinding extends BaseBossRevBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;

    static {
        // There are five mapped views: index 0 is the root LinearLayout, 1 is the FrameLayout, and
        // 2 to 4 are the toolbar, success and receipt includes. setIncludes ties each include's
        // tag name and layout to its parent index and binding index.
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(0,
                new String[]{"toolbar_boss_no_shadow"},
                new int[]{2},
                new int[]{R.layout.toolbar_boss_no_shadow});
        includedLayouts.setIncludes(1,
                new String[]{"layout_funds_success", "layout_funds_full_receipt"},
                new int[]{3, 4},
                new int[]{R.layout.layout_funds_success, R.layout.layout_funds_full_receipt});
    }
    /**
     * Dirty bits: 0x1, 0x2 and 0x10 are the success, toolbar and receipt includes, 0x4 the
     * listener, 0x8 topUpViewModel, 0x20 subtitle, 0x40 title, 0x80 viewModel, 0x100 a field 0xff
     * change on topUpViewModel, and 0x200 full invalidation. Starting at -1 sets every bit until
     * the constructor's invalidateAll replaces it.
     */
    public long dirtyFlags = -1L;

    public BossRevFundsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a five-slot array, including the nested
        // include bindings, which the private constructor then casts by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, null));
    }

    private BossRevFundsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3 and 2 hold the receipt, success and toolbar bindings declared in
        // includedLayouts, passed in that order to the base constructor.
        super(bindingComponent, root, 5, (FullReceiptBinding) bindings[4], (FundsSuccessBinding) bindings[3],
                (ToolbarBinding) bindings[2]);
        setContainedBinding(includeFullReceipt);
        setContainedBinding(includeFundsSuccess);
        ((LinearLayout) bindings[0]).setTag(null);
        frameLayout = (FrameLayout) bindings[1];
        frameLayout.setTag(null);
        setContainedBinding(includeToolbar);
        setRootTag(root);
        // Replaces the -1 flags with 0x200 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable HomeLandingFragment listener) {

    }

    @Override
    public void setViewModel(@Nullable BaseActivity viewModel) {
        // Unlike setTopUpViewModel, this registers no observer, so changes made inside this model
        // later are not observed by this binding.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        // The id given to notifyPropertyChanged is the same one setVariable routes to this setter.
        notifyPropertyChanged(155);
        super.requestRebind();
    }

    @NonNull
    public final FrameLayout frameLayout;

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        // The subtitle is not shown in the toolbar; executeBindings hands it to the success
        // include as its title under bit 0x20.
        this.mSubtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(345);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    public void setTopUpViewModel(@Nullable FundsTopUpViewModel3 topUpViewModel) {
        // Registering as local field 3 makes observable changes on this model arrive in
        // onFieldChange case 3, replacing any model registered earlier at that slot.
        updateRegistration(3, topUpViewModel);
        this.mTopUpViewModel = topUpViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a setter running during this pass
        // marks the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String subtitle = mSubtitle;
        java.lang.String title = mTitle;
        FundsTopUpViewModel3 topUpViewModel = mTopUpViewModel;
        int topUpViewModelShowingSubPageViewGONEViewVISIBLE = 0;
        int topUpViewModelShowingSubPageViewVISIBLEViewGONE = 0;
        BaseActivity viewModel = mViewModel;
        boolean topUpViewModelShowingSubPage = false;

        // Mask 0x308 covers invalidation, a new topUpViewModel, or its 0xff field change. Example:
        // showingSubPage true gives receipt VISIBLE and success GONE; a null model reads as false,
        // giving receipt GONE and success VISIBLE.
        if ((dirtyFlags & 0x308L) != 0) {


            if (topUpViewModel != null) {
                // read topUpViewModel.showingSubPage
                topUpViewModelShowingSubPage = topUpViewModel.showingSubPage;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (topUpViewModelShowingSubPage) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }


            // read topUpViewModel.showingSubPage ? View.GONE : View.VISIBLE
            topUpViewModelShowingSubPageViewGONEViewVISIBLE = topUpViewModelShowingSubPage ? View.GONE : View.VISIBLE;
            // read topUpViewModel.showingSubPage ? View.VISIBLE : View.GONE
            topUpViewModelShowingSubPageViewVISIBLEViewGONE = topUpViewModelShowingSubPage ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x308L) != 0) {

            this.includeFullReceipt.getRoot().setVisibility(topUpViewModelShowingSubPageViewVISIBLEViewGONE);
            this.includeFundsSuccess.getRoot().setVisibility(topUpViewModelShowingSubPageViewGONEViewVISIBLE);
        }
        // Only a new model or a full invalidation (0x208) passes topUpViewModel to the includes
        // again; a 0xff field change alone updates visibility only.
        if ((dirtyFlags & 0x208L) != 0) {

            this.includeFullReceipt.setReceipt(topUpViewModel);
            this.includeFundsSuccess.setViewModel(topUpViewModel);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            this.includeFundsSuccess.setTitle(subtitle);
        }
        if ((dirtyFlags & 0x240L) != 0) {

            this.includeToolbar.setTitle(title);
        }
        // No setter sets 0x200, so navigation is switched on only during a full invalidation.
        if ((dirtyFlags & 0x200L) != 0) {

            this.includeToolbar.setShowNavigation(true);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            this.includeToolbar.setViewModel(viewModel);
        }
        // Running the includes' bindings here, after their variables are set, applies their
        // changes in this same pass.
        executeBindingsOn(includeToolbar);
        executeBindingsOn(includeFundsSuccess);
        executeBindingsOn(includeFullReceipt);
    }

    @Override
    public boolean hasPendingBindings() {
        // Any dirty bit of its own, or pending work in any include, counts as pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includeToolbar.hasPendingBindings()) {
            return true;
        }
        if (includeFundsSuccess.hasPendingBindings()) {
            return true;
        }
        if (includeFullReceipt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops other bits, which is enough because every mask
            // tested in executeBindings contains 0x200.
            dirtyFlags = 0x200L;
        }
        includeToolbar.invalidateAll();
        includeFundsSuccess.invalidateAll();
        includeFullReceipt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (345 == variableId) {
            setSubtitle((java.lang.String) variable);
        } else if (285 == variableId) {
            setListener((HomeLandingFragment) variable);
        } else if (586 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (622 == variableId) {
            setTopUpViewModel((FundsTopUpViewModel3) variable);
        } else if (155 == variableId) {
            setViewModel((BaseActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeToolbar.setLifecycleOwner(lifecycleOwner);
        includeFundsSuccess.setLifecycleOwner(lifecycleOwner);
        includeFullReceipt.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes observer callbacks by registration slot. Each handler sets its bit and returns
        // true only for field id 0 (and, for topUpViewModel, also 0xff), so other field changes
        // request no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeInclude(
                        (FundsSuccessBinding) object,
                        fieldId);
            case 1:
                return onChangeInclude1(
                        (ToolbarBinding) object,
                        fieldId);
            case 2:
                return onChangeListener((HomeLandingFragment) object, fieldId);
            case 3:
                return onChangeTopUpViewModel((FundsTopUpViewModel3) object, fieldId);
            case 4:
                return onChangeInclude2(
                        (FullReceiptBinding) object,
                        fieldId);
        }
        return false;
    }

    private boolean onChangeInclude(FundsSuccessBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeInclude1(ToolbarBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeListener(HomeLandingFragment listener, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeTopUpViewModel(FundsTopUpViewModel3 topUpViewModel, int fieldId) {
        // Field 0 marks the whole model with 0x8, while field 0xff sets only 0x100; both fall
        // under the visibility mask 0x308.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 0xff) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInclude2(FullReceiptBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }
}

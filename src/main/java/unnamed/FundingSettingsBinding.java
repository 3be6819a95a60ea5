/*
 * Binds a funding-history settings screen to a FundingViewModel and a loading flag, showing or
 * hiding a progress bar, a list, a message text and two included layouts. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits and applies only the view updates whose bits are set. Bit 2 marks a new view
 * model, 4 the loading flag, 8, 16, 32 and 64 single view-model fields, and 128 a full refresh.
 * Clicks on the message text come back through onPositionClick, which retries only after an error.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundingSettingsBinding extends FundingSettingsBindingBase implements PositionClickListener.Callback2 {
    /**
     * Six bound slots: views 1 to 3 plus two layouts included in root slot 0 at indexes 4 and 5,
     * so bindings[4] and bindings[5] hold those included bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Pending-change bits; after construction they are read and changed only inside
     * synchronized(this).
     */
    public long mDirtyFlags;
    @Nullable
    public final ImageViewBinding mboundView01;
    @NonNull
    public final ProgressBar mboundView2;
    @NonNull
    public final TextView mboundView3;
    @Nullable
    public final View.OnClickListener retryClickListener;

    static {
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"layout_settings_header", "toolbar_boss"}, new int[]{4, 5}, new int[]{R.layout.layout_settings_header, R.layout.toolbar_boss});
    }

    public FundingSettingsBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings walks the view tree and fills the 6 slots described by sIncludes.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, null));
    }

    private FundingSettingsBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the toolbar binding and slot 1
        // for the view model, matching onFieldChange.
        super(component, view, 2, (RecyclerView) bindings[1], (ToolbarBossBinding) bindings[5]);
        this.mDirtyFlags = -1L;
        this.mboundView01 = (ImageViewBinding) bindings[4];
        this.setContainedBinding(this.mboundView01);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        // Registering the included bindings as contained lets their rebind requests run through
        // this binding.
        this.setContainedBinding(this.mboundView51);
        this.setRootTag(view);
        this.retryClickListener = new PositionClickListener(this, 1);
        // Sets bit 128 so the first pass applies every view, including the one-time click listener
        // and title.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included binding also counts, checked outside the lock.
        if(this.mboundView01.hasPendingBindings()) {
            return true;
        }
        if(this.mboundView51.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than ORing is enough here, because each mask guarding a view update
            // in executeBindings includes 128.
            this.mDirtyFlags = 128;
        }

        this.mboundView01.invalidateAll();
        this.mboundView51.invalidateAll();
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed slot to the handler that sets its bit; an unknown slot
        // returns false, so no rebind follows.
        switch(localFieldId) {
            case 0: {
                return this.onChangeToolbar(((ToolbarBossBinding) object), fieldId);
            }
            case 1: {
                return this.onChangeViewModel(((FundingViewModel) object), fieldId);
            }
        }

        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        // The included bindings need the same owner to observe lifecycle-aware data.
        super.setLifecycleOwner(owner);
        this.mboundView01.setLifecycleOwner(owner);
        this.mboundView51.setLifecycleOwner(owner);
    }

    @Override
    public void setLoading(boolean loading) {
        // Stored before the dirty bit is set so the next pass reads the new value.
        this.loading = loading;
        synchronized(this) {
            this.mDirtyFlags |= 4;
        }

        // 0x143 is 323, the id setVariable maps to setLoading; 0x26E below is 622, the view-model
        // id.
        this.notifyPropertyChanged(0x143);
        this.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FundingViewModel fundingViewModel) {
        // Observes the new model in slot 1 so its property changes reach onChangeViewModel.
        this.updateRegistration(1, fundingViewModel);
        this.viewModel = fundingViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(0x26E);
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled;
        if(323 == variableId) {
            // A null value for this id throws NullPointerException on unboxing, and a non-Boolean
            // throws ClassCastException.
            this.setLoading(((Boolean) value).booleanValue());
            handled = true;
        }
        else if(622 == variableId) {
            this.setViewModel(((FundingViewModel) value));
            handled = true;
        }
        else {
            handled = false;
        }

        return handled;
    }

    private boolean onChangeToolbar(ToolbarBossBinding toolbarBossBinding, int fieldId) {
        // Only a whole-object change (field id 0) marks bit 1; any other field id is ignored.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    private boolean onChangeViewModel(FundingViewModel fundingViewModel, int fieldId) {
        // Field id 0 means the whole model changed and sets bit 2, the same bit as a new model;
        // each other listed id sets its own bit, and any unlisted id returns false.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
            }

            return true;
        }

        if(fieldId == 0x147) {
            synchronized(this) {
                this.mDirtyFlags |= 8;
            }

            return true;
        }

        if(fieldId == 11) {
            synchronized(this) {
                this.mDirtyFlags |= 16;
            }

            return true;
        }

        if(fieldId == 0x14F) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20;
            }

            return true;
        }

        if(fieldId != 227) {
            return false;
        }

        synchronized(this) {
            this.mDirtyFlags |= 0x40;
        }

        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Bits are taken and cleared in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean loading = this.loading;
        FundingViewModel viewModel = this.viewModel;
        // 0x84 is the loading flag (4) or a full refresh (128). Example: loading true gives
        // mboundView01 VISIBLE and mboundView51 GONE; false gives the reverse.
        long loadingDirty = dirtyFlags & 0x84L;
        int toolbarVisibility;
        int headerVisibility;
        if(loadingDirty != 0L) {
            if(loadingDirty != 0L) {
                long visibilityFlags;
                long toolbarFlags;
                if(loading) {
                    // Bits above 0x80 only record which branch this pass took; they live in the
                    // local copy and never reach mDirtyFlags.
                    visibilityFlags = dirtyFlags | 0x2000L;
                    toolbarFlags = 32768L;
                }
                else {
                    visibilityFlags = dirtyFlags | 0x1000L;
                    toolbarFlags = 16384L;
                }
                dirtyFlags = visibilityFlags | toolbarFlags;
            }
            toolbarVisibility = loading ? View.GONE : View.VISIBLE;
            headerVisibility = loading ? View.VISIBLE : View.GONE;
        }
        else {
            headerVisibility = 0;
            toolbarVisibility = 0;
        }

        List<FundingHistoryItem> items = null;
        boolean isLoading;
        SpacingItemDecoration itemDecoration;
        BaseActivity activity;
        String emptyText;
        int hasItems;
        ContactListAdapter adapter;
        int progressVisibility;
        int recyclerVisibility;
        // 0xFA covers every view-model bit (2, 8, 16, 32, 64) plus 128; when none is set, all
        // derived values stay null, false or 0.
        if((0xFAL & dirtyFlags) != 0L) {
            // 0xA2 is a new model, field 0x14F or a full refresh; a null model counts as not
            // loading, so the progress bar is GONE.
            if((dirtyFlags & 0xA2L) != 0L) {
                if(viewModel != null) {
                    isLoading = viewModel.isLoading();
                }
                else {
                    isLoading = false;
                }
                if((dirtyFlags & 0x40000L) != 0L) {
                    if(isLoading) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xA2L) != 0L) {
                    if(isLoading) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if(!isLoading) {
                    progressVisibility = View.GONE;
                }
                else {
                    progressVisibility = View.VISIBLE;
                }
            }
            else {
                isLoading = false;
                progressVisibility = 0;
            }

            if((dirtyFlags & 0x82L) != 0L && viewModel != null) {
                // The divider colour and its 1 dp height both come from the model's activity; with
                // no model, decoration and activity stay null.
                itemDecoration = new SpacingItemDecoration(ContextCompat.getColor(viewModel.activity, R.color.app_medium_light), AppUtils2.dpToPx(viewModel.activity, 1.0F));
                activity = viewModel.activity;
            }
            else {
                activity = null;
                itemDecoration = null;
            }

            // 0x92 is a new model, field 11 or a full refresh, which pick up the model's adapter.
            if((dirtyFlags & 0x92L) != 0L && viewModel != null) {
                adapter = viewModel.adapter;
            }
            else {
                adapter = null;
            }

            // 0xC2 is a new model, field 227 or a full refresh. Example: hasError true shows the
            // retry string, false or a null model the no-results string.
            long errorDirty = dirtyFlags & 0xC2L;
            if(errorDirty != 0L) {
                boolean hasError;
                if(viewModel != null) {
                    hasError = viewModel.hasError;
                }
                else {
                    hasError = false;
                }
                if(errorDirty != 0L) {
                    dirtyFlags |= hasError ? 131072L : 65536L;
                }
                emptyText = this.mboundView3.getResources()
                        .getString(hasError ? R.string.settings_funding_retry : R.string.settings_funding_no_results);
            }
            else {
                emptyText = null;
            }

            if((dirtyFlags & 0xAAL) != 0L) {
                if(viewModel != null) {
                    items = viewModel.items;
                }
                // A null list counts as size 0, so hasItems is 0 and the list is hidden.
                if((items != null ? items.size() : 0) > 0) {
                    hasItems = 1;
                }
                else {
                    hasItems = 0;
                }
                if((dirtyFlags & 0x8AL) != 0L) {
                    dirtyFlags |= hasItems != 0 ? 2048L : 1024L;
                }
                if((dirtyFlags & 0xAAL) != 0L) {
                    if(hasItems != 0) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x8AL) != 0L) {
                    // The list is VISIBLE only when it has at least one item, otherwise GONE.
                    recyclerVisibility = hasItems != 0 ? View.VISIBLE : View.GONE;
                }
                else {
                    recyclerVisibility = 0;
                }
            }
            else {
                items = null;
                hasItems = 0;
                recyclerVisibility = 0;
            }
        }
        else {
            activity = null;
            items = null;
            itemDecoration = null;
            emptyText = null;
            adapter = null;
            isLoading = false;
            hasItems = 0;
            progressVisibility = 0;
            recyclerVisibility = 0;
        }

        // Bit 0x40000 is set above only when the list is empty, so the loading state is re-read
        // here just for that case.
        long emptyLoadingDirty = dirtyFlags & 0x40000L;
        int loadingVisibility;
        if(emptyLoadingDirty != 0L) {
            if(viewModel != null) {
                isLoading = viewModel.isLoading();
            }
            if(emptyLoadingDirty != 0L) {
                if(isLoading) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xA2L) != 0L) {
                if(isLoading) {
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if(isLoading) {
                loadingVisibility = 8;
            }
            else {
                loadingVisibility = 0;
            }
        }
        else {
            loadingVisibility = 0;
        }

        long itemsDirty = dirtyFlags & 0xAAL;
        // With item bits set: items present gives GONE (8); empty while loading gives GONE; empty
        // and not loading gives VISIBLE (0). With item bits clear the value goes unused.
        int emptyVisibility = itemsDirty != 0L ? hasItems != 0 ? 8 : loadingVisibility : 0;

        if((0x84L & dirtyFlags) != 0L) {
            this.mboundView01.getRoot().setVisibility(headerVisibility);
            this.mboundView51.getRoot().setVisibility(toolbarVisibility);
        }
        if((dirtyFlags & 0x82L) != 0L) {
            // Both included bindings receive values from the same model, the second one its
            // activity.
            this.mboundView01.setModel(viewModel);
            this.recyclerView.addItemDecoration(itemDecoration);
            this.mboundView51.setViewModel(activity);
        }
        if((dirtyFlags & 0xA2L) != 0L) {
            this.mboundView2.setVisibility(progressVisibility);
        }
        if(itemsDirty != 0L) {
            this.mboundView3.setVisibility(emptyVisibility);
        }
        if((dirtyFlags & 0xC2L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, emptyText);
        }
        if((0x80L & dirtyFlags) != 0L) {
            // One-time wiring under bit 128 only, since the listener, title and enabled state
            // don't depend on the model.
            this.mboundView3.setOnClickListener(this.retryClickListener);
            this.mboundView51.setTitle(this.getRoot().getResources().getString(R.string.settings_funding_history_title));
            this.mboundView51.setEnabled(true);
        }

        if((dirtyFlags & 0x8AL) != 0L) {
            this.recyclerView.setVisibility(recyclerVisibility);
            // The cast fails with ClassCastException if any other adapter type is attached.
            // The list goes to the view model's adapter when this pass attaches it (below), else to
            // the adapter attached now.
            FlexibleAdapter flexibleAdapter = adapter != null ? adapter : (ContactListAdapter) this.recyclerView.getAdapter();
            // Nothing is pushed when no adapter is available or the model holds no list.
            if(flexibleAdapter != null && items != null) {
                flexibleAdapter.updateDataSet(items);
                flexibleAdapter.showAllHeaders();
            }
        }

        if((dirtyFlags & 0x92L) != 0L) {
            this.recyclerView.setAdapter(adapter);
        }

        // The included bindings run their own pending work after this binding has set their
        // values.
        ViewDataBinding.executeBindingsOn(this.mboundView01);
        ViewDataBinding.executeBindingsOn(this.mboundView51);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        FundingViewModel fundingViewModel = this.viewModel;
        // Clicks retry only after an error; in the no-results state they do nothing, and position
        // is ignored.
        if(fundingViewModel != null && fundingViewModel.hasError) {
            fundingViewModel.retry();
        }
    }
}

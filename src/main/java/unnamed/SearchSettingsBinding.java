/*
 * Binds a search settings screen to its view model: a header layout, a search box, a list and a
 * progress bar. Changes are recorded as bits in dirtyFlags: 1 for the search box model, 2 for the
 * view model, 4 and 8 for two of its properties, and 16 for a full refresh. Setters and field
 * changes mark bits, and executeBindings later updates only the views whose mask matches.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class SearchSettingsBinding extends SearchSettingsBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public final ImageViewBinding header;
    @NonNull
    public final ProgressBar progressBar;
    public long dirtyFlags;

    static {
        // The layout has 5 bound views, and the root at index 0 includes layout_settings_header as
        // view 4.
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts = layouts;
        layouts.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{4}, new int[]{R.layout.layout_settings_header});
    }

    public SearchSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 5 views by index: root, search box, list, progress bar and
        // header.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, null));
    }

    /**
     * The 2 passed on is the number of observable slots: slot 0 for the search box model and slot
     * 1 for the view model.
     */
    private SearchSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] objects) {
        super(bindingComponent, root, 2,
                (RecyclerView) objects[2],
                (SearchBoxView) objects[1]);
        this.dirtyFlags = -1L;

        this.header = (ImageViewBinding) objects[4];
        this.setContainedBinding(this.header);

        ((LinearLayout) objects[0]).setTag(null);

        this.progressBar = (ProgressBar) objects[3];
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.searchBox.setTag(null);
        this.setRootTag(root);
        // Sets the flags to 16 and requests the first full bind.
        this.invalidateAll();
    }

    /**
     * Observes the new model in slot 1 and marks bit 2, which every mask in executeBindings
     * includes, so all views refresh.
     */
    @Override
    public void setViewModel(@Nullable SearchSettingsViewModel viewModel) {
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int contactEmptyVisibility = 0;
        SearchBoxView.SearchBoxViewModel searchViewModel = null;
        List<ListItem> items = null;
        ContactListAdapter adapter = null;
        synchronized(this) {
            // The flags are read and cleared under the lock, so changes that arrive during binding
            // are kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SearchSettingsViewModel viewModel = this.viewModel;
        // 0x1f covers all five change bits; when none is set, no values are read and only the
        // header binds.
        if (((dirtyFlags & 0x1fL) != 0L)) {
            if (((dirtyFlags & 0x12L) != 0L)) {
                if (viewModel != null) {
                    adapter = viewModel.adapter;
                }
            }

            if (((dirtyFlags & 0x1aL) != 0L)) {
                boolean progressVisible = false;
                if (viewModel != null) {
                    progressVisible = viewModel.showLoader;
                }

                if (((dirtyFlags & 0x1aL) != 0L)) {
                    if (progressVisible) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                byte visibility;
                // A showing loader makes the bar VISIBLE (0); otherwise it is GONE (8).
                if (progressVisible) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                contactEmptyVisibility = visibility;
            }

            // Re-registers slot 0, so changes inside the current search box model set bit 1.
            if (((dirtyFlags & 0x13L) != 0L)) {
                if (viewModel != null) {
                    searchViewModel = viewModel.searchViewModel;
                } else {
                    searchViewModel = null;
                }
                this.updateRegistration(0, searchViewModel);
            }

            if (((dirtyFlags & 0x16L) != 0L)) {
                if (viewModel != null) {
                    items = viewModel.items;
                }
            }
        }

        // Mask 0x12 (bits 2 and 16) covers the header model and the list adapter. For example, a
        // change notice with status 335 sets only bit 8, which matches 0x1a alone, so only the
        // progress bar updates.
        if (((dirtyFlags & 0x12L) != 0L)) {
            this.header.setModel(viewModel);
            this.recyclerView.setAdapter(adapter);
        }

        if (((dirtyFlags & 0x1aL) != 0L)) {
            this.progressBar.setVisibility(contactEmptyVisibility);
        }

        if (((dirtyFlags & 0x16L) != 0L)) {
            RecyclerViewBindings.setItems(this.recyclerView, items, null);
        }

        if (((dirtyFlags & 0x13L) != 0L)) {
            this.searchBox.setViewModel(searchViewModel);
        }

        // The included header binds its own pending changes on every pass.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding or the included header still has flags that are
        // not yet applied.
        boolean pendingBindings = false;
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                pendingBindings = true;
            }
        }

        if (pendingBindings) {
            return true;
        } else {
            if (this.header.hasPendingBindings()) {
                pendingBindings = true;
            }

            return pendingBindings;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 16L;
        }
        this.header.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int indexNumber, Object observedObj, int changedStatus) {
        // Slot 0 reacts only to status 0, marking bit 1; slot 1 goes to onFieldChangeViewModel,
        // and any other slot is ignored.
        boolean changed = false;
        if (indexNumber != 0) {
            if (indexNumber != 1) {
                return false;
            } else {
                return this.onFieldChangeViewModel((SearchSettingsViewModel) observedObj, changedStatus);
            }
        } else if (changedStatus == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }

            return changed;
        } else {
            return false;
        }

    }

    /**
     * Status 0 marks bit 2, 492 marks bit 1, 164 marks bit 4 and 335 marks bit 8; any other status
     * returns false.
     */
    private boolean onFieldChangeViewModel(SearchSettingsViewModel observedObj, int changedStatus) {
        if (changedStatus == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else if (changedStatus == 492) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (changedStatus == 164) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else if (changedStatus == 335) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on to the included header as well.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Only variable id 622 is accepted and sets the view model; any other id returns false.
        boolean variableSet = false;
        if (622 == variableId) {
            this.setViewModel((SearchSettingsViewModel) object);
            variableSet = true;
        }

        return variableSet;
    }
}

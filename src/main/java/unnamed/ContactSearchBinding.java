/*
 * Binds a contact-picker layout to a ContactPickerViewModel. Setting the model, or any observed
 * change, sets bits in mDirtyFlags and requests a rebind. executeBindings then snapshots and
 * clears those bits, reads only the model values the set bits need, and pushes them into the
 * views. Three observable slots are watched: the model's sending flag (0), its search-box model
 * (1) and the model itself (2), whose property ids map to separate bits. Two PositionClickListener
 * instances route clicks on the title and the toolbar icon through onPositionClick to whatever
 * model is current.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ContactSearchBinding extends ResultsBinding implements PositionClickListener.Callback2 {

    // dirty flags
    public long mDirtyFlags = -1L;
    /**
     * Views taken from the 13-entry bindings array by index in the private constructor; the
     * inherited views come through the superclass constructor call.
     */
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RelativeLayout toolbarContainer;
    @NonNull
    public final ImageButton toolbarIcon;
    @NonNull
    public final ImageView toolbarImage;
    @NonNull
    public final TextView toolbarSubtitle;
    @NonNull
    public final LinearLayout toolbarSuggestionsContainer;

    // Listeners
    @Nullable
    public final View.OnClickListener searchClickListener;
    /**
     * Like searchClickListener (id 1, set on titleView), this is built once in the constructor.
     * The id picks the branch in onPositionClick, and both listeners are attached only when
     * full-invalidate bit 0x200 is set.
     */
    @Nullable
    public final View.OnClickListener backClickListener;

    public ContactSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, null));
    }

    private ContactSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed slots, matching the three cases of onFieldChange; the
        // array indices fix which view each field refers to.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[12]
            , (com.obnezo.app.utils.custom_views.SearchBoxView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.resultsList.setTag(null);
        this.emptyIcon.setTag(null);
        this.secondaryList.setTag(null);
        this.progress.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.toolbarContainer = (android.widget.RelativeLayout) bindings[3];
        this.toolbarContainer.setTag(null);
        this.toolbarIcon = (android.widget.ImageButton) bindings[4];
        this.toolbarIcon.setTag(null);
        this.toolbarImage = (android.widget.ImageView) bindings[5];
        this.toolbarImage.setTag(null);
        this.toolbarSubtitle = (android.widget.TextView) bindings[8];
        this.toolbarSubtitle.setTag(null);
        this.toolbarSuggestionsContainer = (android.widget.LinearLayout) bindings[9];
        this.toolbarSuggestionsContainer.setTag(null);
        this.progressBar.setTag(null);
        this.searchBox.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Listeners
        searchClickListener = new PositionClickListener(this, 1);
        backClickListener = new PositionClickListener(this, 2);
        // Starts fully dirty so the first pass sets every view, listeners included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-invalidate bit. Every apply mask in executeBindings contains
                // it, so assigning it instead of OR-ing still rewrites all views.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 622 is handled; returning false for any other id tells the caller this
        // layout has no such variable.
        if (622 == variableId) {
            setMViewModel((ContactPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMViewModel(@Nullable ContactPickerViewModel ViewModel) {
        // Slot 2 is moved to the new model (to nothing for null), so notifications from a replaced
        // model stop reaching this binding; bit 0x4 is in every model-dependent mask, so a new
        // model refreshes every model-derived view.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells ViewDataBinding the change dirtied this layout, and it schedules a
        // rebind; false, including for an unknown slot, means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSending((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSearchBox((SearchBoxView.SearchBoxViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((ContactPickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSending(ObservableBoolean ViewModelSending, int fieldId) {
        // Field id 0 is the whole-object change an ObservableBoolean sends on set. Bit 0x1 feeds
        // only the progress bar block, just as 0x2 below feeds only searchBox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSearchBox(SearchBoxView.SearchBoxViewModel ViewModelSearchBox, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each model property id gets its own bit so only the views reading it refresh. For example,
     * id 549 sets 0x8, which appears only in the title-colour mask 0x20c. Unknown ids return
     * false.
     */
    private boolean onChangeViewModel(ContactPickerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 549) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 418) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 508) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
            // causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseActivity viewModelHostActivity = null;
        int viewModelSelectedContactsSizeInt0IntInt8Int8TitleViewAndroidColorAppFontMediumTitleViewAndroidColorAppFontPrimary = 0;
        int viewModelContactModeEq1ViewVISIBLEViewGONE = 0;
        SearchBoxView.SearchBoxViewModel viewModelSearchBox = null;
        String viewModelGetSelectedText = null;
        ContactPickerViewModel viewModel = mViewModel;
        AddedContactsAdapter viewModelSelectionHelper = null;
        int viewModelSelectedContactsSizeInt0IntInt8Int80 = 0;
        int viewModelSendingGetProgressVISIBLEProgressGONE = 0;
        List viewModelContactsAddAllViewModelContacts = null;
        int viewModelContactsAddAllViewModelContactsSizeInt0IntInt8Int8 = 0;
        ContactListAdapter viewAdapter = null;

        // 0x3ff spans every bit the setters and onFieldChange can set, so the read phase runs
        // whenever anything is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // contactMode 1 shows toolbarContainer; any other value, or no model (mode stays 0),
            // gives GONE. The model's activity, or null, goes to bindToolbar.
            if ((dirtyFlags & 0x204L) != 0) {
                int viewModelContactMode = 0;
                if (viewModel != null) {
                    // read viewModel.contactMode
                    viewModelContactMode = viewModel.contactMode;
                    // read viewModel.hostActivity
                    viewModelHostActivity = viewModel.activity;
                }

                // read viewModel.contactMode == 1
                boolean viewModelContactModeEq1 = (viewModelContactMode) == (1);
                if(viewModelContactModeEq1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // read viewModel.contactMode == 1 ? View.VISIBLE : View.GONE
                viewModelContactModeEq1ViewVISIBLEViewGONE = ((viewModelContactModeEq1) ? (View.VISIBLE) : (View.GONE));
            }
            // On bit 0x20 the selection helper becomes resultsList's adapter; with no model, null
            // is set.
            if ((dirtyFlags & 0x224L) != 0 && viewModel != null) {
                // read viewModel.getSelectionHelper()
                viewModelSelectionHelper = viewModel.getSelectionHelper();
            }
            if((dirtyFlags & 0x205L) != 0) {
                ObservableBoolean viewModelSending = null;
                boolean viewModelSendingGet = false;

                if (viewModel != null) {
                    // read viewModel.sending
                    viewModelSending = viewModel.sending;
                }
                // Re-registering slot 0 on each pass follows whichever sending object the model
                // holds now. Sending true gives VISIBLE for the progress bar; false or no model
                // gives GONE.
                updateRegistration(0, viewModelSending);

                if (viewModelSending != null) {
                    // read viewModel.sending.get()
                    viewModelSendingGet = viewModelSending.get();
                }
                if(viewModelSendingGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                // read viewModel.sending.get() ? View.VISIBLE : View.GONE
                viewModelSendingGetProgressVISIBLEProgressGONE = ((viewModelSendingGet) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0x206L) != 0) {

                if (viewModel != null) {
                    // read viewModel.searchBox
                    viewModelSearchBox = viewModel.searchBox;
                }
                // Slot 1 likewise tracks the current search-box model, which is then handed to
                // searchBox.
                updateRegistration(1, viewModelSearchBox);
            }
            // Created lazily and stored on the model, so later passes reuse one ContactListAdapter
            // for secondaryList.
            if((dirtyFlags & 0x304L) != 0 && viewModel != null) {
                // the adapter is created on first use
                if (viewModel.adapter == null) {
                    viewModel.adapter = new ContactListAdapter();
                }
                viewAdapter = viewModel.adapter;
            }
            // toolbarImage starts at 0, which is View.VISIBLE, and becomes GONE only with at least
            // one selected contact: two selected hide it, none shows it.
            if ((dirtyFlags & 0x214L) != 0 && viewModel != null && viewModel.selectedContacts.size() > 0) {
                // read viewModel.selectedContacts.size() > 0 ? View.GONE : View.VISIBLE
                viewModelSelectedContactsSizeInt0IntInt8Int80 = View.GONE;
            }
            // Any selected contact gives app_font_primary; none, or no model, gives
            // app_font_medium. The colour is resolved through titleView's context.
            if((dirtyFlags & 0x20cL) != 0) {
                // read viewModel.selectedContacts.size() > 0
                boolean viewModelSelectedContactsSizeInt0 = viewModel != null && viewModel.selectedContacts.size() > 0;
                if(viewModelSelectedContactsSizeInt0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // read viewModel.selectedContacts.size() > 0 ? R.color.app_font_primary : R.color.app_font_medium
                viewModelSelectedContactsSizeInt0IntInt8Int8TitleViewAndroidColorAppFontMediumTitleViewAndroidColorAppFontPrimary = ((viewModelSelectedContactsSizeInt0) ? (ViewDataBinding.getColorFromResource(titleView, R.color.app_font_primary)) : (ViewDataBinding.getColorFromResource(titleView, R.color.app_font_medium)));
            }
            // Bit 0x40 re-reads getSelectedText into toolbarSubtitle; with no model the subtitle
            // text is set to null.
            if ((dirtyFlags & 0x244L) != 0 && viewModel != null) {
                // read viewModel.getSelectedText()
                viewModelGetSelectedText = viewModel.getSelectedText();
            }
            // A copy of contacts is taken, so the size check and bindContacts see one snapshot.
            // For example, three contacts make emptyIcon and the suggestions container GONE, while
            // zero contacts or no model leave both VISIBLE.
            if((dirtyFlags & 0x284L) != 0) {
                if (viewModel != null) {
                    // copy of viewModel.contacts
                    viewModelContactsAddAllViewModelContacts = new ArrayList<>(viewModel.contacts);
                }

                int viewModelContactsAddAllViewModelContactsSize;
                if ((viewModelContactsAddAllViewModelContacts) != (null)) {
                    viewModelContactsAddAllViewModelContactsSize = viewModelContactsAddAllViewModelContacts.size();
                }
                else {
                    viewModelContactsAddAllViewModelContactsSize = 0;
                }

                boolean viewModelContactsAddAllViewModelContactsSizeInt0 = (viewModelContactsAddAllViewModelContactsSize) > (0);
                if(viewModelContactsAddAllViewModelContactsSizeInt0) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // contacts present ? View.GONE : View.VISIBLE
                viewModelContactsAddAllViewModelContactsSizeInt0IntInt8Int8 = ((viewModelContactsAddAllViewModelContactsSizeInt0) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Apply phase: each block runs only when its mask overlaps the snapshot, so views whose
        // inputs are unchanged are not touched.
        if ((dirtyFlags & 0x224L) != 0) {
            this.resultsList.setAdapter(viewModelSelectionHelper);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            this.emptyIcon.setVisibility(viewModelContactsAddAllViewModelContactsSizeInt0IntInt8Int8);
            ContactPickerViewModel.bindContacts(this.secondaryList, viewModelContactsAddAllViewModelContacts);
            this.toolbarSuggestionsContainer.setVisibility(viewModelContactsAddAllViewModelContactsSizeInt0IntInt8Int8);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.secondaryList.setAdapter(viewAdapter);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // The listeners are final, so they are attached only on a full invalidate.
            this.titleView.setOnClickListener(searchClickListener);
            this.toolbarIcon.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            this.titleView.setTextColor(viewModelSelectedContactsSizeInt0IntInt8Int8TitleViewAndroidColorAppFontMediumTitleViewAndroidColorAppFontPrimary);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            this.toolbarContainer.setVisibility(viewModelContactModeEq1ViewVISIBLEViewGONE);
            BindingAdapters.bindToolbar(this.toolbar, true, viewModelHostActivity, null);
        }
        if ((dirtyFlags & 0x214L) != 0) {
            this.toolbarImage.setVisibility(viewModelSelectedContactsSizeInt0IntInt8Int80);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.toolbarSubtitle, viewModelGetSelectedText);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            this.progressBar.setVisibility(viewModelSendingGetProgressVISIBLEProgressGONE);
        }
        if ((dirtyFlags & 0x206L) != 0) {
            this.searchBox.setViewModel(viewModelSearchBox);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the PositionClickListener id: 1 (title click) calls onSend, and 2 (toolbar
        // icon) pops the activity's fragment back stack. The model is read at click time, so with
        // none set a click does nothing.
        if (sourceId == 1) {
            ContactPickerViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.send()
                viewModel.onSend();
            }
        }
        else if (sourceId == 2) {
            ContactPickerViewModel viewModel3 = mViewModel;
            if (viewModel3 != null) {
                // viewModel.app.getSupportFragmentManager().popBackStack()
                viewModel3.activity.getSupportFragmentManager().popBackStack();
            }
        }
    }
}

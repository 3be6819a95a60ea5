/*
 * Binds the add-numbers screen to a ContactSelectionViewModel, with the view model observed in
 * slot 1 and the included toolbar in slot 0. Each property change sets one bit in dirtyFlags.
 * executeBindings takes and clears those bits under the object lock and pushes only the affected
 * values to the views. Clicks from both buttons come back through onPositionClick. Typing in the
 * number input writes the query into the view model and reloads contacts, and that marks the input
 * for rebinding.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding implementation for the add-numbers screen.
 *
 * Keeps the search text in sync with the view model, shows the selected contacts and
 * wires up the add button and the app settings button.
 */

public class AddNumbersBindingImpl extends AddNumbersBinding
        implements PositionClickListener.Callback2 {

    /**
     * Of the 13 mapped views, index 10 is the included toolbar layout and indices 11 and 12 are
     * views found only by id. The constructor casts the same indices out of the bindings array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        int[] layoutIds = { R.layout.toolbar_boss_no_shadow };
        int[] indices = { 10 };
        sIncludes.setIncludes(0, new String[] {"toolbar_boss_no_shadow"}, indices, layoutIds);
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollable_content, 11);
        sViewsWithIds.put(R.id.header_container, 12);
    }

    /**
     * Both listeners forward to onPositionClick: the add-numbers button's carries action 2 and the
     * add-manually button's carries action 1, which pick the switch case there.
     */
    @Nullable
    public final View.OnClickListener addNumbersClickListener;
    @Nullable
    public final View.OnClickListener addManuallyClickListener;
    /**
     * Pending-change bits: 1 for the toolbar, 2 for a new or wholly changed view model, 4 through
     * 256 for single view-model properties and 512 for a full rebind. Every read and write of this
     * field takes the object's lock.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EditText numberInput;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final LinearLayout emptyStateContainer;
    @NonNull
    public final TextView addManuallyButton;

    public AddNumbersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 2 as the observed-object count (slot 0 toolbar, slot 1 view model, matching
     * onFieldChange) and casts the mapped views out by index. Each setTag(null) clears the tag the
     * layout used to find that view, and invalidateAll schedules the first full bind.
     */
    private AddNumbersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 2, (TextView) bindings[9], (RecyclerView) bindings[2], (LinearLayout) bindings[12], (RecyclerView) bindings[5], (NestedScrollView) bindings[11], (ToolbarBinding) bindings[10]);
        this.addNumbersButton.setTag(null);
        this.addedContactsList.setTag(null);
        androidx.constraintlayout.widget.ConstraintLayout root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        root.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.numberInput = (EditText) bindings[3];
        this.numberInput.setTag(null);
        this.summaryText = (TextView) bindings[4];
        this.summaryText.setTag(null);
        this.loadingIndicator = (ProgressBar) bindings[6];
        this.loadingIndicator.setTag(null);
        this.emptyStateContainer = (LinearLayout) bindings[7];
        this.emptyStateContainer.setTag(null);
        this.addManuallyButton = (TextView) bindings[8];
        this.addManuallyButton.setTag(null);
        this.contactList.setTag(null);
        setContainedBinding(this.toolbarBinding);
        setRootTag(view);
        this.addNumbersClickListener = new PositionClickListener(this, 2);
        this.addManuallyClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the accumulated bits with 512 instead of OR-ing, because every block of
     * executeBindings includes 512. The toolbar is invalidated too, so its views are rebound as
     * well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 512L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 0 is the toolbar binding and slot 1 the view model; any other slot returns false and
     * marks nothing.
     */
    @Override
    public boolean onFieldChange(int id, Object changedData, int updateType) {
        switch (id) {
            case 0:
                return onFieldChangeToolbarBinding((ToolbarBinding) changedData, updateType);
            case 1:
                return onFieldChangeViewModel((ContactSelectionViewModel) changedData, updateType);
        }
        return false;
    }

    private boolean onFieldChangeToolbarBinding(ToolbarBinding toolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 means the whole view model changed and sets bit 2, which every view-model block
     * in executeBindings includes. The other ids set one bit each: 335 loading (mask 0x302), 505
     * empty selection (0x206), 20 added-contacts adapter (0x20A), 507 summary (0x222), 149 contact
     * list (0x242), 145 contact adapter (0x282) and 494 query (0x212). Unknown ids return false.
     */
    private boolean onFieldChangeViewModel(ContactSelectionViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 505) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 494) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 507) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                dirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 145) {
            synchronized (this) {
                dirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                dirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only variable id 622 is accepted; for any other id nothing is set and false is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean applied = true;
        if (622 == variableId) {
            setViewModel((ContactSelectionViewModel) value);
        } else {
            applied = false;
        }
        return applied;
    }

    /**
     * Re-registers slot 1 so notifications come from the new object, then sets bit 2 so every
     * view-model block reruns. A null view model is allowed: the empty state is hidden, the add
     * button is visible but disabled, and the adapters are null.
     */
    @Override
    public void setViewModel(@Nullable ContactSelectionViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Each dirty bit selects the views to rebind; 0x200 is the one-time initial setup.
        ContactSelectionViewModel vm = viewModel;
        int loadingIndicatorVisibility = 0;
        int selectionSummaryVisibility = 0;
        boolean addButtonEnabled = false;
        int emptyStateVisibility = 0;
        boolean selectionEmpty = false;
        List contactListItems = null;
        String addButtonText = null;
        FundsInputNumberClickListener buttonClickListener2 = null;
        BaseActivity hostActivity = null;
        String selectionSummary = null;
        AddedContactsAdapter selectionManager = null;
        ContactListAdapter contactDiffHelper = null;
        int contactListVisibility = 0;

        // Skipped when only bit 1 (toolbar) is set, since none of these values depend on the
        // toolbar.
        if ((dirty & 0x3FEL) != 0L) {
            if ((dirty & 0x302L) != 0L) {
                // While loading, the add-numbers button is hidden and the progress bar shown;
                // otherwise the reverse.
                boolean isLoading = vm != null && vm.contactsLoading;
                if ((dirty & 0x302L) != 0L) {
                    if (isLoading) {
                        dirty |= 0x800L;
                        dirty |= 0x20000L;
                    } else {
                        dirty |= 0x400L;
                        dirty |= 0x10000L;
                    }
                }
                contactListVisibility = isLoading ? View.GONE : View.VISIBLE;
                loadingIndicatorVisibility = isLoading ? View.VISIBLE : View.GONE;
            }

            if ((dirty & 0x20AL) != 0L && vm != null) {
                selectionManager = vm.selectionManager;
            }

            if ((dirty & 0x202L) != 0L) {
                hostActivity = vm != null ? vm.activity : null;
                buttonClickListener2 = vm != null ? new FundsInputNumberClickListener(vm) : null;
                // The empty state shows only when a view model exists and READ_CONTACTS is not
                // granted.
                boolean shouldShowEmptyState = vm != null && !vm.permissions.hasPermission("android.permission.READ_CONTACTS");
                if ((dirty & 0x202L) != 0L) {
                    dirty |= shouldShowEmptyState ? 524288L : 262144L;
                }
                if (shouldShowEmptyState) {
                    emptyStateVisibility = View.VISIBLE;
                } else {
                    emptyStateVisibility = View.GONE;
                }
            }

            if ((dirty & 0x222L) != 0L && vm != null) {
                // Joins display names in the map's iteration order with commas and no spaces, so
                // "first" and "second" give "first,second". An empty selection still formats with
                // an empty name list.
                StringBuilder selectionBuilder = new StringBuilder();
                String separator = "";
                for (ContactSelectionViewModel.SelectedContact selected : vm.selectedContacts.values()) {
                    selectionBuilder.append(separator);
                    selectionBuilder.append(selected.contact.getDisplayName());
                    separator = ",";
                }
                selectionSummary = vm.activity.getString(R.string.dnl_add_number_selected_contacts, selectionBuilder.toString());
            }

            if ((dirty & 0x206L) != 0L) {
                if (vm != null) {
                    selectionEmpty = vm.selectedContacts.isEmpty();
                }
                if ((dirty & 0x206L) != 0L) {
                    dirty |= selectionEmpty ? 32768L : 16384L;
                }
                // INVISIBLE rather than GONE keeps the summary's layout space when nothing is
                // selected.
                selectionSummaryVisibility = selectionEmpty ? View.INVISIBLE : View.VISIBLE;
                if ((dirty & 0x206L) != 0L) {
                    if (!selectionEmpty) {
                        // Bit 0x2000 is set only for a non-empty selection, and it gates the
                        // calling-plan check below. The button therefore needs both a selection
                        // and a plan: with three contacts selected but callingPlan null it stays
                        // disabled.
                        dirty |= 0x2000L;
                    } else {
                        dirty |= 0x1000L;
                    }
                }
                addButtonEnabled = !selectionEmpty;
            }

            if ((dirty & 0x242L) != 0L && vm != null) {
                contactListItems = vm.contacts;
            }

            if ((dirty & 0x212L) != 0L && vm != null) {
                addButtonText = vm.query;
            }

            if ((dirty & 0x282L) != 0L && vm != null) {
                contactDiffHelper = vm.selectionHelper;
            }

            if ((dirty & 0x2000L) != 0L) {
                boolean hasCallingPlanButtonState = vm != null && vm.callingPlan != null;
                addButtonEnabled = addButtonEnabled && hasCallingPlanButtonState;
            }
        }

        if ((dirty & 0x206L) != 0L) {
            addNumbersButton.setEnabled(addButtonEnabled);
            addedContactsList.setVisibility(selectionSummaryVisibility);
            summaryText.setVisibility(selectionSummaryVisibility);
        }

        if ((dirty & 0x200L) != 0L) {
            addNumbersButton.setOnClickListener(addNumbersClickListener);
            // The watcher and click listeners are attached only here, so later property changes
            // don't re-add them.
            TextViewBindingAdapter.setTextWatcher(numberInput, null, null, null, numberTextWatcher);
            addManuallyButton.setOnClickListener(addManuallyClickListener);
            toolbarBinding.setTitle(getRoot().getResources().getString(R.string.dnl_add_manually));
            toolbarBinding.setShowNavigation(true);
            toolbarBinding.setSubtitle(getRoot().getResources().getString(R.string.dnl_add_to_plan));
        }

        if ((dirty & 0x302L) != 0L) {
            addNumbersButton.setVisibility(contactListVisibility);
            loadingIndicator.setVisibility(loadingIndicatorVisibility);
        }

        if ((dirty & 0x20AL) != 0L) {
            addedContactsList.setAdapter(selectionManager);
        }

        if ((dirty & 0x202L) != 0L) {
            ToolbarBinding toolbarBinding1 = toolbarBinding;
            if (vm != null && vm.callingPlan != null) {
                CallingPlan plan = vm.callingPlan;
                com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber[] planNumbers = plan.getPlanDestinationNumbers();
                // Free slots are the allowed count minus the numbers already on the plan; 5
                // allowed with 3 present gives 2. That 2 picks the plural form and is passed with
                // the plan title as format arguments. At zero or below the title keeps its
                // previous text.
                int remainingSlots = plan.getNumberOfDestinationAllowed() - planNumbers.length;
                if (remainingSlots > 0) {
                    int descriptionRes = R.plurals.dnl_add_number_description;
                    TextView targetTextView = titleText;
                    targetTextView.setText(targetTextView.getContext().getResources()
                            .getQuantityString(descriptionRes, remainingSlots, plan.getTitle(), remainingSlots));
                }
            }

            emptyStateContainer.setVisibility(emptyStateVisibility);
            // Both values are null when no view model is set.
            toolbarBinding1.setViewModel(hostActivity);
            toolbarBinding1.setClickListener(buttonClickListener2);
        }

        if ((dirty & 0x212L) != 0L) {
            // Runs after each keystroke because the watcher notifies property 494.
            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged,
            // which keeps this round trip from looping.
            TextViewBindingAdapter.setText(numberInput, addButtonText);
        }

        if ((dirty & 0x222L) != 0L) {
            TextViewBindingAdapter.setText(summaryText, selectionSummary);
        }

        if ((dirty & 0x242L) != 0L) {
            ContactPickerViewModel.bindContacts(contactList, contactListItems);
        }

        if ((dirty & 0x282L) != 0L) {
            contactList.setAdapter(contactDiffHelper);
        }

        executeBindingsOn(toolbarBinding);
    }

    @Override
    public final void onPositionClick(int actionType, View clickedView) {
        Intent intent;
        switch (actionType) {
            case 1:
                ContactSelectionViewModel vm1 = viewModel;
                if (vm1 != null) {
                    Objects.requireNonNull(vm1);
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", vm1.activity.getPackageName(), null));
                    vm1.activity.startActivity(intent);
                    return;
                }
                return;
            case 2:
                ContactSelectionViewModel vm2 = viewModel;
                if (vm2 != null && vm2.callingPlan != null && !vm2.selectedContacts.isEmpty()) {
                    // Flattens every number of every selected contact, so contacts with two
                    // numbers and one number give three strings.
                    ArrayList<String> numbers = new ArrayList<>();
                    for (ContactSelectionViewModel.SelectedContact selected : vm2.selectedContacts.values()) {
                        List<String> contactNumbers = selected.numbers;
                        numbers.addAll(contactNumbers);
                    }
                    numbers.size();
                    FragmentManager fm = vm2.activity.getSupportFragmentManager();
                    // Pops back to the CallingPlanList entry, keeping that entry because the flags
                    // are 0. The container is then replaced with the plan details fragment, which
                    // gets the plan id and the number array as arguments.
                    fm.popBackStackImmediate("CallingPlanList", 0);
                    FragmentTransaction transaction = vm2.activity.getSupportFragmentManager().beginTransaction();
                    int containerId = vm2.getContainerId();
                    String planId = vm2.callingPlan.getPlanId();
                    String[] promoNumbers = numbers.toArray(new String[0]);
                    Fragment fragment = new PlanDetailFragment();
                    Bundle bundle = BundleUtils.of("planIdExtra", planId);
                    bundle.putStringArray("dnlExtra", promoNumbers);
                    fragment.setArguments(bundle);
                    transaction.replace(containerId, fragment, PlanDetailFragment.TAG).commit();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * On each edit, stores the text as the query and notifies property 494 (bit 16, which rebinds
     * the input), then calls loadContacts. Edits made before a view model is set are dropped.
     */
    public InverseBindingListener numberTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(numberInput);
            ContactSelectionViewModel vm = viewModel;
            if (vm != null) {
                vm.query = text;
                vm.notifyPropertyChanged(494);
                vm.loadContacts();
            }
        }
    };
}

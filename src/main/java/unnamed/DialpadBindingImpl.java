/*
 * Binds a dialpad screen to a DialpadCountrySearch view model: it maps views and three included
 * bindings from a 15-slot array, observes the view model and objects reached through it, and
 * pushes their values into views. Each observed object is registered under a local id from 0 to 7,
 * and its change callbacks OR one bit into dirtyFlags and return true to request a rebind.
 * executeBindings takes and clears the flags, recomputes only values whose mask meets them,
 * applies those values, and then runs the included bindings. Bit 0x4000, set by invalidateAll, is
 * in every mask, so a full invalidation refreshes everything. Clicks on the back button and the
 * settings container come back through onPositionClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obnezo.app.utils.custom_views.SearchBoxView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class DialpadBindingImpl extends BaseDialpadBinding implements PositionClickListener.Callback2 {

    /**
     * Slot 0's layout includes one layout bound at slot 10, and slot 5 includes two layouts bound
     * at slots 8 and 9; mapBindings reads this table to build those child bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdToIndex;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(
                0,
                new String[] {"dialpad_lay"},
                new int[] {10},
                new int[] {R.layout.dialpad_lay});
        includedLayouts.setIncludes(
                5,
                new String[] {"dialpad_suggestion_bar", "recents_bar"},
                new int[] {8, 9},
                new int[] {R.layout.dialpad_suggestion_bar, R.layout.recents_bar});
        // Maps view ids to the array slots 11 to 14, where mapBindings stores those views.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.app_bar, 11);
        viewIdToIndex.put(R.id.shadow, 12);
        viewIdToIndex.put(R.id.no_results_image, 13);
        viewIdToIndex.put(R.id.no_results_heading, 14);
    }

    /**
     * Bitmask of pending changes, starting at -1 (all bits) until invalidateAll in the constructor
     * replaces it with 0x4000. Bits 0x1 to 0x2000 come from setViewModel and the change handlers,
     * and every read and write holds the instance lock.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView iconView;
    /**
     * Shows one of two drawables chosen by countryMode and sends clicks to toggleClickListener.
     */
    @NonNull
    public final ImageButton backButton;
    // included layouts
    @Nullable
    public final DialPadFragmentBinding dialpadLayout;
    /**
     * Included binding from slot 9; its root visibility follows countryRepository.searchActive,
     * and its model is permissionsManager.
     */
    @Nullable
    public final ListPanelBinding suggestionBarLayout;
    // click listeners
    @Nullable
    public final View.OnClickListener primaryClickListener;
    /**
     * Listener id 2 is attached to the back button and flips country mode; the listener above uses
     * id 1 and is attached to the settings container.
     */
    @Nullable
    public final View.OnClickListener toggleClickListener;

    /**
     * Maps the inflated view tree into 15 slots using the include and id tables above, then hands
     * the array to the private constructor.
     */
    public DialpadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {

        this(
                bindingComponent,
                view,
                ViewDataBinding.mapBindings(bindingComponent, view, 15, includedLayouts, viewIdToIndex));
    }

    /**
     * Casts slots into the base class's view fields; the 8 passed to super is the local field
     * count, which matches the registration ids 0 to 7 used below.
     */
    private DialpadBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(
                bindingComponent,
                view,
                8,
                (AppBarLayout) bindings[11],
                (DialpadBinding) bindings[10],
                (FrameLayout) bindings[5],
                (TextView) bindings[14],
                (ImageView) bindings[13],
                (LinearLayout) bindings[7],
                (RecyclerView) bindings[6],
                (SearchBoxView) bindings[3],
                (FrameLayout) bindings[1],
                (View) bindings[12]);

        // Registers the slot-10 include as a contained child binding, as is done for slots 8 and 9
        // further down.
        this.setContainedBinding(this.dialpad);
        // views
        this.contentContainer.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slots 2 and 4 are held only by this class, not the base class; like the other bound
        // views, their tag is cleared after mapping.
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.backButton = (ImageButton) bindings[4];
        this.backButton.setTag(null);
        // included layouts
        this.dialpadLayout = (DialPadFragmentBinding) bindings[8];
        this.setContainedBinding(this.dialpadLayout);
        this.suggestionBarLayout = (ListPanelBinding) bindings[9];
        this.setContainedBinding(this.suggestionBarLayout);
        this.noResultsView.setTag(null);
        this.recyclerView.setTag(null);
        this.searchBoxView.setTag(null);
        this.settingsContainer.setTag(null);
        // Tags the root view with this binding so the binding can be found again from the view.
        this.setRootTag(view);
        // listeners
        this.primaryClickListener = new PositionClickListener(this, 1);
        // Ids 1 and 2 are the clickType values handled in onPositionClick; both listeners are
        // attached only on a full binding pass.
        this.toggleClickListener = new PositionClickListener(this, 2);
        // Sets 0x4000 and requests a rebind, so the first executeBindings applies every value and
        // both listeners.
        invalidateAll();
    }

    /**
     * Receives clicks from the two listeners by id; when no view model is set, either click does
     * nothing.
     */
    @Override
    public final void onPositionClick(int clickType, View view) {
        switch (clickType) {
            case 2: {
                if (this.viewModel != null) {
                    // Passes the negation of the current mode, so each back-button click flips
                    // countryMode, with "Navigation" as the second argument.
                    this.viewModel.setCountryMode(!(this.viewModel.countryMode), "Navigation");
                }
                break;
            }
            case 1: {
                if (this.viewModel != null) {
                    this.viewModel.navigator.openSettings();
                }
                break;
            }
        }
    }

    /**
     * Registering under id 5 sends later view model field changes to onChangeViewModel. Bit 0x20
     * is in every mask except the listener block's 0x4000, so a new view model refreshes all
     * derived values.
     */
    @Override
    public void setViewModel(@Nullable DialpadCountrySearch ViewModel) {
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        // Uses the same variable id that setVariable accepts.
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Works in two phases. First it computes each value whose mask meets the flags, re-registering
     * nested observables as it reads them. Then it applies the values to views under the same
     * masks. A value whose mask misses stays null or 0, but it is then also not applied.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change that arrives while binding sets a fresh
        // bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DialpadCountrySearch viewModel = this.viewModel;
        ContactListAdapter adapter;
        List recyclerViewCountries;
        int recyclerViewVisibility;
        RecentItemsViewModel permissionsManager;
        DialPadViewModel countryRepository;
        DialPadAdsViewModel callingRatePresenter;
        PhoneNumberFormattingWatcher phoneInput;
        Drawable backButtonDrawable;
        Uri avatarUri;
        int noResultsVisibility;
        int recentsBarVisibility;
        SearchBoxView.SearchBoxState searchBox;

        // 0x7ffd is every bit from 0x1 to 0x4000 except 0x2, so a change reported under local id 1
        // alone skips all of this and reaches only the child bindings at the end.
        if ((dirtyFlags & 0x7ffdL) != 0L) {
            // 0x4820 is 0x4000 | 0x800 | 0x20: a full refresh, view model field 491, or a new view
            // model. A null view model gives a null adapter.
            if ((dirtyFlags & 0x4820L) != 0L && viewModel != null) {
                // the adapter is created on first use
                if (viewModel.adapter == null) {
                    viewModel.adapter = new ContactListAdapter();
                }
                adapter = viewModel.adapter;
            } else {
                adapter = null;
            }
            // Starts as GONE and becomes 0 (View.VISIBLE) only when searchActive turns out false
            // below; it is applied only under 0x4128.
            recentsBarVisibility = View.GONE;
            if ((dirtyFlags & 0x4420L) != 0L) {
                if (viewModel != null) {
                    // Copied into a new ArrayList, so bindAllCards gets a snapshot of
                    // viewModel.countries.
                    recyclerViewCountries = new ArrayList<>(viewModel.countries);
                } else {
                    recyclerViewCountries = null;
                }
                boolean recyclerViewCountriesEmpty;
                // A null list (no view model) counts as non-empty, so the recycler stays VISIBLE;
                // a view model with zero countries gives GONE.
                if (recyclerViewCountries != null) {
                    recyclerViewCountriesEmpty = recyclerViewCountries.isEmpty();
                } else {
                    recyclerViewCountriesEmpty = false;
                }
                // These bits change only the local snapshot, not this.dirtyFlags.
                if ((dirtyFlags & 0x4420L) != 0L) {
                    if (recyclerViewCountriesEmpty) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                recyclerViewVisibility = ((recyclerViewCountriesEmpty) ? (View.GONE) : View.VISIBLE);
            } else {
                // Not applied on this path, because the visibility block also needs 0x4420.
                recyclerViewVisibility = 0;
                recyclerViewCountries = null;
            }
            // 0x4024 adds bit 0x4, a change reported by permissionsManager itself.
            if ((dirtyFlags & 0x4024L) != 0L) {
                if (viewModel != null) {
                    permissionsManager = viewModel.permissionsManager;
                } else {
                    permissionsManager = null;
                }
                // Moves the id-2 observation to the current permissionsManager, so its own changes
                // set 0x4.
                updateRegistration(2, permissionsManager);
            } else {
                permissionsManager = null;
            }
            // 0x5020 includes 0x1000 from view model field 493. For example, zero countries with
            // search text "ab" shows the view, while zero countries with empty text, or any
            // country at all, hides it.
            if ((dirtyFlags & 0x5020L) != 0L) {
                // no results are shown when nothing matched a non-empty query
                boolean showNoResults = viewModel != null
                        && viewModel.countries.isEmpty()
                        && !TextUtils.isEmpty(viewModel.searchBox.text);
                if ((dirtyFlags & 0x5020L) != 0L) {
                    if (showNoResults) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                noResultsVisibility = ((showNoResults) ? (View.VISIBLE) : (View.GONE));
            } else {
                noResultsVisibility = 0;
            }
            // 0x4169 is the union of the masks of the three values read through countryRepository
            // (0x4029, 0x4128, 0x4068), so a change to any of them re-reads countryRepository and
            // re-registers it under id 3.
            if ((dirtyFlags & 0x4169L) != 0L) {
                if (viewModel != null) {
                    countryRepository = viewModel.countryRepository;
                } else {
                    countryRepository = null;
                }
                updateRegistration(3, countryRepository);
                if ((dirtyFlags & 0x4029L) != 0L) {
                    if (countryRepository != null) {
                        callingRatePresenter = countryRepository.callingRatePresenter;
                    } else {
                        callingRatePresenter = null;
                    }
                    // Observed under id 0; its change sets 0x1, which is inside this block's mask,
                    // so the presenter is re-read from countryRepository.
                    updateRegistration(0, callingRatePresenter);
                } else {
                    callingRatePresenter = null;
                }
                // Bit 0x100 comes from countryRepository field 317, so a searchActive change
                // updates only the recents bar and rebinds none of the dialpad models.
                if ((dirtyFlags & 0x4128L) != 0L) {
                    boolean searchActive;
                    if (countryRepository != null) {
                        searchActive = countryRepository.searchActive;
                    } else {
                        searchActive = false;
                    }
                    if ((dirtyFlags & 0x4128L) != 0L) {
                        if (searchActive) {
                            dirtyFlags |= 0x10000L;
                        } else {
                            dirtyFlags |= 0x8000L;
                        }
                    }
                    // For example, searchActive true keeps GONE and hides the suggestion bar,
                    // while false or a null countryRepository gives 0 and shows it.
                    if (!searchActive) {
                        recentsBarVisibility = 0;
                    }
                } else {
                    recentsBarVisibility = 0;
                }
                // phoneInput is observed under id 6, and its change bit 0x40 reaches
                // dialpadLayout.setSuggestionModel.
                if ((dirtyFlags & 0x4068L) != 0L) {
                    if (countryRepository != null) {
                        phoneInput = countryRepository.phoneInput;
                    } else {
                        phoneInput = null;
                    }
                    updateRegistration(6, phoneInput);
                } else {
                    phoneInput = null;
                }
            } else {
                // None of these is applied on this path, since each of their apply masks lies
                // within 0x4169.
                countryRepository = null;
                phoneInput = null;
                callingRatePresenter = null;
                recentsBarVisibility = 0;
            }
            // Observed under id 4; its own change (0x10) rebinds searchBoxView.
            if ((dirtyFlags & 0x4030L) != 0L) {
                if (viewModel != null) {
                    searchBox = viewModel.searchBox;
                } else {
                    searchBox = null;
                }
                updateRegistration(4, searchBox);
            } else {
                searchBox = null;
            }
            // Changes to countryMode arrive through view model field 166 (0x200) or a new view
            // model; with no view model it counts as false.
            if ((dirtyFlags & 0x4220L) != 0L) {
                boolean countryMode;
                if (viewModel != null) {
                    countryMode = viewModel.countryMode;
                } else {
                    countryMode = false;
                }
                if ((dirtyFlags & 0x4220L) != 0L) {
                    if (countryMode) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }

                Context context;
                int drawableId;
                // Both branches take the back button's context; only the drawable resource depends
                // on countryMode.
                if (countryMode) {
                    context = backButton.getContext();
                    drawableId = 2131232534;
                } else {
                    context = backButton.getContext();
                    drawableId = 2131232535;
                }
                backButtonDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                backButtonDrawable = null;
            }
            // Navigator field 611 (0x2000) and a whole-navigator change (0x80) both select this
            // block, which re-registers the navigator under id 7 and re-reads getAvatarUri.
            if ((dirtyFlags & 0x60a0L) != 0L) {
                HomeLandingFragment navigator;
                if (viewModel != null) {
                    navigator = viewModel.navigator;
                } else {
                    navigator = null;
                }
                updateRegistration(7, navigator);

                if (navigator != null) {
                    avatarUri = navigator.getAvatarUri();
                } else {
                    avatarUri = null;
                }
            } else {
                avatarUri = null;
            }
        } else {
            backButtonDrawable = null;
            avatarUri = null;
            adapter = null;
            recentsBarVisibility = 0;
            countryRepository = null;
            searchBox = null;
            noResultsVisibility = 0;
            phoneInput = null;
            recyclerViewVisibility = 0;
            permissionsManager = null;
            callingRatePresenter = null;
            recyclerViewCountries = null;
        }
        // Both dialpad (slot 10) and dialpadLayout (slot 8) receive the whole view model.
        if ((dirtyFlags & 0x4020L) != 0L) {
            this.dialpad.setState(viewModel);
            this.dialpadLayout.setViewModel(viewModel);
        }
        // 0x4028 leaves out 0x1, 0x40 and 0x100, so changes to the presenter, phone input or
        // searchActive do not re-pass countryRepository.
        if ((dirtyFlags & 0x4028L) != 0L) {
            this.dialpad.setViewModel(countryRepository);
            this.dialpadLayout.setContactModel(countryRepository);
        }
        // When there is no navigator, a null avatarUri is passed on as is.
        if ((dirtyFlags & 0x60a0L) != 0L) {
            BindingAdapters.bindAvatarUri(this.iconView, avatarUri);
        }
        // 0x4000 is only set by invalidateAll
        if ((dirtyFlags & 0x4000L) != 0L) {
            // Attached only on a full refresh: the toggle listener (id 2) on the back button and
            // the primary listener (id 1) on the settings container.
            this.backButton.setOnClickListener(toggleClickListener);
            this.settingsContainer.setOnClickListener(primaryClickListener);
        }
        if ((dirtyFlags & 0x4220L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.backButton, backButtonDrawable);
        }
        if ((dirtyFlags & 0x4029L) != 0L) {
            this.dialpadLayout.setKeypadModel(callingRatePresenter);
        }
        if ((dirtyFlags & 0x4068L) != 0L) {
            this.dialpadLayout.setSuggestionModel(phoneInput);
        }
        if ((dirtyFlags & 0x4128L) != 0L) {
            // Sets the visibility of the included layout's root view, not of a view inside it.
            this.suggestionBarLayout.getRoot().setVisibility(recentsBarVisibility);
        }
        if ((dirtyFlags & 0x4024L) != 0L) {
            this.suggestionBarLayout.setModel(permissionsManager);
        }
        if ((dirtyFlags & 0x5020L) != 0L) {
            this.noResultsView.setVisibility(noResultsVisibility);
        }
        if ((dirtyFlags & 0x4420L) != 0L) {
            this.recyclerView.setVisibility(recyclerViewVisibility);
            // Receives a null list when there is no view model.
            BindingAdapters.bindAllCards(this.recyclerView, recyclerViewCountries, null);
        }
        if ((dirtyFlags & 0x4820L) != 0L) {
            // When both masks match, as with a new view model or invalidateAll, this runs after
            // bindAllCards in the same pass.
            this.recyclerView.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x4030L) != 0L) {
            this.searchBoxView.setViewModel(searchBox);
        }
        // The children run last so they bind the variables this pass has just set on them.
        ViewDataBinding.executeBindingsOn(this.dialpadLayout);
        ViewDataBinding.executeBindingsOn(this.suggestionBarLayout);

        ViewDataBinding.executeBindingsOn(this.dialpad);
    }

    /**
     * Returns true if this binding or any of its three included bindings has work pending,
     * checking its own flags under the lock first.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.dialpadLayout.hasPendingBindings()) {
            return true;
        }
        if (this.suggestionBarLayout.hasPendingBindings()) {
            return true;
        }

        if (this.dialpad.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags rather than ORing into them, since 0x4000 alone selects every compute and
     * apply block; the children are invalidated before a single rebind request.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4000L;
        }
        this.dialpadLayout.invalidateAll();
        this.suggestionBarLayout.invalidateAll();

        this.dialpad.invalidateAll();
        super.requestRebind();
    }

    /**
     * Routes a change from the observable registered under localFieldId to its handler; true means
     * a bit was set and a rebind follows, and unknown ids return false. A fieldId of 0 is the
     * data-binding id for a change to the whole object.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
            {
                return onChangeViewModelCallingRatePresenter((DialPadAdsViewModel) observable, fieldId);
            }
            case 1:
            {
                return onChangeViewModelAdapter((DialpadBinding) observable, fieldId);
            }
            case 2:
            {
                return onChangeViewModelPermissionsManager((RecentItemsViewModel) observable, fieldId);
            }
            case 3:
            {
                return onChangeViewModelCountryRepository((DialPadViewModel) observable, fieldId);
            }
            case 4:
            {
                return onChangeViewModelSearchBox((SearchBoxView.SearchBoxState) observable, fieldId);
            }
            case 5:
            {
                return onChangeViewModel((DialpadCountrySearch) observable, fieldId);
            }
            case 6:
            {
                return onChangeViewModelPhoneInput((PhoneNumberFormattingWatcher) observable, fieldId);
            }
            case 7:
            {
                return onChangeViewModelNavigator((HomeLandingFragment) observable, fieldId);
            }
        }
        return false;
    }

    /**
     * Only whole-object changes (field 0) count; any other field returns false and leaves the
     * flags alone.
     */
    private boolean onChangeViewModelCallingRatePresenter(
            DialPadAdsViewModel ViewModelCallingRatePresenter, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets 0x2, the one bit outside the 0x7ffd compute mask, so the rebind it triggers only runs
     * the child bindings.
     */
    private boolean onChangeViewModelAdapter(
            DialpadBinding ViewModelAdapter, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPermissionsManager(
            RecentItemsViewModel ViewModelPermissionsManager, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 0 sets 0x8, which re-reads all countryRepository values; field 317 sets only 0x100,
     * which limits the work to searchActive and the recents bar.
     */
    private boolean onChangeViewModelCountryRepository(
            DialPadViewModel ViewModelCountryRepository, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 317:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelSearchBox(
            SearchBoxView.SearchBoxState ViewModelSearchBox, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each tracked field maps to one bit: 166 to 0x200 (countryMode), 495 to 0x400 (countries),
     * 491 to 0x800 (adapter) and 493 to 0x1000 (no-results view); field 0 sets 0x20, as
     * setViewModel does.
     */
    private boolean onChangeViewModel(DialpadCountrySearch ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 166:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 495:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 491:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x800L;
                }
                return true;
            }
            case 493:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPhoneInput(
            PhoneNumberFormattingWatcher ViewModelPhoneInput, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Fields 0 and 611 set different bits, 0x80 and 0x2000, but both select only the avatar block.
     */
    private boolean onChangeViewModelNavigator(
            HomeLandingFragment ViewModelNavigator, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 611:
            {
                synchronized (this) {
                    this.dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the same owner on to all three included bindings.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.dialpadLayout.setLifecycleOwner(lifecycleOwner);
        this.suggestionBarLayout.setLifecycleOwner(lifecycleOwner);

        this.dialpad.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts only variable id 622, the view model; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        if (622 == variableId) {
            setViewModel((DialpadCountrySearch) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}

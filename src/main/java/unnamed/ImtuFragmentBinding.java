/*
 * Binds an ImtuFragment view model to the views of a contact-search and country-picker screen,
 * holding the toolbar binding as an included child. Changes are tracked in the dirtyFlags bitmask:
 * setViewModel and onFieldChange set bits, and executeBindings takes a copy of the mask under the
 * lock, clears it, and updates only the views whose mask overlaps the copy. Bit 65536, set by
 * invalidateAll, and bit 2, meaning the view model was replaced or fully changed, are part of
 * every view-model mask, so either one refreshes every view. The two inverse listeners push the
 * user's country choice and search text back to the view model. The clear and settings buttons
 * reach onPositionClick through PositionClickListener with ids 1 and 2.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class ImtuFragmentBinding extends ImtuStartBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    @Nullable
    public final View.OnClickListener clearClickListener;
    public long dirtyFlags;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView permissionText;
    public InverseBindingListener phoneInverseListener;
    @NonNull
    public final ProgressBar progressBar;
    public InverseBindingListener searchInverseListener;
    @Nullable
    public final View.OnClickListener settingsClickListener;

    static {
        // The layout has 16 bound views. The toolbar layout is included into view 0 and stored at
        // index 12.
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(16);
        includedLayouts = includedLayouts2;
        includedLayouts2.setIncludes(0, new String[]{"toolbar_boss_with_icon"}, new int[]{12}, new int[]{R.layout.toolbar_boss_with_icon});
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Views 13 to 15 are found by resource id, not by binding tag.
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.search_box, 13);
        sparseIntArray.put(R.id.barrier_search_icon, 14);
        sparseIntArray.put(R.id.no_contacts_text, 15);
    }

    public ImtuFragmentBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a 16-slot array using the index scheme of the static tables, and the
        // private constructor casts each slot by that index.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 16, includedLayouts, viewsWithIds));
    }

    private ImtuFragmentBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // The 2 is the number of observed slots: slot 0 is the toolbar and slot 1 is the view
        // model, matching the cases in onFieldChange.
        super(dataBindingComponent, view, 2, (Barrier) views[14], (TextView) views[5], (CountryCodePicker) views[2], (TextView) views[11], (TextView) views[15], (TextView) views[7], (RecyclerView) views[6], (CardView) views[13], (ImageView) views[4], (ImageView) views[1], (AppCompatEditText) views[3], (ToolbarBindingBase) views[12]);
        // The country picked in the picker is pushed to the view model. When no view model is set,
        // the change is dropped.
        this.phoneInverseListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String selectedCountryCode = BindingAdaptersKt.getSelectedCountryCode(ImtuFragmentBinding.this.countryCodePicker);
                ImtuFragment imtuFragment = ImtuFragmentBinding.this.viewModel;
                if (imtuFragment != null) {
                    imtuFragment.setCountryCode(selectedCountryCode, true);
                }
            }
        };
        // Text typed in the search box flows back to the view model as the search query.
        this.searchInverseListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String query = TextViewBindingAdapter.getTextString(ImtuFragmentBinding.this.searchBox);
                ImtuFragment imtuFragment = ImtuFragmentBinding.this.viewModel;
                if (imtuFragment != null) {
                    imtuFragment.setSearchQuery(query);
                }
            }
        };
        // All bits stay set until invalidateAll at the end of the constructor replaces them with
        // 65536.
        this.dirtyFlags = -1;
        // These calls clear the binding tags that mapBindings used to locate the views.
        this.selectedItemIcon.setTag((Object) null);
        this.countryCodePicker.setTag((Object) null);
        this.permissionButton.setTag((Object) null);
        ((LinearLayout) views[0]).setTag((Object) null);
        this.permissionText = (TextView) views[10];
        this.permissionText.setTag((Object) null);
        this.progressBar = (ProgressBar) views[8];
        this.progressBar.setTag((Object) null);
        this.emptyLayout = (LinearLayout) views[9];
        this.emptyLayout.setTag((Object) null);
        this.promptLayout.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        this.clearButton.setTag((Object) null);
        this.searchIcon.setTag((Object) null);
        this.searchBox.setTag((Object) null);
        setContainedBinding(this.toolbar);
        setRootTag(view);
        // The ids 1 and 2 are what onPositionClick switches on.
        this.clearClickListener = new PositionClickListener(this, 1);
        this.settingsClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ImtuFragment imtuFragment) {
        // Slot 1 subscribes to the view model's property changes, which arrive in onFieldChange
        // with index 1.
        updateRegistration(1, imtuFragment);
        this.viewModel = imtuFragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // The flags are copied and cleared under the lock, so any change made while the bindings
        // run is kept for the next pass and not lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImtuFragment imtuFragment = this.viewModel;
        int permissionVisibility;
        int progressVisibility;
        String countryCode;
        FundsImtuClickListener clickListener;
        ContactListAdapter adapter;
        boolean toolbarIconEnabled;
        String searchQuery;
        int emptyVisibility;
        int countryCodePickerVisibility;
        List items;
        String countryCodesText;
        String languageTag;
        int searchIconVisibility;
        int clearButtonVisibility;
        int promptVisibility;
        BaseActivity activity;
        int selectedItemIconVisibility;
        // 0x1fffe covers bits 1 to 16, meaning any view-model bit or the full-invalidate bit. When
        // only bit 0, the toolbar, is set, the defaults below are used and no view is touched.
        if ((flags & 0x1fffeL) != 0) {
            // The toolbar's click handler and activity are rebuilt only when the whole view model
            // changes or on a full refresh.
            if ((flags & 0x10002L) != 0 && imtuFragment != null) {
                clickListener = new FundsImtuClickListener(imtuFragment);
                activity = imtuFragment.activity;
            } else {
                clickListener = null;
                activity = null;
            }
            items = (flags & 0x10802L) != 0 && imtuFragment != null ? imtuFragment.items : null;
            languageTag = (flags & 0x10022L) != 0 && imtuFragment != null ? imtuFragment.getLanguageTag() : null;
            if ((flags & 0x10402L) != 0 && imtuFragment != null) {
                adapter = imtuFragment.contactsAdapter;
            } else {
                adapter = null;
            }
            countryCodesText = (flags & 0x10012L) != 0 && imtuFragment != null ? imtuFragment.getCountryCodesText() : null;
            // 0x18002 is the full-refresh bit, bit 2 and bit 32768, which onChangeViewModel sets
            // for property id 377.
            long permissionFlags = flags & 0x18002L;
            if (permissionFlags != 0) {
                // Shown when contacts are expected but the contacts permission is missing
                boolean showPermission = imtuFragment != null && imtuFragment.hasSearchQuery()
                        && !imtuFragment.permissions.isGranted("android.permission.READ_CONTACTS");
                if (permissionFlags != 0) {
                    flags |= showPermission ? 67108864L : 33554432L;
                }
                permissionVisibility = showPermission ? View.VISIBLE : View.GONE;
            } else {
                permissionVisibility = 0;
            }
            // For example, property id 335 sets bit 8192. 8192 & 0x12002 is nonzero while every
            // other mask gives zero, so only the progress bar is recomputed and updated.
            long progressFlags = flags & 0x12002L;
            if (progressFlags != 0) {
                // A missing view model counts as not loading, so the bar is hidden.
                boolean showProgress = imtuFragment != null ? imtuFragment.isLoading() : false;
                if (progressFlags != 0) {
                    flags |= showProgress ? 16777216L : 8388608L;
                }
                progressVisibility = showProgress ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
            }
            long emptyFlags = flags & 0x14002L;
            if (emptyFlags != 0) {
                // Shown when, with no search typed, no contact was found.
                boolean emptyQueryState = imtuFragment != null ? imtuFragment.isEmptyQueryState() : false;
                if (emptyFlags != 0) {
                    flags |= emptyQueryState ? 268435456L : 134217728L;
                }
                emptyVisibility = emptyQueryState ? View.VISIBLE : View.GONE;
            } else {
                emptyVisibility = 0;
            }
            long promptFlags = flags & 0x11002L;
            if (promptFlags != 0) {
                boolean promptVisible = imtuFragment != null ? imtuFragment.isPromptVisible() : false;
                if (promptFlags != 0) {
                    flags |= promptVisible ? 4194304L : 2097152L;
                }
                promptVisibility = promptVisible ? View.VISIBLE : View.GONE;
            } else {
                promptVisibility = 0;
            }
            if ((flags & 0x10006L) != 0 && imtuFragment != null) {
                toolbarIconEnabled = imtuFragment.showNavigation;
            } else {
                toolbarIconEnabled = false;
            }
            long clearButtonFlags = flags & 0x10102L;
            if (clearButtonFlags != 0) {
                boolean showClearButton = imtuFragment != null ? imtuFragment.hasSearchQuery() : false;
                if (clearButtonFlags != 0) {
                    flags |= showClearButton ? 1048576L : 524288L;
                }
                clearButtonVisibility = showClearButton ? View.VISIBLE : View.GONE;
            } else {
                clearButtonVisibility = 0;
            }
            // The picker and the search icon share one flag with opposite results: when the
            // selector is shown, the picker is VISIBLE and the icon is GONE, and the other way
            // round.
            long selectorFlags = flags & 0x1000aL;
            if (selectorFlags != 0) {
                boolean showSelector = imtuFragment != null ? imtuFragment.isShowCountryCodeSelector() : false;
                if (selectorFlags != 0) {
                    if (showSelector) {
                        flags = flags | 0x40000000L | 4294967296L;
                    } else {
                        flags = flags | 0x20000000L | 2147483648L;
                    }
                }
                countryCodePickerVisibility = showSelector ? View.VISIBLE : View.GONE;
                searchIconVisibility = showSelector ? View.GONE : View.VISIBLE;
            } else {
                countryCodePickerVisibility = 0;
                searchIconVisibility = 0;
            }
            if ((flags & 0x10082L) != 0 && imtuFragment != null) {
                searchQuery = imtuFragment.searchQuery;
            } else {
                searchQuery = null;
            }
            long selectableFlags = flags & 0x10202L;
            if (selectableFlags != 0) {
                boolean itemSelectable = imtuFragment != null ? imtuFragment.isItemSelectable() : false;
                if (selectableFlags != 0) {
                    flags |= itemSelectable ? 262144L : 131072L;
                }
                selectedItemIconVisibility = itemSelectable ? View.VISIBLE : View.GONE;
            } else {
                selectedItemIconVisibility = 0;
            }
            if ((flags & 0x10042L) != 0 && imtuFragment != null) {
                countryCode = imtuFragment.countryCode;
            } else {
                countryCode = null;
            }
        } else {
            countryCode = null;
            adapter = null;
            languageTag = null;
            selectedItemIconVisibility = 0;
            countryCodePickerVisibility = 0;
            searchIconVisibility = 0;
            permissionVisibility = 0;
            progressVisibility = 0;
            emptyVisibility = 0;
            promptVisibility = 0;
            countryCodesText = null;
            clickListener = null;
            activity = null;
            clearButtonVisibility = 0;
            items = null;
            toolbarIconEnabled = false;
            searchQuery = null;
        }
        // Each block repeats the mask used to compute its value, so a view is written only when
        // its own input changed.
        if ((flags & 0x10202L) != 0) {
            this.selectedItemIcon.setVisibility(selectedItemIconVisibility);
        }
        if ((flags & 0x1000aL) != 0) {
            this.countryCodePicker.setVisibility(countryCodePickerVisibility);
            this.searchIcon.setVisibility(searchIconVisibility);
        }
        if ((flags & 0x10012L) != 0) {
            BindingAdaptersKt.bindCustomMasterCountries(this.countryCodePicker, countryCodesText);
        }
        if ((flags & 0x10022L) != 0) {
            BindingAdaptersKt.bindDefaultLanguage(this.countryCodePicker, languageTag);
        }
        // This block runs only on a full refresh: it attaches listeners and the text watcher, and
        // sets the toolbar icon and title once.
        if ((flags & 0x10000L) != 0) {
            BindingAdaptersKt.setCountrySelectedListener(this.countryCodePicker, this.phoneInverseListener);
            this.permissionButton.setOnClickListener(this.settingsClickListener);
            this.clearButton.setOnClickListener(this.clearClickListener);
            // Only the after-change callback is supplied, so each edit of the search box calls
            // searchInverseListener.
            TextViewBindingAdapter.setTextWatcher(this.searchBox, null, null, null, this.searchInverseListener);
            this.toolbar.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_imtu_history));
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.mobile_app_mobile_topup_title));
        }
        if ((flags & 0x10042L) != 0) {
            BindingAdaptersKt.bindSelectedCountry(this.countryCodePicker, countryCode, null);
        }
        if ((flags & 0x18002L) != 0) {
            this.permissionButton.setVisibility(permissionVisibility);
            this.permissionText.setVisibility(permissionVisibility);
        }
        if ((flags & 0x12002L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((flags & 0x14002L) != 0) {
            this.emptyLayout.setVisibility(emptyVisibility);
        }
        if ((flags & 0x11002L) != 0) {
            this.promptLayout.setVisibility(promptVisibility);
        }
        if ((flags & 0x10402L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
        if ((flags & 0x10802L) != 0) {
            ImtuFragment.bindItems(this.recyclerView, items);
        }
        if ((flags & 0x10102L) != 0) {
            this.clearButton.setVisibility(clearButtonVisibility);
        }
        if ((flags & 0x10082L) != 0) {
            TextViewBindingAdapter.setText(this.searchBox, searchQuery);
        }
        if ((flags & 0x10002L) != 0) {
            this.toolbar.setViewModel(activity);
            this.toolbar.setClickHandler(clickListener);
        }
        if ((flags & 0x10006L) != 0) {
            this.toolbar.setExpanded(toolbarIconEnabled);
        }
        // Runs on every pass so that pending changes in the included toolbar are applied even when
        // this binding had none.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public final void onPositionClick(int i, View view) {
        // Id 1 clears the search query, id 2 opens the settings page, and any other id is ignored.
        if (i != 1) {
            if (i == 2) {
                ImtuFragment imtuFragment = this.viewModel;
                if (imtuFragment != null) {
                    Objects.requireNonNull(imtuFragment);
                    // Open this app's page in the system settings
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen open as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package URI makes the settings screen show the details of this app.
                    intent.setData(Uri.fromParts("package", imtuFragment.activity.getPackageName(), null));
                    imtuFragment.activity.startActivity(intent);
                }
            }
        } else {
            ImtuFragment imtuFragment2 = this.viewModel;
            if (imtuFragment2 != null) {
                // Setting the query to null clears the search.
                imtuFragment2.setSearchQuery(null);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, even when this binding's own flags are
        // clear.
        return this.toolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 65536 alone is enough, because it is part of every update mask in executeBindings.
            this.dirtyFlags = 65536;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                // A true return value tells the base class the change matters, and a rebind is
                // requested.
                return onChangeToolbar((ToolbarBindingBase) obj, i2);
            case 1:
                return onChangeViewModel((ImtuFragment) obj, i2);
            default:
                return false;
        }
    }

    private boolean onChangeToolbar(ToolbarBindingBase toolbarBindingBase, int i) {
        // Only toolbar field id 0 is tracked, and it is recorded in bit 1.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(ImtuFragment imtuFragment, int i) {
        // Id 0 sets bit 2, which is in every view-model mask, so all view-model views refresh.
        // Each other recognised id sets one bit: 540 sets bit 4, which feeds the toolbar expanded
        // state through mask 0x10006.
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i == 540) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (i == 171) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (i == 181) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (i == 191) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i == 514) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i == 494) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i == 496) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (i == 169) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (i == 293) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (i == 296) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (i == 388) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (i == 335) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (i == 378) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (i != 377) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is forwarded so that the included toolbar observes the same owner.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 622, the view model, is accepted. The object is cast to ImtuFragment,
        // so a value of another type throws ClassCastException.
        if (622 != i) {
            return false;
        }
        setViewModel((ImtuFragment) obj);
        return true;
    }
}

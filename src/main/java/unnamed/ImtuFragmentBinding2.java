/*
 * Binds a layout's views to an ImtuFragment view model through Android data binding. A long
 * dirtyFlags bitmask records what changed: setViewModel, onFieldChange and invalidateAll set bits
 * under the object lock, and executeBindings takes and clears them, recomputes only the values
 * whose bits are set and pushes those values to views. Clicks from six PositionClickListener
 * instances come back to onPositionClick by id. Two inverse listeners write picker and search
 * edits back to the view model.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hbb20.CountryCodePicker;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ImtuFragmentBinding2 extends ImtuLandingBinding implements PositionClickListener.Callback2 {
    /**
     * Views in this table go to slots 22 to 28 of the 29-slot array that mapBindings fills; the
     * casts in the private constructor rely on those slot numbers, so the table and the
     * constructor must change together.
     */
    @Nullable
    public static final SparseIntArray viewIdsSparseArray = new SparseIntArray();

    static {
        viewIdsSparseArray.put(R.id.search_box, 22);
        viewIdsSparseArray.put(R.id.barrier_search_icon, 23);
        viewIdsSparseArray.put(R.id.barrier, 24);
        viewIdsSparseArray.put(R.id.start_imtu_icon, 25);
        viewIdsSparseArray.put(R.id.start_imtu_title, 26);
        viewIdsSparseArray.put(R.id.suggested_title, 27);
        viewIdsSparseArray.put(R.id.promo_title, 28);
    }

    @Nullable
    public final View.OnClickListener callback6;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener callback4;
    @Nullable
    public final View.OnClickListener callback3;
    @Nullable
    public final View.OnClickListener callback5;
    @Nullable
    public final View.OnClickListener callback2;

    public ImtuFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills 29 slots from the root view; as the casts show, slot 0 holds the root
        // LinearLayout and slot 1 the AppBarLayout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 29, null, viewIdsSparseArray));
    }

    /**
     * Hands the superclass its views by slot index, clears each view's tag and sets the root tag,
     * then creates the six click listeners. invalidateAll at the end replaces dirtyFlags with the
     * full-refresh bit, so the first executeBindings sets every view and attaches every listener.
     */
    private ImtuFragmentBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 2, (FrameLayout) bindings[4], (Barrier) bindings[24], (Barrier) bindings[23],
                (TextView) bindings[10], (CountryCodePicker) bindings[7], (FrameLayout) bindings[5],
                (ProgressBar) bindings[19], (TextView) bindings[12], (RecyclerView) bindings[21],
                (TextView) bindings[20], (TextView) bindings[28], (CardView) bindings[22], (ImageView) bindings[9],
                (ImageView) bindings[6], (AppCompatEditText) bindings[8], (RecyclerView) bindings[11],
                (FrameLayout) bindings[2], (ImageView) bindings[25], (TextView) bindings[26], (Layer) bindings[14],
                (RecyclerView) bindings[17], (TextView) bindings[16], (TextView) bindings[27]);
        backButton.setTag(null);
        selectedIcon.setTag(null);
        countryCodePicker.setTag(null);
        clickTarget.setTag(null);
        loadingContainer.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // appBarLayout, the three groups and headerIcon are fields of this class rather than the
        // superclass, so they are assigned here from slots 1, 13, 15, 18 and 3.
        appBarLayout = (AppBarLayout) bindings[1];
        appBarLayout.setTag(null);
        firstGroup = (Group) bindings[13];
        firstGroup.setTag(null);
        secondGroup = (Group) bindings[15];
        secondGroup.setTag(null);
        thirdGroup = (Group) bindings[18];
        thirdGroup.setTag(null);
        headerIcon = (ImageView) bindings[3];
        headerIcon.setTag(null);
        promptContainer.setTag(null);
        resultList.setTag(null);
        promoLink.setTag(null);
        clearSearch.setTag(null);
        countryCodeLabel.setTag(null);
        searchInput.setTag(null);
        contactList.setTag(null);
        actionButton.setTag(null);
        startButton.setTag(null);
        suggestionList.setTag(null);
        startButtonSecondary.setTag(null);
        // setRootTag links the root view back to this binding.
        setRootTag(view);
        // These ids must match the cases in onPositionClick; executeBindings attaches 1 to
        // actionButton, 2 to backButton, 3 to clearSearch, 4 and 5 to the two start buttons, and 6
        // to promoLink.
        callback6 = new PositionClickListener(this, 6);
        mCallback1 = new PositionClickListener(this, 1);
        callback4 = new PositionClickListener(this, 4);
        callback3 = new PositionClickListener(this, 3);
        callback5 = new PositionClickListener(this, 5);
        callback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Inverse binding for the country code picker: a user pick is passed to setCountryCode
     * with true. It is ignored while no view model is set.
     */
    public InverseBindingListener searchTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String resolvedCountryCode = BindingAdaptersKt.getSelectedCountryCode(countryCodePicker);

            ImtuFragment dataVM = mViewModel;

            boolean dataVMjava_langObjectNull = (dataVM) != null;
            if (dataVMjava_langObjectNull) {
                dataVM.setCountryCode(resolvedCountryCode, true);
            }
        }
    };
    /**
     * Inverse binding for the search field: every edit passes the current text to
     * setSearchQuery.
     */
    public InverseBindingListener inputTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(searchInput);
            ImtuFragment dataVM = mViewModel;

            boolean dataVMjava_langObjectNull = (dataVM) != null;

            if (dataVMjava_langObjectNull) {
                dataVM.setSearchQuery(textString);
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x100000.
     * Bits 0x1 to 0x80000 mark a changed view model, navigator or observed field, and 0x100000
     * marks a full refresh. Each group in executeBindings checks a mask made of its own field bit
     * plus 0x1 and 0x100000.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final Group firstGroup;
    @NonNull
    public final Group secondGroup;
    @NonNull
    public final Group thirdGroup;
    @NonNull
    public final ImageView headerIcon;

    /**
     * updateRegistration(0, ...) makes the view model's property changes arrive in onFieldChange
     * with localFieldId 0. Bit 0x1 is part of every compute mask, so a new view model refreshes
     * every value but not the listeners, which only the 0x100000 bit attaches. 622 is the same id
     * that setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable ImtuFragment viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Copies and clears dirtyFlags under the lock, so changes made during the pass set fresh bits
     * for the next one. Each value is computed only when its mask hits and is applied below under
     * the same mask, so the VISIBLE or null defaults of skipped groups never reach a view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // mViewModel is read once into dataVM, so the whole pass works on one instance even if
        // setViewModel runs meanwhile.
        ImtuFragment dataVM = mViewModel;
        int actionButtonVisibility;
        FundsImtuClickListener clickTargetListener;
        String dataVMPhoneNumber;
        int secondGroupVisibility;
        int promptContainerVisibility;
        ContactListAdapter dataVMContactListAdapter;
        int backButtonVisibility;
        int selectedIconVisibility;
        ImtuSuggestedAdapter dataVMSuggestedAdapter;
        int countryCodePickerVisibility;
        ImtuResultAdapter dataVMresults;
        String dataVMCountryCodes;
        Uri dataVMAvatarUri;
        String dataVMResolvedCountryCode;
        String dataVMSearchNumber;
        int loadingContainerVisibility;
        int thirdGroupVisibility;
        List dataVMImtuContacts;
        int countryCodeLabelVisibility;
        int firstGroupVisibility;
        int appBarLayoutVisibility;
        int clearSearchVisibility;

        // 0x1fffff covers bits 0x1 to 0x100000; with none of them set, every value takes its
        // default and every apply check below fails too, so no view is touched.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            // Mask 0x104001 is 0x100000, 0x4000 and 0x1. For example, onFieldChange with fieldId
            // 569 sets 0x4000, so the next pass reruns only hasPromoItems here and sets only
            // secondGroup below.
            if ((dirtyFlags & 0x104001L) != 0) {
                boolean dataVMisPublicUse = dataVM != null ? dataVM.hasPromoItems() : false;
                if ((dirtyFlags & 0x104001L) != 0) {
                    if (dataVMisPublicUse) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // INVISIBLE rather than GONE keeps the group's space in the layout while it is
                // hidden; thirdGroup does the same.
                secondGroupVisibility = (dataVMisPublicUse) ? View.VISIBLE : View.INVISIBLE;
            } else {
                secondGroupVisibility = View.VISIBLE;
            }
            // Fields read straight from the view model fall back to null when there is no view
            // model, and that null is then passed on to the adapter, item or text binding.
            dataVMImtuContacts = (dirtyFlags & 0x101001L) != 0 && dataVM != null ? dataVM.items : null;
            if ((dirtyFlags & 0x100041L) != 0 && dataVM != null) {
                dataVMResolvedCountryCode = dataVM.getLanguageTag();
            } else {
                dataVMResolvedCountryCode = null;
            }
            if ((dirtyFlags & 0x100801L) != 0 && dataVM != null) {
                dataVMContactListAdapter = dataVM.contactsAdapter;
            } else {
                dataVMContactListAdapter = null;
            }
            if ((dirtyFlags & 0x100021L) != 0 && dataVM != null) {
                dataVMCountryCodes = dataVM.getCountryCodesText();
            } else {
                dataVMCountryCodes = null;
            }
            // Under mask 0x120001 (field bit 0x20000) the loading container is GONE unless
            // isLoading is true, and a null view model counts as not loading.
            if ((dirtyFlags & 0x120001L) != 0) {
                boolean dataVMshowLoading = dataVM != null ? dataVM.isLoading() : false;
                if ((dirtyFlags & 0x120001L) != 0) {
                    if (dataVMshowLoading) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                loadingContainerVisibility = (dataVMshowLoading) ? View.VISIBLE : View.GONE;
            } else {
                loadingContainerVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x140001L) != 0 && dataVM != null) {
                dataVMresults = dataVM.resultAdapter;
            } else {
                dataVMresults = null;
            }
            if ((dirtyFlags & 0x102001L) != 0) {
                boolean dataVMshowPrompt = dataVM != null ? dataVM.isPromptVisible() : false;
                if ((dirtyFlags & 0x102001L) != 0) {
                    if (dataVMshowPrompt) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                promptContainerVisibility = (dataVMshowPrompt) ? View.VISIBLE : View.GONE;
            } else {
                promptContainerVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x110001L) != 0) {
                boolean dataVMshowCreditCard = dataVM != null ? dataVM.hasRecentItems() : false;
                if ((dirtyFlags & 0x110001L) != 0) {
                    if (dataVMshowCreditCard) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                thirdGroupVisibility = (dataVMshowCreditCard) ? View.VISIBLE : View.INVISIBLE;
            } else {
                thirdGroupVisibility = View.VISIBLE;
            }
            // appBarLayout shows only while showNavigation is true; its field bit 0x4 comes from
            // fieldId 540.
            if ((dirtyFlags & 0x100005L) != 0) {
                boolean dataVMshowContent = dataVM != null ? dataVM.showNavigation : false;
                if ((dirtyFlags & 0x100005L) != 0) {
                    if (dataVMshowContent) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                appBarLayoutVisibility = (dataVMshowContent) ? View.VISIBLE : View.GONE;
            } else {
                appBarLayoutVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x100201L) != 0) {
                boolean dataVMshowWhatsAppLink = dataVM != null ? dataVM.hasSearchQuery() : false;
                if ((dirtyFlags & 0x100201L) != 0) {
                    if (dataVMshowWhatsAppLink) {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // With a search query, clearSearch and contactList, which reuses this value below,
                // become VISIBLE and firstGroup becomes GONE; with no query or no view model, the
                // reverse holds.
                clearSearchVisibility = (dataVMshowWhatsAppLink) ? View.VISIBLE : View.GONE;
                firstGroupVisibility = (dataVMshowWhatsAppLink) ? View.GONE : View.VISIBLE;
            } else {
                clearSearchVisibility = View.VISIBLE;
                firstGroupVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x100009L) != 0) {
                boolean dataVMshowRetry = dataVM != null ? dataVM.getLoadingFlag() : false;
                if ((dirtyFlags & 0x100009L) != 0) {
                    if (dataVMshowRetry) {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // The back and action buttons are mutually exclusive. On the top-up tab (loadingFlag)
                // the action button shows, whose click calls refreshCreditCardScreen.
                backButtonVisibility = (dataVMshowRetry) ? View.GONE : View.VISIBLE;
                actionButtonVisibility = (dataVMshowRetry) ? View.VISIBLE : View.GONE;
            } else {
                actionButtonVisibility = View.VISIBLE;
                backButtonVisibility = View.VISIBLE;
            }
            // A new FundsImtuClickListener is made on each pass that sees 0x1 or 0x100000, so
            // clickTarget follows the current view model; with no view model, null is set as its
            // listener.
            clickTargetListener = (dirtyFlags & 0x100001L) != 0 && dataVM != null ? new FundsImtuClickListener(dataVM) : null;
            if ((dirtyFlags & 0x100011L) != 0) {
                boolean dataVMshowBillerPayment = dataVM != null ? dataVM.isShowCountryCodeSelector() : false;
                if ((dirtyFlags & 0x100011L) != 0) {
                    if (dataVMshowBillerPayment) {
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // The picker and the plain label swap places: several top-up countries show the picker,
                // otherwise the label is shown.
                countryCodePickerVisibility = (dataVMshowBillerPayment) ? View.VISIBLE : View.GONE;
                countryCodeLabelVisibility = (dataVMshowBillerPayment) ? View.GONE : View.VISIBLE;
            } else {
                countryCodePickerVisibility = View.VISIBLE;
                countryCodeLabelVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x108001L) != 0 && dataVM != null) {
                dataVMSuggestedAdapter = dataVM.suggestionAdapter;
            } else {
                dataVMSuggestedAdapter = null;
            }
            if ((dirtyFlags & 0x100101L) != 0 && dataVM != null) {
                dataVMSearchNumber = dataVM.searchQuery;
            } else {
                dataVMSearchNumber = null;
            }
            // selectedIcon follows isItemSelectable under mask 0x100401, whose field bit 0x400
            // comes from fieldId 169.
            if ((dirtyFlags & 0x100401L) != 0) {
                boolean dataVMshowSelectedIcon = dataVM != null ? dataVM.isItemSelectable() : false;
                if ((dirtyFlags & 0x100401L) != 0) {
                    if (dataVMshowSelectedIcon) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                selectedIconVisibility = (dataVMshowSelectedIcon) ? View.VISIBLE : View.GONE;
            } else {
                selectedIconVisibility = View.VISIBLE;
            }
            dataVMPhoneNumber = (dirtyFlags & 0x100081L) != 0 && dataVM != null ? dataVM.countryCode : null;
            // Mask 0x180003 adds 0x2 (the navigator object changed) and 0x80000 (its field 611).
            // updateRegistration(1, ...) points observation at the current navigator, so its
            // changes come through onFieldChange with localFieldId 1.
            if ((dirtyFlags & 0x180003L) != 0) {
                HomeLandingFragment dataVMProfile = dataVM != null ? dataVM.navigator : null;
                updateRegistration(1, dataVMProfile);
                if (dataVMProfile != null) {
                    dataVMAvatarUri = dataVMProfile.getAvatarUri();
                } else {
                    dataVMAvatarUri = null;
                }
            } else {
                dataVMAvatarUri = null;
            }
        } else {
            dataVMResolvedCountryCode = null;
            loadingContainerVisibility = View.VISIBLE;
            dataVMPhoneNumber = null;
            backButtonVisibility = View.VISIBLE;
            clickTargetListener = null;
            countryCodePickerVisibility = View.VISIBLE;
            dataVMCountryCodes = null;
            selectedIconVisibility = View.VISIBLE;
            countryCodeLabelVisibility = View.VISIBLE;
            firstGroupVisibility = View.VISIBLE;
            appBarLayoutVisibility = View.VISIBLE;
            clearSearchVisibility = View.VISIBLE;
            actionButtonVisibility = View.VISIBLE;
            dataVMSuggestedAdapter = null;
            dataVMImtuContacts = null;
            dataVMSearchNumber = null;
            dataVMresults = null;
            dataVMAvatarUri = null;
            thirdGroupVisibility = View.VISIBLE;
            secondGroupVisibility = View.VISIBLE;
            promptContainerVisibility = View.VISIBLE;
            dataVMContactListAdapter = null;
        }
        // Only a full refresh attaches the click listeners, the picker listener and the search
        // text watcher, so a view model swap keeps the ones already set; they read mViewModel at
        // click or edit time.
        if ((0x100000L & dirtyFlags) != 0) {
            this.backButton.setOnClickListener(callback2);
            BindingAdaptersKt.setCountrySelectedListener(this.countryCodePicker, searchTextListener);
            this.promoLink.setOnClickListener(callback6);
            this.clearSearch.setOnClickListener(callback3);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, inputTextListener);
            this.actionButton.setOnClickListener(mCallback1);
            this.startButton.setOnClickListener(callback4);
            this.startButtonSecondary.setOnClickListener(callback5);
        }
        if ((dirtyFlags & 0x100009L) != 0) {
            backButton.setVisibility(backButtonVisibility);
            actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x100401L) != 0) {
            selectedIcon.setVisibility(selectedIconVisibility);
        }
        if ((dirtyFlags & 0x100011L) != 0) {
            countryCodePicker.setVisibility(countryCodePickerVisibility);
            countryCodeLabel.setVisibility(countryCodeLabelVisibility);
        }
        // The three picker bindings run separately, each on its own field bit, so changing the
        // selected country (0x80) does not rebind the country list (0x20) or the default language
        // (0x40).
        if ((dirtyFlags & 0x100021L) != 0) {
            BindingAdaptersKt.bindCustomMasterCountries(countryCodePicker, dataVMCountryCodes);
        }
        if ((dirtyFlags & 0x100041L) != 0) {
            BindingAdaptersKt.bindDefaultLanguage(countryCodePicker, dataVMResolvedCountryCode);
        }
        if ((dirtyFlags & 0x100081L) != 0) {
            BindingAdaptersKt.bindSelectedCountry(countryCodePicker, dataVMPhoneNumber, null);
        }
        if ((dirtyFlags & 0x100001L) != 0) {
            clickTarget.setOnClickListener(clickTargetListener);
        }
        if ((dirtyFlags & 0x120001L) != 0) {
            loadingContainer.setVisibility(loadingContainerVisibility);
        }
        if ((dirtyFlags & 0x100005L) != 0) {
            appBarLayout.setVisibility(appBarLayoutVisibility);
        }
        if ((dirtyFlags & 0x100201L) != 0) {
            firstGroup.setVisibility(firstGroupVisibility);
            clearSearch.setVisibility(clearSearchVisibility);
            contactList.setVisibility(clearSearchVisibility);
        }
        if ((dirtyFlags & 0x104001L) != 0) {
            secondGroup.setVisibility(secondGroupVisibility);
        }
        if ((dirtyFlags & 0x110001L) != 0) {
            thirdGroup.setVisibility(thirdGroupVisibility);
        }
        if ((dirtyFlags & 0x180003L) != 0) {
            BindingAdapters.bindAvatarUri(headerIcon, dataVMAvatarUri);
        }
        if ((dirtyFlags & 0x102001L) != 0) {
            promptContainer.setVisibility(promptContainerVisibility);
        }
        if ((dirtyFlags & 0x140001L) != 0) {
            resultList.setAdapter(dataVMresults);
        }
        if ((dirtyFlags & 0x100101L) != 0) {
            // searchInput is filled from searchQuery here, while inputTextListener writes each
            // edit back through setSearchQuery.
            TextViewBindingAdapter.setText(searchInput, dataVMSearchNumber);
        }
        if ((dirtyFlags & 0x100801L) != 0) {
            contactList.setAdapter(dataVMContactListAdapter);
        }
        if ((dirtyFlags & 0x101001L) != 0) {
            ImtuFragment.bindItems(contactList, dataVMImtuContacts);
        }
        if ((dirtyFlags & 0x108001L) != 0) {
            suggestionList.setAdapter(dataVMSuggestedAdapter);
        }
    }

    /**
     * Each case reads mViewModel once and does nothing while no view model is set. Id 2 comes from
     * backButton and calls onBackPressed on the view model's activity, id 3 from clearSearch
     * passes null to setSearchQuery, and id 6 from promoLink calls showPromoList.
     */
    @Override
    public final void onPositionClick(int id, View view) {
        // The ids match those given to PositionClickListener in the constructor.
        switch (id) {
            case 1:
                // localize variables for thread safety
                FundsViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;

                if (viewModelJavaLangObjectNull) {
                    viewModel.refreshCreditCardScreen();
                }
                break;
            case 2:
                // localize variables for thread safety
                BaseViewModel viewModel1 = mViewModel;
                boolean viewModelJavaLangObjectNull1 = viewModel1 != null;

                if (viewModelJavaLangObjectNull1) {
                    viewModel1.activity.onBackPressed();
                }
                break;
            case 3:
                // localize variables for thread safety
                ImtuFragment viewModel2 = mViewModel;
                boolean viewModelJavaLangObjectNull2 = viewModel2 != null;

                if (viewModelJavaLangObjectNull2) {
                    viewModel2.setSearchQuery(null);
                }
                break;
            // Cases 4 and 5 both call showStart, so the two start buttons act the same.
            case 4:
                // localize variables for thread safety
                ImtuFragment viewModel3 = mViewModel;
                boolean viewModelJavaLangObjectNull3 = viewModel3 != null;

                if (viewModelJavaLangObjectNull3) {
                    viewModel3.showStart();
                }
                break;
            case 5:
                // localize variables for thread safety
                ImtuFragment viewModel4 = mViewModel;
                boolean viewModelJavaLangObjectNull4 = viewModel4 != null;

                if (viewModelJavaLangObjectNull4) {
                    viewModel4.showStart();
                }
                break;
            case 6:
                // localize variables for thread safety
                ImtuFragment viewModel5 = mViewModel;
                boolean viewModelJavaLangObjectNull5 = viewModel5 != null;

                if (viewModelJavaLangObjectNull5) {
                    viewModel5.showPromoList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while any bit is set, that is, between a change and the executeBindings pass that
     * clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x100000 rather than OR-ing it in; every mask contains this bit, so the next pass
     * recomputes and applies every value and reattaches all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    /**
     * Only variable id 622 is accepted and routed to setViewModel. Any other id returns false so
     * the caller knows it was not handled, and a value for 622 that is not an ImtuFragment throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (622 == variableId) {
            setViewModel(((ImtuFragment) variable));
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 for the view model, 1 for the
     * navigator. Returning true asks the framework to rebind; unknown slots or fields return false
     * and leave the views as they are.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ImtuFragment) object, fieldId);
            case 1:
                return onChangeViewModelPhotoUriGetAvatarUri((HomeLandingFragment) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each observed field id to one dirty bit from 0x4 to 0x40000, each used by one compute
     * group. fieldId 0, a change to the whole object, sets 0x1, which every group's mask includes.
     * For example, fieldId 496 sets 0x200, so only the visibilities of firstGroup, clearSearch and
     * contactList rebind.
     */
    private boolean onChangeViewModel(ImtuFragment ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 540) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 571) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 171) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 181) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 191) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 514) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 494) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 496) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 169) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 293) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 296) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 388) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 569) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 300) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 455) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 298) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Navigator changes set bits that only mask 0x180003 checks: fieldId 0 sets 0x2 and fieldId
     * 611 sets 0x80000, so either one rebinds just the header avatar.
     */
    private boolean onChangeViewModelPhotoUriGetAvatarUri(HomeLandingFragment ViewModelPhotoUriGetAvatarUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == 611) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
}

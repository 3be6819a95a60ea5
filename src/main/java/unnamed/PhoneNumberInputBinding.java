/*
 * Binds an add-contact layout to an AddCallingPlanContactViewModel: a country picker, two text
 * inputs, the countryLabel view that carries the add-number text and click, a progress bar and an
 * included toolbar. onFieldChange maps each view-model property id to a bit in mDirtyFlags.
 * executeBindings later takes and clears those bits and refreshes only the views whose masks they
 * hit. Three inverse listeners push user edits back into the model: picker selection,
 * phoneNumberInput text and nameInput text. The nameInput listener also switches the country for
 * numbers starting with '+'. A click on countryLabel reaches onPositionClick, which imports or
 * adds the contact.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.hbb20.CountryCodePicker;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class PhoneNumberInputBinding extends CountryPhoneBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Copies the picker's selected country code into the view model through setPhoneNumber2. It
     * does nothing until a view model is set, and it is attached only on a full rebind.
     */
    public InverseBindingListener countryCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String countryCode = BindingAdaptersKt.getSelectedCountryCode(PhoneNumberInputBinding.this.countryCodePicker);
            AddCallingPlanContactViewModel viewModel = PhoneNumberInputBinding.this.mViewModel;
            if (viewModel != null) {
                viewModel.setPhoneNumber2(countryCode);
            }

        }
    };
    /**
     * Stores phoneNumberInput's text as selectedContactId and notifies property 150. That sets
     * dirty bit 4, so the next executeBindings writes numberText back into phoneNumberInput.
     */
    public InverseBindingListener numberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(PhoneNumberInputBinding.this.phoneNumberInput);
            AddCallingPlanContactViewModel viewModel = PhoneNumberInputBinding.this.mViewModel;
            if (viewModel != null) {
                viewModel.selectedContactId = text;
                viewModel.notifyPropertyChanged(150);
            }

        }
    };
    /**
     * Bit 1 is the toolbar, bit 2 the view model as a whole, bits 4 to 1024 single view-model
     * properties (see onFieldChange), and 2048 a full invalidate. The field starts with every bit
     * set.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final View.OnClickListener clickListener;

    static {
        // Twelve binding slots. Slot 0 is the root, whose include puts the toolbar layout in slot
        // 7. Slots 8 to 11 are found by view id and are only handed to the superclass.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{7}, new int[]{R.layout.toolbar_boss_no_shadow});
        sViewsWithIds.put(R.id.number_title, 8);
        sViewsWithIds.put(R.id.number_input_container, 9);
        sViewsWithIds.put(R.id.guideline_start, 10);
        sViewsWithIds.put(R.id.guideline_end, 11);
    }

    /**
     * Runs under the view model's lock, so the number update, the country switch and the final
     * notification happen as one step.
     */
    public InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneNumber = TextViewBindingAdapter.getTextString(PhoneNumberInputBinding.this.nameInput);
            AddCallingPlanContactViewModel viewModel = PhoneNumberInputBinding.this.mViewModel;
            int index = 0;
            if (viewModel != null) {
                synchronized (viewModel) {
                    update:
                    {
                        // Only a real change to the stored number is written and announced as 391.
                        // Retyping the same text skips straight to the final notification.
                        if (phoneNumber != null && !phoneNumber.equals(viewModel.contactInput.getPhoneNumber())) {
                            viewModel.contactInput.setPhoneNumber(phoneNumber);
                            viewModel.notifyPropertyChanged(391);
                            // An international number switches the selected country to its region when supported.
                            if (phoneNumber.startsWith("+")) {
                                // An empty region code, or one already equal to phoneNumber2
                                // ignoring case, leaves the country unchanged. With pendingNumbers
                                // set, the region must exactly equal one entry; otherwise it must
                                // match, ignoring case, a key of
                                // PhoneNumberFormatter.countryCodes.
                                String regionCode = PhoneFormatter.getRegionCode(phoneNumber);
                                if (!TextUtils.isEmpty(regionCode) && !regionCode.equalsIgnoreCase(viewModel.phoneNumber2)) {
                                    String[] pendingNumbers = viewModel.pendingNumbers;
                                    if (pendingNumbers != null) {
                                        int length = pendingNumbers.length;
                                        for (; index < length; index++) {
                                            if (regionCode.equals(pendingNumbers[index])) {
                                                viewModel.setPhoneNumber2(regionCode);
                                                break;
                                            }
                                        }
                                    } else {
                                        Iterator<String> iterator = PhoneNumberFormatter.countryCodes.getValue().keySet().iterator();
                                        do {
                                            if (!iterator.hasNext()) {
                                                // Leaves the labelled block when no key matches, so
                                                // setPhoneNumber2 is skipped but property 12 is
                                                // still notified.
                                                break update;
                                            }
                                        } while (!regionCode.equalsIgnoreCase(iterator.next()));
                                        viewModel.setPhoneNumber2(regionCode);
                                    }
                                }
                            }
                        }
                    }
                    // Reached on every path once a view model exists. Property 12 sets dirty bit
                    // 512, which refreshes the enabled state of countryLabel.
                    viewModel.notifyPropertyChanged(12);
                }
            }
        }
    };

    public PhoneNumberInputBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Maps the inflated view into 12 slots using the include and id tables, then the private
        // constructor unpacks them.
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    private PhoneNumberInputBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // Two observables: local field 0 is the toolbar binding and local field 1 the view model,
        // matching the cases in onFieldChange.
        super(component, view, 2, (TextView) bindings[5], (CountryCodePicker) bindings[3], (EditText) bindings[2],
                (TextView) bindings[1], (Guideline) bindings[11], (Guideline) bindings[10], (EditText) bindings[4],
                (LinearLayout) bindings[9], (TextView) bindings[8], (ToolbarBinding) bindings[7]);
        // Clearing these tags removes the binding markers that mapBindings used to locate the
        // views.
        this.countryLabel.setTag((Object) null);
        this.countryCodePicker.setTag((Object) null);
        this.phoneNumberInput.setTag((Object) null);
        this.phoneLabel.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag((Object) null);
        this.nameInput.setTag((Object) null);
        // Makes the toolbar a child binding of this one.
        this.setContainedBinding(this.toolbarLayout);
        this.setRootTag(view);
        // Created with this binding as its callback and id 1; executeBindings attaches it to
        // countryLabel.
        this.clickListener = new PositionClickListener(this, 1);
        // Sets bit 2048 and schedules the first bind.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable AddCallingPlanContactViewModel viewModel) {
        // Registers the model as local field 1 so its property notifications reach onFieldChange.
        // Bit 2 is in every view mask, so all model values are refreshed, but the listeners, which
        // need bit 2048, are not reinstalled.
        this.updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }

        // 622 is the same id that setVariable accepts for the view model.
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change that arrives during the bind
            // marks a fresh pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        AddCallingPlanContactViewModel viewModel = this.mViewModel;
        boolean requestFocus = false;
        int buttonVisibility;
        int progressVisibility;
        BaseActivity context;
        String title;
        String selectedCountry;
        String countryCode;
        boolean addEnabled;
        String numberText;
        String language;
        String customCountries;
        int inputVisibility;
        int buttonText;
        String phoneNumber;
        // 0xffe is every bit except the toolbar's. A toolbar-only change skips all view-model
        // reads and goes straight to the toolbar binding at the end.
        if ((0xffeL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x882L) != 0L && viewModel != null) {
                phoneNumber = viewModel.contactInput.getPhoneNumber();
            } else {
                phoneNumber = null;
            }

            // Each mask of the form 0x8xx combines the full-invalidate bit 2048, the view-model
            // bit 2 and usually one property bit. Here 0xc02 adds 1024 (property 335), which the
            // loading flag follows.
            long loadingFlags = dirtyFlags & 0xc02L;
            // phoneNumberInput and phoneLabel stay GONE unless the view model reports contacts
            // permission, so a null view model hides them too.
            inputVisibility = View.GONE;
            if (loadingFlags != 0L) {
                boolean loading;
                if (viewModel != null) {
                    loading = viewModel.loading;
                } else {
                    loading = false;
                }

                if (loadingFlags != 0L) {
                    long buttonFlags;
                    long progressFlags;
                    if (loading) {
                        buttonFlags = dirtyFlags | 0x2000L;
                        progressFlags = 131072L;
                    } else {
                        buttonFlags = dirtyFlags | 0x1000L;
                        progressFlags = 65536L;
                    }
                    dirtyFlags = buttonFlags | progressFlags;
                }

                // Example: loading true makes countryLabel INVISIBLE, keeping its space, and the
                // progress bar VISIBLE. Loading false, or a null view model, gives VISIBLE and
                // GONE.
                buttonVisibility = loading ? View.INVISIBLE : View.VISIBLE;
                progressVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
                buttonVisibility = 0;
            }

            long permissionFlags = dirtyFlags & 0x802L;
            if (permissionFlags != 0L) {
                boolean hasPermission;
                if (viewModel != null) {
                    context = viewModel.getContext();
                    hasPermission = viewModel.hasContactsPermission();
                    // The button text is a fixed string resource; with no view model it is 0.
                    buttonText = R.string.dnl_add_number_button;
                    title = viewModel.getContext().getString(R.string.mobile_topup_manual_input_screen_title);
                } else {
                    hasPermission = false;
                    buttonText = 0;
                    context = null;
                    title = null;
                }

                if (permissionFlags != 0L) {
                    dirtyFlags |= hasPermission ? 32768L : 16384L;
                }

                if (hasPermission) {
                    inputVisibility = 0;
                }
            } else {
                inputVisibility = 0;
                buttonText = 0;
                context = null;
                title = null;
            }

            // 0x852 carries properties 189 and 509; either one refreshes the picker's selected
            // country and code together.
            if ((dirtyFlags & 0x852L) != 0L && viewModel != null) {
                selectedCountry = viewModel.phoneNumber2;
                countryCode = viewModel.countryCode;
            } else {
                selectedCountry = null;
                countryCode = null;
            }

            // 0xa02 is property 12, which phoneListener always notifies.
            addEnabled = (dirtyFlags & 0xa02L) != 0L && viewModel != null ? viewModel.isAddButtonEnabled() : false;
            // 0x806 is property 150, the id that numberListener notifies.
            numberText = (dirtyFlags & 0x806L) != 0L && viewModel != null ? viewModel.selectedContactId : null;
            // The device's lowercased language code, passed through supportedLanguageOrDefault.
            // The view model matters only in that a null model yields null.
            language = (dirtyFlags & 0x822L) != 0L && viewModel != null
                    ? AppUtils.supportedLanguageOrDefault(Locale.getDefault().getLanguage().toLowerCase()) : null;
            // 0x902 is property 482. Such a change, and the first full bind, ask nameInput to take
            // focus when a view model exists.
            if ((dirtyFlags & 0x902L) != 0L && viewModel != null) {
                requestFocus = true;
            } else {
                requestFocus = false;
            }

            // 0x80a is property 181: pendingNumbers joined by commas, so {"X","Y"} gives "X,Y". A
            // null or empty array gives null.
            if ((dirtyFlags & 0x80aL) != 0L && viewModel != null) {
                String[] pendingNumbers = viewModel.pendingNumbers;
                if (pendingNumbers != null && pendingNumbers.length != 0) {
                    StringBuilder builder = new StringBuilder();
                    String[] numbers = viewModel.pendingNumbers;
                    String separator = "";
                    for (String number : numbers) {
                        builder.append(separator);
                        builder.append(number);
                        separator = ",";
                    }
                    customCountries = builder.toString();
                } else {
                    customCountries = null;
                }
            } else {
                customCountries = null;
            }
        } else {
            // A toolbar-only change leaves every value at its default. None of the view blocks
            // below run, because each mask needs a bit other than 1.
            buttonText = 0;
            inputVisibility = 0;
            progressVisibility = 0;
            buttonVisibility = 0;
            addEnabled = false;
            customCountries = null;
            phoneNumber = null;
            context = null;
            selectedCountry = null;
            numberText = null;
            language = null;
            title = null;
            countryCode = null;
        }

        // The toolbar receives the context as its view model and the screen title as its subtitle.
        if ((dirtyFlags & 0x802L) != 0L) {
            this.countryLabel.setText(buttonText);
            this.phoneNumberInput.setVisibility(inputVisibility);
            this.phoneLabel.setVisibility(inputVisibility);
            this.toolbarLayout.setViewModel(context);
            this.toolbarLayout.setSubtitle(title);
        }

        if ((0xa02L & dirtyFlags) != 0L) {
            this.countryLabel.setEnabled(addEnabled);
        }

        // Only a full invalidate attaches the click and inverse-text listeners, so they are
        // installed once per invalidateAll rather than on each property change.
        if ((0x800L & dirtyFlags) != 0L) {
            this.countryLabel.setOnClickListener(this.clickListener);
            BindingAdaptersKt.setCountrySelectedListener(this.countryCodePicker, this.countryCodeListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneNumberInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.numberListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.phoneListener);
            this.toolbarLayout.setShowNavigation(true);
        }

        if ((0xc02L & dirtyFlags) != 0L) {
            this.countryLabel.setVisibility(buttonVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }

        if ((dirtyFlags & 0x80aL) != 0L) {
            BindingAdaptersKt.bindCustomMasterCountries(this.countryCodePicker, customCountries);
        }

        if ((dirtyFlags & 0x822L) != 0L) {
            BindingAdaptersKt.bindDefaultLanguage(this.countryCodePicker, language);
        }

        if ((dirtyFlags & 0x852L) != 0L) {
            BindingAdaptersKt.bindSelectedCountry(this.countryCodePicker, selectedCountry, countryCode);
        }

        if ((dirtyFlags & 0x806L) != 0L) {
            TextViewBindingAdapter.setText(this.phoneNumberInput, numberText);
        }

        if ((0x882L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, phoneNumber);
        }

        if ((dirtyFlags & 0x902L) != 0L) {
            EditText input = this.nameInput;
            // Focus is requested only when nameInput lacks it, so a field that already has focus
            // is left alone.
            if (Boolean.valueOf(requestFocus) && !input.hasFocus()) {
                input.requestFocus();
            }
        }

        // Runs the included toolbar's pending bindings after this layout's.
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        AddCallingPlanContactViewModel viewModel = this.mViewModel;

        // Without a view model nothing happens. Otherwise the keyboard is hidden first, even when
        // the add button turns out to be disabled.
        if (viewModel != null) {
            AmountUtils.hideKeyboard(viewModel.getContext());
            if (viewModel.isAddButtonEnabled()) {
                String selectedContactId = viewModel.selectedContactId;
                // A blank or whitespace-only selectedContactId, or missing contacts permission,
                // falls back to addContactToPlan.
                if (selectedContactId != null && !selectedContactId.trim().isEmpty() && viewModel.hasContactsPermission()) {
                    // Imports the named contact (loading on, any earlier contacts subscription
                    // disposed), then adds it to the plan.
                    viewModel.importContacts();
                } else {
                    viewModel.addContactToPlan();
                }
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048L;
        }

        this.toolbarLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observed, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 1:
                AddCallingPlanContactViewModel vm = (AddCallingPlanContactViewModel) observed;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                    }
                    return true;
                } else if (fieldId == 150) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                    }
                    return true;
                } else if (fieldId == 181) {
                    synchronized (this) {
                        mDirtyFlags |= 8L;
                    }
                    return true;
                } else if (fieldId == 189) {
                    synchronized (this) {
                        mDirtyFlags |= 16L;
                    }
                    return true;
                } else if (fieldId == 191) {
                    synchronized (this) {
                        mDirtyFlags |= 32L;
                    }
                    return true;
                } else if (fieldId == 509) {
                    synchronized (this) {
                        mDirtyFlags |= 64L;
                    }
                    return true;
                } else if (fieldId == 391) {
                    synchronized (this) {
                        mDirtyFlags |= 128L;
                    }
                    return true;
                } else if (fieldId == 482) {
                    synchronized (this) {
                        mDirtyFlags |= 256L;
                    }
                    return true;
                } else if (fieldId == 12) {
                    synchronized (this) {
                        mDirtyFlags |= 512L;
                    }
                    return true;
                } else if (fieldId == 335) {
                    synchronized (this) {
                        mDirtyFlags |= 1024L;
                    }
                    return true;
                }
                return false;
            case 0:
                ToolbarBinding toolbarLayout = (ToolbarBinding) observed;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1;
                    }
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.toolbarLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (622 == variableId) {
            this.setViewModel((AddCallingPlanContactViewModel) value);
        } else {
            handled = false;
        }

        return handled;
    }
}

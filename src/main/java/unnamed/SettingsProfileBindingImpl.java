/*
 * Keeps the profile settings screen in step with a ProfileViewModel through Android data binding.
 * setViewModel, onFieldChange and onChangeViewModel only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, reads from the model only the values
 * whose bits are set, writes them to the views, and then runs the included header binding, which
 * is given the same model. Clicks reach onPositionClick through seven numbered
 * PositionClickListener instances, and typed name text flows back to the model through
 * nameChangeListener. Every read or write of dirtyFlags happens under synchronized(this).
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.utils.custom_views.ColorPickerView;
import com.obnezo.sdk.data.User;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.synovo.um.android.bossrevapp.R;

public class SettingsProfileBindingImpl extends PaymentFormBinding implements PositionClickListener.Callback2 {
    /**
     * Describes one included layout, layout_settings_header, placed inside the view at binding
     * index 1 and stored at index 18 of the bindings array, where the constructor picks it up as
     * the header binding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings array slots 19 to 32, so mapBindings also collects views that are
     * found by id rather than by binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ColorPickerView colorPicker;
    /**
     * Each click listener is a PositionClickListener whose number selects a case in
     * onPositionClick; all seven are built once in the constructor and attached in executeBindings
     * when bit 0x8000 is set.
     */
    @Nullable
    public final View.OnClickListener editToggleListener;
    @Nullable
    public final View.OnClickListener clearNameListener;
    @Nullable
    public final View.OnClickListener saveDobListener;
    @NonNull
    public final TextView initialsView;
    @Nullable
    public final View.OnClickListener pickAvatarListener;
    @Nullable
    public final View.OnClickListener pickBirthdayListener;
    @Nullable
    public final View.OnClickListener openNumberListener;
    @Nullable
    public final View.OnClickListener openLanguageListener;
    /**
     * Writes edited name text back to the model. The text is trimmed and split on single spaces;
     * the first piece becomes the first name, and the rest, joined with spaces and trimmed,
     * becomes the last name. Nothing is written while no view model is set.
     */
    public InverseBindingListener nameChangeListener = new InverseBindingListener() {
        @Override // androidx.databinding.InverseBindingListener
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(SettingsProfileBindingImpl.this.inputPrimary);
            ProfileViewModel profileViewModel = SettingsProfileBindingImpl.this.viewModel;
            if (profileViewModel != null) {
                Objects.requireNonNull(profileViewModel);
                int i = 0;
                // Example: " Ann Marie  Lee " trims to "Ann Marie  Lee" and splits into Ann,
                // Marie, "" and Lee, giving first name Ann and last name "Marie  Lee" with the
                // double space kept. An empty field splits into one empty piece, so both names
                // become empty.
                String[] split = textString.trim().split(" ");
                StringBuilder sb = new StringBuilder();
                while (i < split.length) {
                    if (i == 0) {
                        profileViewModel.setFirstName(split[i]);
                    } else {
                        sb.append(split[i]);
                        sb.append(" ");
                    }
                    i++;
                }
                // The last name is set even for a single word, so typing one word clears any
                // earlier last name.
                profileViewModel.setLastName(sb.toString().trim());
            }
        }
    };
    /**
     * Starts at -1, with every bit set, and is replaced with 0x8000 by invalidateAll in the
     * constructor. Bit 0x1 comes from local field 0, 0x2 from a new or wholly changed view model,
     * 0x4 to 0x4000 from single model properties (see onChangeViewModel), and 0x8000 from
     * invalidateAll. Higher bits are only set on the local copy inside executeBindings.
     */
    public long dirtyFlags = -1;

    static {
        // 33 slots cover binding indexes 0 to 32, the same count passed to mapBindings.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(33);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"layout_settings_header"}, new int[]{18}, new int[]{R.layout.layout_settings_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.settings_profile_divider_1, 19);
        sparseIntArray.put(R.id.settings_profile_guideline1, 20);
        sparseIntArray.put(R.id.settings_profile_guideline2, 21);
        sparseIntArray.put(R.id.settings_profile_divider_2, 22);
        sparseIntArray.put(R.id.settings_profile_number_label, 23);
        sparseIntArray.put(R.id.settings_profile_number_lock_icon, 24);
        sparseIntArray.put(R.id.settings_profile_divider_3, 25);
        sparseIntArray.put(R.id.settings_profile_birthday_label, 26);
        sparseIntArray.put(R.id.settings_profile_divider_4, 27);
        sparseIntArray.put(R.id.settings_profile_lang_wrapper, 28);
        sparseIntArray.put(R.id.settings_profile_language_label, 29);
        sparseIntArray.put(R.id.settings_profile_divider_5, 30);
        sparseIntArray.put(R.id.settings_profile_chat_color_heading, 31);
        sparseIntArray.put(R.id.textView, 32);
    }

    public SettingsProfileBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and returns 33 entries: the tagged views, the views
        // listed in sViewsWithIds, and the header binding at index 18.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 33, sIncludes, sViewsWithIds));
    }

    private SettingsProfileBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // The 2 is the number of observable local fields, matching ids 0 and 1 handled in
        // onFieldChange; the array entries fill the superclass view fields.
        super(dataBindingComponent, view, 2, (ProgressBar) mapBindings[7], (TextView) mapBindings[8], (FrameLayout) mapBindings[4], (View) mapBindings[3], (ImageView) mapBindings[10], (ImageView) mapBindings[2], (TextView) mapBindings[13], (TextView) mapBindings[26], (View) mapBindings[12], (TextView) mapBindings[16], (TextView) mapBindings[31], (View) mapBindings[19], (View) mapBindings[22], (View) mapBindings[25], (View) mapBindings[27], (View) mapBindings[30], (TextView) mapBindings[15], (Guideline) mapBindings[20], (Guideline) mapBindings[21], (View) mapBindings[28], (TextView) mapBindings[14], (TextView) mapBindings[29], (EditText) mapBindings[9], (EditText) mapBindings[11], (TextView) mapBindings[23], (ImageView) mapBindings[24], (ImageViewBinding) mapBindings[18], (TextView) mapBindings[32]);
        // Clearing the tags removes the binding markers that mapBindings matched on, now that the
        // views are collected.
        this.progressBar.setTag(null);
        ((NestedScrollView) mapBindings[0]).setTag(null);
        ((ConstraintLayout) mapBindings[1]).setTag(null);
        ColorPickerView colorPickerView = (ColorPickerView) mapBindings[17];
        this.colorPicker = colorPickerView;
        colorPickerView.setTag(null);
        TextView textView = (TextView) mapBindings[5];
        this.initialsView = textView;
        textView.setTag(null);
        ImageView imageView = (ImageView) mapBindings[6];
        this.avatarView = imageView;
        imageView.setTag(null);
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.divider.setTag(null);
        this.iconStart.setTag(null);
        this.iconEnd.setTag(null);
        this.labelView.setTag(null);
        this.separatorTop.setTag(null);
        this.valueView.setTag(null);
        this.hintView.setTag(null);
        this.amountView.setTag(null);
        this.inputPrimary.setTag(null);
        this.inputSecondary.setTag(null);
        // Registers the header as a child binding, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.header);
        setRootTag(view);
        this.editToggleListener = new PositionClickListener(this, 3);
        this.clearNameListener = new PositionClickListener(this, 6);
        this.saveDobListener = new PositionClickListener(this, 4);
        this.pickAvatarListener = new PositionClickListener(this, 7);
        this.pickBirthdayListener = new PositionClickListener(this, 5);
        this.openNumberListener = new PositionClickListener(this, 1);
        this.openLanguageListener = new PositionClickListener(this, 2);
        // Schedules the first full binding pass with only bit 0x8000 set.
        invalidateAll();
    }

    /**
     * Observes the model as local field 1 (and stops observing the previous one), so its property
     * notifications arrive in onFieldChange with id 1. It then stores the model, marks bit 0x2,
     * and announces property 622, the same id setVariable accepts, before scheduling a rebind.
     */
    @Override
    public void setViewModel(@Nullable ProfileViewModel profileViewModel) {
        updateRegistration(1, profileViewModel);
        this.viewModel = profileViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    // Each dirty-flag bit marks a group of binding expressions that must be re-evaluated.
    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so changes reported while this pass runs
        // set fresh bits and trigger another pass instead of being lost.
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfileViewModel profileViewModel = this.viewModel;
        int editIconVisibility = 0;
        Uri uri;
        ColorPickerView.ColorAdapter colorAdapter;
        String mobileNumber;
        String initials;
        int titleVisibility;
        boolean showProgress;
        boolean noChanges;
        Drawable drawable;
        int dividerVisibility;
        int hintVisibility;
        Spannable hintText;
        String fullName;
        String nameError;
        String languageName;
        boolean birthdayMissing;
        int valueVisibility;
        Spannable valueText;
        boolean editing;
        long birthdayMillis;
        // 0xfffe is every low bit except 0x1. When only bit 0x1 is dirty, no model value is read,
        // no view mask below matches, and only the header is re-executed.
        if ((j & 0xfffeL) != 0) {
            // Each read uses a mask made of 0x8000 (full invalidation), 0x2 (model replaced) and
            // the bit of the property it depends on; the avatar URI, for instance, uses 0x4, which
            // is set for property 58.
            if ((j & 0x8006L) != 0 && profileViewModel != null) {
                uri = profileViewModel.getAvatarUri();
            } else {
                uri = null;
            }
            colorAdapter = (j & 0x8002L) != 0 && profileViewModel != null ? profileViewModel.colorPicker : null;
            long userFlags = j & 0x800aL;
            // valueVisibility starts as GONE and birthdayMissing as true; the blocks below change
            // them only when their own bits are dirty.
            valueVisibility = View.GONE;
            birthdayMissing = true;
            if (userFlags != 0) {
                User user;
                if (profileViewModel != null) {
                    user = profileViewModel.user;
                } else {
                    user = null;
                }
                Uri avatarUri;
                if (user != null) {
                    mobileNumber = user.mobileNumber;
                    initials = user.getInitials();
                    avatarUri = user.avatarUri;
                } else {
                    mobileNumber = null;
                    initials = null;
                    avatarUri = null;
                }
                // A user without an avatar URI, or no user at all, counts as having no avatar:
                // titleView is then VISIBLE and divider INVISIBLE. With an avatar, titleView is
                // GONE and divider VISIBLE.
                boolean noAvatar = avatarUri == null;
                if (userFlags != 0) {
                    if (noAvatar) {
                        j = j | 0x20000L | 134217728L;
                    } else {
                        j = j | 0x10000L | 67108864L;
                    }
                }
                dividerVisibility = noAvatar ? View.INVISIBLE : View.VISIBLE;
                titleVisibility = noAvatar ? View.VISIBLE : View.GONE;
            } else {
                // These zero defaults are never written to views, because each view update below
                // uses the same mask as the read it depends on.
                titleVisibility = 0;
                dividerVisibility = 0;
                mobileNumber = null;
                initials = null;
            }
            long hintVisibilityFlags = j & 0x9002L;
            if (hintVisibilityFlags != 0) {
                boolean hintVisible;
                if (profileViewModel != null) {
                    // The hint row is VISIBLE only when isGdprRegion is true, and GONE otherwise,
                    // including when no view model is set.
                    hintVisible = profileViewModel.isGdprRegion();
                } else {
                    hintVisible = false;
                }
                if (hintVisibilityFlags != 0) {
                    j |= hintVisible ? 536870912L : 268435456L;
                }
                if (!hintVisible) {
                    hintVisibility = View.GONE;
                } else {
                    hintVisibility = View.VISIBLE;
                }
            } else {
                hintVisibility = 0;
            }
            // The language name comes from a Locale built from user.language and is named in that
            // same language, so "de" gives "Deutsch". With no user it is empty; with no view model
            // it stays null.
            if ((j & 0x8402L) != 0 && profileViewModel != null) {
                User user = profileViewModel.user;
                if (user == null) {
                    languageName = "";
                } else {
                    String language = user.language;
                    ConcurrentHashMap<String, String> displayNames = AppUtils.recentCache;
                    Locale locale = new Locale(language);
                    languageName = locale.getDisplayLanguage(locale);
                }
            } else {
                languageName = null;
            }
            nameError = (j & 0x8082L) != 0 && profileViewModel != null ? profileViewModel.nameError : null;
            hintText = (j & 0x8802L) != 0 && profileViewModel != null ? profileViewModel.getGdprLabel() : null;
            long valueVisibilityFlags = j & 0xc002L;
            if (valueVisibilityFlags != 0) {
                boolean valueVisible;
                if (profileViewModel != null) {
                    valueVisible = profileViewModel.isUsCountry();
                } else {
                    valueVisible = false;
                }
                if (valueVisibilityFlags != 0) {
                    j |= valueVisible ? 524288L : 262144L;
                }
                if (valueVisible) {
                    valueVisibility = 0;
                }
            } else {
                valueVisibility = 0;
            }
            valueText = (j & 0xa002L) != 0 && profileViewModel != null ? profileViewModel.getCcpaLabel() : null;
            fullName = (j & 0x8022L) != 0 && profileViewModel != null ? profileViewModel.getFullName() : null;
            // The spinner shows while the view model is busy. With no view model it stays hidden.
            showProgress = (j & 0x8012L) != 0 ? (profileViewModel != null ? profileViewModel.busy : false) : false;
            long changesFlags = j & 0x8142L;
            if (changesFlags != 0) {
                // noChanges: the name is not valid (property 614); with no view model it is true.
                noChanges = !(profileViewModel != null ? profileViewModel.isValidName() : false);
                if (changesFlags != 0) {
                    if (noChanges) {
                        j |= 0x800000L;
                    } else {
                        j |= 0x400000L;
                    }
                }
            } else {
                noChanges = false;
            }
            // birthdayMissing turns false when the user has a dob other than Long.MIN_VALUE or
            // when dobChanged is set. Because && binds tighter than ||, dobChanged alone is enough
            // even with a null user. When the bits are clean or there is no view model it is false
            // too.
            if ((j & 0x8202L) != 0 && profileViewModel != null) {
                User user = profileViewModel.user;
                if (user != null && user.dob != Long.MIN_VALUE || profileViewModel.dobChanged) {
                    birthdayMissing = false;
                }
                // The date is read from dateOfBirth whether or not a birthday is set, and is
                // passed to bindDateText together with birthdayMissing.
                birthdayMillis = profileViewModel.dateOfBirth.getTimeInMillis();
            } else {
                birthdayMissing = false;
                birthdayMillis = 0L;
            }
            long editingFlags = j & 0x8042L;
            if (editingFlags != 0) {
                if (profileViewModel != null) {
                    editing = profileViewModel.isEditing;
                } else {
                    editing = false;
                }
                if (editingFlags != 0) {
                    if (editing) {
                        j |= 0x200000L;
                    } else {
                        j |= 0x100000L;
                    }
                }
                // When not editing the pencil icon is shown; while editing, the other drawable is
                // shown.
                drawable = AppCompatResources.getDrawable(this.iconStart.getContext(), editing ? 2131232690 : R.drawable.ic_pencil);
            } else {
                editing = false;
                drawable = null;
            }
        } else {
            // Reached when only bit 0x1 is dirty; every value keeps a neutral default that no view
            // update uses.
            showProgress = false;
            birthdayMissing = false;
            titleVisibility = 0;
            dividerVisibility = 0;
            editing = false;
            valueVisibility = 0;
            noChanges = false;
            hintVisibility = 0;
            birthdayMillis = 0L;
            uri = null;
            drawable = null;
            valueText = null;
            mobileNumber = null;
            initials = null;
            colorAdapter = null;
            nameError = null;
            languageName = null;
            hintText = null;
            fullName = null;
        }
        // When only bit 0x100 is dirty, the editing block above was skipped and left editing
        // false. It is re-read here because the edit icon rule needs it whenever the name is not
        // valid.
        if ((j & 0x800000L) != 0) {
            if (profileViewModel != null) {
                editing = profileViewModel.isEditing;
            }
            if ((j & 0x8042L) != 0) {
                if (editing) {
                    j |= 0x200000L;
                } else {
                    j |= 0x100000L;
                }
            }
        }
        // The edit icon is INVISIBLE only while editing with an invalid name; in every other case it is
        // visible.
        long iconVisibilityFlags = j & 0x8142L;
        if (iconVisibilityFlags != 0) {
            boolean hideEditIcon;
            if (noChanges) {
                hideEditIcon = editing;
            } else {
                hideEditIcon = false;
            }
            if (iconVisibilityFlags != 0) {
                j |= hideEditIcon ? 33554432L : 16777216L;
            }
            if (hideEditIcon) {
                editIconVisibility = View.INVISIBLE;
            }
        }
        if ((j & 0x8012L) != 0) {
            // animateVisibility receives !showProgress, so the value passed is true when the model
            // is not busy or is missing.
            BindingAdapters.animateVisibility(this.progressBar, !showProgress);
        }
        if ((j & 0x8002L) != 0) {
            // The header receives the same model whenever the model is replaced or everything is
            // invalidated, so it follows model replacement.
            this.colorPicker.setAdapter(colorAdapter);
            this.header.setModel(profileViewModel);
        }
        if ((j & 0x800aL) != 0) {
            TextViewBindingAdapter.setText(this.initialsView, initials);
            this.titleView.setVisibility(titleVisibility);
            this.divider.setVisibility(dividerVisibility);
            TextViewBindingAdapter.setText(this.inputSecondary, mobileNumber);
        }
        if ((j & 0x8006L) != 0) {
            BindingAdapters.bindProfileImageWithoutFlag(this.avatarView, uri);
            BindingAdapters.bindProfileBgImage(this.iconEnd, uri);
        }
        // The listeners and the name text watcher depend on no model value, so they are attached
        // only on a full invalidation. A new view model keeps the existing ones, which read
        // this.viewModel at click time.
        if ((j & 0x8000L) != 0) {
            this.titleView.setOnClickListener(this.openLanguageListener);
            this.container.setOnClickListener(this.openNumberListener);
            this.iconStart.setOnClickListener(this.editToggleListener);
            this.labelView.setOnClickListener(this.pickBirthdayListener);
            this.separatorTop.setOnClickListener(this.saveDobListener);
            this.valueView.setOnClickListener(this.pickAvatarListener);
            this.hintView.setOnClickListener(this.clearNameListener);
            // The watcher calls nameChangeListener after each text change, which is how typed
            // names reach the model.
            TextViewBindingAdapter.setTextWatcher(this.inputPrimary, null, null, null, this.nameChangeListener);
        }
        if ((j & 0x8042L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconStart, drawable);
            // labelView, separatorTop and the name field are enabled only while editing, so date
            // picking and name entry work only in edit mode.
            this.labelView.setEnabled(editing);
            this.separatorTop.setEnabled(editing);
            this.inputPrimary.setEnabled(editing);
        }
        if ((j & 0x8142L) != 0) {
            this.iconStart.setVisibility(editIconVisibility);
        }
        if ((j & 0x8202L) != 0) {
            TextView textView = this.labelView;
            // The birthday format string is fetched from resources on each pass through this block
            // and is handed to bindDateText with the millis and birthdayMissing.
            BindingAdapters.bindDateText(textView, birthdayMillis, textView.getResources().getString(R.string.settings_profile_birthday_format), birthdayMissing);
        }
        // valueView's text follows the CCPA label (0xa002) and its visibility follows isUsCountry
        // (0xc002), so a change to either property refreshes only its own part.
        if ((j & 0xa002L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
        if ((j & 0xc002L) != 0) {
            this.valueView.setVisibility(valueVisibility);
        }
        if ((j & 0x8802L) != 0) {
            TextViewBindingAdapter.setText(this.hintView, hintText);
        }
        if ((j & 0x9002L) != 0) {
            this.hintView.setVisibility(hintVisibility);
        }
        if ((j & 0x8402L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, languageName);
        }
        if ((j & 0x8022L) != 0) {
            TextViewBindingAdapter.setText(this.inputPrimary, fullName);
        }
        if ((j & 0x8082L) != 0) {
            // A null nameError clears any error shown on the name field.
            this.inputPrimary.setError(nameError);
        }
        // The header's pending bindings run after this binding's own views are updated.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    /**
     * Maps listener numbers to model actions: 1 and 2 call onAvatarClick, 3 calls saveProfile with
     * the opposite of isEditing, 4 and 5 show the date picker, 6 opens GDPR and 7 opens CCPA. With
     * no view model, or with any other number, the click is ignored.
     */
    @Override // unnamed.PositionClickListener.Callback2
    public final void onPositionClick(int i, View view) {
        boolean z;
        switch (i) {
            case 1:
                ProfileViewModel profileViewModel = this.viewModel;
                if (profileViewModel != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel.onAvatarClick();
                    return;
                }
                return;
            case 2:
                ProfileViewModel profileViewModel2 = this.viewModel;
                if (profileViewModel2 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel2.onAvatarClick();
                    return;
                }
                return;
            case 3:
                ProfileViewModel profileViewModel3 = this.viewModel;
                if (profileViewModel3 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel3.saveProfile(!profileViewModel3.isEditing);
                    return;
                }
                return;
            case 4:
                ProfileViewModel profileViewModel4 = this.viewModel;
                if (profileViewModel4 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel4.showDatePicker();
                    return;
                }
                return;
            case 5:
                ProfileViewModel profileViewModel5 = this.viewModel;
                if (profileViewModel5 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel5.showDatePicker();
                    return;
                }
                return;
            case 6:
                ProfileViewModel profileViewModel6 = this.viewModel;
                if (profileViewModel6 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel6.openGdpr();
                    return;
                }
                return;
            case 7:
                ProfileViewModel profileViewModel7 = this.viewModel;
                if (profileViewModel7 != null) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    profileViewModel7.openCcpa();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Counts the header's pending work too: returns true when this binding has dirty bits or when
     * the header reports pending bindings.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.header.hasPendingBindings();
    }

    /**
     * Assigns rather than ORs 0x8000. Every view mask in executeBindings includes that bit, so
     * this one bit refreshes everything; the header is invalidated as well.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32768;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    /**
     * Local field 0 marks bit 0x1, and only for property id 0. Field 1, the view model, goes to
     * onChangeViewModel. Other cases return false, telling the framework that nothing needs
     * rebinding.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return onChangeViewModel((ProfileViewModel) obj, i2);
        } else if (i2 != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    /**
     * Passes the lifecycle owner on to the header, so both bindings observe with the same owner.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only variable id 622 is handled, through setViewModel; any other id returns false, so the
     * caller knows it was not set.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        if (622 != i) {
            return false;
        }
        setViewModel((ProfileViewModel) obj);
        return true;
    }

    /**
     * Turns a model property id into one dirty bit: 0 (any property) maps to 0x2, and 58, 610,
     * 537, 254, 219, 437, 614, 185, 330, 260, 259, 118 and 119 map to 0x4 through 0x4000 in that
     * order. Example: id 537 sets 0x10, which re-reads busy and, among this binding's views,
     * reapplies only the progress bar block (mask 0x8012). Unknown ids return false.
     */
    private boolean onChangeViewModel(ProfileViewModel profileViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i == 58) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (i == 610) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (i == 537) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (i == 254) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i == 219) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i == 437) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i == 614) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (i == 185) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (i == 330) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (i == 260) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (i == 259) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (i == 118) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (i != 119) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
    }
}

/*
 * Binds a dial pad suggestion layout to four observable models: a country search model, a number
 * formatter, a contact model and an ads model. Setters and property-change callbacks each OR a bit
 * into mDirtyFlags under the object lock. executeBindings then takes and clears those bits and
 * refreshes only the views whose masks they hit. Bit 0x4000, set by invalidateAll, is in every
 * such mask, so a full invalidation refreshes everything and wires the click listeners. Clicks
 * reach onPositionClick by id, and the title-fitting step writes its label and pill choice back
 * into the contact model.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.calling.DialPadSuggestionEditText;

import java.util.List;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class SuggestedInfoBindingImpl extends DialPadFragmentBinding implements PositionClickListener.Callback2 {

    /**
     * Id-to-slot table for mapBindings; only the barrier is found by id, and it lands in slot 14
     * of the 15-slot array.
     */
    @Nullable
    public static final SparseIntArray sViewIndices;

    static {
        sViewIndices = new SparseIntArray();
        sViewIndices.put(R.id.suggested_info_bottom, 14);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x4000
     * before any binding pass.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final ImageView mboundView3;
    @NonNull
    public final ImageView mboundView9;
    /**
     * Click listeners built in the constructor with ids 2, 3, 4, 5 and 1 in field order. A full
     * pass attaches them to the clear text, subtitle, actions layout, icon and container, and
     * onPositionClick dispatches on the id.
     */
    @Nullable
    public final View.OnClickListener mCallback55;
    @Nullable
    public final View.OnClickListener mCallback56;
    @Nullable
    public final View.OnClickListener mCallback57;
    @Nullable
    public final View.OnClickListener mCallback58;
    @Nullable
    public final View.OnClickListener mCallback59;

    public SuggestedInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills slots 0 to 14, which the private constructor casts to their view types; a slot of
        // another type fails with ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewIndices));
    }

    private SuggestedInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable models, matching the registration ids 0 to 3 used by the
        // setters and onFieldChange.
        super(bindingComponent, root, 4
                , (RecyclerView) bindings[13]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[12]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[7]
                , (Barrier) bindings[14]
                , (TextView) bindings[6]
                , (DialPadSuggestionEditText) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // mapBindings has already read these tags, so they are cleared once the views are held in
        // fields.
        this.suggestionList.setTag(null);
        this.container.setTag(null);
        this.icon.setTag(null);
        this.actionsLayout.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.numberInput.setTag(null);
        this.clearText.setTag(null);
        this.backspaceText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new PositionClickListener(this, 2);
        mCallback56 = new PositionClickListener(this, 3);
        mCallback57 = new PositionClickListener(this, 4);
        mCallback58 = new PositionClickListener(this, 5);
        mCallback59 = new PositionClickListener(this, 1);
        // Forces a first full pass, so every view is bound and the listeners are attached even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops other pending bits; 0x4000 alone still selects
            // every binding.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps variable ids to setters; an unknown id changes nothing and returns false, so the
        // caller knows the variable does not belong to this layout.
        boolean variableSet = true;
        if (487 == variableId) {
            setViewModel((DialpadCountrySearch) variable);
        } else if (318 == variableId) {
            setSuggestionModel((PhoneNumberFormattingWatcher) variable);
        } else if (205 == variableId) {
            setContactModel((DialPadViewModel) variable);
        } else if (10 == variableId) {
            setKeypadModel((DialPadAdsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DialpadCountrySearch ViewModel) {
        // Registers this model under local id 0 in place of any earlier one, so its property
        // notifications reach onFieldChange as field 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // The view model is read only when the actions layout is clicked, in onPositionClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(487);
        super.requestRebind();
    }

    @Override
    public void setSuggestionModel(@Nullable PhoneNumberFormattingWatcher SuggestionModel) {
        updateRegistration(1, SuggestionModel);
        this.suggestionModel = SuggestionModel;
        synchronized (this) {
            // Bit 0x2 feeds the display text, the selection, the region code and the small region
            // avatar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(318);
        super.requestRebind();
    }

    @Override
    public void setContactModel(@Nullable DialPadViewModel ContactModel) {
        updateRegistration(2, ContactModel);
        this.contactModel = ContactModel;
        synchronized (this) {
            // Bit 0x4 is in every contact mask, so a new contact model refreshes the title,
            // avatar, root visibility, hint, subtitle and label fitting.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(205);
        super.requestRebind();
    }

    @Override
    public void setKeypadModel(@Nullable DialPadAdsViewModel KeypadModel) {
        updateRegistration(3, KeypadModel);
        this.keypadModel = KeypadModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the registration id given in the setters; ids outside 0 to 3 report
        // no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DialpadCountrySearch) object, fieldId);
            case 1:
                return onChangeSuggestionModel((PhoneNumberFormattingWatcher) object, fieldId);
            case 2:
                return onChangeContactModel((DialPadViewModel) object, fieldId);
            case 3:
                return onChangeKeypadModel((DialPadAdsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(DialpadCountrySearch ViewModel, int fieldId) {
        // Field id 0 means all properties changed, so the model's own bit is set again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSuggestionModel(PhoneNumberFormattingWatcher SuggestionModel, int fieldId) {
        // Each property gets its own bit so only dependent views refresh: field 103 sets 0x10 for
        // the region-code views, 547 sets 0x20 for the display text, and 513 sets 0x40 for the
        // selection.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 103) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 547) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 513) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContactModel(DialPadViewModel ContactModel, int fieldId) {
        // Field 317 (0x80) drives root visibility, 315 (0x100) the title and avatar, 58 (0x200)
        // the avatar, 414 (0x400) the name and label fitting, 413 (0x800) the hint, and 78
        // (0x1000) the subtitle.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 317) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 315) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 414) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 413) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeKeypadModel(DialPadAdsViewModel KeypadModel, int fieldId) {
        // Field 23 (0x2000) refreshes the ad list and adapter but not the scroll listener, which
        // needs 0x4008.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits as one step; a change that arrives during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PhoneNumberFormattingWatcher suggestionModel = this.suggestionModel;
        DialPadViewModel contactModel = this.contactModel;
        DialPadAdsViewModel keypadModel = this.keypadModel;
        String suggestionModelRegionCode;
        SpannableStringBuilder suggestionModelDisplayText;
        int suggestionModelSelectionStart;
        int suggestionModelSelectionEnd;

        // Reads only the formatter properties whose bits are set; values not needed stay null or 0
        // and are never applied, because each view update checks the same mask.
        if ((dirtyFlags & 0x4076L) != 0L) {
            if ((dirtyFlags & 0x4022L) != 0L && suggestionModel != null) {
                suggestionModelDisplayText = suggestionModel.displayText;
            } else {
                suggestionModelDisplayText = null;
            }
            if ((dirtyFlags & 0x4042L) != 0L) {
                Pair<Integer, Integer> selection;
                if (suggestionModel != null) {
                    suggestionModel.formattedNumber.length();
                    selection = new Pair<>(suggestionModel.selectionStart, suggestionModel.selectionEnd);
                } else {
                    selection = null;
                }
                Integer selectionEnd;
                Integer selectionStart;
                if (selection != null) {
                    selectionEnd = selection.second;
                    selectionStart = selection.first;
                } else {
                    selectionStart = null;
                    selectionEnd = null;
                }
                // safeUnbox turns the null selection of a missing model into 0.
                suggestionModelSelectionEnd = ViewDataBinding.safeUnbox(selectionEnd);
                suggestionModelSelectionStart = ViewDataBinding.safeUnbox(selectionStart);
            } else {
                suggestionModelSelectionStart = 0;
                suggestionModelSelectionEnd = 0;
            }
            if ((dirtyFlags & 0x4016L) != 0L && suggestionModel != null) {
                suggestionModelRegionCode = suggestionModel.regionCode;
            } else {
                suggestionModelRegionCode = null;
            }
        } else {
            suggestionModelDisplayText = null;
            suggestionModelSelectionStart = 0;
            suggestionModelSelectionEnd = 0;
            suggestionModelRegionCode = null;
        }

        boolean contactModelDisplayNumberEmpty;
        String iso3Country;
        int subtitleVisibility;
        Uri contactModelAvatarUri;
        String contactModelDisplayNumber;
        int rootVisibility;
        String contactModelLastQuery;
        int hintVisibility;
        String contactModelDisplayName;
        if ((dirtyFlags & 0x5f96L) != 0L) {
            if ((dirtyFlags & 0x4316L) != 0L) {
                if (contactModel != null) {
                    contactModelDisplayNumber = contactModel.displayNumber;
                    // A model with a null number yields an empty string, which counts as empty and
                    // puts the region code on the avatar; a null model yields null, which counts
                    // as not empty.
                    if (contactModelDisplayNumber == null) {
                        contactModelDisplayNumber = "";
                    }
                    contactModelAvatarUri = contactModel.avatarUri;
                } else {
                    contactModelAvatarUri = null;
                    contactModelDisplayNumber = null;
                }
                if (contactModelDisplayNumber != null) {
                    contactModelDisplayNumberEmpty = contactModelDisplayNumber.isEmpty();
                } else {
                    contactModelDisplayNumberEmpty = false;
                }
                // Records the empty-number result as 0x100000 or 0x80000 in the local flags; only
                // 0x100000 is tested later.
                dirtyFlags |= contactModelDisplayNumberEmpty ? 0x100000L : 0x80000L;
            } else {
                contactModelAvatarUri = null;
                contactModelDisplayNumberEmpty = false;
                contactModelDisplayNumber = null;
            }

            if ((dirtyFlags & 0x4084L) != 0L) {
                boolean contactModelSearchActive = contactModel != null ? contactModel.searchActive : false;
                dirtyFlags |= contactModelSearchActive ? 0x400000L : 0x200000L;
                // With no contact model, search counts as inactive and the root becomes INVISIBLE,
                // which keeps its layout space.
                rootVisibility = contactModelSearchActive ? View.VISIBLE : View.INVISIBLE;
            } else {
                rootVisibility = 0;
            }

            if ((dirtyFlags & 0x4016L) != 0L && contactModel != null) {
                String language = contactModel.defaultCountry;
                try {
                    // Example: region DE gives DEU. A null region code or default country makes
                    // the Locale constructor throw NullPointerException, and a region with no
                    // three-letter form throws in getISO3Country; both are caught below and fall
                    // back to the region code.
                    iso3Country = new Locale(language, suggestionModelRegionCode).getISO3Country();
                    // An empty country yields an empty ISO3 string, so the region code is used as
                    // is.
                    if (TextUtils.isEmpty(iso3Country)) {
                        iso3Country = suggestionModelRegionCode;
                    }
                } catch (Exception e) {
                    Logger.info("obtaining iso3 country code failed");
                    iso3Country = suggestionModelRegionCode;
                }
            } else {
                iso3Country = null;
            }

            contactModelDisplayName = (dirtyFlags & 0x4404L) != 0L && contactModel != null ? contactModel.displayName : null;

            if ((dirtyFlags & 0x5004L) != 0L) {
                boolean contactModelSuppressRates = contactModel != null ? contactModel.suppressRates : false;
                dirtyFlags |= contactModelSuppressRates ? 0x10000L : 0x8000L;
                // suppressRates holds the pill choice made by the title-fitting step below, so the
                // red pill subtitle shows only when that step found room; otherwise it is GONE and
                // takes no space.
                subtitleVisibility = contactModelSuppressRates ? View.VISIBLE : View.GONE;
            } else {
                subtitleVisibility = 0;
            }

            if ((dirtyFlags & 0x4804L) != 0L) {
                contactModelLastQuery = contactModel != null ? contactModel.lastQuery : null;
                // A null query counts as not empty, so the hint stays VISIBLE; only an empty
                // string hides it.
                boolean contactModelLastQueryEmpty = contactModelLastQuery != null ? contactModelLastQuery.isEmpty() : false;
                dirtyFlags |= contactModelLastQueryEmpty ? 0x40000L : 0x20000L;
                hintVisibility = contactModelLastQueryEmpty ? View.GONE : View.VISIBLE;
            } else {
                contactModelLastQuery = null;
                hintVisibility = 0;
            }
        } else {
            contactModelLastQuery = null;
            iso3Country = null;
            rootVisibility = 0;
            contactModelDisplayNumberEmpty = false;
            contactModelDisplayName = null;
            subtitleVisibility = 0;
            contactModelAvatarUri = null;
            contactModelDisplayNumber = null;
            hintVisibility = 0;
        }

        SuggestionAdapter keypadModelAdapter;
        List<AdModel> keypadModelAds;
        RecyclerView.OnScrollListener keypadModelScrollListener;
        // The ads and adapter are read for 0x8 or 0x2000, and the scroll listener only for 0x4008,
        // matching the masks that apply them.
        if ((dirtyFlags & 0x6008L) != 0L) {
            if ((dirtyFlags & 0x4008L) != 0L && keypadModel != null) {
                keypadModelScrollListener = keypadModel.scrollListener;
            } else {
                keypadModelScrollListener = null;
            }
            if (keypadModel != null) {
                keypadModelAds = keypadModel.ads;
                keypadModelAdapter = keypadModel.adapter;
            } else {
                keypadModelAdapter = null;
                keypadModelAds = null;
            }
        } else {
            keypadModelAdapter = null;
            keypadModelAds = null;
            keypadModelScrollListener = null;
        }

        // When only contact bits started this pass, the region code above stayed null, so an empty
        // display number triggers a reread here for the avatar text. Example: a change to field
        // 315 alone misses mask 0x4076 but hits 0x4316.
        if ((dirtyFlags & 0x100000L) != 0L && suggestionModel != null) {
            suggestionModelRegionCode = suggestionModel.regionCode;
        }

        // Without a display number the avatar shows the region code
        String avatarText;
        if ((dirtyFlags & 0x4316L) != 0L && contactModelDisplayNumberEmpty) {
            avatarText = suggestionModelRegionCode;
        } else {
            avatarText = null;
        }

        if ((dirtyFlags & 0x4008L) != 0L) {
            this.suggestionList.setOnScrollListener(keypadModelScrollListener);
        }
        if ((dirtyFlags & 0x6008L) != 0L) {
            RecyclerView suggestionList = this.suggestionList;
            // Both the adapter and the ad list must be present; otherwise the list keeps its
            // earlier adapter and items.
            if (keypadModelAdapter != null && keypadModelAds != null) {
                ViewGroup.LayoutParams layoutParams = suggestionList.getLayoutParams();
                int size = keypadModelAds.size();
                Context context = suggestionList.getContext();
                // Fill the width once there are more ads than fit on the screen
                layoutParams.width = size > (int) (NonEmptyListPredicate.getScreenWidth(context) / DialPadAdsViewModel.calculateMaxAdWidth(context))
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                // Example for the width above: a 1080-pixel screen and a 300-pixel maximum ad
                // width give 3 after truncation, so 4 ads use MATCH_PARENT and 3 use WRAP_CONTENT.
                suggestionList.setLayoutParams(layoutParams);
                // The recycled pool is emptied on every ad update, so no holder recycled from the
                // old list is reused.
                suggestionList.getRecycledViewPool().clear();
                // Setup runs only while the list has no SuggestionAdapter, so the adapter, cache
                // size, snap helper and layout animation are installed once; attaching a second
                // LinearSnapHelper would throw IllegalStateException because a fling listener is
                // already set.
                if (!(suggestionList.getAdapter() instanceof SuggestionAdapter)) {
                    suggestionList.setItemViewCacheSize(10);
                    suggestionList.setAdapter(keypadModelAdapter);
                    new LinearSnapHelper().attachToRecyclerView(suggestionList);
                    suggestionList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(suggestionList.getContext(),
                            R.anim.layout_animation_from_right));
                }
                keypadModelAdapter.items.clear();
                keypadModelAdapter.items.addAll(keypadModelAds);
                keypadModelAdapter.notifyDataSetChanged();
            }
        }
        // Runs only on a full invalidation, since the listeners and fixed backgrounds do not
        // depend on model values; the subtitle gets the red pill background whose visibility the
        // title-fitting step controls.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.container.setOnClickListener(mCallback59);
            this.icon.setOnClickListener(mCallback58);
            this.actionsLayout.setOnClickListener(mCallback57);
            this.subtitleText.setOnClickListener(mCallback56);
            TextView subtitleText = this.subtitleText;
            subtitleText.setBackgroundDrawable(AppCompatResources.getDrawable(subtitleText.getContext(), R.drawable.pill_red));
            ViewBindingAdapter.setBackground(this.numberInput, null);
            this.clearText.setOnClickListener(mCallback55);
        }
        // The title shows the contact's display number, which is an empty string rather than null
        // when the model has no number.
        if ((dirtyFlags & 0x4104L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, contactModelDisplayNumber);
        }
        if ((dirtyFlags & 0x4084L) != 0L) {
            this.mboundView0.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x4016L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView10, iso3Country);
        }
        // The contact avatar shows the photo URI and, only when the display number is empty, the
        // region code as text.
        if ((dirtyFlags & 0x4316L) != 0L) {
            BindingAdapters.bindAvatar(this.mboundView3, contactModelAvatarUri, avatarText, false);
        }
        if ((dirtyFlags & 0x4012L) != 0L) {
            // The second avatar shows just the region code, with no image.
            BindingAdapters.bindAvatar(this.mboundView9, null, suggestionModelRegionCode, false);
        }
        if ((dirtyFlags & 0x5004L) != 0L) {
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x4804L) != 0L) {
            this.hintText.setVisibility(hintVisibility);
            DialPadViewModel.setAnimatedText(this.hintText, contactModelLastQuery);
        }
        if ((dirtyFlags & 0x4004L) != 0L) {
            this.numberInput.setListener(contactModel);
        }
        if ((dirtyFlags & 0x4022L) != 0L) {
            DialPadSuggestionEditText numberInput = this.numberInput;
            numberInput.getText();
            // Emptiness is checked before the text is replaced, so the fade-in plays only when the
            // field was empty before this update.
            boolean wasEmpty = TextUtils.isEmpty(numberInput.getText());
            if (!numberInput.hasFocus()) {
                numberInput.requestFocus();
            }
            numberInput.setTextKeepState(suggestionModelDisplayText);
            // Puts the cursor at the display text's selection end; text with no selection span, or
            // null text, gives -1, which is clamped to 0.
            numberInput.setSelection(StrictMath.max(Selection.getSelectionEnd(suggestionModelDisplayText), 0));
            if (wasEmpty) {
                numberInput.setAnimation(AnimationUtils.loadAnimation(numberInput.getContext(), R.anim.from_alpha));
            }
        }
        if ((dirtyFlags & 0x4042L) != 0L) {
            DialPadSuggestionEditText numberInput = this.numberInput;
            int currentStart = numberInput.getSelectionStart();
            int currentEnd = numberInput.getSelectionEnd();
            int textLength;
            if (numberInput.getText() == null) {
                textLength = 0;
            } else {
                textLength = numberInput.getText().length();
            }
            // The selection changes only when it differs, and it is clamped into the text:
            // negative ends become 0, the end is capped at the length, and the start at the end.
            // Example: length 5 and selection 3 to 8 give 3 to 5; selection 4 to 2 gives 2 to 2.
            if (currentStart != suggestionModelSelectionStart || currentEnd != suggestionModelSelectionEnd) {
                if (suggestionModelSelectionStart < 0) {
                    suggestionModelSelectionStart = 0;
                }
                if (suggestionModelSelectionEnd < 0) {
                    suggestionModelSelectionEnd = 0;
                }
                if (suggestionModelSelectionEnd <= textLength) {
                    textLength = suggestionModelSelectionEnd;
                }
                numberInput.setSelection(StrictMath.min(suggestionModelSelectionStart, textLength), textLength);
            }
        }
        if ((dirtyFlags & 0x4404L) != 0L) {
            DialPadViewModel.setAnimatedText(this.clearText, contactModelDisplayName);
            TextView backspaceText = this.backspaceText;
            // An unmeasured view has width 0, so no name fits and the step ends with no label and
            // no pill.
            float availableWidth = backspaceText.getMeasuredWidth();
            DisplayDetails numberStore = contactModel.displayDetails;
            String currentNumber = contactModel.findSuggestion();
            String label;
            boolean showPill;
            // Fit the name, then an optional label and pill into the available width
            if (!TextUtils.isEmpty(contactModelDisplayName) && !numberStore.isGroup()) {
                Paint paint = new Paint();
                paint.setTypeface(backspaceText.getTypeface());
                paint.setTextSize(backspaceText.getTextSize());
                // 6 pixels of slack are added to the measured name width before it is compared
                // with the view width.
                float nameWidth = paint.measureText(contactModelDisplayName, 0, contactModelDisplayName.length()) + 6.0F;
                if (nameWidth < availableWidth) {
                    // The label is looked up for the number the contact model suggests, and only
                    // when the name alone fits.
                    label = numberStore.getLabelForNumber(currentNumber);
                    if (!TextUtils.isEmpty(label)) {
                        label = StringFormatter.format(" | ", label);
                    }
                    float labelWidth = 0.0F;
                    if (!TextUtils.isEmpty(label)) {
                        int length = label.length();
                        showPill = false;
                        labelWidth = paint.measureText(label, 0, length);
                        if (!(nameWidth + labelWidth < availableWidth)) {
                            float remainingWidth = availableWidth - nameWidth;
                            float measuredWidth;
                            // Shorten the label with an ellipsis until it fits or becomes too short
                            do {
                                // Each pass drops two characters and appends one ellipsis, a net
                                // loss of one. Example: an 8-character label becomes 7 characters,
                                // then 6, where the loop stops; the check below then drops it
                                // unless the 7-character form fit.
                                label = label.substring(0, label.length() - 2) + "\u2026";
                                measuredWidth = paint.measureText(label, 0, label.length());
                            } while (measuredWidth > remainingWidth && label.length() >= 7);
                            if (!(measuredWidth < remainingWidth) || label.length() < 7) {
                                label = null;
                            }
                            labelWidth = label == null ? 0.0F : measuredWidth;
                        }
                    } else {
                        showPill = false;
                        label = null;
                    }
                    float totalWidth = nameWidth + labelWidth;
                    // The pill shows only for a confirmed number, and only if the name, label,
                    // pill margin and pill width together stay under the available width.
                    if (totalWidth < availableWidth && numberStore.isConfirmedNumber(currentNumber) && totalWidth
                            + backspaceText.getResources().getDimension(R.dimen.dialpad_number_input_title_pill_margin)
                            + backspaceText.getResources().getDimension(R.dimen.dialpad_number_input_title_pill_width) < availableWidth) {
                        showPill = true;
                    }
                } else {
                    showPill = false;
                    label = null;
                }
            } else {
                showPill = false;
                label = null;
            }
            // The label, or an empty string, becomes lastQuery, shown by the hint, and the pill
            // choice becomes suppressRates, which shows the subtitle. If the registration delivers
            // ids 413 and 78, they set bits 0x800 and 0x1000, so the next pass refreshes the hint
            // and subtitle.
            contactModel.lastQuery = label == null ? "" : label;
            contactModel.notifyPropertyChanged(413);
            contactModel.suppressRates = showPill;
            contactModel.notifyPropertyChanged(78);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int flag, View view) {
        // Ids 1, 2 and 3 (container, clear text, subtitle) refresh suggestions; 4 (actions layout)
        // puts the view model in country mode with source Dropdown; 5 (icon) selects the current
        // number or looks up its rate. A missing model makes the click do nothing.
        switch (flag) {
            case 1:
            case 2:
            case 3: {
                DialPadViewModel contactModel = this.contactModel;
                if (contactModel != null) {
                    contactModel.updateSuggestions();
                }
                break;
            }
            case 4: {
                DialpadCountrySearch viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setCountryMode(true, "Dropdown");
                }
                break;
            }
            case 5: {
                DialPadViewModel contactModel = this.contactModel;
                if (contactModel != null) {
                    PhoneNumberFormattingWatcher phoneInput = contactModel.phoneInput;
                    String number = phoneInput.e164Number;
                    // A number with no hint, or one the contact already holds, is selected
                    // directly.
                    if (phoneInput.hint == null || contactModel.displayDetails.hasPhoneNumber(number)) {
                        contactModel.selectNumber(number);
                    } else {
                        // Otherwise all of the contact's numbers are added to the selection when
                        // it is selectable, with a lock on the shared collection while adding.
                        if (contactModel.displayDetails.isSelectable()) {
                            synchronized (contactModel.selectedNumbers) {
                                contactModel.selectedNumbers.addAll(contactModel.displayDetails.getPhoneNumbers());
                            }
                        }
                        // Clearing the hint first means a second tap takes the direct selection
                        // branch. The rate lookup keeps only the first result, runs on the
                        // background scheduler and reports to CallingRateObserver on the main
                        // thread.
                        contactModel.phoneInput.setHint(null);
                        contactModel.config.getCallingRate(contactModel.phoneInput.regionCode, number).take(1L)
                                .subscribeOn(contactModel.config.backgroundScheduler)
                                .observeOn(MainThreadSchedulers.mainThread())
                                .subscribe(new CallingRateObserver(contactModel, number));
                    }
                }
                break;
            }
            default: {
            }
            break;
        }
    }
}

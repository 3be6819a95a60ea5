/*
 * Binds a CallFeedbackViewModel to a scroll view holding five option check boxes, a submit button
 * and a text input. The constructor creates one listener object per widget, each carrying a
 * position number, and its closing invalidateAll marks the binding so the first executeBindings
 * attaches those listeners. Check changes come back through onItemChecked, which maps the position
 * to its box and reports that box's checked state and text to the view model. A submit click comes
 * back through onPositionClick. All methods share mDirtyFlags and touch it only inside
 * synchronized blocks.
 */
package unnamed;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.obnezo.app.chat.ChatEditText;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class ChatInputBindingImpl extends ToggleSettingsBinding implements PositionClickListener.Callback2, CheckedPositionListener.ItemCheckListener {
    /**
     * Click listener for the submit button; its position 6 is handed back to onPositionClick.
     */
    @Nullable
    public final View.OnClickListener mCallback139;
    /**
     * Check listener with position 1, attached to optionThreeBox in executeBindings.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback140;
    /**
     * Position 2, attached to optionFiveBox.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback141;
    /**
     * Position 3, attached to optionFourBox.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback142;
    /**
     * Position 4, attached to optionTwoBox.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback143;
    /**
     * Position 5, attached to optionOneBox.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback144;
    /**
     * Bit 1 means the settings object was replaced or changed as a whole, and bit 2 means a full
     * rebind was requested. Only bit 2 makes executeBindings do anything. The initial -1 is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1;

    /**
     * Maps three view ids to their slots in the bindings array: the thumbs-down button to 7, its
     * label to 8 and the input to 9.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.btn_thumbs_down, 7);
        viewIdToIndex.put(R.id.tv_thumbs_down, 8);
        viewIdToIndex.put(R.id.input, 9);
    }

    public ChatInputBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, bindViews(dataBindingComponent, view));
    }

    private ChatInputBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0 is the root ScrollView, slots 1 to 5 are check boxes, 6 is the button, 7 the
        // image, 8 the label and 9 the chat input. A slot holding the wrong view type throws
        // ClassCastException here.
        super(dataBindingComponent, view, 1, (Button) bindings[6], (ImageView) bindings[7], (CheckBox) bindings[5], (CheckBox) bindings[4], (CheckBox) bindings[1], (CheckBox) bindings[3], (CheckBox) bindings[2], (ChatEditText) bindings[9], (TextView) bindings[8]);
        this.submitButton.setTag(null);
        this.optionOneBox.setTag(null);
        this.optionTwoBox.setTag(null);
        this.optionThreeBox.setTag(null);
        this.optionFourBox.setTag(null);
        this.optionFiveBox.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        setRootTag(view);
        // These numbers are positions, not view ids. onItemChecked and onPositionClick switch on
        // them, so a change here needs the matching change there.
        this.mCallback139 = new PositionClickListener(this, 6);
        this.mCallback143 = new CheckedPositionListener(this, 4);
        this.mCallback144 = new CheckedPositionListener(this, 5);
        this.mCallback141 = new CheckedPositionListener(this, 2);
        this.mCallback142 = new CheckedPositionListener(this, 3);
        this.mCallback140 = new CheckedPositionListener(this, 1);
        // Sets flag 2 and requests a rebind, which is what attaches the listeners.
        invalidateAll();
    }

    @NonNull
    private static Object[] bindViews(DataBindingComponent dataBindingComponent, View view) {
        // Ten slots, 0 to 9, cover the root, the five boxes, the button, the image, the label and
        // the input.
        return ViewDataBinding.mapBindings(dataBindingComponent, view, 10, null, viewIdToIndex);
    }

    @Override
    public void setSettings(@Nullable CallFeedbackViewModel callFeedbackViewModel) {
        // Registration slot 0 observes the new view model, so its changes reach onFieldChange with
        // local id 0.
        updateRegistration(0, callFeedbackViewModel);
        this.settings = callFeedbackViewModel;
        synchronized (this) {
            // Sets only bit 1, which executeBindings ignores; the listeners read this.settings at
            // the moment they fire.
            this.mDirtyFlags |= 1;
        }
        // 622 is the same variable id that setVariable accepts for this view model.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // sets fresh bits for the next pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Listener setup runs only after invalidateAll. For example, flags of 1 from setSettings
        // give 1 & 2 = 0, so nothing is touched.
        if ((j & 2) != 0) {
            this.submitButton.setOnClickListener(this.mCallback139);
            // This box-to-listener pairing must match onItemChecked: optionOneBox gets 5,
            // optionTwoBox 4, optionThreeBox 1, optionFourBox 3 and optionFiveBox 2.
            CompoundButtonBindingAdapter.setListeners(this.optionOneBox, this.mCallback144, null);
            CompoundButtonBindingAdapter.setListeners(this.optionTwoBox, this.mCallback143, null);
            CompoundButtonBindingAdapter.setListeners(this.optionThreeBox, this.mCallback140, null);
            CompoundButtonBindingAdapter.setListeners(this.optionFourBox, this.mCallback142, null);
            CompoundButtonBindingAdapter.setListeners(this.optionFiveBox, this.mCallback141, null);
        }
    }

    @Override
    public final void onPositionClick(int i, View view) {
        // The click does nothing when no view model is set or the input field is null. The
        // position is not checked because mCallback139 is the only PositionClickListener here.
        CallFeedbackViewModel callFeedbackViewModel = this.settings;
        boolean z = false;
        if (callFeedbackViewModel != null) {
            z = true;
        }
        if (z) {
            AppCompatEditText appCompatEditText = this.inputField;
            if (appCompatEditText != null) {
                appCompatEditText.getText();
                Editable text = this.inputField.getText();
                String str = "";
                // Starting from an empty string, each option is passed to RatesConfigMapper.concat
                // with a newline separator.
                for (String str2 : callFeedbackViewModel.options) {
                    str = RatesConfigMapper.concat(str, str2, "\n");
                }
                Objects.toString(text);
                CallingController callingController = callFeedbackViewModel.controller;
                callFeedbackViewModel.call.getRemoteCallId();
                // Throws NullPointerException before submit when the view model has no controller.
                Objects.requireNonNull(callingController);
                callFeedbackViewModel.submit();
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit is set, including after setSettings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void onItemChecked(int i, CompoundButton compoundButton, boolean z) {
        // Positions map to boxes as 1 three, 2 five, 3 four, 4 two and 5 one; any other position
        // does nothing. Each branch needs a view model and a non-null box. The state is reread
        // from the box rather than taken from the arguments, so position 5 passes optionOneBox's
        // current checked state and text to onOptionChanged.
        boolean z2 = false;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            CallFeedbackViewModel callFeedbackViewModel = this.settings;
                            if (callFeedbackViewModel != null) {
                                z2 = true;
                            }
                            if (z2) {
                                CheckBox checkBox = this.optionOneBox;
                                if (checkBox != null) {
                                    checkBox.isChecked();
                                    this.optionOneBox.getText();
                                    callFeedbackViewModel.onOptionChanged(this.optionOneBox.isChecked(), this.optionOneBox.getText());
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    CallFeedbackViewModel callFeedbackViewModel2 = this.settings;
                    if (callFeedbackViewModel2 != null) {
                        z2 = true;
                    }
                    if (z2) {
                        CheckBox checkBox2 = this.optionTwoBox;
                        if (checkBox2 != null) {
                            checkBox2.isChecked();
                            this.optionTwoBox.getText();
                            callFeedbackViewModel2.onOptionChanged(this.optionTwoBox.isChecked(), this.optionTwoBox.getText());
                            return;
                        }
                        return;
                    }
                    return;
                }
                CallFeedbackViewModel callFeedbackViewModel3 = this.settings;
                if (callFeedbackViewModel3 != null) {
                    z2 = true;
                }
                if (z2) {
                    CheckBox checkBox3 = this.optionFourBox;
                    if (checkBox3 != null) {
                        checkBox3.isChecked();
                        this.optionFourBox.getText();
                        callFeedbackViewModel3.onOptionChanged(this.optionFourBox.isChecked(), this.optionFourBox.getText());
                        return;
                    }
                    return;
                }
                return;
            }
            CallFeedbackViewModel callFeedbackViewModel4 = this.settings;
            if (callFeedbackViewModel4 != null) {
                z2 = true;
            }
            if (z2) {
                CheckBox checkBox4 = this.optionFiveBox;
                if (checkBox4 != null) {
                    checkBox4.isChecked();
                    this.optionFiveBox.getText();
                    callFeedbackViewModel4.onOptionChanged(this.optionFiveBox.isChecked(), this.optionFiveBox.getText());
                    return;
                }
                return;
            }
            return;
        }
        CallFeedbackViewModel callFeedbackViewModel5 = this.settings;
        if (callFeedbackViewModel5 != null) {
            z2 = true;
        }
        if (z2) {
            CheckBox checkBox5 = this.optionThreeBox;
            if (checkBox5 != null) {
                checkBox5.isChecked();
                this.optionThreeBox.getText();
                callFeedbackViewModel5.onOptionChanged(this.optionThreeBox.isChecked(), this.optionThreeBox.getText());
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every bit with 2 and drops any pending bit 1.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only registration 0, the settings view model, is observed; any other id reports no
        // change.
        if (i != 0) {
            return false;
        }
        return onFieldChangeSettings((CallFeedbackViewModel) obj, i2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Returns false for any variable id except 622.
        if (622 != i) {
            return false;
        }
        setSettings((CallFeedbackViewModel) obj);
        return true;
    }

    private boolean onFieldChangeSettings(CallFeedbackViewModel callFeedbackViewModel, int i) {
        // Only field id 0, meaning the whole observable changed, sets bit 1. Specific property ids
        // return false and request no rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}

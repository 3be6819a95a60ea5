/*
 * Binds a FundsViewModel, a hidden flag and a click listener to a label, an editable phone input,
 * an action button and a progress bar, and writes edits in the input back to the view model.
 * Setters and view-model change callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * inputs changed. Bits 0x1 (whole model), 0x2 (hidden), 0x4 (click handler), 0x8, 0x10, 0x20 and
 * 0x40 (single model fields) and 0x80 (full refresh) mark inputs, and higher bits record branches
 * taken within one pass.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextFieldBinding extends TextFieldBindingBase {
    /**
     * If no view model is set yet, the edited text is dropped.
     */
    public InverseBindingListener textChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the edited text back into the view model
            String callbackArg_0 = TextViewBindingAdapter.getTextString(TextFieldBinding.this.input);
            FundsViewModel viewModel = TextFieldBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setPhoneNumber(callbackArg_0);
            }
        }
    };
    /**
     * Every bit starts set until the constructor's invalidateAll narrows the value to 0x80; all
     * writes happen under synchronized(this).
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ProgressBar progressBar;

    public TextFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five mapped views are the root layout, label, input, action and progress bar, at
        // indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private TextFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches the single slot 0 registered in
        // setViewModel.
        super(bindingComponent, root, 1
                , ((TextView) bindings[1])
                , ((EditText) bindings[2])
                , ((TextView) bindings[3])
        );

        ((LinearLayout) bindings[0]).setTag(null);
        this.progressBar = ((ProgressBar) bindings[4]);
        this.progressBar.setTag(null);
        this.label.setTag(null);
        this.input.setTag(null);
        this.action.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Property id 28 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FundsViewModel ViewModel) {
        // Registering in slot 0 makes later property changes on the model arrive through
        // onFieldChange case 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing it under the lock means bits set while binding runs are
        // kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean hidden = this.hidden;
        FundsViewModel viewModel = this.viewModel;
        View.OnClickListener clickHandler = this.clickHandler;
        // Label visibility depends only on hidden (0x2) or a full refresh (0x80).
        long hiddenDirty = dirtyFlags & 0x82L;
        int hiddenViewGONEViewVISIBLE;
        if (hiddenDirty != 0L) {
            if (hiddenDirty != 0L) {
                if (hidden) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            hiddenViewGONEViewVISIBLE = ((hidden) ? View.GONE : View.VISIBLE);
        } else {
            // This placeholder is never applied, because the label is only updated under the same
            // 0x82 mask.
            hiddenViewGONEViewVISIBLE = 0;
        }

        String promoButtonText;
        String payAccountPhone;
        boolean hasTier;
        int progressBarVisibility;
        int actionVisibility;
        // 0xf9 covers every view-model bit plus 0x80; without any of them, no model getter is
        // called.
        if ((dirtyFlags & 0xf9L) != 0L) {
            // The button text is re-read for the whole model (0x1), field 447 (0x20) or a full
            // refresh.
            promoButtonText = (dirtyFlags & 0xa1L) != 0L && viewModel != null ? viewModel.getPromoButtonText() : null;
            if ((dirtyFlags & 0x89L) != 0L && viewModel != null) {
                payAccountPhone = viewModel.phoneNumber;
            } else {
                payAccountPhone = null;
            }
            // 0xc1 ties loading visibility to the whole model, field 451 or a full refresh; a null
            // view model counts as not loading.
            long loadingDirty = dirtyFlags & 0xc1L;
            if (loadingDirty != 0L) {
                boolean promoLoading;
                if (viewModel != null) {
                    promoLoading = viewModel.isPromoLoading();
                } else {
                    promoLoading = false;
                }
                if (loadingDirty != 0L) {
                    if (promoLoading) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                // The two views swap: while loading, the progress bar shows and the action is
                // GONE; otherwise the reverse.
                actionVisibility = promoLoading ? View.GONE : View.VISIBLE;
                progressBarVisibility = promoLoading ? View.VISIBLE : View.GONE;
            } else {
                progressBarVisibility = 0;
                actionVisibility = 0;
            }
            // 0x99 (model, fields 443 and 512, full refresh) drives the enabled state, which
            // depends on both the tier and the phone.
            long tierDirty = dirtyFlags & 0x99L;
            if (tierDirty != 0L) {
                hasTier = (viewModel != null ? viewModel.getTier() : null) != null;
                if (tierDirty != 0L) {
                    if (hasTier) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                hasTier = false;
            }
        } else {
            promoButtonText = null;
            progressBarVisibility = 0;
            payAccountPhone = null;
            actionVisibility = 0;
            hasTier = false;
        }

        boolean phoneNotNull;
        // 0x20000 is set above only when a tier exists, so the phone is checked only in that case.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (viewModel != null) {
                payAccountPhone = viewModel.phoneNumber;
            }
            phoneNotNull = payAccountPhone != null;
        } else {
            phoneNotNull = false;
        }
        long enableDirty = dirtyFlags & 0x99L;
        if (enableDirty != 0L) {
            if (!hasTier) {
                phoneNotNull = false;
            }
            if (enableDirty != 0L) {
                if (phoneNotNull) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            phoneNotNull = false;
        }
        boolean buttonEnabled;
        // 0x8000 means both tier and phone are non-null, so the phone is then tested for
        // emptiness.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (viewModel != null) {
                payAccountPhone = viewModel.phoneNumber;
            }
            buttonEnabled = !(payAccountPhone != null ? payAccountPhone.isEmpty() : false);
        } else {
            buttonEnabled = false;
        }
        long enabledDirty = dirtyFlags & 0x99L;
        // The button is enabled only when a tier exists and the phone is non-null and non-empty.
        // For example, tier present and phone "" gives disabled; tier null and phone "123" also
        // gives disabled.
        if (enabledDirty == 0L || !phoneNotNull) {
            buttonEnabled = false;
        }

        // Each view setter below runs only when one of its inputs is dirty, so views that are
        // unaffected are left alone.
        if ((dirtyFlags & 0xc1L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.action.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0x82L) != 0L) {
            this.label.setVisibility(hiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x89L) != 0L) {
            TextViewBindingAdapter.setText(this.input, payAccountPhone);
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            // The inverse listener is attached only on a full refresh, not on each model change.
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, textChangeListener);
        }
        if (enabledDirty != 0L) {
            this.action.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            TextViewBindingAdapter.setText(this.action, promoButtonText);
        }
        if ((dirtyFlags & 0x84L) != 0L) {
            this.action.setOnClickListener(clickHandler);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x80 left by invalidateAll, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so it refreshes every view and
            // re-attaches the text watcher.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FundsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(FundsViewModel viewModel, int fieldId) {
        // Field id 0 marks the whole model dirty. Ids 443, 512, 447 and 451 each set one bit,
        // feeding phone text and enabled state, enabled state, button text and loading visibility
        // respectively.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 443) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 512) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 447) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 451) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 279, 622 and 28 match the ids passed to notifyPropertyChanged; any other id
        // leaves state untouched and returns false.
        if (279 == variableId) {
            this.hidden = (Boolean) variable;
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(279);
            super.requestRebind();
        } else if (622 == variableId) {
            setViewModel((FundsViewModel) variable);
        } else if (28 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}

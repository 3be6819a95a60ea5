/*
 * Binds a funds screen where a card code is typed into a text field, checked for length, and sent
 * for validation, with a toolbar layout included inside it. Changes are tracked as bits in
 * dirtyFlags: setViewModel, onFieldChange and invalidateAll set bits, and executeBindings takes
 * and clears them, then updates only the views whose bits are set. Edits to the text field flow
 * back through textListener into the view model, whose property notifications come back through
 * onFieldChange. A click on the send button reaches onPositionClick, which starts validation of
 * the current code.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

import com.obnezo.app.payment.PaymentController;

import net.synovo.um.android.bossrevapp.R;

public class FundsBossCardBinding extends BossCardInputBinding implements PositionClickListener.Callback2 {
    /**
     * Eleven view slots. The static block puts the included toolbar layout into slot 0's includes
     * and assigns it slot 6.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    /**
     * Maps ids of views that carry no binding expression to slots 7 to 10 so mapBindings can still
     * find them.
     */
    @Nullable
    public static final SparseIntArray SPARSE_IDS;
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Bits: 1 toolbar, 2 view model, 4 field 540, 8 field 68, 16 field 178, 32 field 4, 64 field
     * 565, 128 field 335, 256 full refresh. The constructor's invalidateAll replaces the initial
     * value with 256.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Each edit copies the text into voucherCode2 and notifies fields 4 and 565. onFieldChange
     * turns those into bits 32 and 64, so the next pass rewrites the text and re-checks the send
     * button.
     */
    public InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(FundsBossCardBinding.this.bossCardText);
            FundsBossCardViewModel bossCardViewModel = FundsBossCardBinding.this.mViewModel;
            if (bossCardViewModel != null) {
                bossCardViewModel.voucherCode2 = textString;
                bossCardViewModel.notifyPropertyChanged(4);
                bossCardViewModel.notifyPropertyChanged(565);
            }
        }
    };
    @NonNull
    public final TextView titleText;

    @Override
    public void executeBindings() {
        long dirty;
        // The flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for a later pass and is not lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FundsBossCardViewModel bossCardViewModel = this.mViewModel;
        boolean sendEnabled;
        String cardNumber;
        boolean backEnabled;
        BaseActivity baseActivity;
        String phoneValue;
        int messageVisibility;
        String messageText;
        int progressVisibility;
        int buttonVisibility;
        // 510 covers bits 2 through 256. When only bit 1 is set, as after a toolbar change, this
        // layout's own views are skipped and only the toolbar runs at the end.
        if ((510 & dirty) != 0) {
            // 386 is 256 + 128 + 2: a full refresh, a loading change or a new view model.
            long loadingDirty = dirty & 386;
            if (loadingDirty != 0) {
                boolean loading;
                if (bossCardViewModel != null) {
                    loading = bossCardViewModel.isLoading();
                } else {
                    loading = false;
                }
                if (loadingDirty != 0) {
                    long visibilityFlags;
                    long progressFlags;
                    if (loading) {
                        visibilityFlags = dirty | 1024;
                        progressFlags = 16384;
                    } else {
                        visibilityFlags = dirty | 512;
                        progressFlags = 8192;
                    }
                    dirty = visibilityFlags | progressFlags;
                }
                progressVisibility = View.INVISIBLE;
                // While loading, the send button is hidden and the progress bar is shown, and
                // otherwise the reverse. INVISIBLE keeps the button's space in the layout.
                buttonVisibility = loading ? View.INVISIBLE : View.VISIBLE;
                if (loading) {
                    progressVisibility = View.VISIBLE;
                }
            } else {
                progressVisibility = 0;
                buttonVisibility = 0;
            }
            phoneValue = ((dirty & 266) != 0 && bossCardViewModel != null) ? bossCardViewModel.getBalanceDisplay() : null;
            boolean messageMissing = true;
            // Enabled only for a non-empty code of exactly 11 characters; e.g. 12345678901 enables
            // the button and 1234567890 does not.
            sendEnabled = (dirty & 322) != 0 && bossCardViewModel != null && !TextUtils.isEmpty(bossCardViewModel.voucherCode2) && bossCardViewModel.voucherCode2.length() == 11;
            backEnabled = ((dirty & 262) != 0 && bossCardViewModel != null) ? bossCardViewModel.showNavigation : false;
            baseActivity = ((dirty & 258) != 0 && bossCardViewModel != null) ? bossCardViewModel.activity : null;
            long messageDirty = dirty & 274;
            if (messageDirty != 0) {
                if (bossCardViewModel != null) {
                    messageText = bossCardViewModel.getCurrencyCode();
                } else {
                    messageText = null;
                }
                if (messageText != null) {
                    messageMissing = false;
                }
                if (messageDirty != 0) {
                    dirty |= messageMissing ? 4096 : 2048;
                }
                if (messageMissing) {
                    // With no currency code the title view is GONE and takes no layout space.
                    messageVisibility = View.GONE;
                } else {
                    messageVisibility = View.VISIBLE;
                }
            } else {
                messageText = null;
                messageVisibility = 0;
            }
            cardNumber = ((dirty & 290) != 0 && bossCardViewModel != null) ? bossCardViewModel.voucherCode2 : null;
        } else {
            cardNumber = null;
            baseActivity = null;
            phoneValue = null;
            messageText = null;
            buttonVisibility = 0;
            sendEnabled = false;
            backEnabled = false;
            progressVisibility = 0;
            messageVisibility = 0;
        }
        if ((dirty & 290) != 0) {
            // The adapter's setText leaves the field alone when the text is unchanged, so echoing
            // typed text back does not disturb editing.
            TextViewBindingAdapter.setText(this.bossCardText, cardNumber);
        }
        // The watcher, click handler and toolbar title depend on no view model value, so they are
        // set only on a full refresh.
        if ((256 & dirty) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.bossCardText, null, null, null, this.textListener);
            this.buttonSend.setOnClickListener(this.clickListener);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.funds_boss_title));
        }
        if ((266 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, phoneValue);
        }
        if ((322 & dirty) != 0) {
            this.buttonSend.setEnabled(sendEnabled);
        }
        if ((dirty & 386) != 0) {
            this.buttonSend.setVisibility(buttonVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((274 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.titleText, messageText);
            this.titleText.setVisibility(messageVisibility);
        }
        if ((262 & dirty) != 0) {
            this.toolbar.setShowNavigation(backEnabled);
        }
        if ((dirty & 258) != 0) {
            this.toolbar.setViewModel(baseActivity);
        }
        // Runs the included toolbar's pending bindings after this layout's own views, on every
        // pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    static {
        INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{6}, new int[]{R.layout.toolbar_boss_no_shadow});
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_IDS = sparseIntArray;
        sparseIntArray.put(R.id.funds_confirm_top_up_balance_title, 7);
        SPARSE_IDS.put(R.id.boss_card_left_guideline, 8);
        SPARSE_IDS.put(R.id.boss_card_right_guideline, 9);
        SPARSE_IDS.put(R.id.boss_card_info, 10);
    }

    public FundsBossCardBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings finds all 11 views in one walk of the layout, and the private constructor
        // then casts each slot to its type.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, INCLUDES, SPARSE_IDS));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private FundsBossCardBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 2 is the count of observed local fields: 0 for the toolbar and 1 for the view model.
        super(dataBindingComponent, view, 2, (EditText) bindings[3], (TextView) bindings[1], (TextView) bindings[10], (Guideline) bindings[8], (Guideline) bindings[9], (TextView) bindings[4], (TextView) bindings[7], (ToolbarBinding) bindings[6]);
        this.bossCardText.setTag(null);
        this.phoneText.setTag(null);
        this.buttonSend.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        // Sets the full-refresh bit so that the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment instead of OR, because bit 256 alone is in every mask that
            // executeBindings checks and so updates every view.
            this.dirtyFlags = 256;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also keeps this binding pending.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Only variable id 622 is handled; false tells the caller that this binding does not take
        // the variable.
        if (622 != variableId) {
            return false;
        }
        setViewModel((FundsBossCardViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable FundsBossCardViewModel bossCardViewModel) {
        // Observes the model as local field 1, so its property changes arrive in onFieldChange. A
        // null model removes that observation.
        updateRegistration(1, bossCardViewModel);
        this.mViewModel = bossCardViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local field 0 is the toolbar, and only its whole-object change (field 0) marks bit 1.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            FundsBossCardViewModel bossCardViewModel = (FundsBossCardViewModel) obj;
            // Field id 0 means all properties changed and marks bit 2, the same as setting a new
            // view model.
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
            } else if (fieldId == 540) {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
            } else if (fieldId == 68) {
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
            } else if (fieldId == 178) {
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
            } else if (fieldId == 4) {
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
            } else if (fieldId == 565) {
                synchronized (this) {
                    this.dirtyFlags |= 64;
                }
            } else if (fieldId == 335) {
                synchronized (this) {
                    this.dirtyFlags |= 128;
                }
            } else {
                // Unknown field ids return false, so no rebind is requested for them.
                return false;
            }
            return true;
        }
        ToolbarBinding toolbarBinding = (ToolbarBinding) obj;
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        FundsBossCardViewModel bossCardViewModel = this.mViewModel;
        if (bossCardViewModel != null) {
            AmountUtils.hideKeyboard(bossCardViewModel.activity);
            DisposableObserverBase previousObserver = bossCardViewModel.validateCardSubscription;
            // Any earlier validation observer is disposed and cleared before a new one is created,
            // so only one observer is attached at a time.
            if (previousObserver != null) {
                DisposableHelper.dispose(previousObserver.disposableRef);
                bossCardViewModel.validateCardSubscription = null;
            }
            FundsBossCardViewModel.ValidateCardObserver validationObserver = (FundsBossCardViewModel.ValidateCardObserver) (bossCardViewModel.validateCardSubscription = bossCardViewModel.new ValidateCardObserver());
            // The observer subscribes before the request is piped into validateCardSubject, so the
            // result cannot arrive unobserved.
            bossCardViewModel.validateCardSubject.subscribe(validationObserver);
            PaymentController paymentController = bossCardViewModel.paymentController;
            String cardNumber = bossCardViewModel.voucherCode2;
            // The request runs on the background scheduler and delivers on the main thread. Errors
            // are turned by ResultMapper4 into a replacement result instead of ending the stream.
            paymentController.walletStore.bossCardModifyingApi.validateBossCard("android", cardNumber).onErrorResumeNext((io.reactivex.functions.Function) new ResultMapper4(paymentController, 0)).toObservable().subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread()).subscribe(bossCardViewModel.validateCardSubject);
            // Field 335 sets bit 128, so the next pass reads isLoading again and swaps the button
            // and the progress bar.
            bossCardViewModel.notifyPropertyChanged(335);
        }
    }
}

/*
 * Binds an add-credit-card form (card number, expiry, CVV, postal code, submit button, calling
 * plan info and a toolbar) to an AddCreditCardViewModel and sends user actions back to it. The
 * setters, and onFieldChange for view-model property changes, OR a bit into dirtyFlags and ask for
 * a rebind. executeBindings then takes and clears those bits under a lock, works out each value
 * whose mask matches, and writes only to those views. Three InverseBindingListeners copy edited
 * text back into the view model, and six PositionClickListeners route clicks into onPositionClick
 * by number. The included toolbar, calling plan and SSL bindings are invalidated, given the
 * lifecycle owner and executed together with this binding.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.home.funds.creditcard.CreditCardCVVInfoDialogViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.sdk.data.User;

import io.card.payment.CardIOActivity;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

/**
 * Callback2 is how the PositionClickListener instances built in the constructor hand clicks back;
 * the number each one carries picks the case in onPositionClick.
 */
public class CreditCardFormBindingImpl extends CreditCardFormBindingBase implements PositionClickListener.Callback2 {

    /**
     * Bits 0x1 to 0x8 belong to the objects handled by onFieldChange selectors 0 to 3, 0x10 to the
     * whole view model, 0x40 to the title, 0x80 to 0x800000 to single view-model properties, and
     * 0x1000000 to a full rebind. Higher bits are set inside executeBindings to record which side
     * a condition took. The -1 start is replaced with the full-rebind bit when invalidateAll runs
     * in the constructor.
     */
    public long dirtyFlags = -1L;

    // The watcher currently attached to the card number field, so it can be removed before a new
    // one is attached.
    @Nullable
    private CardFormTextWatcher cardNumberWatcher;

    /**
     * The 21 slots match the view count given to mapBindings; slots 14 to 16 hold the included
     * layouts set up in the static block below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(21);

    /**
     * Views located by id instead of by binding tag; they fill slots 17 to 20 of the bindings
     * array.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Slot 13; it is VISIBLE exactly when the submit button is INVISIBLE, both driven by the view
     * model's loading state.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Numbers passed to PositionClickListener: 1 delete card from the toolbar, 2 scan card, 3
     * expiry date picker, 4 CVV info dialog, 5 CCPA page, 6 submit.
     */
    @Nullable
    public final View.OnClickListener deleteCardListener;
    @Nullable
    public final View.OnClickListener ccpaListener;
    @Nullable
    public final View.OnClickListener scanCardListener;
    @Nullable
    public final View.OnClickListener submitListener;
    @Nullable
    public final View.OnClickListener autoFillListener;
    @Nullable
    public final View.OnClickListener cvvInfoListener;

    /**
     * Attached to cvvView on a full rebind; each edit copies that field's text into the view
     * model's CVV.
     */
    public InverseBindingListener nameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(cvvView);

            AddCreditCardViewModel viewModel = CreditCardFormBindingImpl.this.viewModel;
            // Text typed before a view model is set is not stored anywhere; the next rebind
            // overwrites it from the model.
            if (viewModel != null) {
                viewModel.setCvv(textString);
            }
        }
    };

    /**
     * Attached to cardNumberInput; the copied number is what the submit-enabled check and the
     * submit click in case 6 later read from the view model.
     */
    public InverseBindingListener cardNumberTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(cardNumberInput);

            AddCreditCardViewModel viewModel = CreditCardFormBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setCardNumber(textString);
            }
        }
    };

    /**
     * Attached to postalCodeInput; copies its text into the view model's postal code, which the
     * submit check needs when isFormValid is true.
     */
    public InverseBindingListener cvvTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(postalCodeInput);

            AddCreditCardViewModel viewModel = CreditCardFormBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setPostalCode(textString);
            }
        }
    };

    static {
        // Index 0 is the root layout, whose toolbar include sits in slot 14; index 1 is the form
        // container, with the calling plan info in slot 15 and the SSL info in slot 16.
        includedLayouts.setIncludes(0, new String[] {"toolbar_boss_no_shadow"}, new int[] {14}, new int[] {R.layout.toolbar_boss_no_shadow});
        includedLayouts.setIncludes(1, new String[] {"purchase_calling_plan_info", "layout_ssl_info"}, new int[] {15, 16}, new int[] {R.layout.purchase_calling_plan_info, R.layout.layout_ssl_info});
        viewIdMap.put(R.id.start_guideline, 17);
        viewIdMap.put(R.id.end_guideline, 18);
        viewIdMap.put(R.id.center_guideline, 19);
        viewIdMap.put(R.id.credit_card_input_top_barrier, 20);
    }

    /**
     * mapBindings walks the inflated tree once and returns the views by slot number; the private
     * constructor casts each slot to its field.
     */
    public CreditCardFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIdMap));
    }

    // The bound views are looked up once and passed on, since super() has to come first.
    private CreditCardFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 5 is the number of observable registrations, matching selectors 0 to 4 in
        // onFieldChange; each cast must agree with the slot the layout gave that view.
        super(bindingComponent, root, 5,
        (TextView) bindings[11],
        (Guideline) bindings[19],
        (TextView) bindings[2],
        (EditText) bindings[7],
        (ImageView) bindings[8],
        (TextView) bindings[10],
        (TextView) bindings[6],
        (Barrier) bindings[20],
        (ConstraintLayout) bindings[1],
        (EditText) bindings[4],
        (ImageView) bindings[5],
        (SslInfoBinding) bindings[16],
        (TextView) bindings[12],
        (EditText) bindings[9],
        (Guideline) bindings[18],
        (TextView) bindings[3],
        (CallingPlanBinding2) bindings[15],
        (Guideline) bindings[17],
        (ToolbarBinding) bindings[14]);
        // The layout's binding tags only served to find these views during mapBindings, so they
        // are cleared once the views are held in fields.
        this.ccpaLink.setTag(null);
        this.labelView.setTag(null);
        this.cvvView.setTag(null);
        this.cvvInfoButton.setTag(null);
        this.errorView.setTag(null);
        this.expiryView.setTag(null);
        this.expiryLabel.setTag(null);
        this.cardNumberInput.setTag(null);
        this.scanCardButton.setTag(null);
        // setContainedBinding links an included binding to this parent, so a rebind it requests is
        // handled through this binding.
        setContainedBinding(this.sslInfoBinding);
        this.submitButton.setTag(null);
        this.postalCodeInput.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressBar = ((ProgressBar) bindings[13]);
        this.progressBar.setTag(null);
        this.planTitleView.setTag(null);
        setContainedBinding(callingPlanBinding);
        setContainedBinding(toolbarBinding);
        // Tags the root view with this binding so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        this.deleteCardListener = new PositionClickListener(this, 1);
        this.ccpaListener = new PositionClickListener(this, 5);
        this.scanCardListener = new PositionClickListener(this, 2);
        this.submitListener = new PositionClickListener(this, 6);
        this.autoFillListener = new PositionClickListener(this, 3);
        this.cvvInfoListener = new PositionClickListener(this, 4);
        // Sets only the full-rebind bit and requests a first pass, so every view is filled and
        // every listener attached even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;

        synchronized(this) {
            // 0x40 is the title bit. It only drives the toolbar title.
            dirtyFlags |= 0x40L;
        }
        // 586 is the same id that setVariable routes to setTitle, so anything observing this
        // binding hears of the new title.
        notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AddCreditCardViewModel viewModel) {
        // Moves observation from the old view model to this one under registration 4, so its
        // property changes arrive in onFieldChange case 4; a null model only drops the old
        // observation.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;

        synchronized(this) {
            // 0x10 is part of every mask tied to the view model in executeBindings, so a new model
            // rewrites all of the form's views.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title;
        AddCreditCardViewModel model;

        // Flags are copied and cleared under the lock; a change that lands while views are being
        // written sets fresh bits and leads to another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        title = CreditCardFormBindingImpl.this.title;
        model = CreditCardFormBindingImpl.this.viewModel;

        // These defaults reach the views when the view model is null, but each visibility block
        // below still takes its own branch: the label, CCPA link, postal field and both calling
        // plan views become GONE, the error view and progress bar INVISIBLE, and the submit button
        // stays VISIBLE.
        int errorVisibility = 0;
        int progressVisibility = 0;
        int submitVisibility = 0;
        String labelString = null;
        int labelVisibility = 0;
        boolean enabled = false;
        boolean showNavigation = false;
        String submitText = null;
        String cvvString = null;
        long millis = 0L;
        int calPlanVisibility = 0;
        String cardString = null;
        String errorString = null;
        int ccpaVisibility = 0;
        boolean isExpiryText = false;
        String hint = null;
        String postalHint = null;
        boolean state = false;
        CallingPlanPresenter calPlanModel = null;
        CallingPlan calPlan = null;
        boolean callingPlanExists = false;
        int calPlanTitleVisibility = 0;
        String calPlanTitle = null;
        BaseActivity activity = null;
        String deleteLabel = null;
        FocusChangeListener listener = null;
        String text = null;
        int postalVisibility = 0;
        CardFormTextWatcher textWatcher = null;

        // The mask 0x1ffff91 is 0x1000000 + 0xffff80 + 0x10 + 0x1, which covers every view-model
        // and navigator bit plus the full-rebind bit. A title change on its own (0x40) skips
        // this whole block and only refreshes the toolbar title.
        if ((dirtyFlags & 0x1ffff91L) != 0) {
            // The CVV is reread on its own bit 0x8000, set for field 182, or on a full or
            // whole-model change.
            if ((dirtyFlags & 0x1008010L) != 0L && model != null) {
                cvvString = model.cvv;
            }

            // intention is nonzero only on a full rebind or a whole-model change; only then are
            // the focus listener and card watcher rebuilt and the selected plan and activity
            // fetched again.
            long intention = dirtyFlags & 0x1000010L;

            if (intention != 0) {
                if (model != null) {
                    activity = model.activity;
                    listener = new FocusChangeListener(model);
                    calPlan = model.selectedCallingPlan;
                    textWatcher = new CardFormTextWatcher();
                }

                // With no model, calPlan stays null, so this is false and the plan-title branch
                // after this block is skipped.
                callingPlanExists = (calPlan != null);

                if (intention != 0) {
                    if (callingPlanExists) {
                        // 0x4000000 is read after this block to fetch the plan title only when a
                        // plan exists in this pass.
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x1000210L) != 0) {
                if (model != null) {
                    labelString = model.label;
                }

                // Only null hides labelView with GONE; any non-null label, even an empty one,
                // leaves it VISIBLE.
                boolean forwarded = (labelString == null);
                if ((dirtyFlags & 0x1000210L) != 0) {
                    if (forwarded) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                labelVisibility = forwarded ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1010010L) != 0L && model != null) {
                postalHint = model.zipHint;
            }

            // Rerun on field 564 (bit 0x400000). Example: with a navigator and a selected plan, a
            // stored card and auto recharge off, the text is update_and_purchase_button_title; if
            // either the navigator or the plan is missing, the plain add-card text is used
            // whatever the other flags say.
            if ((dirtyFlags & 0x1400010L) != 0 && model != null) {

                boolean hasCallingPlan = (model.callingPlanNavigator != null) && (model.selectedCallingPlan != null);

                if (hasCallingPlan) {
                    if (model.hasCreditCard) {
                        if (model.isAutoRecharge) {
                            submitText = model.activity.getString(R.string.update_and_subscribe_button_title);
                        } else {
                            submitText = model.activity.getString(R.string.update_and_purchase_button_title);
                        }
                    } else {
                        if (model.isAutoRecharge) {
                            submitText = model.activity.getString(R.string.save_and_subscribe_button_title);
                        } else {
                            submitText = model.activity.getString(R.string.save_and_purchase_button_title);
                        }
                    }
                } else {
                    submitText = model.activity.getString(R.string.funds_add_credit_card_submit);
                }
            }

            if ((dirtyFlags & 0x1004010L) != 0 && model != null) {
                // isExpiryText is true when expiryDate holds time zero; it is passed to
                // bindDateText together with the millis.
                millis = model.getExpiryMillis();
                isExpiryText = model.expiryDate.getTimeInMillis() == 0L;
            }

            // This block and the one on 0x1000410 both need a navigator and a selected plan, and
            // retryEnabled then picks between them: with both present exactly one of the calling
            // plan layout and planTitleView is shown, and if either is missing both are GONE.
            if ((dirtyFlags & 0x1000810L) != 0) {
                boolean isCalendar = false;

                if (model != null) {
                    if (!model.retryEnabled && model.callingPlanNavigator != null
                            && model.selectedCallingPlan != null) {
                        isCalendar = true;
                    }
                }

                if ((dirtyFlags & 0x1000810L) != 0) {
                    if (isCalendar) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }

                calPlanVisibility = isCalendar ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x1800010L) != 0) {
                if (model != null) {
                    state = model.isLoading();
                }

                if ((dirtyFlags & 0x1800010L) != 0) {
                    if (state) {
                        dirtyFlags |= 0x1000000000L | 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L | 0x80000000000L;
                    }
                }

                // INVISIBLE rather than GONE keeps the submit button's space in the layout while
                // the progress bar is shown.
                progressVisibility = state ? View.VISIBLE : View.INVISIBLE;
                submitVisibility = state ? View.INVISIBLE : View.VISIBLE;
            }

            // The navigator is observed under registration 0; when it reports a change,
            // onFieldChange sets 0x1 and, besides this block, only the setViewState call further
            // down is refreshed. A null navigator drops the registration.
            if ((dirtyFlags & 0x1000011L) != 0) {
                if (model != null) {
                    calPlanModel = model.callingPlanNavigator;
                }

                updateRegistration(0, calPlanModel);
            }

            if ((dirtyFlags & 0x1020010L) != 0 && model != null) {
                text = model.postalCode;
            }

            if ((dirtyFlags & 0x1100010L) != 0) {
                boolean isUS = false;

                if (model != null) {
                    User user = model.user;

                    // The comparison ignores case, so a country code of US or us shows the CCPA
                    // link; a null user or any other code hides it.
                    if (user != null && "us".equalsIgnoreCase(user.getCountryCode())) {
                        isUS = true;
                    }
                }

                if ((dirtyFlags & 0x1100010L) != 0) {
                    if (isUS) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }

                ccpaVisibility = isUS ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x1000110L) != 0L && model != null) {
                showNavigation = model.showNavigation;
            }

            // The submit button needs an existing or typed card number, a valid expiry,
            // a CVV and, where the postal code is asked for, a postal code.
            if ((dirtyFlags & 0x1200010L) != 0 && model != null
                    && (model.hasCreditCard || !TextUtils.isEmpty(model.cardNumber)) && !model.isExpired()) {
                // Worked example: a new card with a typed number and a CVV of " 123 " passes the
                // trimmed check; if isFormValid is true and the postal code is only spaces,
                // enabled stays false. A stored card with an empty typed number still passes the
                // first test, but an expired date always leaves the button disabled.
                String cvvString2 = model.cvv;

                if (cvvString2 != null && !cvvString2.trim().isEmpty()) {
                    if (model.isFormValid) {
                        String postalString2 = model.postalCode;

                        if (postalString2 != null && !postalString2.trim().isEmpty()) {
                            enabled = true;
                        }
                    } else {
                        enabled = true;
                    }
                }
            }

            if ((dirtyFlags & 0x1002010L) != 0 && model != null) {
                cardString = model.cardNumber;
            }

            if ((dirtyFlags & 0x1001010L) != 0 && model != null) {
                // The display form of the card number becomes the hint, which Android only shows
                // while the field's text is empty.
                hint = model.getDisplayCardNumber();
            }

            // Rerun on field 109 (bit 0x400); it shows planTitleView only in the retryEnabled
            // case, the opposite of the calling plan layout block above.
            if ((dirtyFlags & 0x1000410L) != 0) {
                boolean autoPayPlan = false;

                if (model != null && model.retryEnabled && model.callingPlanNavigator != null
                        && model.selectedCallingPlan != null) {
                    autoPayPlan = true;
                }

                if ((dirtyFlags & 0x1000410L) != 0) {
                    if (autoPayPlan) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }

                calPlanTitleVisibility = autoPayPlan ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x1040010L) != 0) {
                boolean postalRequired = false;

                if (model != null) {
                    // isFormValid decides both whether the postal field shows here and, above,
                    // whether a postal code is required to enable submit.
                    postalRequired = model.isFormValid;
                }

                if ((dirtyFlags & 0x1040010L) != 0) {
                    if (postalRequired) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }

                postalVisibility = postalRequired ? View.VISIBLE : View.GONE;
            }

            // Rerun on field 194 (bit 0x80); the same submitted flag drives the toolbar subtitle
            // written near the end.
            if ((dirtyFlags & 0x1000090L) != 0) {
                boolean submitted = false;

                if (model != null) {
                    submitted = model.submitted;
                }

                if ((dirtyFlags & 0x1000090L) != 0) {
                    if (submitted) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }

                // Delete shows as the toolbar's subtitle, which takes the click, only when the form
                // may delete the card; otherwise the subtitle is empty and hidden.
                if (submitted) {
                    deleteLabel = this.getRoot().getResources()
                            .getString(R.string.app_button_delete);
                }
            }

            if ((dirtyFlags & 0x1080010L) != 0) {
                boolean visible2 = true;

                if (model != null) {
                    errorString = model.errorMessage;
                    // A null message keeps errorView INVISIBLE, holding its space; any message,
                    // even an empty one, makes it VISIBLE.
                    visible2 = (errorString == null);
                }

                if ((dirtyFlags & 0x1080010L) != 0) {
                    if (visible2) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }

                errorVisibility = visible2 ? View.INVISIBLE : View.VISIBLE;
            }
        }

        // Both calPlan and the 0x4000000 bit are set only in passes where the full-rebind or
        // whole-model bit was set, so the plan title is never fetched from a stale plan.
        if ((dirtyFlags & 0x4000000L) != 0L && calPlan != null) {
            calPlanTitle = calPlan.getTitle();
        }

        String valueTitle = null;
        if ((dirtyFlags & 0x1000010L) != 0) {
            // With no plan the title text is cleared to null instead of keeping a previous plan's
            // title.
            valueTitle = callingPlanExists ? calPlanTitle : null;
        }

        // The click and write-back listeners are fixed objects, so they are attached only on a
        // full rebind. TextViewBindingAdapter.setText skips text equal to what a field already
        // shows, which keeps the model-to-view writes below from looping through these watchers.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.ccpaLink.setOnClickListener(this.ccpaListener);
            TextViewBindingAdapter.setTextWatcher(this.cvvView, null, null, null, this.nameTextListener);
            this.cvvInfoButton.setOnClickListener(this.cvvInfoListener);
            this.expiryView.setOnClickListener(this.autoFillListener);
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput, null, null, null, this.cardNumberTextListener);
            this.scanCardButton.setOnClickListener(this.scanCardListener);
            this.submitButton.setOnClickListener(this.submitListener);
            TextViewBindingAdapter.setTextWatcher(this.postalCodeInput, null, null, null, this.cvvTextListener);
            this.toolbarBinding.setClickListener(this.deleteCardListener);
        }

        if ((dirtyFlags & 0x1100010L) != 0) {
            this.ccpaLink.setVisibility(ccpaVisibility);
        }

        if ((dirtyFlags & 0x1000210L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelString);
            this.labelView.setVisibility(labelVisibility);
        }

        if ((dirtyFlags & 0x1008010L) != 0) {
            TextViewBindingAdapter.setText(this.cvvView, cvvString);
        }

        if ((dirtyFlags & 0x1080010L) != 0) {
            TextViewBindingAdapter.setText(this.errorView, errorString);
            this.errorView.setVisibility(errorVisibility);
        }

        // The previous watcher is removed first, so after each whole-model change the card number
        // field carries at most one CardFormTextWatcher; with a null model it ends up with none.
        if ((dirtyFlags & 0x1000010L) != 0) {
            this.expiryView.setOnFocusChangeListener(listener);
            if (this.cardNumberWatcher != null) {
                this.cardNumberInput.removeTextChangedListener(this.cardNumberWatcher);
            }
            this.cardNumberWatcher = textWatcher;
            if (textWatcher != null) {
                this.cardNumberInput.addTextChangedListener(textWatcher);
            }
            TextViewBindingAdapter.setText(this.planTitleView, valueTitle);
            this.callingPlanBinding.setCallingPlan(calPlan);
            // The toolbar's view model is the form model's activity, or null when there is no form
            // model.
            this.toolbarBinding.setViewModel(activity);
        }

        if ((dirtyFlags & 0x1004010L) != 0) {
            TextView expiryView = this.expiryView;
            // The expiry format string is read from resources on every pass where the expiry bits
            // match.
            BindingAdapters.bindDateText(expiryView, millis, expiryView.getResources().getString(R.string.funds_add_credit_card_expiry_format), isExpiryText);
        }

        if ((dirtyFlags & 0x1001010L) != 0) {
            this.cardNumberInput.setHint(hint);
        }

        if ((dirtyFlags & 0x1002010L) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput, cardString);
        }

        if ((dirtyFlags & 0x1200010L) != 0) {
            // Rerun on field 175 (bit 0x200000) or a model change; see the enabled check above.
            this.submitButton.setEnabled(enabled);
        }

        if ((dirtyFlags & 0x1400010L) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, submitText);
        }

        if ((dirtyFlags & 0x1800010L) != 0) {
            this.submitButton.setVisibility(submitVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }

        if ((dirtyFlags & 0x1010010L) != 0) {
            this.postalCodeInput.setHint(postalHint);
        }

        if ((dirtyFlags & 0x1020010L) != 0) {
            TextViewBindingAdapter.setText(this.postalCodeInput, text);
        }

        if ((dirtyFlags & 0x1040010L) != 0) {
            this.postalCodeInput.setVisibility(postalVisibility);
        }

        if ((dirtyFlags & 0x1000410L) != 0) {
            this.planTitleView.setVisibility(calPlanTitleVisibility);
        }

        if ((dirtyFlags & 0x1000810L) != 0) {
            // The visibility is set on the included layout's root, so the whole calling plan block
            // hides or shows together.
            this.callingPlanBinding.getRoot().setVisibility(calPlanVisibility);
        }

        if ((dirtyFlags & 0x1000011L) != 0) {
            // Rerun whenever the observed navigator itself changes (bit 0x1), not only when the
            // model does.
            this.callingPlanBinding.setViewState(calPlanModel);
        }

        if ((dirtyFlags & 0x1000090L) != 0) {
            // A null subtitle clears the delete entry from a previous pass where submitted was
            // true.
            this.toolbarBinding.setSubtitle(deleteLabel);
        }

        if ((dirtyFlags & 0x1000110L) != 0) {
            this.toolbarBinding.setShowNavigation(showNavigation);
        }

        // Only the title bit or a full rebind reaches the toolbar title, matching the bit setTitle
        // sets.
        if ((dirtyFlags & 0x1000040L) != 0) {
            this.toolbarBinding.setTitle(title);
        }
        // Included bindings run after all their inputs were set above, so they render this pass's
        // values; they run on every pass, even when no bit here matched.
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(callingPlanBinding);
        executeBindingsOn(this.sslInfoBinding);
    }

    @Override
    public final void onPositionClick(int identifier, View view) {
        // Each case reads the current view model and does nothing while none is set.
        switch (identifier) {
            case 1: {
                AddCreditCardViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    Objects.requireNonNull(viewModel);

                    CharSequence message;
                    // The dialog shows the card's display number and its expiry label on two
                    // lines; only the positive button passes the view model to
                    // DeleteCardConfirmListener, and cancel just dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewModel.activity);
                    builder.setTitle(R.string.funds_delete_card_title);

                    String card = viewModel.getDisplayCardNumber();
                    String expiry = viewModel.getCardExpiryLabel();

                    message = card + "\n" + expiry;

                    builder.setMessage(message);

                    builder.setPositiveButton(R.string.app_button_delete, new DeleteCardConfirmListener(viewModel));

                    builder.setNegativeButton(R.string.app_button_cancel,
                            DismissDialogListener.INSTANCE);
                    builder.show();
                }
                break;
            }

            case 2: {
                AddCreditCardViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    PaymentController paymentController = viewModel.paymentController;
                    ComponentActivity activity = viewModel.activity;

                    Objects.requireNonNull(paymentController);

                    // A new subject is set before the scanner starts and CreditCardSubscriber
                    // subscribes to it right after, so whatever is emitted on it after this scan
                    // reaches this view model.
                    paymentController.creditCardSubject = new EventSubject<>();

                    Intent intent = new Intent(activity, CardIOActivity.class);

                    boolean hideLogo = true;
                    intent.putExtra("io.card.payment.hideLogo", hideLogo);

                    boolean intentSenderIsPayPal = false;
                    intent.putExtra("io.card.payment.intentSenderIsPayPal", intentSenderIsPayPal);

                    // Request code 1 identifies this scan when the activity receives the scanner's
                    // result.
                    activity.startActivityForResult(intent, 1);
                    // Work subscribes on the computation scheduler and is observed on the main
                    // thread, so the subscriber runs where views may be touched.
                    paymentController.creditCardSubject.subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new CreditCardSubscriber(viewModel));
                }
                break;
            }
            case 3: {
                AddCreditCardViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.showDatePicker();
                }
                break;
            }
            case 4: {
                BaseViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    Objects.requireNonNull(viewModel);
                    Dialog dialog = new Dialog(viewModel.activity);

                    // The CVV info layout is inflated without a parent and handed to the Dialog,
                    // and its view model receives that same Dialog.
                    CreditCardCvvInfoDialogBindingBase binding = (CreditCardCvvInfoDialogBindingBase)
                        DataBindingUtil.inflate(viewModel.activity.getLayoutInflater(), R.layout.dialog_credit_card_cvv_info, null, false);

                    binding.setViewModel(new CreditCardCVVInfoDialogViewModel(dialog));

                    dialog.setContentView(binding.getRoot());
                    dialog.show();
                }
                break;
            }

            case 5: {
                BaseViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Opens the CCPA page from AppUtils in WebActivity, titled with the localized
                    // ccpa_title string.
                    WebActivity.start(viewModel.activity, AppUtils.getCcpaUrl(), viewModel.activity.getString(R.string.ccpa_title));
                }
                break;
            }

            case 6: {
                AddCreditCardViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    AmountUtils.hideKeyboard(viewModel.activity);

                    // A new card, or a stored card with a newly typed number, goes through the
                    // payment path; example: hasCreditCard true with an empty card number falls
                    // through to the else branch.
                    if (!viewModel.hasCreditCard || !TextUtils.isEmpty(viewModel.cardNumber)) {
                        PaymentController paymentController = viewModel.paymentController;
                        String cardNumber = viewModel.cardNumber;
                        // The subscription is kept on pendingRequest; success goes to
                        // LoadTransactionsAction and errors to LoadErrorConsumer, both on the main
                        // thread.
                        viewModel.pendingRequest = paymentController.getSupportedPaymentMethods().flatMapCompletable(new PaymentSubscribeFunction(paymentController, cardNumber, 1)).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new LoadTransactionsAction(viewModel), new LoadErrorConsumer(viewModel));
                        // 335 comes back to onFieldChange as bit 0x800000, which recomputes
                        // isLoading and with it the submit button and progress bar visibility.
                        viewModel.notifyPropertyChanged(335);

                    } else {
                        // Editing a stored card without a new number only updates its expiry date.
                        viewModel.requestSubscription = Observable.just(viewModel.expiryDate.getTime()).flatMapCompletable((Function) new CallbackDispatcher5(viewModel, 0)).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new DisposeAction(viewModel), new PushTokenSubscriber(viewModel, 0));
                        viewModel.notifyPropertyChanged(335);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first; pending work in any of the included
            // bindings also counts.
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }

        if (this.callingPlanBinding.hasPendingBindings()) {
            return true;
        }

        if (this.sslInfoBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR: any pending bits are replaced by the full-rebind bit, which
            // every view-writing mask in executeBindings contains, so nothing is skipped.
            dirtyFlags = 0x1000000L;
        }
        this.toolbarBinding.invalidateAll();
        this.callingPlanBinding.invalidateAll();
        this.sslInfoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldSelector, Object existingValue, int fieldId) {
        // fieldId 0 means the whole object changed and other ids are single properties; returning
        // true makes the framework schedule a rebind, while unknown selectors or ids return false
        // and change no bits.
        switch(fieldSelector) {
            case 0: {
                CallingPlanPresenter callingPlanModel = (CallingPlanPresenter) existingValue;
                boolean tap = false;

                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                        tap = true;
                    }
                }
                return tap;
            }

            case 1: {
                ToolbarBinding toolbar = (ToolbarBinding) existingValue;
                boolean tap = false;

                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                        tap = true;
                    }
                }
                return tap;
            }

            case 2: {
                CallingPlanBinding2 callingPlanInfo = (CallingPlanBinding2) existingValue;
                boolean tap = false;

                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x4L;
                        tap = true;
                    }
                }
                return tap;
            }

            case 3: {
                SslInfoBinding sslInfo = (SslInfoBinding) existingValue;
                boolean tap = false;

                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x8L;
                        tap = true;
                    }
                }
                return tap;
            }

            case 4: {
                AddCreditCardViewModel viewModel = (AddCreditCardViewModel) existingValue;
                boolean click = false;

                if (fieldId == 0) {
                    synchronized(this) {
                        // Same bit as setViewModel, so a whole-model change rebuilds every
                        // view-model value.
                        dirtyFlags |= 0x10L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 194) {
                    synchronized(this) {
                        dirtyFlags |= 0x80L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 540) {
                    synchronized(this) {
                        dirtyFlags |= 0x100L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 502) {
                    // Field 502 drives only the label text and visibility.
                    synchronized(this) {
                        dirtyFlags |= 0x200L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 109) {
                    synchronized(this) {
                        dirtyFlags |= 0x400L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 108) {
                    synchronized(this) {
                        dirtyFlags |= 0x800L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 112) {
                    synchronized(this) {
                        dirtyFlags |= 0x1000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 111) {
                    synchronized(this) {
                        dirtyFlags |= 0x2000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 230) {
                    synchronized(this) {
                        dirtyFlags |= 0x4000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 182) {
                    synchronized(this) {
                        dirtyFlags |= 0x8000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 634) {
                    synchronized(this) {
                        // Field 634 drives only the postal field hint.
                        dirtyFlags |= 0x10000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 632) {
                    synchronized(this) {
                        dirtyFlags |= 0x20000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 633) {
                    synchronized(this) {
                        dirtyFlags |= 0x40000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 228) {
                    synchronized(this) {
                        dirtyFlags |= 0x80000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 119) {
                    synchronized(this) {
                        dirtyFlags |= 0x100000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 175) {
                    synchronized(this) {
                        dirtyFlags |= 0x200000L;
                    }
                    click = true;
                    return click;

                } else if (fieldId == 564) {
                    synchronized(this) {
                        dirtyFlags |= 0x400000L;
                    }
                    click = true;
                    return click;

                } else {
                    // 335 is the id case 6 of onPositionClick notifies after a submit.
                    if (fieldId == 335) {
                        synchronized(this) {
                            dirtyFlags |= 0x800000L;
                        }
                        click = true;
                        return click;
                    }
                }
                return click;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
        this.callingPlanBinding.setLifecycleOwner(lifecycleOwner);
        this.sslInfoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int selector, @Nullable Object object) {
        // Unknown selectors return false, telling the caller the variable does not belong to this
        // layout.
        switch(selector) {
            case 529: {
                // Accepted but not bound to any view.
                ((Boolean) object).booleanValue();

                return true;
            }
            case 586: {
                String title = (String) object;
                setTitle(title);

                return true;
            }
            case 622: {
                AddCreditCardViewModel viewModel = (AddCreditCardViewModel) object;
                setViewModel(viewModel);

                return true;
            }
        }
        return false;
    }
 }

/*
 * Binds a funds top-up confirmation screen to a FundsTopUpViewModel and to four included layouts:
 * a toolbar, auto-recharge, promo-code input and pay-using. Changes to the view model or to the
 * nested bindings arrive through onFieldChange, which sets bits in dirtyFlags. executeBindings
 * takes a snapshot of those bits, recomputes only the values whose bits are set, writes them to
 * the views and then runs the nested bindings. Clicks on four views go through
 * PositionClickListener source ids 1 to 4 into onPositionClick, which acts on the view model.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.common.currency.CurrencyAmount;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundsConfirmTopUpBinding extends FundsConfirmTopUpBindingBase implements PositionClickListener.Callback2 {

    /**
     * Describes the included layouts by slot. The root in slot 0 includes the toolbar at slot 11.
     * The container in slot 2 includes the auto-recharge and promo-code layouts at slots 12 and
     * 13. The layout in slot 8 includes the pay-using layout at slot 14.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Views that are found by id rather than by binding tag, mapped to slots 15 to 20 of the
     * bindings array.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    
    /**
     * Each callbackN is a PositionClickListener with source id N that forwards to onPositionClick.
     * The listeners are attached to views only in the full-rebind block of executeBindings.
     */
    @Nullable
    public final View.OnClickListener callback2;
    @Nullable
    public final View.OnClickListener callback3;
    @Nullable
    public final View.OnClickListener callback4;
    @Nullable
    public final View.OnClickListener callback1;
    /**
     * Holds a bit set of pending changes. Bits 0 to 3 are the nested bindings, bit 4 (0x10) is the
     * viewModel variable, bits 5 to 19 are single view-model properties, and bit 20 (0x100000) is
     * the full rebind. It starts at -1, so every bit is set, and every access to it is made under
     * the lock on this.
     */
    public long dirtyFlags = -1L;
    
    @NonNull
    public final TextView balanceText;
    
    @NonNull
    public final ProgressBar progressBar;
    
    @NonNull
    public final LinearLayout payUsingLayout;

    static {
        // 21 is the size of the bindings array, one slot for each view index from 0 to 20.
        INCLUDES = new ViewDataBinding.IncludedLayouts(21);
        INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{11}, new int[]{R.layout.toolbar_boss_no_shadow});
        INCLUDES.setIncludes(2, new String[]{"layout_funds_auto_recharge_on_cc_topup", "layout_promo_code_input"}, new int[]{12, 13}, new int[]{R.layout.layout_funds_auto_recharge_on_cc_topup, R.layout.layout_promo_code_input});
        INCLUDES.setIncludes(8, new String[]{"layout_funds_pay_using"}, new int[]{14}, new int[]{R.layout.layout_funds_pay_using});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.left_guideline, 15);
        VIEW_ID_MAP.put(R.id.right_guideline, 16);
        VIEW_ID_MAP.put(R.id.funds_confirm_top_up_balance_title, 17);
        VIEW_ID_MAP.put(R.id.ar_promo_bottom_barrier, 18);
        VIEW_ID_MAP.put(R.id.funds_confirm_top_up_pay_using_top, 19);
        VIEW_ID_MAP.put(R.id.funds_confirm_top_up_pay_using_bottom, 20);
    }

    public FundsConfirmTopUpBinding(@Nullable DataBindingComponent localView, @NonNull  View root) {
        // mapBindings walks the root view and fills a 21-slot array using the view tags, INCLUDES
        // and VIEW_ID_MAP. The private constructor then casts that array by index.
        this(localView, root, ViewDataBinding.mapBindings(localView, root, 21, FundsConfirmTopUpBinding.INCLUDES, FundsConfirmTopUpBinding.VIEW_ID_MAP));
    }

    private FundsConfirmTopUpBinding(@Nullable DataBindingComponent localView, @NonNull View root, Object[] _binds) {
        // The 5 is the number of locally observed fields. These are the four nested bindings (ids
        // 0 to 3) and the view model (id 4), matching the cases in onFieldChange.
        super(localView, root, 5, (Barrier) _binds[18], (AutoRechargeBinding2) _binds[12], (NestedScrollView) _binds[1],
                (RecyclerView) _binds[5], (TextView) _binds[3], (TextView) _binds[17], (TextView) _binds[9],
                (View) _binds[20], (ItemBindingBase) _binds[14], (View) _binds[19], (TextView) _binds[7],
                (Guideline) _binds[15], (PromoCodeInputBinding) _binds[13], (Guideline) _binds[16],
                (ToolbarBinding) _binds[11], (ProgressBar) _binds[6]);
        // setContainedBinding makes each nested binding hand its rebind requests up to this
        // binding.
        setContainedBinding(this.boughtMyselfTopViewStub);
        // Tags that mapBindings used to locate the views are cleared once each view has been
        // captured.
        this.card.setTag(null);
        this.creditCardTierList.setTag(null);
        this.promoApplyText.setTag(null);
        this.topUpAddButton.setTag(null);
        setContainedBinding(this.topUpPayUsingLayout);
        this.topUpPayUsingTxt.setTag(null);
        ((ConstraintLayout) _binds[0]).setTag(null);
        this.progressBar = (ProgressBar) _binds[10];
        this.progressBar.setTag(null);
        ((ConstraintLayout) _binds[2]).setTag(null);
        this.balanceText = (TextView) _binds[4];
        this.balanceText.setTag(null);
        this.payUsingLayout = (LinearLayout) _binds[8];
        this.payUsingLayout.setTag(null);
        setContainedBinding(this.viewStubTopup);
        setContainedBinding(this.viewstubHeaderToolbar);
        this.pBar.setTag(null);
        setRootTag(root);
        // The callbacks must exist before invalidateAll runs, because the full rebind it schedules
        // attaches them to the views.
        this.callback2 = new PositionClickListener(this, 2);
        this.callback3 = new PositionClickListener(this, 3);
        this.callback4 = new PositionClickListener(this, 4);
        this.callback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FundsTopUpViewModel viewModel) {
        // Registers the new model as observed field 4, so its property changes reach
        // onChangeViewModel. Bit 0x10 is part of every view-model write mask in executeBindings,
        // so a new model recomputes all derived values.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        
        synchronized (this) {
            dirtyFlags |= 16;
        }
        // 622 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means any change that arrives during the
        // bind sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FundsTopUpViewModel viewModel = this.viewModel;
        int autoRechargeVisibility = 0;
        String promoMessage;
        FundingTierAdapter tierAdapter;
        int selectedTierPosition;
        List tiers;
        int scrollToId;
        int promoToggleVisibility;
        int promoInputVisibility;
        int lastCardEndingVisibility;
        String confirmLabel;
        int tiersLoadingVisibility;
        boolean toolbarEnabled;
        String lastCardEnding;
        boolean confirmEnabled;
        int confirmVisibility;
        int payUsingVisibility;
        BaseActivity activity;
        String promoToggleText;
        int loadingVisibility;
        // 0x1ffff0 covers bits 4 to 20: the view model, its properties and the full rebind. Each
        // write mask below lies inside it, so when none of these bits is set only the nested
        // bindings run.
        if ((dirtyFlags & 0x1ffff0L) != 0L) {
            // Properties 68 and 178 are the ones a balance update announces: the balance and its currency code.
            promoMessage = (dirtyFlags & 0x100090L) != 0L && viewModel != null ? viewModel.getBalanceDisplay() : null;
            // The adding label needs a selected tier and falls back to the plain confirm text when
            // there is none. Bit 0x40000 in this mask is set by property 142.
            confirmLabel = (dirtyFlags & 0x140010L) != 0L && viewModel != null
                    ? viewModel.getTier() != null
                    ? viewModel.activity.getString(R.string.funds_confirm_adding_label, viewModel.getTier().thresholdDisplayValue())
                    : viewModel.activity.getString(R.string.app_button_confirm) : null;
            // Bits 0x200, 0x400 and 0x800 come from properties 580, 177 and 581. The tier list,
            // the adapter and the selected index are read together because bindItems takes all
            // three.
            if ((dirtyFlags & 0x100e10L) != 0L) {
                CreditCardProducts creditCardProductsTiers;
                if (viewModel != null) {
                    tierAdapter = viewModel.tierProvider;
                    selectedTierPosition = viewModel.selectedTierIndex;
                    creditCardProductsTiers = viewModel.creditCardProducts;
                } else {
                    selectedTierPosition = 0;
                    creditCardProductsTiers = null;
                    tierAdapter = null;
                }
                tiers = creditCardProductsTiers != null ? creditCardProductsTiers.getTiers() : null;
            } else {
                selectedTierPosition = 0;
                tiers = null;
                tierAdapter = null;
            }
            // The activity is handed to the toolbar binding only on a new model or a full rebind.
            activity = (dirtyFlags & 0x100010L) != 0L && viewModel != null ? viewModel.activity : null;
            // lastCardEnding holds the view model's currency code, which goes into balanceText. A
            // null code hides that view with GONE. Property 178 sets bit 0x100.
            long lastCardEndingFlags = dirtyFlags & 0x100110L;
            if (lastCardEndingFlags != 0L) {
                lastCardEnding = viewModel != null ? viewModel.getCurrencyCode() : null;
                boolean noLastCardEnding = lastCardEnding == null;
                if (lastCardEndingFlags != 0L) {
                    dirtyFlags |= noLastCardEnding ? 16777216L : 8388608L;
                }
                lastCardEndingVisibility = noLastCardEnding ? View.GONE : View.VISIBLE;
            } else {
                lastCardEndingVisibility = 0;
                lastCardEnding = null;
            }
            // Property 615 sets bit 0x4000. pBar is VISIBLE only while promoLookupPending is true,
            // and with a null model it stays GONE.
            long tiersLoadingFlags = dirtyFlags & 0x104010L;
            if (tiersLoadingFlags != 0L) {
                boolean loadingTiers = viewModel != null ? viewModel.promoLookupPending : false;
                if (tiersLoadingFlags != 0L) {
                    dirtyFlags |= loadingTiers ? 4194304L : 2097152L;
                }
                tiersLoadingVisibility = loadingTiers ? View.VISIBLE : View.GONE;
            } else {
                tiersLoadingVisibility = 0;
            }
            // Property 134 sets bit 0x40. A scrollToId of 0 means no scroll is posted.
            if ((dirtyFlags & 0x100050L) != 0L && viewModel != null && viewModel.isPromoEnabled()) {
                scrollToId = R.id.promo_message;
            } else {
                scrollToId = 0;
            }
            // Property 512 sets bit 0x20000. The confirm button is enabled only when the model has
            // a selected tier, so a null model disables it.
            confirmEnabled = (dirtyFlags & 0x120010L) != 0L && (viewModel != null ? viewModel.getTier() : null) != null;
            // Property 335 sets bit 0x80000. For example, when loading is true progressBar becomes
            // VISIBLE and the confirm button becomes INVISIBLE, which keeps its layout space
            // rather than collapsing as GONE would.
            long loadingFlags = dirtyFlags & 0x180010L;
            if (loadingFlags != 0L) {
                boolean loading = viewModel != null ? viewModel.isLoading() : false;
                if (loadingFlags != 0L) {
                    if (loading) {
                        dirtyFlags |= 0x10000000L | 68719476736L;
                    } else {
                        dirtyFlags |= 0x8000000L | 34359738368L;
                    }
                }
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
                confirmVisibility = loading ? View.INVISIBLE : View.VISIBLE;
            } else {
                loadingVisibility = 0;
                confirmVisibility = 0;
            }
            // Property 540 sets bit 0x20. Navigation shows only when the model's showNavigation is
            // true.
            toolbarEnabled = (dirtyFlags & 0x100030L) != 0L && viewModel != null ? viewModel.showNavigation : false;
            // Property 410 sets bit 0x10000. payUsingLayout stays GONE until the model's
            // initialized flag is true.
            long payUsingFlags = dirtyFlags & 0x110010L;
            if (payUsingFlags != 0L) {
                boolean payUsingVisible = viewModel != null ? viewModel.initialized : false;
                if (payUsingFlags != 0L) {
                    dirtyFlags |= payUsingVisible ? 1073741824L : 536870912L;
                }
                payUsingVisibility = payUsingVisible ? View.VISIBLE : View.GONE;
            } else {
                payUsingVisibility = 0;
            }
            // Property 446 sets bit 0x2000. When the promo input is open, the toggle text uses the
            // close-promo string and viewStubTopup's root is VISIBLE. Otherwise it uses the promo
            // header string and the root is GONE.
            long promoFlags = dirtyFlags & 0x102010L;
            if (promoFlags != 0L) {
                boolean promoEnabled = viewModel != null ? viewModel.isPromoEnabled() : false;
                if (promoFlags != 0L) {
                    if (promoEnabled) {
                        dirtyFlags |= 0x400000000L | 274877906944L;
                    } else {
                        dirtyFlags |= 0x200000000L | 137438953472L;
                    }
                }
                promoInputVisibility = promoEnabled ? View.VISIBLE : View.GONE;
                promoToggleText = topUpPayUsingTxt.getResources()
                        .getString(promoEnabled ? R.string.funds_close_promo_code_input : R.string.funds_promo_header);
            } else {
                promoInputVisibility = 0;
                promoToggleText = null;
            }
            // Properties 449 and 615 each trigger this block. The toggle shows only when promos
            // are available and no lookup is pending, so it hides during the same lookup in which
            // pBar shows.
            long promoToggleFlags = dirtyFlags & 0x10c010L;
            if (promoToggleFlags != 0L) {
                boolean showPromoToggle = viewModel != null && viewModel.arePromosAvailable() && !viewModel.promoLookupPending;
                if (promoToggleFlags != 0L) {
                    dirtyFlags |= showPromoToggle ? 4294967296L : 2147483648L;
                }
                promoToggleVisibility = showPromoToggle ? View.VISIBLE : View.GONE;
            } else {
                promoToggleVisibility = 0;
            }
            // Property 33 sets bit 0x1000. autoRechargeVisibility keeps 0, which equals
            // View.VISIBLE, unless the option should not be shown. A null model therefore hides
            // the auto-recharge layout.
            long autoRechargeFlags = dirtyFlags & 0x101010L;
            if (autoRechargeFlags != 0L) {
                boolean showAutoRecharge = viewModel != null ? viewModel.getShouldShowAutoRechargeOption() : false;
                if (autoRechargeFlags != 0L) {
                    dirtyFlags |= showAutoRecharge ? 67108864L : 33554432L;
                }
                if (!showAutoRecharge) {
                    autoRechargeVisibility = View.GONE;
                }
            }
        } else {
            // These defaults cover the case where nothing related to the view model changed. None
            // of the write blocks below can run in that case, because each of their masks lies
            // inside 0x1ffff0.
            loadingVisibility = 0;
            autoRechargeVisibility = 0;
            confirmEnabled = false;
            scrollToId = 0;
            selectedTierPosition = 0;
            confirmVisibility = 0;
            promoInputVisibility = 0;
            promoToggleVisibility = 0;
            lastCardEndingVisibility = 0;
            payUsingVisibility = 0;
            toolbarEnabled = false;
            tiersLoadingVisibility = 0;
            confirmLabel = null;
            promoToggleText = null;
            promoMessage = null;
            tiers = null;
            activity = null;
            tierAdapter = null;
            lastCardEnding = null;
        }
        if ((dirtyFlags & 0x101010L) != 0L) {
            this.boughtMyselfTopViewStub.getRoot().setVisibility(autoRechargeVisibility);
        }
        if ((dirtyFlags & 0x100010L) != 0L) {
            // The three nested layouts get the model itself, and the toolbar gets the model's
            // activity.
            this.boughtMyselfTopViewStub.setViewModel(viewModel);
            this.topUpPayUsingLayout.setViewModel(viewModel);
            this.viewStubTopup.setViewModel(viewModel);
            this.viewstubHeaderToolbar.setViewModel(activity);
        }
        if ((dirtyFlags & 0x100050L) != 0L) {
            NestedScrollView scrollView = this.card;
            // A scroll is posted every time this block runs while the promo input is enabled.
            if (scrollToId != 0) {
                // scroll to the promo message once the layout has settled
                scrollView.postDelayed(new ScrollToViewRunnable(scrollView, scrollToId), 400L);
            }
        }
        if ((dirtyFlags & 0x100e10L) != 0L) {
            // With a null model, bindItems receives a null list, a null adapter and index 0.
            BindingAdapters.bindItems(this.creditCardTierList, tiers, tierAdapter, true, selectedTierPosition);
        }
        if ((dirtyFlags & 0x100090L) != 0L) {
            TextViewBindingAdapter.setText(this.promoApplyText, promoMessage);
        }
        if ((dirtyFlags & 0x120010L) != 0L) {
            this.topUpAddButton.setEnabled(confirmEnabled);
        }
        // Bit 0x100000 is set only by invalidateAll and by the initial -1. So the listeners and
        // the toolbar subtitle are attached on full rebinds only, not on ordinary property
        // changes.
        if ((dirtyFlags & 0x100000L) != 0L) {
            this.topUpAddButton.setOnClickListener(this.callback4);
            this.topUpPayUsingLayout.setClickListener(this.callback3);
            this.topUpPayUsingTxt.setOnClickListener(this.callback2);
            this.viewStubTopup.setClickListener(this.callback1);
            this.viewstubHeaderToolbar.setSubtitle(getRoot().getResources().getString(R.string.funds_add_credit_card_title_add_amount));
        }
        if ((dirtyFlags & 0x140010L) != 0L) {
            TextViewBindingAdapter.setText(this.topUpAddButton, confirmLabel);
        }
        if ((dirtyFlags & 0x180010L) != 0L) {
            this.topUpAddButton.setVisibility(confirmVisibility);
            this.progressBar.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x102010L) != 0L) {
            TextViewBindingAdapter.setText(this.topUpPayUsingTxt, promoToggleText);
            this.viewStubTopup.getRoot().setVisibility(promoInputVisibility);
        }
        if ((dirtyFlags & 0x10c010L) != 0L) {
            this.topUpPayUsingTxt.setVisibility(promoToggleVisibility);
        }
        if ((dirtyFlags & 0x100110L) != 0L) {
            TextViewBindingAdapter.setText(this.balanceText, lastCardEnding);
            this.balanceText.setVisibility(lastCardEndingVisibility);
        }
        if ((dirtyFlags & 0x110010L) != 0L) {
            this.payUsingLayout.setVisibility(payUsingVisibility);
        }
        if ((dirtyFlags & 0x100030L) != 0L) {
            this.viewstubHeaderToolbar.setShowNavigation(toolbarEnabled);
        }
        if ((dirtyFlags & 0x104010L) != 0L) {
            this.pBar.setVisibility(tiersLoadingVisibility);
        }
        // The nested bindings run last, after this pass has pushed the current model and activity
        // into them.
        executeBindingsOn(this.viewstubHeaderToolbar);
        executeBindingsOn(this.boughtMyselfTopViewStub);
        executeBindingsOn(this.viewStubTopup);
        executeBindingsOn(this.topUpPayUsingLayout);
    }

    /**
     * Source ids match the listeners attached in executeBindings. 1 (viewStubTopup) validates the
     * promo, 2 (topUpPayUsingTxt) toggles the promo input, 3 (topUpPayUsingLayout) opens
     * FundsOptionsFragment, and 4 (topUpAddButton) starts the top-up. Every branch does nothing
     * when no view model is set.
     */
    @Override
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        // Here viewModel is a local flag. It turns true once the model is found to be non-null,
        // and it guards each action.
        boolean viewModel = false;
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    if (sourceId == 4) {
                        FundsTopUpViewModel viewModel3 = this.viewModel;
                        if ((viewModel3 != null)) {
                            viewModel = true;
                            if (viewModel) {
                                CurrencyAmount ar = null;
                                if (viewModel3.initTopUp != null) {
                                    // An auto-recharge amount is attached only when auto-recharge
                                    // is not already enabled and the option is shown. It also
                                    // needs either a recommendation with an empty phone number or
                                    // the box being checked. For example, recommended, empty phone
                                    // and unchecked sends the default amount with its value set to
                                    // 0.
                                    if (!viewModel3.autoRechargeEnabled && viewModel3.getShouldShowAutoRechargeOption()
                                            && (viewModel3.shouldRecommendAutoRecharge() && TextUtils.isEmpty(viewModel3.phoneNumber)
                                            || viewModel3.autoRechargeChecked)) {
                                        ar = viewModel3.initTopUp.getAutoRechargeDefaultAmount();
                                        if (!viewModel3.autoRechargeChecked) {
                                            ar.setAmount(0);
                                        }
                                    }
                                } else {
                                    // When initTopUp is null, ar stays null and the request is
                                    // still sent.
                                    Logger.info("inittopup is null");
                                }
                                String phoneNumber = viewModel3.phoneNumber;
                                // An empty phone number is replaced by the promo code, but only
                                // when a promo code exists and auto-recharge is checked.
                                if (TextUtils.isEmpty(phoneNumber) && viewModel3.hasPromoCode() && viewModel3.autoRechargeChecked) {
                                    phoneNumber = viewModel3.promoCode;
                                }
                                String sessionId = viewModel3.sessionId;
                                // The call is made on the io scheduler and its result is delivered
                                // on the main thread to LowMoneyRequest. That request carries the
                                // model, the session id, the auto-recharge amount (possibly null)
                                // and the phone value.
                                viewModel3.adController.fetchAdClicked("low_money", "credit_card")
                                        .subscribeOn(AppSchedulers.io)
                                        .observeOn(MainThreadSchedulers.mainThread())
                                        .subscribe(new LowMoneyRequest(viewModel3, null, sessionId, ar, phoneNumber));
                                // The keyboard is hidden right after subscribing, without waiting
                                // for the request to finish.
                                AmountUtils.hideKeyboard(viewModel3.activity);
                            }
                        }
                    }
                } else {
                    BaseViewModel topUpTxt = this.viewModel;
                    if ((topUpTxt != null)) {
                        viewModel = true;
                        if (viewModel) {
                            // Replaces the fragment in the model's container with
                            // FundsOptionsFragment and adds a "FundsOptions" back-stack entry, so
                            // Back returns to this screen.
                            topUpTxt.activity.getSupportFragmentManager().beginTransaction().replace(topUpTxt.getContainerId(), new FundsOptionsFragment(), FundsOptionsFragment.TAG).addToBackStack("FundsOptions").commit();
                        }
                    }
                }
            } else {
                FundsTopUpViewModel viewModel2 = this.viewModel;
                if ((viewModel2 != null)) {
                    viewModel = true;
                    if (viewModel) {
                        // Flips the promo flag that executeBindings reads for the toggle text, the
                        // promo input visibility and the scroll.
                        viewModel2.setPromoEnabled(!viewModel2.isPromoEnabled());
                    }
                }
            }
        } else {
            FundsTopUpViewModel viewModel4 = this.viewModel;
            if ((viewModel4 != null)) {
                viewModel = true;
            }
            if ((viewModel)) {
                viewModel4.validateCreditCardPromo();
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        
        if (viewstubHeaderToolbar.hasPendingBindings()) {
            return true;
        }
        
        if (boughtMyselfTopViewStub.hasPendingBindings()) {
            return true;
        }
        
        if (viewStubTopup.hasPendingBindings()) {
            return true;
        }
        
        if (topUpPayUsingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1048576L;
        }
        this.viewstubHeaderToolbar.invalidateAll();
        this.boughtMyselfTopViewStub.invalidateAll();
        this.viewStubTopup.invalidateAll();
        this.topUpPayUsingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 4: {
                return this.onChangeViewModel((FundsTopUpViewModel)object, fieldId);
            }
            case 3: {
                return this.onChangePromoCodeInputViewTopUpToolSection((ToolbarBinding)object, fieldId);
            }
            case 2: {
                return this.onChangePromoCodeInputViewTopUpV2((AutoRechargeBinding2)object, fieldId);
            }
            case 1: {
                return this.onChangePromoCodeInputViewTopUpLayoutClear((ItemBindingBase)object, fieldId);
            }
            case 0: {
                return this.onChangePromoCodeInputViewTopUpGroupTipPromo((PromoCodeInputBinding)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * A nested binding counts only when its fieldId is 0. It then sets its own low bit, here 0x4,
     * which makes hasPendingBindings true.
     */
    private boolean onChangePromoCodeInputViewTopUpV2(AutoRechargeBinding2 promoCodeInputViewTopUpV2, int localFieldId) {
        boolean b = false;
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4;
            b = true;
        }
        return b;
    }

    /**
     * Same pattern as the other nested handlers, using bit 0x2.
     */
    private boolean onChangePromoCodeInputViewTopUpLayoutClear(ItemBindingBase view, int fieldId) {
        boolean b = false;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2;
            b = true;
        }
        return b;
    }

    /**
     * Same pattern, using bit 0x1.
     */
    private boolean onChangePromoCodeInputViewTopUpGroupTipPromo(PromoCodeInputBinding view, int fieldId) {
        boolean b = false;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1;
            b = true;
        }
        return b;
    }

    /**
     * Same pattern, using bit 0x8.
     */
    private boolean onChangePromoCodeInputViewTopUpToolSection(ToolbarBinding view, int fieldId) {
        boolean b = false;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8;
            b = true;
        }
        return b;
    }

    /**
     * Maps fieldId 0 to bit 0x10 and each of fifteen property ids to one bit from 0x20 to 0x80000,
     * returning false for any other id. For example, id 335 sets 0x80000. Of the write masks, only
     * 0x180010 tests that bit, so only the visibility of the confirm button and progressBar is
     * updated.
     */
    private boolean onChangeViewModel(FundsTopUpViewModel viewModel, int fieldId) {
        boolean b = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        if (fieldId == 540) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        if (fieldId == 134) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        }
        if (fieldId == 68) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        }
        if (fieldId == 178) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        }
        if (fieldId == 580) {
            synchronized (this) {
                dirtyFlags |= 0x200;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized (this) {
                dirtyFlags |= 0x400;
            }
            return true;
        }
        if (fieldId == 581) {
            synchronized (this) {
                dirtyFlags |= 0x800;
            }
            return true;
        }
        if (fieldId == 33) {
            synchronized (this) {
                dirtyFlags |= 0x1000;
            }
            return true;
        }
        if (fieldId == 446) {
            synchronized (this) {
                dirtyFlags |= 0x2000;
            }
            return true;
        }
        if (fieldId == 615) {
            synchronized (this) {
                dirtyFlags |= 0x4000;
            }
            return true;
        }
        if (fieldId == 449) {
            synchronized (this) {
                dirtyFlags |= 0x8000;
            }
            return true;
        }
        if (fieldId == 410) {
            synchronized (this) {
                dirtyFlags |= 0x10000;
            }
            return true;
        }
        if (fieldId == 512) {
            synchronized (this) {
                dirtyFlags |= 0x20000;
            }
            return true;
        }
        if (fieldId == 142) {
            synchronized (this) {
                dirtyFlags |= 0x40000;
            }
            return true;
        }
        if (fieldId != 335) {
            return b;
        }
        synchronized (this) {
            dirtyFlags |= 0x80000;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.viewstubHeaderToolbar.setLifecycleOwner(lifecycleOwner);
        this.boughtMyselfTopViewStub.setLifecycleOwner(lifecycleOwner);
        this.viewStubTopup.setLifecycleOwner(lifecycleOwner);
        this.topUpPayUsingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean b = true;
        if (622 == variableId) {
            setViewModel((FundsTopUpViewModel)value);
        }
        else {
            b = false;
        }
        return b;
    }

}

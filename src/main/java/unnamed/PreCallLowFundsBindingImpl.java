/*
 * Binds a low-balance top-up prompt to a BaseTopUpPresenter. Each observed presenter property sets
 * its own bit in dirtyFlags, and executeBindings recomputes texts, visibilities, the checkbox and
 * the tier list only for views whose masks contain a set bit. Bit 0x1 stands for the presenter as
 * a whole and 0x200 for a full invalidation, so either one refreshes everything. Clicks on the
 * title and footer views come back through _internalCallbackOnClick by position. There they change
 * presenter state, open a funding screen or start a credit-card top-up, while the checkbox writes
 * back into the presenter and a stored preference.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.App;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class PreCallLowFundsBindingImpl extends TextSummaryBinding implements PositionClickListener.Callback2 {

    /**
     * Gives the ic_error view slot 12 of the bindings array, found by its id rather than by a
     * binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout lowFundsLayout;
    @NonNull
    public final CheckBox doNotAskCheckBox;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View middleDivider;
    @NonNull
    public final View bottomDivider;
    /**
     * Attached to titleView; reports position 2 to _internalCallbackOnClick.
     */
    @Nullable
    public final View.OnClickListener secondaryClickListener;
    /**
     * Attached to footerView; reports position 1 to _internalCallbackOnClick.
     */
    @Nullable
    public final View.OnClickListener primaryClickListener;

    /**
     * Copies the checkbox state into the presenter's isLoading and notifies field 132, which sets
     * bit 0x100 so the checkbox is rebound. It also stores the state under
     * PREF_LOW_MONEY_DO_NOT_ASK; with no presenter the change is dropped.
     */
    public InverseBindingListener lowMoneyCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse Binding Event Handler
            boolean isChecked = doNotAskCheckBox.isChecked();
            BaseTopUpPresenter viewModel = PreCallLowFundsBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.isLoading = isChecked;
                viewModel.notifyPropertyChanged(132);
                PreferenceHelper.putBoolean(viewModel.appSettings.preferences, "PREF_LOW_MONEY_DO_NOT_ASK", isChecked);
            }
        }
    };
    /**
     * One bit per dependency, mapped in onFieldChange, and guarded by this. The value -1 sets
     * every bit, so hasPendingBindings is true until the constructor's invalidateAll replaces it
     * with 0x200.
     */
    public long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_error, 12);
    }

    public PreCallLowFundsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 13 covers indices 0 to 12, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private PreCallLowFundsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                ((TextView) bindings[8]),
                ((ImageView) bindings[12]),
                ((TextView) bindings[2]),
                ((TextView) bindings[1]),
                ((RecyclerView) bindings[3]),
                ((TextView) bindings[6]));
        // Clearing tags removes the binding markers that mapBindings used to find these views.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        LinearLayout mboundView0 = ((LinearLayout) bindings[0]);
        mboundView0.setTag(null);
        lowFundsLayout = ((LinearLayout) bindings[10]);
        lowFundsLayout.setTag(null);
        doNotAskCheckBox = ((CheckBox) bindings[11]);
        doNotAskCheckBox.setTag(null);
        progressBar = ((ProgressBar) bindings[4]);
        progressBar.setTag(null);
        topDivider = ((View) bindings[5]);
        topDivider.setTag(null);
        middleDivider = ((View) bindings[7]);
        middleDivider.setTag(null);
        bottomDivider = ((View) bindings[9]);
        bottomDivider.setTag(null);
        this.listView.setTag(null);
        this.footerView.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        secondaryClickListener = new PositionClickListener(this, 2);
        primaryClickListener = new PositionClickListener(this, 1);
        // Sets 0x200 and schedules the first pass, which also wires the click and checkbox
        // listeners.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BaseTopUpPresenter viewModel) {
        // Moves the change listener from the previous presenter to this one under local field 0,
        // so its property changes reach onFieldChange. Bit 0x1 then refreshes everything that
        // reads the presenter, and notifying 622 informs observers of this binding.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by another thread during this pass
            // survive for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseTopUpPresenter viewModel = this.viewModel;
        String viewModelGetErrorTitle = null;
        boolean viewModelIsLoading = false;
        int viewModelIsProgressVisible = 0;
        int viewModelIsSubtitleVisible = 0;
        int viewModelIsListVisible = 0;
        int viewModelIsTitleVisible = 0;
        int viewModelGetSelectedTierIndex = 0;
        String viewModelGetErrorSubtitle = null;
        boolean viewModelGetAutoRechargeTiers = false;
        FundingTierAdapter viewModelGetAmountSelection = null;
        String viewModelGetErrorSetting = null;
        String viewModelGetErrorButton = null;
        int viewModelIsLowFundsFooterVisible = 0;
        List viewModelCreditCardProductsGetTiers = null;

        // 0x3ff is the union of bits 0x1 through 0x200. With none of them set nothing is
        // recomputed, and every view update below is skipped as well.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x209 covers a full rebind, the presenter, or field 335; all three visibilities
            // below depend on hasAutoRecharge.
            long viewModelIsShowingCreditCardError = (dirtyFlags & 0x209L);

            if (viewModelIsShowingCreditCardError != 0) {
                viewModelGetAutoRechargeTiers = viewModel != null ? viewModel.hasAutoRecharge : false;
                if ((viewModelIsShowingCreditCardError != 0)) {
                    if (viewModelGetAutoRechargeTiers) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                // With hasAutoRecharge true, the title, dividers and footer are GONE, the subtitle
                // is INVISIBLE and keeps its space, and the progress bar is VISIBLE. With false,
                // all of these are reversed.
                viewModelIsTitleVisible = viewModelGetAutoRechargeTiers ? View.GONE : View.VISIBLE;
                viewModelIsSubtitleVisible = viewModelGetAutoRechargeTiers ? View.INVISIBLE : View.VISIBLE;
                viewModelIsProgressVisible = viewModelGetAutoRechargeTiers ? View.VISIBLE : View.GONE;
            }
            // The checkbox follows the presenter's isLoading; a null presenter gives false.
            viewModelIsLoading = ((dirtyFlags & 0x301L) != 0) ? (viewModel != null ? viewModel.isLoading : false) : false;
            // The subtitle is chosen in this order: card error, then recharge error (both matched
            // on selectedCurrency), then NO_CARD with topUpSource formatted in, else the generic
            // message. Calling equals on the literal lets a null selectedCurrency fall through.
            viewModelGetErrorSubtitle = ((dirtyFlags & 0x205L) != 0) ?
                    (viewModel != null ? "TOP_UP_ERROR_CARD".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_card_error_message) : "TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_recharge_error_message) : PaymentController.LowMoneyReason.NO_CARD.equals(viewModel.lowMoneyReason) ? viewModel.activity.getString(R.string.pre_call_low_funds_no_card_message, Integer.valueOf(viewModel.topUpSource)) : viewModel.activity.getString(R.string.pre_call_low_funds_message) : null) : null;
            // The title shows the close label only in the recharge error state; every other state
            // shows the call label.
            viewModelGetErrorButton = ((dirtyFlags & 0x241L) != 0) ?
                    (viewModel != null ? "TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.app_button_close) : viewModel.activity.getString(R.string.pre_call_low_funds_call_button) : null) : null;

            // The tier list depends on no single field, so only bit 0x1 or 0x200 refreshes it.
            if ((dirtyFlags & 0x201L) != 0) {
                viewModelGetSelectedTierIndex = viewModel != null ? viewModel.selectedTierIndex : 0;

                CreditCardProducts viewModelCreditCardProducts;

                viewModelCreditCardProducts = viewModel != null ? viewModel.creditCardProducts : null;
                viewModelGetAmountSelection = viewModel != null ? viewModel.amountSelection : null;

                // A missing presenter or product set leaves the tier list null.
                viewModelCreditCardProductsGetTiers = viewModelCreditCardProducts != null ? viewModelCreditCardProducts.getTiers() : null;
            }
            long viewModelIsShowingBannerAndExternalControls = (dirtyFlags & 0x281L);
            if (viewModelIsShowingBannerAndExternalControls != 0) {
                // The footer layout and bottom divider show only with no auto recharge and a null
                // selectedCurrency.
                boolean showLowFundsFooter = viewModel != null ? !viewModel.hasAutoRecharge && viewModel.selectedCurrency == null : false;

                if ((dirtyFlags & 0x281L) != 0) {
                    dirtyFlags |= (showLowFundsFooter) ? 0x80000L : 0x40000L;
                }
                viewModelIsLowFundsFooterVisible = showLowFundsFooter ? View.VISIBLE : View.GONE;
            }
            viewModelIsListVisible = 0;
            if ((dirtyFlags & 0x211L) != 0) {
                // Example: lowMoneyReason AR_OFF, a null selectedCurrency and hasAutoRecharge
                // false show the list; any other combination hides it.
                boolean showList = viewModel != null ? PaymentController.LowMoneyReason.AR_OFF.equals(viewModel.lowMoneyReason) && viewModel.selectedCurrency == null && !viewModel.hasAutoRecharge : false;

                if ((dirtyFlags & 0x211L) != 0) {
                    dirtyFlags |= (showList) ? 0x2000L : 0x1000L;
                }
                viewModelIsListVisible = showList ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x203L) != 0) {
                // The detail text is the card error title, then the recharge error title, else the
                // default low-funds title.
                viewModelGetErrorSetting = viewModel != null ? (
                        "TOP_UP_ERROR_CARD".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_card_error) : "TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_recharge_error) : viewModel.activity.getString(R.string.pre_call_low_funds_title)) : ((String) null);
            }
            if ((dirtyFlags & 0x221L) != 0) {
                // The footer text is the update-card label for a card error, the call label for a
                // recharge error, or the add-funds label for NO_CARD. Otherwise it is the recharge
                // label with the selected tier's displayPrice, or an empty string when no tier is
                // selected.
                viewModelGetErrorTitle = (viewModel != null ? (
                        "TOP_UP_ERROR_CARD".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_update_cc_button) : "TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency) ? viewModel.activity.getString(R.string.pre_call_low_funds_call_button) : PaymentController.LowMoneyReason.NO_CARD.equals(viewModel.lowMoneyReason) ? viewModel.activity.getString(R.string.pre_call_low_funds_add_funds_button) : (viewModel.activity.getString(R.string.pre_call_low_funds_recharge_button, viewModel.selectedTier == null ? "" : viewModel.selectedTier.displayPrice()))) : ((String) null));
            }
        }

        // Bit 0x200 is set only by invalidateAll, so listeners are wired on a full invalidation
        // and not on every property change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.titleView.setOnClickListener(this.secondaryClickListener);
            CompoundButtonBindingAdapter.setListeners(this.doNotAskCheckBox, null, this.lowMoneyCheckListener);
            this.footerView.setOnClickListener(this.primaryClickListener);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelGetErrorButton);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelGetErrorSubtitle);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            TextViewBindingAdapter.setText(this.detailView, viewModelGetErrorSetting);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.lowFundsLayout.setVisibility(viewModelIsLowFundsFooterVisible);
            this.bottomDivider.setVisibility(viewModelIsLowFundsFooterVisible);
        }
        // The title's visibility also drives both dividers and the footer, so they hide together
        // while hasAutoRecharge is set.
        if ((dirtyFlags & 0x209L) != 0) {
            this.titleView.setVisibility(viewModelIsTitleVisible);
            this.subtitleView.setVisibility(viewModelIsSubtitleVisible);
            this.progressBar.setVisibility(viewModelIsProgressVisible);
            this.topDivider.setVisibility(viewModelIsTitleVisible);
            this.middleDivider.setVisibility(viewModelIsTitleVisible);
            this.footerView.setVisibility(viewModelIsTitleVisible);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.doNotAskCheckBox, viewModelIsLoading);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            this.listView.setVisibility(viewModelIsListVisible);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            BindingAdapters.bindItems(this.listView, viewModelCreditCardProductsGetTiers, viewModelGetAmountSelection, true, viewModelGetSelectedTierIndex);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            TextViewBindingAdapter.setText(this.footerView, viewModelGetErrorTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        switch (position) {
            case 1: {
                BaseTopUpPresenter viewModel = this.viewModel;
                boolean viewModelNull = (viewModel != null);
                if (viewModelNull) {
                    // A NO_CARD reason or card error state leads to funding. When the account
                    // manager reports isReady2, only a tracking call is made; otherwise a funding
                    // URI opens HomeActivity.
                    if (PaymentController.LowMoneyReason.NO_CARD.equals(viewModel.lowMoneyReason) || "TOP_UP_ERROR_CARD".equals(viewModel.selectedCurrency)) {
                        if (App.getAccountManager().isReady2()) {
                            viewModel.paymentController.topUpTracker.track("/add_funds", false, null);
                        } else {
                            // Example: with a selected tier whose sendValue is 20, the URI carries
                            // edit_cc=true, the ui_tag and selected_amount=20.
                            Uri.Builder builder = Uri.parse("brum://fundcreditcard").buildUpon();
                            builder.appendQueryParameter("edit_cc", "true");
                            builder.appendQueryParameter("ui_tag", "Pre Call/Low Balance");

                            if (viewModel.selectedTier != null) {
                                builder.appendQueryParameter("selected_amount", Integer.toString(viewModel.selectedTier.sendValue()));
                            }

                            Intent intent = new Intent(viewModel.activity, HomeActivity.class);
                            // CLEAR_TOP closes activities above an existing HomeActivity in its
                            // task; a hosting activity other than HomeActivity is then finished.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(builder.build());
                            viewModel.activity.startActivity(intent);

                            if (!(viewModel.activity instanceof HomeActivity)) {
                                viewModel.activity.finish();
                            }
                        }

                        // Dialogs close in both branches, after the tracking call or the
                        // navigation.
                        viewModel.dismissDialogs();
                    } else if ("TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency)) {
                        viewModel.resetSelection();
                        viewModel.dismissDialogs();
                    } else {
                        // With hasAutoRecharge already set the click does nothing, so a top-up
                        // already started is not started again.
                        if (!viewModel.hasAutoRecharge) {
                            if (viewModel.selectedTier == null) {
                                viewModel.resetSelection();
                                viewModel.dismissDialogs();
                            } else {
                                // Notifying 335, 131 and 595 sets bits 0x8, 0x80 and 0x10. The
                                // next rebind then shows the progress bar and hides the title,
                                // footer, low-funds layout and list.
                                viewModel.hasAutoRecharge = true;
                                viewModel.notifyPropertyChanged(335);
                                viewModel.notifyPropertyChanged(131);
                                viewModel.notifyPropertyChanged(595);

                                // An earlier top-up subscription is disposed before the new one
                                // replaces it, so only the newest request reports back.
                                if (viewModel.subscription != null) {
                                    viewModel.subscription.dispose();
                                }
                                viewModel.subscription = null;

                                final String value = viewModel.selectedTier.thresholdDisplayValue();
                                // The request runs on the io scheduler and reports on the main
                                // thread. RechargeNotifier, given the threshold text read above,
                                // handles success, and TopUpErrorConsumer handles failure.
                                viewModel.subscription = viewModel.paymentController.topUpCreditCard(viewModel.selectedTier.sendValue(), viewModel.selectedTier.currencyDivisor(), viewModel.selectedTier.currency(), null, viewModel.autoRechargeEnabled, null, "Pre Call/Low Balance", null, null, null).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new RechargeNotifier(viewModel, value), new TopUpErrorConsumer(viewModel));
                            }
                        }
                    }
                }
                break;
            }

            case 2: {
                BaseTopUpPresenter viewModel = this.viewModel;
                boolean viewModelNull = (viewModel != null);
                if (viewModelNull) {
                    // Outside the recharge error state the selection is reset first; dialogs close
                    // in every case.
                    if (!"TOP_UP_ERROR_RECHARGE".equals(viewModel.selectedCurrency)) {
                        viewModel.resetSelection();
                    }
                    viewModel.dismissDialogs();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x200 alone selects every recompute and view update,
            // including the listener wiring.
            dirtyFlags = 0x200L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variable;
        BaseTopUpPresenter viewModel = null;

        switch (localFieldId) {
            case 0:
                viewModel = (BaseTopUpPresenter) object;

                switch (fieldId) {
                    case 0:
                        synchronized (this) {
                            dirtyFlags |= 0x1L;
                        }
                        variable = true;
                        break;

                    // The ids map as follows: 586 to 0x2 detail, 345 to 0x4 subtitle, 335 to 0x8
                    // visibilities, 595 to 0x10 list, 431 to 0x20 footer text, 498 to 0x40 title
                    // text, 131 to 0x80 low-funds layout, and 132 to 0x100 checkbox.
                    case 586:
                        synchronized (this) {
                            dirtyFlags |= 0x2L;
                        }
                        variable = true;
                        break;

                    case 345:
                        synchronized (this) {
                            dirtyFlags |= 0x4L;
                        }
                        variable = true;
                        break;

                    case 335:
                        synchronized (this) {
                            dirtyFlags |= 0x8L;
                        }
                        variable = true;
                        break;

                    case 595:
                        synchronized (this) {
                            dirtyFlags |= 0x10L;
                        }
                        variable = true;
                        break;

                    case 431:
                        synchronized (this) {
                            dirtyFlags |= 0x20L;
                        }
                        variable = true;
                        break;

                    case 498:
                        synchronized (this) {
                            dirtyFlags |= 0x40L;
                        }
                        variable = true;
                        break;

                    case 131:
                        synchronized (this) {
                            dirtyFlags |= 0x80L;
                        }
                        variable = true;
                        break;

                    case 132:
                        synchronized (this) {
                            dirtyFlags |= 0x100L;
                        }
                        variable = true;
                        break;

                    default:
                        variable = false;
                }
                break;
            default:
                variable = false;
        }

        return variable;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 622 is the presenter variable; any other id is refused by returning false.
        if (622 == variableId) {
            setViewModel((BaseTopUpPresenter) variable);
            return true;
        } else {
            return false;
        }
    }
}

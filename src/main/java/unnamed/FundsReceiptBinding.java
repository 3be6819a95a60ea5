/*
 * Binds a top-up receipt screen to a receipt view model. It shows the new balance, previous
 * balance and amount charged, a title chosen by transaction type, and one inflated row per
 * promotion detail, plus a click target that opens the auto-recharge settings. setReceipt and
 * onFieldChange set bits in mDirtyFlags and request a rebind, and executeBindings takes and clears
 * those bits under the lock. Bit 0x1 means a new or wholly changed receipt, 0x2 means field 594,
 * and 0x4 means a full rebind from invalidateAll.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.common.response.topup.Promotion;
import com.obnezo.app.payment.common.response.topup.PromotionDetail;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.payment.common.response.topup.Transaction;
import com.obnezo.common.currency.CurrencyAmount;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implements Callback2 so that the click target's PositionClickListener calls back into
 * onPositionClick.
 */
public class FundsReceiptBinding extends FullReceiptBinding  implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.funds_receipt_icon, 8);
        sViewsWithIds.put(R.id.funds_receipt_heading, 9);
        sViewsWithIds.put(R.id.funds_receipt_middle_guideline, 10);
        sViewsWithIds.put(R.id.funds_receipt_amount_guideline, 11);
        sViewsWithIds.put(R.id.funds_receipt_details_heading, 12);
        sViewsWithIds.put(R.id.funds_receipt_heading_heading, 13);
        sViewsWithIds.put(R.id.funds_receipt_divider_1, 14);
        sViewsWithIds.put(R.id.funds_receipt_previous_balance_label, 15);
        sViewsWithIds.put(R.id.funds_receipt_total_amount_label, 16);
    }
    @Nullable
    public final View.OnClickListener mCallback1;

    public FundsReceiptBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private FundsReceiptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the seven views that receive data, plus the root, have their tags cleared below;
        // the id-mapped views at indexes 8 to 16 are passed through unchanged.
        super(bindingComponent, root, 1
                , (Guideline) bindings[11]
                , (TextView) bindings[12]
                , (View) bindings[14]
                , (TextView) bindings[9]
                , (TextView) bindings[13]
                , (ImageView) bindings[8]
                , (TextView) bindings[7]
                , (Guideline) bindings[10]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[15]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[16]
        );
        this.clickTarget.setTag(null);
        this.balanceView.setTag(null);
        this.oldBalanceView.setTag(null);
        this.promotionDetailsLayout.setTag(null);
        this.chargedView.setTag(null);
        this.titleView.setTag(null);
        this.totalBalanceView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches 0x7, 0x5 and the listener mask, so a full rebind refreshes
                // everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 622 is the only accepted variable id; its value is cast to FundsTopUpViewModel3, and any
        // other id returns false.
        if (622 == variableId) {
            setReceipt((FundsTopUpViewModel3) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReceipt(@Nullable FundsTopUpViewModel3 Receipt) {
        updateRegistration(0, Receipt);
        this.receipt = Receipt;
        synchronized(this) {
            // Bit 0x1 lies in both data masks, so a new receipt refreshes every text, the
            // promotion rows and the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReceipt((FundsTopUpViewModel3) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReceipt(FundsTopUpViewModel3 Receipt, int fieldId) {
        // Field 0 marks the whole receipt as changed (bit 0x1). Field 594 sets 0x2, which only the
        // title mask 0x7 includes, so the title is re-evaluated while the amounts and promotions
        // stay untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 594) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so any change made during
            // binding schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FundsViewModel receipt = this.receipt;
        java.lang.String receiptTopUpTransactionBalanceDisplayAmount = null;
        java.lang.String receiptTopUpTransactionAmountChargedDisplayAmount = null;
        java.lang.String receiptTopUpTransactionOldBalanceDisplayAmount = null;
        java.util.List<com.obnezo.app.payment.common.response.topup.PromotionDetail> receiptTopUpTransactionPromotionDetails = null;
        int promotionsVisibility = 0;
        java.lang.String titleText = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Amounts and promotions depend only on 0x1 or 0x4. Any missing link in the chain
            // receipt, topUp, transaction, amount leaves the matching string null.
            if ((dirtyFlags & 0x5L) != 0) {
                TopUp receiptTopUp = null;
                boolean receiptTopUpHasPromotions = false;
                Transaction receiptTopUpTransaction = null;

                if (receipt != null) {
                    receiptTopUp = receipt.topUp;
                }

                if (receiptTopUp != null) {
                    receiptTopUpHasPromotions = receiptTopUp.hasPromotions();
                    receiptTopUpTransaction = receiptTopUp.getTransaction();
                }
                if(receiptTopUpHasPromotions) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                // Without promotions the details layout is GONE, and a null top-up counts as
                // having none.
                promotionsVisibility = receiptTopUpHasPromotions ? View.VISIBLE : View.GONE;

                CurrencyAmount receiptTopUpTransactionBalance = null;
                CurrencyAmount receiptTopUpTransactionAmountCharged = null;
                Promotion receiptTopUpTransactionPromotion = null;
                CurrencyAmount receiptTopUpTransactionOldBalance = null;
                if (receiptTopUpTransaction != null) {
                    receiptTopUpTransactionBalance = receiptTopUpTransaction.getBalance();
                    receiptTopUpTransactionAmountCharged = receiptTopUpTransaction.getAmountCharged();
                    receiptTopUpTransactionPromotion = receiptTopUpTransaction.getPromotion();
                    receiptTopUpTransactionOldBalance = receiptTopUpTransaction.getOldBalance();
                }

                if (receiptTopUpTransactionBalance != null) {
                    receiptTopUpTransactionBalanceDisplayAmount = receiptTopUpTransactionBalance.getDisplayAmount();
                }

                if (receiptTopUpTransactionAmountCharged != null) {
                    receiptTopUpTransactionAmountChargedDisplayAmount = receiptTopUpTransactionAmountCharged.getDisplayAmount();
                }

                if (receiptTopUpTransactionPromotion != null) {
                    receiptTopUpTransactionPromotionDetails = receiptTopUpTransactionPromotion.getDetails();
                }

                if (receiptTopUpTransactionOldBalance != null) {
                    receiptTopUpTransactionOldBalanceDisplayAmount = receiptTopUpTransactionOldBalance.getDisplayAmount();
                }
            }

            // The title is worked out on any dirty bit, including field 594. A transaction that is
            // not a top-up, or any missing link, selects the shared-amount label instead of the
            // promo-purchase label.
            boolean receiptTopUpTransactionIsTopUp = false;
            if (receipt != null) {
                if (receipt.topUp != null && receipt.topUp.getTransaction() != null) {
                    receiptTopUpTransactionIsTopUp = receipt.topUp.getTransaction().isTopUp();
                }
            }
            if(receiptTopUpTransactionIsTopUp) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
            titleText = this.titleView.getResources().getString(receiptTopUpTransactionIsTopUp
                    ? R.string.funds_success_promo_purchase_amount_label
                    : R.string.funds_boss_share_receipt_details_amount_shared);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // The click listener is set only on a full rebind; it reads this.receipt when clicked,
            // so it never needs replacing.
            this.clickTarget.setOnClickListener(mCallback1);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.balanceView, receiptTopUpTransactionBalanceDisplayAmount);
            TextViewBindingAdapter.setText(this.oldBalanceView, receiptTopUpTransactionOldBalanceDisplayAmount);
            this.promotionDetailsLayout.setVisibility(promotionsVisibility);
            LinearLayout promotionDetailsLayout = this.promotionDetailsLayout;
            // Rows are rebuilt only when a detail list exists: the old rows are removed, then one
            // row per detail is inflated straight into the layout with the attach flag set to
            // true. With a null list, the previous rows are left as they are.
            if (receiptTopUpTransactionPromotionDetails != null) {
                promotionDetailsLayout.removeAllViews();
                for (PromotionDetail detail : receiptTopUpTransactionPromotionDetails) {
                    LayoutPromotionDetailBinding detailBinding = (LayoutPromotionDetailBinding) DataBindingUtil.inflate(
                            LayoutInflater.from(promotionDetailsLayout.getContext()),
                            R.layout.layout_promotion_detail, promotionDetailsLayout, true);
                    // A detail with no type is labelled with the funding_history_promotion string,
                    // and the row's amount is the detail amount's display text.
                    detailBinding.setLabel(detail.getType() != null ? detail.getType()
                            : promotionDetailsLayout.getContext().getString(R.string.funding_history_promotion));
                    detailBinding.setAmount(detail.getAmount().getDisplayAmount());
                }
            }
            TextViewBindingAdapter.setText(this.chargedView, receiptTopUpTransactionAmountChargedDisplayAmount);
            // The total shows the same new balance as balanceView.
            TextViewBindingAdapter.setText(this.totalBalanceView, receiptTopUpTransactionBalanceDisplayAmount);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The click position is ignored because only one callback exists, and a null receipt makes
        // the click do nothing.
        FundsViewModel receipt = this.receipt;
        if (receipt != null) {
            receipt.openAutoRechargeSettings();
        }
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}

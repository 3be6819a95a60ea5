/*
 * Binds a funds top-up success screen to a title string and an observable FundsTopUpViewModel3.
 * Setters and observed field changes OR bits into dirtyFlags and request a rebind, and
 * executeBindings later snapshots and clears those bits and pushes only the affected values into
 * the views. Bit 0x1 marks a new view model, 0x2 a new title, 0x4 through 0x80 single observed
 * view-model fields, and 0x100 a full refresh. The view model drives the progress bar, the promo
 * section with its inflated bullet rows, the balance text and which of two funds lists is visible.
 * The Done button's click comes back through onPositionClick into the view model.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.payment.common.response.topup.Transaction;
import com.obnezo.common.currency.CurrencyAmount;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ArBenefitsBinding extends FundsSuccessBinding implements PositionClickListener.Callback2 {

    /**
     * Maps views that are found by id rather than by tag to their fixed slots 11 to 16 in the
     * bindings array.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    @Nullable
    public final View.OnClickListener mClickListener;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with just the
     * full-refresh bit 0x100.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ProgressBar progressBar;

    static {
        viewIdToIndex.put(R.id.funds_success_checkmark, 11);
        viewIdToIndex.put(R.id.start_guideline_20, 12);
        viewIdToIndex.put(R.id.end_guideline_20, 13);
        viewIdToIndex.put(R.id.start_guideline_10, 14);
        viewIdToIndex.put(R.id.end_guideline_10, 15);
        viewIdToIndex.put(R.id.ar_benefits_services_barrier, 16);
    }

    public ArBenefitsBinding(@Nullable DataBindingComponent bindingComponent,
                             @NonNull View root) {
        // Collects the layout's views into a 17-slot array that the private constructor casts by
        // index. Slots 0 to 10 come from tagged views and slots 11 to 16 from viewIdToIndex.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, viewIdToIndex));
    }

    private ArBenefitsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed objects, which matches the single registration slot 0
        // used in setViewModel.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[5]
                , (View) bindings[6]
                , (Barrier) bindings[16]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[9]
                , (Guideline) bindings[15]
                , (Guideline) bindings[13]
                , (RecyclerView) bindings[4]
                , (ImageView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (Guideline) bindings[14]
                , (Guideline) bindings[12]
        );
        // Tags are cleared once the views have been found, so they no longer carry binding
        // markers.
        promoBulletsLayout.setTag(null);
        promoImage.setTag(null);
        promoDivider.setTag(null);
        promoDescriptionText.setTag(null);
        wideFundsList.setTag(null);
        fundsList.setTag(null);
        doneButton.setTag(null);
        titleText.setTag(null);
        balanceText.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        // The progress bar is held here rather than passed to the superclass, and only
        // executeBindings uses it.
        progressBar = (ProgressBar) bindings[10];
        progressBar.setTag(null);
        setRootTag(root);

        // The id 1 comes back as positionXml in onPositionClick. There is only one such listener,
        // so that method ignores the id.
        mClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Only the title bit is set, so the next executeBindings redoes the title text alone.
            dirtyFlags |= 0x2L;
        }
        // 345 is the same id that setVariable routes to setTitle.
        notifyPropertyChanged(345);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FundsTopUpViewModel3 viewModel) {
        // Registers this binding as a listener on the view model in slot 0, so its field changes
        // reach onFieldChange with localFieldId 0.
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
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views are being updated sets fresh bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        FundsTopUpViewModel3 viewModel = this.viewModel;
        boolean viewModelLoading = false;
        boolean viewModelShowPromo = false;
        String viewModelPromoDescription = null;
        int promoVisibility = 0;
        boolean viewModelIsWideLayout = false;
        int progressVisibility = 0;
        String balanceDisplayAmount = null;
        FundsHomeAdapter viewModelFundsHomeState = null;
        List viewModelPromoBullets = null;
        int wideListVisibility = 0;
        int fundsListVisibility = 0;

        // 0x1fd covers every bit except the title's 0x2, so a title-only change skips every
        // view-model read.
        if ((dirtyFlags & 0x1fdL) != 0) {

            // 0x181 means a new view model, a change to field 335, or a full refresh.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    viewModelLoading = viewModel.isLoading();
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModelLoading) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                progressVisibility = ((viewModelLoading) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x121L) != 0) {

                if (viewModel != null) {
                    viewModelPromoDescription = viewModel.getPromoDescription();
                }
            }
            // 0x1f1 adds fields 31, 30 and 29 to the loading bits, since any of them can change
            // the promo result. For example, loading true gives GONE, and so does an applied
            // amount of 0 even with text and bullets present.
            if ((dirtyFlags & 0x1f1L) != 0) {

                // the promo is shown only for a completed top-up with an applied auto-recharge amount
                viewModelShowPromo = viewModel != null
                        && !viewModel.isLoading()
                        && viewModel.topUp != null
                        && viewModel.topUp.getAppliedAutoRechargeAmount() != null
                        && viewModel.topUp.getAppliedAutoRechargeAmount().getAmount() > 0
                        && viewModel.autoRechargePromo != null
                        && !TextUtils.isEmpty(viewModel.getPromoDescription())
                        && viewModel.getPromoBullets() != null;
                if ((dirtyFlags & 0x1f1L) != 0) {
                    if (viewModelShowPromo) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // One visibility value is computed here and then applied to all four promo views
                // together.
                promoVisibility = ((viewModelShowPromo) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x101L) != 0) {

                TopUp viewModelTopUp = null;

                if (viewModel != null) {
                    viewModelTopUp = viewModel.topUp;
                }
                // Each link in the topUp to transaction to balance chain is null-checked. A
                // missing link leaves balanceDisplayAmount null, and that null is what goes to
                // balanceText.
                Transaction viewModelTopUpTransaction = ((viewModelTopUp != null) ? (viewModelTopUp.getTransaction()) : (null));

                CurrencyAmount viewModelTopUpTransactionBalance = ((viewModelTopUpTransaction != null) ? (viewModelTopUpTransaction.getBalance()) : (null));

                balanceDisplayAmount = ((viewModelTopUpTransactionBalance != null) ? (viewModelTopUpTransactionBalance.getDisplayAmount()) : (null));
            }
            if ((dirtyFlags & 0x109L) != 0) {

                if (viewModel != null) {
                    viewModelFundsHomeState = viewModel.fundsHomeState;
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                if (viewModel != null) {
                    viewModelPromoBullets = viewModel.getPromoBullets();
                }
            }
            // 0x105 reacts to field 116, which feeds isWideLayout.
            if ((dirtyFlags & 0x105L) != 0) {

                if (viewModel != null) {
                    viewModelIsWideLayout = viewModel.isWideLayout;
                }
                if ((dirtyFlags & 0x105L) != 0) {
                    if (viewModelIsWideLayout) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    }
                }

                // The two lists always get opposite visibilities, so exactly one is shown. For
                // example, isWideLayout true shows wideFundsList and hides fundsList.
                wideListVisibility = ((viewModelIsWideLayout) ? (View.VISIBLE) : (View.GONE));
                fundsListVisibility = ((viewModelIsWideLayout) ? (View.GONE) : (View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x1f1L) != 0) {

            this.promoBulletsLayout.setVisibility(promoVisibility);
            this.promoImage.setVisibility(promoVisibility);
            this.promoDivider.setVisibility(promoVisibility);
            this.promoDescriptionText.setVisibility(promoVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            LinearLayout promoBulletsLayout = this.promoBulletsLayout;
            // With a null list the block is skipped and any bullet rows inflated earlier stay in
            // place.
            if (viewModelPromoBullets != null) {
                // Old rows are removed first so a new list replaces rather than appends. Each
                // bullet then inflates one row attached straight to the layout.
                promoBulletsLayout.removeAllViews();
                for (String bullet : (List<String>) viewModelPromoBullets) {
                    ((ArContentBulletBinding) DataBindingUtil.inflate(LayoutInflater.from(promoBulletsLayout.getContext()),
                            R.layout.layout_ar_content_bullet, promoBulletsLayout, true)).setBullet(bullet);
                }
            }
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.promoDescriptionText, viewModelPromoDescription);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.wideFundsList.setVisibility(wideListVisibility);
            this.fundsList.setVisibility(fundsListVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // Both lists share the same adapter, and visibility decides which one the user sees.
            this.wideFundsList.setAdapter(viewModelFundsHomeState);
            this.fundsList.setAdapter(viewModelFundsHomeState);
        }
        // 0x100 is set only by invalidateAll, so the unchanging click listener is attached once
        // per full refresh.
        if ((dirtyFlags & 0x100L) != 0) {

            this.doneButton.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            TextViewBindingAdapter.setText(this.balanceText, balanceDisplayAmount);
        }
        // Runs on the same 0x181 mask as the loading computation, so progressVisibility has been
        // computed whenever this block runs.
        if ((dirtyFlags & 0x181L) != 0) {

            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final void onPositionClick(int positionXml, View androidView) {
        FundsTopUpViewModel3 viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {

            // Done leaves the success screen and the funds pages under it, as the screen's
            // EventHandler does.
            viewModel.onBackPressed();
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
            // Assigns rather than ORs. 0x100 appears in every mask tested in executeBindings, so
            // it alone forces a full rebind.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId,
                                 Object object,
                                 int fieldId) {
        // Only slot 0, the view model, is observed. Changes reported for any other slot are
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FundsTopUpViewModel3) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId,
                               @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for unknown ids so the caller knows the variable does not belong to this
        // layout.
        if (345 == variableId) {
            setTitle((String) variable);
        } else if (622 == variableId) {
            setViewModel((FundsTopUpViewModel3) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onChangeViewModel(FundsTopUpViewModel3 viewModel, int fieldId) {
        // fieldId 0 means the whole object changed. It maps to 0x1, which is part of every
        // view-model mask, so all view-model-driven views refresh.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 116) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 520) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unrecognised field id sets no bit and reports that nothing here depends on it.
        return false;
    }
}

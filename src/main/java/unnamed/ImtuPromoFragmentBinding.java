/*
 * Binds a mobile top-up promotion screen. A promo object fills the header, texts and images, and
 * an ImtuFragment view model supplies the footer state and the promo body text, which
 * executeBindings may itself start fetching. Setters and observed field changes set bits in
 * mDirtyFlags; executeBindings snapshots them, updates only the views whose bit mask is hit, then
 * runs the bindings of the included toolbar footer. Bit 64, set by invalidateAll, is part of every
 * mask, so the first pass updates everything.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ImtuPromoFragmentBinding extends ImtuPromoFragmentBindingBase {

    /**
     * Slot 0 of the 19 binding slots includes the toolbar layout at slot 11, which the constructor
     * casts to ToolbarBinding for the base class.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * These views have no binding expressions but still need references; they are mapped to slots
     * 12 through 18.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 means the footer changed, 2 the view model was replaced, 4 the promo was replaced, 8,
     * 16 and 32 view model fields 540, 452 and 453, and 64 a full rebind. Bits 128 to 4096 are set
     * only inside executeBindings to record branch results.
     */
    public long mDirtyFlags;
    
    public final ProgressBar progressBar;
    
    public final ImageView mboundView3;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(19);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{11}, new int[]{R.layout.toolbar_boss_no_shadow});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar_divider, 12);
        sparseIntArray.put(R.id.header, 13);
        sparseIntArray.put(R.id.header_start_guideline, 14);
        sparseIntArray.put(R.id.header_end_guideline, 15);
        sparseIntArray.put(R.id.country_flag, 16);
        sparseIntArray.put(R.id.start_guideline, 17);
        sparseIntArray.put(R.id.end_guideline, 18);
    }

    public ImtuPromoFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ImtuPromoFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (ImageView) bindings[2], (FrameLayout) bindings[16], (TextView) bindings[7], (View) bindings[8], (TextView) bindings[6], (Guideline) bindings[18], (ConstraintLayout) bindings[13], (ImageView) bindings[1], (Guideline) bindings[15], (Guideline) bindings[14], (TextView) bindings[9], (Guideline) bindings[17], (TextView) bindings[5], (TextView) bindings[4], (ToolbarBinding) bindings[11], (View) bindings[12]);
        this.mDirtyFlags = -1L;
        this.background.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.icon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ProgressBar progressBar2 = (ProgressBar) bindings[10];
        this.progressBar = progressBar2;
        progressBar2.setTag(null);
        ImageView imageView = (ImageView) bindings[3];
        this.mboundView3 = imageView;
        imageView.setTag(null);
        this.priceText.setTag(null);
        this.detailText.setTag(null);
        this.actionText.setTag(null);
        // Registers the included toolbar binding as a child of this one.
        setContainedBinding(this.footer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPromo(@Nullable IMTUPromo promo) {
        this.promo = promo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(297);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ImtuFragment viewModel) {
        // Local field id 1 is what onFieldChange receives when this view model reports a change.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        IMTUPromo promo = this.promo;
        ImtuFragment viewModel = this.viewModel;
        String description;
        IMTUCarrier carrier;
        boolean hasCarrier;
        int descriptionVisibility;
        String subHeader;
        String title;
        String countryIsoCode;
        long promoFlags;
        // Mask 70 contains mask 68, so this block runs only for bit 4 or 64. A pass with only bit
        // 2 set takes the else branch, with every promo value null.
        if ((j & 70) != 0 && (promoFlags = j & 68) != 0) {
            if (promo != null) {
                description = promo.getDescription();
                carrier = promo.getCarrier();
                subHeader = promo.getSubHeader();
                title = promo.getTitle();
                countryIsoCode = promo.getCountryIsoCode();
            } else {
                description = null;
                carrier = null;
                subHeader = null;
                title = null;
                countryIsoCode = null;
            }
            boolean descriptionEmpty = TextUtils.isEmpty(description);
            hasCarrier = carrier != null;
            if (promoFlags != 0) {
                // Bits 512 and 1024 record whether the description was present or empty; of these
                // branch markers only the carrier marker 4096 is read later, for the image URL.
                j = descriptionEmpty ? j | 1024 : j | 512;
            }
            if ((68 & j) != 0) {
                j = hasCarrier ? j | 4096 : j | 2048;
            }
            // For example, a promo whose description is null hides both the title text and the
            // divider.
            descriptionVisibility = descriptionEmpty ? View.GONE : View.VISIBLE;
        } else {
            // 0 equals View.VISIBLE, but this value is never applied, because the promo views
            // update only under mask 68.
            descriptionVisibility = 0;
            description = null;
            carrier = null;
            hasCarrier = false;
            subHeader = null;
            title = null;
            countryIsoCode = null;
        }
        boolean footerLoading;
        BaseActivity footerActivity;
        String promoBodyContent;
        int promoImageResource;
        int promoLoadVisibility;
        if ((j & 126) != 0) {
            // Mask 74 is bits 2, 8 and 64, so a change to view model field 540 refreshes only the
            // footer loading state.
            footerLoading = ((j & 74) != 0 && viewModel != null) ? viewModel.isFooterViewModelLoading : false;
            footerActivity = ((j & 66) != 0 && viewModel != null) ? viewModel.activity : null;
            // Mask 82 adds bit 16 (field 452). Reading the body text has side effects. Text that
            // is already present is shown and field 453 is notified. With no text, a terms URL in
            // the biller config starts one fetch unless a fetch is still live; otherwise
            // topUpPromosShowDetails is set.
            if ((j & 82) != 0 && viewModel != null) {
                TextUtils.isEmpty(viewModel.filterPromoBodyContent);
                if (!TextUtils.isEmpty(viewModel.filterPromoBodyContent)) {
                    // If this notification reaches onChangeViewModel through the registration in
                    // setViewModel, bit 32 is set and another pass refreshes the progress bar.
                    viewModel.notifyPropertyChanged(453);
                    promoBodyContent = viewModel.filterPromoBodyContent;
                } else {
                    MobileTopUpConfig paymentBillerConfig = viewModel.topUpConfigHolder.paymentBillerConfig;
                    if (paymentBillerConfig != null && !TextUtils.isEmpty(paymentBillerConfig.getPromoTermsContentUrl())) {
                        Disposable filterPromoBodyContentDisposable = viewModel.filterPromoBodyContentDisposable;
                        if (filterPromoBodyContentDisposable == null || filterPromoBodyContentDisposable.isDisposed()) {
                            PaymentController paymentController = viewModel.paymentController;
                            String promoTermsContentUrl = viewModel.topUpConfigHolder.paymentBillerConfig.getPromoTermsContentUrl();
                            // The request runs on the computation scheduler, and
                            // PromoBodyContentObserver observes its result on the main thread.
                            Single single = ServiceFactory2.subscribeQuietly(paymentController.imtuService.getBodyContentFile(promoTermsContentUrl)).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread());
                            PromoBodyContentObserver observer = new PromoBodyContentObserver(viewModel);
                            single.b(observer);
                            // Storing the observer as the disposable lets the check above see the
                            // live request on later passes, so no second fetch starts.
                            viewModel.filterPromoBodyContentDisposable = observer;
                            viewModel.notifyPropertyChanged(453);
                        } else {
                            viewModel.topUpPromosShowDetails = true;
                        }
                    } else {
                        viewModel.topUpPromosShowDetails = true;
                    }
                    // While a fetch is pending or none is possible, the price text is cleared.
                    promoBodyContent = null;
                }
            } else {
                promoBodyContent = null;
            }
            // A fixed drawable resource id when a view model is present, else 0; it is used only
            // for bindPromoImage under mask 70.
            promoImageResource = ((j & 70) != 0 && viewModel != null) ? 2131233429 : 0;
            // Mask 98 adds bit 32 (field 453). The progress bar shows while the body text is
            // empty: null text gives VISIBLE, fetched text gives GONE, and with no view model it
            // is GONE.
            long loadFlags = j & 98;
            if (loadFlags != 0) {
                boolean bodyContentEmpty;
                if (viewModel != null) {
                    bodyContentEmpty = TextUtils.isEmpty(viewModel.filterPromoBodyContent);
                } else {
                    bodyContentEmpty = false;
                }
                if (loadFlags != 0) {
                    j = bodyContentEmpty ? j | 256 : j | 128;
                }
                promoLoadVisibility = !bodyContentEmpty ? View.GONE : View.VISIBLE;
            } else {
                promoLoadVisibility = 0;
            }
        } else {
            promoLoadVisibility = 0;
            promoBodyContent = null;
            promoImageResource = 0;
            footerLoading = false;
            footerActivity = null;
        }
        // Bit 4096 is set only when the promo has a carrier, so for a promo without one the
        // background gets a null URL.
        String carrierImageUrl = ((j & 4096) != 0 && carrier != null) ? carrier.getImageUrl() : null;
        long bindPromoFlags = j & 68;
        if (bindPromoFlags == 0 || !hasCarrier) {
            carrierImageUrl = null;
        }
        // Promo-bound views update only when the promo changed or on a full rebind.
        if (bindPromoFlags != 0) {
            BindingAdapters.bindSrcFromUrlNoScaling(this.background, carrierImageUrl);
            TextViewBindingAdapter.setText(this.titleText, description);
            this.titleText.setVisibility(descriptionVisibility);
            this.divider.setVisibility(descriptionVisibility);
            ImtuFragment.bindPromoDuration(this.subtitleText, promo);
            ImtuPromoViewModel.bindPromoTextStyle(this.subtitleText, promo);
            BindingAdapters.bindAvatar(this.mboundView3, null, countryIsoCode, false);
            TextViewBindingAdapter.setText(this.detailText, subHeader);
            ImtuPromoViewModel.bindPromoTextStyle(this.detailText, promo);
            TextViewBindingAdapter.setText(this.actionText, title);
            ImtuPromoViewModel.bindPromoTextStyle(this.actionText, promo);
        }
        if ((j & 70) != 0) {
            ImtuPromoViewModel.bindPromoImage(this.icon, promo, promoImageResource);
        }
        if ((j & 98) != 0) {
            this.progressBar.setVisibility(promoLoadVisibility);
        }
        if ((j & 82) != 0) {
            TextViewBindingAdapter.setText(this.priceText, promoBodyContent);
        }
        if ((j & 66) != 0) {
            this.footer.setViewModel(footerActivity);
        }
        if ((j & 74) != 0) {
            this.footer.setLoading(footerLoading);
        }
        // The footer subtitle is a fixed string, so it is set only on a full rebind.
        if ((j & 64) != 0) {
            this.footer.setSubtitle(getRoot().getResources().getString(R.string.settings_privacy_terms_conditions_label));
        }
        // Runs any pending footer bindings now, so the footer updates in the same pass as this
        // layout.
        ViewDataBinding.executeBindingsOn(this.footer);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included footer counts as pending work here.
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 64 is part of every mask in executeBindings, so this forces every view update; the
            // footer is invalidated too.
            this.mDirtyFlags = 64L;
        }
        this.footer.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is routed to the footer handler, and field 1 to the view model registered in
        // setViewModel.
        switch (localFieldId) {
            case 0:
                return onChangeFooter((ToolbarBinding) object, fieldId);
            case 1:
                return onChangeViewModel((ImtuFragment) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFooter(ToolbarBinding localFooter, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Field 0 means the whole view model changed. Fields 540, 452 and 453 map to bits 8, 16 and
     * 32, which refresh the footer loading state, the body text and the progress bar. Any other
     * field returns false and causes no rebind.
     */
    private boolean onChangeViewModel(ImtuFragment viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 540) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 452) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 453) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included footer gets the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 297 and 622 match the values the two setters pass to notifyPropertyChanged; other
        // ids return false.
        if (297 == variableId) {
            setPromo((IMTUPromo) variable);
        } else if (622 != variableId) {
            return false;
        } else {
            setViewModel((ImtuFragment) variable);
        }
        return true;
    }
}

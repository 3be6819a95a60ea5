/*
 * Data binding for the IMTU promo card: it fills the carrier logo, icon, country badge and title
 * from an ImtuPromoViewModel and sends card clicks to the view model's listener. Setters and
 * invalidateAll record work as bits in mDirtyFlags and request a rebind; executeBindings then
 * reads and clears those bits under the object's lock and pushes values to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import net.synovo.um.android.bossrevapp.R;

public class ImtuPromoCardBinding extends FundsImtuBinding implements PositionClickListener.Callback2 {
    /**
     * Maps views that are found by id rather than by binding tag to their slot in the bindings
     * array; only country_flag, in slot 5, is listed.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // dirty flags: 0x1 = viewModel changed, 0x2 = full rebind
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView promoIcon;
    @NonNull
    public final ImageView promoBadge;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    static {
        sViewsWithIds.put(R.id.country_flag, 5);
    }

    public ImtuPromoCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ImtuPromoCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (ImageView) bindings[4], (FrameLayout) bindings[5], (TextView) bindings[3]);
        this.promoCard.setTag(null);
        this.carrierLogo.setTag(null);
        this.promoIcon = (ImageView) bindings[1];
        this.promoIcon.setTag(null);
        this.promoBadge = (ImageView) bindings[2];
        this.promoBadge.setTag(null);
        this.promoTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Replaces the initial all-ones flags with just the full-rebind bit and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ImtuPromoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 622 is the same variable id that setVariable sends here.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setViewModel that arrives during
        // binding sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPromoTitle = null;
        String viewModelPromoCountryIsoCode = null;
        java.lang.String viewModelPromoCarrierImageUrl = null;
        int viewModelPromoDefaultEmojiResource = 0;
        IMTUPromo viewModelPromo = null;

        ImtuPromoViewModel viewModel = this.viewModel;
        // Either bit triggers a value refresh: the constructor's pass has 0x2, a later
        // setViewModel has 0x1, and a pass after both has 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null viewModel every value stays null or 0, and those values are still pushed
            // to the views below.
            if  (viewModel != null) {
                viewModelPromoCarrierImageUrl = (((viewModel.promo.getCarrier() == (null)))?(null):(viewModel.promo.getCarrier().getImageUrl()));

                // default icon resource id
                viewModelPromoDefaultEmojiResource = 2131232722;

                viewModelPromo = viewModel.promo;
            }
            if (viewModelPromo != null) {
                viewModelPromoTitle = viewModelPromo.getTitle();

                viewModelPromoCountryIsoCode = viewModelPromo.getCountryIsoCode();
            }
        }
        // The click listener is set only on a full rebind because mCallback1 never changes; flags
        // of 0x1 alone, from a setViewModel, skip this step.
        if ((dirtyFlags & 0x2L) != 0) {

            this.promoCard.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                BindingAdapters.bindSrcFromUrlNoScaling(this.carrierLogo, viewModelPromoCarrierImageUrl);

                ImtuPromoViewModel.bindPromoBackground(this.promoIcon, viewModelPromo, viewModelPromoDefaultEmojiResource);

            BindingAdapters.bindAvatar(this.promoBadge, null, viewModelPromoCountryIsoCode, false);

                TextViewBindingAdapter.setText(this.promoTitle, viewModelPromoTitle);

                ImtuPromoViewModel.bindPromoTextColor(this.promoTitle, viewModelPromo);
        }
    }

    // callback impls
    @Override
    public final void onPositionClick(int position, android.view.View view) {
        // localize variables for thread safety
        ImtuPromoViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        // Reading viewModel once into a local keeps the null check and the call on the same
        // object; a click with no view model is dropped.
        if (viewModelJavaLangObjectNull) {

            viewModel.listener.onPromoClick(viewModel.promo);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings clears the flags, including before the first
            // pass.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending 0x1 is dropped; 0x2 alone still
            // matches the 0x3 mask, so no view is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Any other variable id returns false, which tells the caller that this binding doesn't
        // hold that variable.
        if (622 == variableId) {
            setViewModel((ImtuPromoViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}

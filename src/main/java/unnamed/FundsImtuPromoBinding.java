/*
 * Data binding for an IMTU promo card. setItem registers the PromoItem for change notifications,
 * marks it dirty and requests a rebind. executeBindings later writes the promo's title, subheader
 * and duration into the views and rebuilds the label list from the country code and carrier image.
 * One PositionClickListener is created for the details link; a click opens the promo details
 * fragment with slide animations and adds it to the back stack. mDirtyFlags uses bit 0x1 for an
 * item change and 0x2 for a full invalidation, and is read and written only while synchronized on
 * this.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class FundsImtuPromoBinding extends PromoItemBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Binding slot 6 is the separator, found by its view id; it is not among the views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator_horizontal, 6);
    }
    /**
     * The initial -1 is replaced by 0x2 as soon as the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener clickCallback;

    public FundsImtuPromoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, are mapped from the root, and the private constructor casts each
        // slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FundsImtuPromoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the PromoItem, as local field 0, is observed.
        super(bindingComponent, root, 1,
                (CardView) bindings[0],
                (TextView) bindings[4],
                (RecyclerView) bindings[3],
                (View) bindings[6],
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[1]);
        this.card.setTag(null);
        this.detailsLink.setTag(null);
        this.durationView.setTag(null);
        this.recyclerView.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback = new PositionClickListener(this, 1);
        // Sets the 0x2 flag and requests a rebind, so the click listener and null-safe text are
        // bound before any item is set.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                // Only local field 0, the PromoItem, is observed. Any other id returns false and
                // schedules no rebind.
                return onChangePromoItem((PromoItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangePromoItem(PromoItem promoItem, int fieldId) {
        // Only fieldId 0 marks the item dirty. Any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: a full invalidation replaces a pending item
                // flag. That loses nothing, because 0x2 also passes the 0x3 mask, so the item
                // bindings rerun too.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false to tell the caller that the variable does not belong to this
        // layout. A null variable is accepted and clears the item.
        boolean variableSet = true;
        // setItem notifies with this same 622, so setVariable and the property notification
        // stay in step.
        if (622 == variableId) {
            setItem((PromoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PromoItem PromoItem) {
        // Moves the change listener on local field 0 to the new item; passing null leaves the
        // field unobserved.
        updateRegistration(0, PromoItem);
        this.promoItem = PromoItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made during binding
            // sets new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String promoItemPromo2GetSubHeader = null;
        IMTUPromo promoItemPromo = null;
        java.lang.String promoItemPromo2GetTitle = null;
        PromoItem promoItem = this.promoItem;

        // The 0x3 mask covers both an item change and a full invalidation. With a null item, all
        // three locals stay null, so the views get null text and an empty label list.
        if ((dirtyFlags & 0x3L) != 0) {
                if (promoItem != null) {
                    // read promoItem.promo
                    promoItemPromo = promoItem.promo;
                    // read promoItem.promo.subHeader
                    promoItemPromo2GetSubHeader = promoItemPromo.getSubHeader();
                    // read promoItem.promo.title
                    promoItemPromo2GetTitle = promoItemPromo.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.obnezo.app.home.funds.imtu.ImtuFragment.bindPromoDuration(this.durationView, promoItemPromo);
            RecyclerView recyclerView = this.recyclerView;
            // item type 0 shows the country, type 1 the carrier image
            ArrayList<CallingPlanLabelAdapter.LabelData> flagItems = new ArrayList<>();
            // The label order is fixed: country first, then carrier, each added only when its
            // string is non-empty. So the list holds 0, 1 or 2 entries. For example, a promo with
            // a country code and a carrier without an image URL gives one entry of type 0.
            if (promoItemPromo != null) {
                if (!TextUtils.isEmpty(promoItemPromo.getCountryIsoCode())) {
                    flagItems.add(new CallingPlanLabelAdapter.LabelData(promoItemPromo.getCountryIsoCode(), 0));
                }
                if (promoItemPromo.getCarrier() != null && !TextUtils.isEmpty(promoItemPromo.getCarrier().getImageUrl())) {
                    flagItems.add(new CallingPlanLabelAdapter.LabelData(promoItemPromo.getCarrier().getImageUrl(), 1));
                }
            }
            // A new adapter is built on every rebind and replaces the RecyclerView's previous
            // adapter.
            CallingPlanLabelAdapter flagAdapter = new CallingPlanLabelAdapter();
            flagAdapter.items.clear();
            flagAdapter.items.addAll(flagItems);
            flagAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(flagAdapter);
            TextViewBindingAdapter.setText(this.subtitle, promoItemPromo2GetSubHeader);
            TextViewBindingAdapter.setText(this.title, promoItemPromo2GetTitle);
        }
        // Only a full invalidation sets the listener. That is enough because the listener reads
        // the current item only when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.detailsLink.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void onPositionClick(int callbackArg, android.view.View callbackArg_0) {
        // localize variables for thread safety
        PromoItem promoItem = this.promoItem;

        // The field is read once into a local. A click before any item is set, or after it is
        // cleared to null, does nothing.
        if (promoItem != null) {
            IMTUPromo promo = promoItem.promo;
            // The four animations cover enter, exit, pop-enter and pop-exit. Adding to the back
            // stack lets Back return to the card.
            SharedAdapter.beginTransactionWithAnimations(promoItem.model,
                            R.anim.slide_in_from_end, R.anim.slide_out_to_start,
                            R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                    .add(promoItem.model.getContainerId(), PromoFragmentFactory.newInstance(promo), PromoFragmentFactory.TAG)
                    .addToBackStack("FundsImtuPromoDetails")
                    .commit();
        }
    }
}

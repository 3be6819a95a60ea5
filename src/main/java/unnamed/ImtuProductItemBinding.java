/*
 * Data binding for one mobile top-up product tile: a ProductSelectionEvent fills four text views
 * and a clickable container, and a selection handler receives clicks. Setters and field-change
 * callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings later swaps the
 * flags out under the lock and recomputes and applies only the views whose mask overlaps them. Bit
 * 0x1 is a new item, 0x2 a new handler, 0x4, 0x8 and 0x10 property changes 135, 354 and 136 on the
 * item, and 0x20 a full invalidation.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.home.funds.imtu.ImtuProductSelection;
import com.obnezo.app.payment.imtu.api.response.IMTUProduct;
import com.obnezo.common.currency.CurrencyAmount;

import net.synovo.um.android.bossrevapp.R;

public class ImtuProductItemBinding extends ImtuProductItemBindingBase implements PositionClickListener.Callback2 {
    
    /**
     * Starts at -1, every bit set, so a binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x20.
     */
    public long mDirtyFlags = -1L;
    
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @Nullable
    public final View.OnClickListener mCallback1;
    
    public ImtuProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps six tagged views from the inflated layout into the array the private constructor
        // indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }
    
    private ImtuProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // Slot 1 is the FrameLayout container handed to the base class; slot 0 is the root
        // ConstraintLayout.
        super(bindingComponent, root, 1, (FrameLayout) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slots 2 to 5 become mboundView1 to mboundView4, and each tag is cleared like the others.
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[3];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[4];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[5];
        this.mboundView4.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Runs last so the first executeBindings sees 0x20 and also attaches the click listener.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a handler-only 0x2 that executeBindings
            // applies nothing for.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs; 0x20 is part of every mask in executeBindings, so every
            // value is recomputed and every view set.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id so the caller knows the variable is not handled here.
        if (622 == variableId) {
            setItem((ImtuProductSelection.ProductSelectionEvent) variable);
        } else if (500 == variableId) {
            setState((ProductSelectionModel.ProductSelectionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setItem(@Nullable ImtuProductSelection.ProductSelectionEvent Item) {
        // Registers the item in slot 0, which routes its property changes to onFieldChange case 0.
        updateRegistration(0, Item);
        this.imtuItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
    
    @Override
    public void setState(@Nullable ProductSelectionModel.ProductSelectionHandler State) {
        this.imtuState = State;
        synchronized (this) {
            // Bit 0x2 appears in no mask of executeBindings, so a new handler redraws nothing; it
            // is read only in onPositionClick.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(500);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ImtuProductSelection.ProductSelectionEvent) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks a whole-item change with 0x1; any id other than the four listed returns
     * false and marks nothing.
     */
    private boolean onChangeItem(ImtuProductSelection.ProductSelectionEvent Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 354) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock, so changes arriving during the rebind set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemFormattedPrice = null;
        java.lang.String productName = null;
        int subtitleVisibility = 0;
        int titleVisibility = 0;
        boolean itemSubtitleNotEmpty = false;
        boolean itemTitleNotEmpty = false;
        int textColorRes = 0;
        int backgroundRes = 0;
        ImtuProductSelection.ProductSelectionEvent item = imtuItem;
        IMTUProduct itemProduct = null;
        CurrencyAmount productPrice = null;

        // 0x3d is every bit except 0x2; values stay null, false or 0 when no relevant bit is set.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                // With a null item all four text values stay null and both flags false, so
                // mboundView2 and mboundView3 become GONE.
                if (item != null) {
                    itemTitle = item.amount();
                    itemSubtitleNotEmpty = !TextUtils.isEmpty(item.currencyCode());
                    itemTitleNotEmpty = !TextUtils.isEmpty(item.amount());
                    itemSubtitle = item.currencyCode();
                }

                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemSubtitleNotEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemTitleNotEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // An empty currency code hides mboundView2 and an empty amount hides mboundView3;
                // e.g. amount "10" with an empty currency shows only mboundView3.
                subtitleVisibility = itemSubtitleNotEmpty ? View.VISIBLE : View.GONE;
                titleVisibility = itemTitleNotEmpty ? View.VISIBLE : View.GONE;
            }
            // Only mask 0x29 fills price and name, so a change to property 354 (0x8) refreshes
            // these two texts without touching visibility, colors or background.
            if ((dirtyFlags & 0x29L) != 0) {
                if (item != null) {
                    itemProduct = item.value;
                }

                if (itemProduct != null) {
                    productPrice = itemProduct.getPrice();
                    productName = itemProduct.getName();
                }
                if (productPrice != null) {
                    // Price text stays null when the product or its price is missing.
                    itemFormattedPrice = productPrice.getDisplayAmountThreshold();
                }
            }
            if ((dirtyFlags & 0x31L) != 0 && item != null) {
                // Colors and background follow item.selected; with a null item textColorRes and
                // backgroundRes stay 0 and that 0 is still passed to the adapters.
                textColorRes = item.selected ? R.color.app_white : R.color.imtu_product;
            }
            if ((dirtyFlags & 0x25L) != 0 && item != null) {
                backgroundRes = item.selected ? R.drawable.background_oval_button_selected_imtu
                        : R.drawable.background_oval_button_unselected_imtu;
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemFormattedPrice);
            TextViewBindingAdapter.setText(this.mboundView4, productName);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapters.bindTextColor(this.mboundView1, textColorRes);
            BindingAdapters.bindTextColor(this.mboundView2, textColorRes);
            BindingAdapters.bindTextColor(this.mboundView3, textColorRes);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, itemSubtitle);
            this.mboundView2.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, itemTitle);
            this.mboundView3.setVisibility(titleVisibility);
        }
        // The listener is attached only on a full invalidation, since mCallback1 never changes
        // after construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.container.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            BindingAdapters.bindBackgroundDrawable(this.container, backgroundRes);
        }
    }

    // callbacks
    @Override
    public final void onPositionClick(int position, View callbackArg_0) {
        // Click callback behind mCallback1: does nothing unless both the item and the handler are
        // set, then passes the item's product to the handler.
        ProductSelectionModel item = imtuItem;
        ProductSelectionModel.ProductSelectionHandler state = imtuState;
        // state != null
        boolean stateJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;

        itemJavaLangObjectNull = (item) != (null);
        stateJavaLangObjectNull = (state) != (null);

        if (stateJavaLangObjectNull) {
            if (itemJavaLangObjectNull) {
                state.onProductSelected((IMTUProduct) item.value);
            }
        }
    }
}

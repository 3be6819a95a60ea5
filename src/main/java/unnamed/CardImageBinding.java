/*
 * Data binding for a single clickable card that shows an image. setItem and setContext store their
 * values, set dirty bits and request a rebind. executeBindings then takes and clears the bits
 * under the lock and refreshes only the views whose bits were set. The image URL and aspect ratio
 * come from item, while context is read only when the card is clicked. The card's click listener
 * is a PositionClickListener with source id 1 that calls back into onPositionClick on this
 * binding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardImageBinding extends CardCrmBannerBinding
    implements PositionClickListener.Callback2 {

    /**
     * Bit 0x1 is item, 0x2 is context and 0x4 is a full rebind; the all-ones start value is
     * replaced by 0x4 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public CardImageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private CardImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell that this layout has no such variable.
        if (110 == variableId) {
            setItem((unnamed.BannerInfo) variable);
        }
        else if (155 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable unnamed.BannerInfo Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.context = Context;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(155);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the constructor passes zero observed fields to the superclass and
        // nothing registers for change events.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        unnamed.BannerInfo item = this.item;
        java.lang.String itemImageUrl = null;

        // Mask 0x5 matches an item change or a full rebind, while a context-only change (0x2)
        // leaves the image untouched. With a null item, a null URL and a null item reach the two
        // adapters.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.imageUrl;
                }
        }
        // The listener is attached only on a full rebind, because it reads item and context at
        // click time rather than capturing them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cardView.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            unnamed.BindingAdapters.bindSrcFromUrl(this.imageView, itemImageUrl);
            unnamed.BindingAdapters.bindCrmCardAspectRatio(this.imageView, item);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        unnamed.CardClickAction item = this.item;
        // context
        android.content.Context context = this.context;
        // item != null
        boolean itemJavaLangObjectNull = false;

        // A null item makes the click do nothing; context is passed on as it is and may be null.
        itemJavaLangObjectNull = ((item) != (null));
        if (itemJavaLangObjectNull) {
            item.open(context);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Data binding for a news card that fills its title, image, subtitle and footer from an
 * ExtendedRequest item and opens the item when the card is tapped. Setters record dirty bits under
 * the instance lock and request a rebind. executeBindings takes and clears those bits atomically.
 * It then pushes item fields into the views only when the item bit or the full-rebind bit is set,
 * and attaches the click listener only on a full rebind. Taps reach onPositionClick through a
 * PositionClickListener created with id 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardCrmNewsBinding extends CardBindingBase
        implements PositionClickListener.Callback2 {
    @Nullable
    public final View.OnClickListener callback;

    // bit 1: item changed, bit 2: context changed, bit 4: full rebind
    public long dirtyFlags = -1L;

    public CardCrmNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 5 bound views into an array, and the private
        // constructor casts them by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private CardCrmNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                               Object[] bindings) {
        // Index order is 0 card, 3 title, 1 image, 2 subtitle, 4 footer; reordering the layout's
        // bindings breaks these casts.
        super(bindingComponent, root, 0,
                (CardView) bindings[0],
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[4]);
        // Clearing the tags removes the binding markers once the views are mapped, and setRootTag
        // attaches this binding to the root view.
        cardView.setTag(null);
        titleView.setTag(null);
        imageView.setTag(null);
        subtitleView.setTag(null);
        footerView.setTag(null);
        setRootTag(root);
        callback = new PositionClickListener(this, 1);
        // invalidateAll replaces the initial -1 with 4, so the first executeBindings sets the
        // click listener and all view contents.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ExtendedRequest item) {
        this.item = item;
        synchronized(this) {
            // Bit 1 marks the item as changed; 110 is the variable id that setVariable also routes
            // to this setter.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable Context context) {
        this.context = context;
        synchronized(this) {
            // executeBindings never tests bit 2, so a context change alone updates no view;
            // context is read only when the card is tapped.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(155);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long BN = 0;
        String outerText = null;
        String imageUrl = null;
        String innerText = null;
        String footerText = null;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during binding sets
            // fresh bits for the next pass, and they are not lost.
            BN = dirtyFlags;
            dirtyFlags = 0;
        }
        ExtendedRequest item = this.item;
        // 0x5 is the item bit (1) or the full bit (4). For example, setItem on an already bound
        // card gives BN = 1, so the texts and image refresh while the listener is left alone.
        if ((BN & 0x5L) != 0) {
            // A null item leaves every string null, so the views are bound with null text and no
            // image URL.
            if (item != null) {
                imageUrl = item.imageUrl;
                innerText = item.innerText;
                outerText = item.outerText;
                footerText = item.footer;
            }
        }
        if ((BN & 0x4L) != 0) {
            this.cardView.setOnClickListener(callback);
        }
        if ((BN & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, outerText);
            ImageBindingAdapters.setImageUrl(this.imageView, imageUrl);
            ImageBindingAdapters.bindItem(this.imageView, item);
            TextViewBindingAdapter.setText(this.subtitleView, innerText);
            TextViewBindingAdapter.setText(this.footerView, footerText);
        }
    }

   

    /**
     * The position and view are ignored. A null item makes the tap do nothing, and context may
     * still be null when it is passed to open.
     */
    @Override
    public final void onPositionClick(int position, View clickedView) {
        // localize variables for thread safety
        final CardClickAction item1 = item;
        Context context1 = context;
        final boolean itemJavaLangObjectNull = (item1) != (null);
        
        
        if(itemJavaLangObjectNull) {
            
            
            item1.open(context1);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call until the next executeBindings clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR: pending bits are replaced by 4, which
                // already covers everything bit 1 would refresh.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller knows the variable was not handled; a value of
        // the wrong type for 110 or 155 throws ClassCastException.
        boolean variableSet = true;
            if (110 == variableId) {
                setItem((ExtendedRequest) variable);
            }
            else if (155 == variableId) {
                setContext((Context) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change ever triggers a rebind.
        return false;
    }
    
    

}

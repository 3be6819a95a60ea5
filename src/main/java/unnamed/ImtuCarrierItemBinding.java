/*
 * Binds one carrier row: it shows the carrier's image and display name, swaps a badge drawable
 * according to the selected flag, and forwards row clicks to a selection handler. Setters and
 * observed field changes only set bits in mDirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits and refreshes only the views whose bits were set. Clicks go
 * through PositionClickListener to onPositionClick, which reads both models at click time.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;

public class ImtuCarrierItemBinding extends IconTextBinding implements PositionClickListener.Callback2 {

    /**
     * Pending-work bits: 0x1 iconModel replaced or fully changed, 0x2 headerModel replaced, 0x4
     * iconModel property 354 changed, 0x8 full invalidation; 0x10 and 0x20 are set only on the
     * local copy inside executeBindings. The starting -1 is overwritten with 0x8 when the
     * constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener clickListener;

    public ImtuCarrierItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers four views into the array: index 0 is the root layout and indexes 1
        // to 3 are the icon, label and badge.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private ImtuCarrierItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single registration slot 0 used by
        // setIconModel.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.icon.setTag(null);
        this.label.setTag(null);
        this.badge.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        // Sets only the 0x8 bit, so the first executeBindings fills every view and attaches
        // clickListener.
        invalidateAll();
    }

    @Override
    public void setHeaderModel(@Nullable ProductSelectionModel.ProductSelectionHandler headerModel) {
        this.headerModel = headerModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // variable id of headerModel
        notifyPropertyChanged(500);
        // Only the 0x2 bit is set, and no mask tested in executeBindings contains it, so replacing
        // headerModel redraws nothing; the new handler is simply read on the next click.
        super.requestRebind();
    }

    @Override
    public void setIconModel(@Nullable CarrierAdapter.CarrierItem iconModel) {
        // Registering in slot 0 routes later property changes of the new model to onFieldChange
        // and stops observing the previous one.
        updateRegistration(0, iconModel);
        this.iconModel = iconModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // variable id of iconModel
        notifyPropertyChanged(622);
        super.requestRebind();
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
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during the rebind
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean iconModelSelected = false;
        java.lang.String iconModelItemImageUrl = null;
        Drawable iconModelSelectedBadgeDrawable = null;
        java.lang.String iconModelItemDisplayName = null;
        IMTUCarrier iconModelItem = null;
        ProductSelectionModel iconModel = this.iconModel;

        // 0xd covers 0x1, 0x4 and 0x8, while 0x9 covers only 0x1 and 0x8; for example, a property
        // 354 change sets 0x4, so image and label refresh but the badge keeps its drawable.
        if ((dirtyFlags & 0xdL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {

                    if (iconModel != null) {
                        // read iconModel.selected
                        iconModelSelected = iconModel.selected;
                    }
                if((dirtyFlags & 0x9L) != 0) {
                    if(iconModelSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // badge drawable for the selected and the unselected state
                    iconModelSelectedBadgeDrawable = iconModelSelected
                            ? AppCompatResources.getDrawable(badge.getContext(), 2131232492) :
                            AppCompatResources.getDrawable(badge.getContext(), 2131232040);
            }


            // A null iconModel leaves item, URL and name null, so the image and label are bound
            // with null values.
            if (iconModel != null) {
                // read iconModel.item
                iconModelItem = (IMTUCarrier) iconModel.value;
            }


            if (iconModelItem != null) {
                // read iconModel.item.imageUrl
                iconModelItemImageUrl = iconModelItem.getImageUrl();
                // read iconModel.item.displayName
                iconModelItemDisplayName = iconModelItem.getDisplayName();
            }


        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.bindSrcFromUrlNoScaling(this.icon, iconModelItemImageUrl);
            TextViewBindingAdapter.setText(this.label, iconModelItemDisplayName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.badge, iconModelSelectedBadgeDrawable);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on full invalidation, because the same instance is
            // created once in the constructor.
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View view){
        // localize variables for thread safety
        // iconModel
        ProductSelectionModel iconModel = this.iconModel;
        // headerModel
        ProductSelectionModel.ProductSelectionHandler headerModel = this.headerModel;
        // iconModel != null
        boolean iconModelJavaLangObjectNull = false;
        // headerModel != null
        boolean headerModelJavaLangObjectNull = false;



        headerModelJavaLangObjectNull = (headerModel) != (null);
        // Nothing happens unless both the handler and the model are set, and the model's value is
        // cast to IMTUCarrier before it is handed over.
        if (headerModelJavaLangObjectNull) {


            iconModelJavaLangObjectNull = (iconModel) != (null);
            if (iconModelJavaLangObjectNull) {


                headerModel.onProductSelected(((IMTUCarrier) iconModel.value));
            }
        }
    }

    @Override
    public boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId) {
        // Only slot 0, the iconModel registration, is observed, so any other local id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeIconModel((CarrierAdapter.CarrierItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIconModel(CarrierAdapter.CarrierItem iconModel, int fieldId) {
        // 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 354) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than 622 and 500, so the caller can see that the variable
        // was not accepted.
        boolean variableSet = true;
        if (622 == variableId) {
            setIconModel((CarrierAdapter.CarrierItem) variable);
        }
        else if (500 == variableId) {
            setHeaderModel((ProductSelectionModel.ProductSelectionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops other pending bits, but since 0xd and 0x9
                // both include 0x8, every view is redrawn anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}

/*
 * Binds an ErrorDialog.ErrorViewModel to a row with an icon, title, subtitle and a clickable
 * badge. Setting the item, or a change reported by it, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then copies the title, message and icon into the views and hides the
 * title when it is empty. A badge click goes through a PositionClickListener to onPositionClick,
 * which asks the model to dismiss.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

public class ContactItemBinding5 extends ErrorDialogBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.separator, 5);
    }

    // variables
    @Nullable
    public final View.OnClickListener mCallback;

    /**
     * Bit 0x1 marks the item as changed and 0x2 a full rebind; starting at -1 keeps
     * hasPendingBindings true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ContactItemBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts)null, sViewsWithIds));
    }

    private ContactItemBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The slot indexes pick the views: 4 badge, 1 icon, 3 subtitle, 2 title, 5 separator. The
        // 1 is the count of observed fields, whose slot 0 setItem uses.
        super(bindingComponent, root, 1
                , (TextView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (View) bindings[5]
        );

        // views
        this.badgeView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);

        // callbacks
        this.mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so only 0x2 remains; executeBindings tests 0x3, so a
            // full rebind also refreshes the model fields.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ErrorDialog.ErrorViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ErrorDialog.ErrorViewModel item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (622 == variableId) {
            setItem((ErrorDialog.ErrorViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /** The badge slot of this layout is the dialog's action button; setItem binds the model. */
    @Override
    public void setViewModel(@Nullable ErrorDialog.ErrorViewModel errorViewModel) {
        setItem(errorViewModel);
    }

    @Override
    public void setItem(@Nullable ErrorDialog.ErrorViewModel Item) {
        // Registers the model in observed slot 0 so its change events reach onFieldChange, then
        // stores it and flags it for rebinding.
        updateRegistration(0, Item);
        this.viewModel = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change that arrives while the views
        // are being set raises new bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int IconRes = 0;
        java.lang.String message = null;
        java.lang.String title = null;
        boolean titleIsEmpty = false;
        int noneToVisibleViewVisibility = 0;
        ErrorDialog.ErrorViewModel Item = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read item.title
                    title = Item.title;
                    // read item.message
                    message = Item.message;
                    // read item.iconRes
                    IconRes = Item.iconRes;
                }


                // read item.title.isEmpty()
                titleIsEmpty = (title) != null ? title.isEmpty() : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(titleIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.title.isEmpty() ? View.GONE : View.VISIBLE
                noneToVisibleViewVisibility = ((title) != null ? titleIsEmpty : false) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The callback never changes, so it is attached only on a full rebind.
            this.badgeView.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setImageResource(IconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, message);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(noneToVisibleViewVisibility);
        }
    }

    @Override
    public final void onPositionClick(int callbackArg, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ErrorDialog.ErrorViewModel Item = this.viewModel;
        // viewModel != null
        boolean ItemJavaLangObjectNull = false;



        ItemJavaLangObjectNull = ((Item) != (null));
        if (ItemJavaLangObjectNull) {




            Item.onDismiss();
        }
    }
}

/*
 * Binds a share-receipt screen. Three strings fill the name, phone and email text views, a view
 * model supplies the activity and navigation flag for an included toolbar binding, and a done
 * button triggers back navigation. Setters and change callbacks set bits in mDirtyFlags;
 * executeBindings takes and clears them under the lock, updates only the views whose masks match,
 * and then runs the included toolbar's own pending bindings. hasPendingBindings, invalidateAll and
 * setLifecycleOwner each forward to the included binding to keep it in step.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ShareReceiptBinding extends ContactBinding implements PositionClickListener.Callback2 {

    @Nullable public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 is the total number of binding slots; the root (slot 0) includes the toolbar layout
        // into slot 5, which becomes infoBlock.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_boss_no_shadow"},
            new int[] {5},
            new int[] {net.synovo.um.android.bossrevapp.R.layout.toolbar_boss_no_shadow});
        // These ids have no bound expressions but still get slots 6 to 17, so the superclass
        // constructor can receive them as typed fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_left_guideline, 6);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_right_guideline, 7);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_checkmark, 8);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_heading, 9);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_subheading, 10);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_amount_header, 11);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_details_header, 12);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_promo_divider_1, 13);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_previous_balance_label, 14);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_divider_2, 15);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_purchase_amount, 16);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.boss_share_receipt_divider_bottom_1, 17);
    }
    /**
     * The constructor's invalidateAll replaces the all-ones start value with 0x40, which every
     * mask in executeBindings includes.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.TextView doneButton;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public ShareReceiptBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ShareReceiptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: 0 for infoBlock and 1 for the contact view
        // model.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (unnamed.ToolbarBinding) bindings[5]
            );
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.emailText.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.doneButton = (android.widget.TextView) bindings[4];
        this.doneButton.setTag(null);
        // Links the included toolbar binding as a child of this one.
        setContainedBinding(this.infoBlock);
        setRootTag(root);
        // listeners
        mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work that is pending only in the included toolbar binding still counts as pending here.
        if (infoBlock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Invalidating the child as well makes a full rebind also redraw the toolbar.
        infoBlock.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the toolbar binding uses the same owner as this one.
        infoBlock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 371, 393 and 25 store strings and set bits 0x4, 0x8 and 0x10; id 622 also registers
        // the view model as local field 1. Any other id returns false.
        if (371 == variableId) {
            this.title = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(371);
            super.requestRebind();
        }
        else if (393 == variableId) {
            this.subtitle = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(393);
            super.requestRebind();
        }
        else if (25 == variableId) {
            this.footer = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(25);
            super.requestRebind();
        }
        else if (622 == variableId) {
            unnamed.BossShareFundsViewModel Contact = (unnamed.BossShareFundsViewModel) variable;
            updateRegistration(1, Contact);
            this.contact = Contact;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(622);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfoBlock((unnamed.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeContact((unnamed.BossShareFundsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoBlock(unnamed.ToolbarBinding InfoBlock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContact(unnamed.BossShareFundsViewModel Contact, int fieldId) {
        // Field 0 sets 0x2, which refreshes the toolbar's activity and navigation flag. Property
        // 540 sets 0x20, which only the 0x62 mask tests, so only the navigation flag is bound
        // again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 540) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The strings are read from the fields on every pass; the dirty bits only decide whether
        // they are written to the views.
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;
        java.lang.String footer = this.footer;
        unnamed.BossShareFundsViewModel contact = this.contact;
        unnamed.BaseActivity contactActivity = null;
        boolean contactShowNavigation = false;

        // With a null contact, the toolbar receives a null activity and showNavigation false.
        if ((dirtyFlags & 0x42L) != 0) {
                if (contact != null) {
                    // read contact.activity
                    contactActivity = contact.activity;
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {
                if (contact != null) {
                    // read contact.showNavigation
                    contactShowNavigation = contact.showNavigation;
                }
        }
        // Each text view depends on one string bit plus 0x40. For example, setting subtitle (0x8)
        // matches only 0x48 and rewrites just phoneText; a null string is passed to the setText
        // adapter as it is.
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, title);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, subtitle);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, footer);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.doneButton.setOnClickListener(mCallback3);
            // The toolbar title is a fixed string resource, so it is set only on a full rebind.
            this.infoBlock.setTitle(getRoot().getResources().getString(net.synovo.um.android.bossrevapp.R.string.funds_boss_share_success_title));
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.infoBlock.setViewModel(contactActivity);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.infoBlock.setShowNavigation(contactShowNavigation);
        }
        // Runs last, so the toolbar binding applies the values just set on it during this same
        // pass.
        executeBindingsOn(infoBlock);
    }

    /**
     * Only the done button's listener, source id 1, calls this, so sourceId is not checked.
     */
    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // contact != null
        boolean contactJavaLangObjectNull = false;
        // contact
        unnamed.BossShareFundsViewModel contact = this.contact;

        // With no contact, the done button does nothing; otherwise it asks the contact's activity
        // to go back.
        contactJavaLangObjectNull = ((contact) != (null));
        if (contactJavaLangObjectNull) {
            contact.activity.onBackPressed();
        }
    }
    /* flag mapping
        flag 0 (0x1L): infoBlock
        flag 1 (0x2L): contact
        flag 2 (0x4L): title
        flag 3 (0x8L): subtitle
        flag 4 (0x10L): footer
        flag 5 (0x20L): contact.showNavigation
        flag 6 (0x40L): null
    flag mapping end*/
}

/*
 * Data binding for a contact card, fed by a ContactItem: the avatar include gets the contact, the
 * title a highlighted display name, the subtitle a formatted mobile number. Changes set bits in
 * mDirtyFlags (0x1 include changed, 0x2 view model set, 0x4 full invalidate) and request a rebind;
 * executeBindings takes and clears the bits under the lock and updates only the views they cover.
 * A click on the inner layout reaches onPositionClick, which starts a transfer for the item's
 * recipient.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class ContactCardBinding extends CardDataBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    public final ConstraintLayout mboundView0;
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4.
     */
    public long mDirtyFlags = -1L ;
    static {
        // Five binding slots; the avatar container layout is included under the view in slot 1 and
        // its binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"contact_avatar_container"},
            new int[] {4},
            new int[] {R.layout.contact_avatar_container});
    }
    public ContactCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private ContactCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the included avatar binding,
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (CardView) bindings[0]
            , (ContactAvatarContainerBinding) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.cardView.setTag(null);
        setContainedBinding(this.includedLayout);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; since 0x4 lies inside the 0x6 mask, a full invalidate
                // also rebinds the view-model text, e.g. 0x4 & 0x6 = 0x4.
                mDirtyFlags = 0x4L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 622 is handled; any other id returns false and changes nothing.
        if (622 == variableId) {
            setViewModel((ContactItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setViewModel(@Nullable ContactItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORed so bits already pending from other changes are kept until the next
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedLayout((ContactAvatarContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayout(ContactAvatarContainerBinding IncludedLayout, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the include dirty; bit 0x1 falls outside both masks in
            // executeBindings, so it only leads to executeBindingsOn for the include.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so changes made while binding set fresh bits for
            // a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        ContactItem viewModel = this.viewModel;

        Pattern viewModelHighlightPattern = null;
        String formattedMobileNumber = null;
        DisplayDetails viewModelRecipientContact = null;
        String viewModelRecipientContactDisplayName = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null view model every derived value stays null, so the title, subtitle
                // and avatar item are cleared.
                if (viewModel != null) {
                    // read viewModel.recipient.contact
                    viewModelRecipientContact = viewModel.recipient.contact;
                    // read PhoneFormatter.formatNumber(viewModel.recipient.contact.mobileNumber, null)
                    formattedMobileNumber = PhoneFormatter.formatNumber(viewModelRecipientContact.getMobileNumber(), null);
                    // read viewModel.highlightPattern
                    viewModelHighlightPattern = viewModel.highlightPattern;
                }

            if(viewModelRecipientContact != null) {
                // read viewModel.recipient.contact.displayName
                viewModelRecipientContactDisplayName = viewModelRecipientContact.getDisplayName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.includedLayout.setItem(viewModelRecipientContact);
            TextViewBindingAdapter.setText(this.titleText, viewModelRecipientContactDisplayName);
            BindingAdapters.bindHighlightText(this.titleText, viewModelRecipientContactDisplayName, viewModelHighlightPattern);
            TextViewBindingAdapter.setText(this.subtitleText, formattedMobileNumber);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The background and click listener depend on no variable, so they are applied only on
            // a full invalidate (0x4).
            this.includedLayout.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Runs on every pass so the include flushes its own pending changes, including those
        // flagged by 0x1.
        executeBindingsOn(includedLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int positionView, View view) {
        // localize variables for thread safety
        ContactItem viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reading the field into a local keeps it fixed between the null check and the call; with
        // no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The listener must be a ContactTransferListener; it receives the recipient, not the
        // clicked position.
        if (viewModelJavaLangObjectNull) {


            ((ContactTransferListener) viewModel.listener).startTransfer(viewModel.recipient);
        }
    }
}

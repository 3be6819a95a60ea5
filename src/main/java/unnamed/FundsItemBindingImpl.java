/*
 * Data binding for a top-up suggestion row. It shows a contact avatar header through an included
 * binding and an amount label built from an ImtuSuggestionItem. Changes to the view model, the
 * header binding or a full invalidation set bits in a locked dirty mask. executeBindings clears
 * that mask, pushes values into the header and the label, then runs the header's own pending
 * bindings. Clicks on the row or on the header both report the suggested item as a selected
 * contact to the item's listener.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.ImtuSuggestionItem;

import net.synovo.um.android.bossrevapp.R;

public class FundsItemBindingImpl extends ImtuFundsBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);

    static {
        sIncludes.setIncludes(0, new String[]{"contact_avatar_container"}, new int[]{2}, new int[]{R.layout.contact_avatar_container});
    }

    /**
     * Bit 1 marks a header change, bit 2 the view model and bit 4 a full invalidation. The
     * starting value -1 sets every bit.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback1;


    public FundsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: 0 the root layout, 1 the amount text and 2 the included header.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private FundsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the header binding is local field 0.
        super(bindingComponent, root, 1, (ContactAvatarContainerBinding) bindings[2], (TextView) bindings[1]);

        // Registering the header as contained lets its changes reach onFieldChange and ties its
        // pending state to this binding.
        setContainedBinding(this.header);
        this.amountText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Id 2 is used for header clicks and id 1 for row clicks; both call onPositionClick.
        this.mCallback2 = new PositionClickListener(this, 2);
        this.mCallback1 = new PositionClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean set = true;

        // Only variable id 622 is accepted; any other id returns false.
        if (622 == variableId) {
            setViewModel((ImtuSuggestionItem) variable);

        } else
            set = false;

        return set;
    }

    @Override
    public void setViewModel(@Nullable ImtuSuggestionItem viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included header; any other field id is ignored.
                return onChangeHeader((ContactAvatarContainerBinding) object, fieldId);
        }

        return false;
    }

    private boolean onChangeHeader(ContactAvatarContainerBinding header, int fieldId) {

        // Field id 0 marks bit 1. That bit triggers no text rebind here, because the checks use
        // masks 6 and 4, but the pass still runs the header's own bindings.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String vmHeaderText = null;
        ImtuSuggestionItem viewModel = this.viewModel;
        String vmAmountText = null;
        TopUpEntry vmHeaderItem = null;
        DisplayDetails vmHeaderText2 = null;

        // Values are computed only when the view model changed or everything was invalidated. A
        // null view model leaves them all null, which clears the views.
        if ((dirtyFlags & 6L) != 0L) {
            if (viewModel != null) {
                vmHeaderItem = viewModel.getImtuSuggestedItem();
                // Formatted number, else the raw number, else the contact's display name
                vmAmountText = PhoneFormatter.format(viewModel.getImtuSuggestedItem().getNumber(), null);
                // For example, a number that cannot be formatted but is present is shown raw. A
                // null number falls back to the display name, and if that is also null the label
                // shows an empty string.
                if (vmAmountText == null) {
                    vmAmountText = viewModel.getImtuSuggestedItem().getNumber();
                    if (vmAmountText == null) {
                        vmAmountText = viewModel.getImtuSuggestedItem().displayDetails.getDisplayName();
                    }
                }

                vmAmountText = vmAmountText != null ? vmAmountText : "";
            }

            // The header gets the contact's details and the raw number, not the formatted one.
            if (vmHeaderItem != null) {
                vmHeaderText2 = vmHeaderItem.displayDetails;
                vmHeaderText = vmHeaderItem.getNumber();
            }
        }

        if ((dirtyFlags & 6L) != 0) {
            this.header.setItem(vmHeaderText2);
            this.header.setTitle(vmHeaderText);
            TextViewBindingAdapter.setText(this.amountText, vmAmountText);
        }

        // The click handler, the grey border background and the row listener never change, so they
        // are set only on a full invalidation.
        if ((dirtyFlags & 4L) != 0) {
            this.header.setClickHandler(this.mCallback2);
            this.header.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            this.rootLayout.setOnClickListener(this.mCallback1);
        }

        // Runs after the header's inputs are set, so it binds them in the same pass.
        ViewDataBinding.executeBindingsOn(this.header);
    }


    @Override
    public final void onPositionClick(final int sourceViewId, final View view) {
        final ImtuSuggestionItem viewModel;

        // Ids 1 and 2 behave the same. The listener must be an ImtuFragment, otherwise the cast
        // throws ClassCastException, and nothing happens while there is no view model.
        if (sourceViewId != 1) {

            switch (sourceViewId) {
                case (2): {
                    viewModel = this.viewModel;

                    if ((viewModel != null)) {
                        ((ImtuFragment) viewModel.getListener()).onContactSelected(viewModel.getImtuSuggestedItem());
                    }
                    break;
                }
            }

        } else {
            viewModel = this.viewModel;

            if ((viewModel != null)) {
                ((ImtuFragment) viewModel.getListener()).onContactSelected(viewModel.getImtuSuggestedItem());
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings inside the header also count as pending for this row.
        if (this.header.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        // The header is invalidated as well, so both bindings refresh together.
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header is given the same lifecycle owner, so its bindings follow the row's
        // lifecycle.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

}

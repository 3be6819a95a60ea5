/*
 * Binds one contact row, made of a card, an included avatar layout, name and number texts and a
 * check box, to a ContactSectionItem. Pending work is kept as bits in dirtyFlags: setViewModel,
 * invalidateAll and observed property changes set bits and request a rebind, and executeBindings
 * clears them and updates only the view groups whose bits were set. Ticking the box or tapping the
 * row recomputes the item's expanded value through its filter and notifies property 132, which
 * marks the check box for rebinding so it shows that result.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class ContactItemBinding3 extends ContactItemBinding2 implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Runs when the user toggles the box. The new checked state, the item's model and its title go
     * to filter.matches, and that result becomes expanded, not the raw checked state. Nothing
     * happens when no view model is set.
     */
    public InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkBox.isChecked();
            ContactSectionItem viewModel = ContactItemBinding3.this.viewModel;
            boolean localHEexpanded_h = (viewModel != null);
            ContactSectionItem variable = ContactItemBinding3.this.viewModel;

            if (localHEexpanded_h) {

                variable.expanded = variable.filter.matches(checked, variable.model, variable.title);
                // Property 132 arrives in onFieldChange under local field 1, which sets bit 4, so
                // the next pass re-applies expanded to the check box.
                variable.notifyPropertyChanged(132);
            }
        }
    };
    @NonNull
    public final ConstraintLayout rootLayout;
    public long dirtyFlags;

    static {
        // Six bound views. The view at index 1 includes the avatar container layout, whose binding
        // is stored at index 5.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(
                1,
                new String[]{"contact_avatar_container"},
                new int[]{5},
                new int[]{R.layout.contact_avatar_container});

    }

    public ContactItemBinding3(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings fills the slots as 0 card, 1 root layout, 2 name text, 3 number text, 4
        // check box and 5 avatar binding, and the private constructor casts each slot to that
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, (SparseIntArray) null));
    }

    private ContactItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                2,
                (ContactAvatarContainerBinding) bindings[5],
                (CardView) bindings[0],
                (CheckBox) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        setContainedBinding(this.avatarContainer);
        this.contact.setTag(null);
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.numberText.setTag(null);
        this.setRootTag(root);
        // The listener calls back onPositionClick with id 1. It is attached to the root layout
        // only in a pass that has bit 8.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ContactSectionItem viewModel) {
        // Registers the view model as local field 1, so its property notifications reach
        // onFieldChange case 1.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // The flags are copied and cleared under the lock, so any change made during binding
            // sets fresh bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

            boolean localHEexpBoolean = false;
            ContactSectionItem viewModel = this.viewModel;
            String localTitleText = null;
            String localDspName = null;
            DisplayDetails localPhoneO = null;
            Pattern localPatternO = null;
        // Bit 8 is the setup bit from invalidateAll, bit 2 a new view model and bit 4 a change of
        // property 132. Mask 14 covers all three and mask 10 leaves out 4, so a 132 notification
        // updates only the check box.
        if ((dirtyFlags & 14L) != 0) {
            if ((dirtyFlags & 14L) != 0) {
                if (viewModel != null) {
                    // read viewModel.expanded;
                    localHEexpBoolean = viewModel.expanded;
                }
            }
            if ((dirtyFlags & 10L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    if (TextUtils.isEmpty(viewModel.title)) localTitleText = "";
                    else {
                        String number = viewModel.title;
                        StringBuilder sbPhone = new StringBuilder();
                        sbPhone.append(PhoneFormatter.format(number, null));
                        String label = viewModel.model.getPhoneLabel(number);
                        // A non-empty label is appended in parentheses, so the label "Mobile"
                        // gives the formatted number followed by " (Mobile)".
                        if (!TextUtils.isEmpty(label)) SpannableUtils.appendAll(sbPhone, " (", label, ")");
                        localTitleText = sbPhone.toString();
                    }

                        // read viewModel.model
                        localPhoneO = viewModel.model;

                        // read viewModel.pattern
                        localPatternO = viewModel.pattern;

                }


                // read viewModel.model
                localDspName = localPhoneO != null ? localPhoneO.getDisplayName() : null;

            }
        }
        // batch finished
        if ((dirtyFlags & 10L) != 0) {

            this.avatarContainer.setItem(localPhoneO);
            TextViewBindingAdapter.setText(this.nameText, localDspName);
            BindingAdapters.bindHighlightText(this.nameText, localDspName, localPatternO);
            TextViewBindingAdapter.setText(this.numberText, localTitleText);

        }
        if ((dirtyFlags & 8L) != 0) {

            // Only a pass with bit 8 sets the background, the check box listener and the row click
            // listener. None of these depends on the view model.
            this.avatarContainer.setBackground(AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkedChangeListener);
            this.rootLayout.setOnClickListener(this.clickListener);

        }
        if ((dirtyFlags & 14L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, localHEexpBoolean);
        }
        executeBindingsOn(this.avatarContainer);
    }


    @Override
    public final void onPositionClick(int position, View view) {
        ContactSectionItem viewModel = this.viewModel;
        boolean localBoolean = (viewModel != null);

        ContactSectionItem variable = this.viewModel;

        if (localBoolean) {

            // A row tap acts like toggling the box: the opposite of its current state goes through
            // filter.matches. The box itself changes only when bit 4 triggers a rebind.
            boolean checked = checkBox.isChecked();
            checked = !checked;
            variable.expanded = variable.filter.matches(checked, variable.model, variable.title);
            variable.notifyPropertyChanged(132);
        }
    }



    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {

                return true;
            }
        }
        // Pending work in the included avatar binding also counts as pending for this row.
        if (this.avatarContainer.hasPendingBindings()) {

            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 8, which every mask in executeBindings (8, 10, 14) contains, so the next
            // pass runs all update groups.
            this.dirtyFlags = 8L;
        }
        this.avatarContainer.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            case 1:
                // Field id 0 means all properties changed and is handled like a new view model
                // through bit 2. Ids other than 0 and 132 are ignored and return false.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                } else if (fieldId == 132) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.avatarContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object value) {
        boolean variableSet = true;
        // 622 is the variable id handled by setViewModel. Any other id is left unset and reported
        // with false.
        if (622 == variable) {
            this.setViewModel((ContactSectionItem) value);
        } else {
            variableSet = false;
        }
        return variableSet;

    }
}

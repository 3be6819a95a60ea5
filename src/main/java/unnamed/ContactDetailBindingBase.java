package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the contact detail screen (fragment_contact_detail): the contact's view model,
 * the top-up header and whether the screen shows its own toolbar.
 */
public abstract class ContactDetailBindingBase extends ViewDataBinding {

    /** The contact's photo (saved with the contact to the address book). */
    @NonNull
    public final ImageView photoView;

    @Bindable
    public ContactDetailViewModel mViewModel;

    @Bindable
    public MobileTopUpViewModel mHeaderModel;

    @Bindable
    public boolean mShowToolbar;

    public ContactDetailBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView photoView) {
        super(bindingComponent, root, localFieldCount);
        this.photoView = photoView;
    }

    public abstract void setViewModel(@Nullable ContactDetailViewModel viewModel);

    public abstract void setHeaderModel(@Nullable MobileTopUpViewModel headerModel);

    public abstract void setShowToolbar(boolean showToolbar);
}

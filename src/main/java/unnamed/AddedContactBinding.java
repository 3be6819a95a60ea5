package unnamed;

/**
 * Base of ContactAvatarBinding2 (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class AddedContactBinding extends androidx.databinding.ViewDataBinding {
    public final ContactAvatarContainerBinding contactAvatar;

    @androidx.databinding.Bindable
    protected DisplayDetails displayDetails;

    protected AddedContactBinding(Object bindingComponent, android.view.View root, int localFieldCount,
            ContactAvatarContainerBinding contactAvatar) {
        super(bindingComponent, root, localFieldCount);
        this.contactAvatar = contactAvatar;
    }

    public abstract void setDisplayDetails(@androidx.annotation.Nullable DisplayDetails value);
}

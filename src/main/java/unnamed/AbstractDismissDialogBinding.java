package unnamed;

/**
 * Base of DismissDialogBinding (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class AbstractDismissDialogBinding extends androidx.databinding.ViewDataBinding {

    @androidx.databinding.Bindable
    protected android.app.Dialog dialog;

    protected AbstractDismissDialogBinding(Object bindingComponent, android.view.View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setDialog(@androidx.annotation.Nullable android.app.Dialog value);

    @androidx.annotation.Nullable
    public android.app.Dialog getDialog() {
        return dialog;
    }
}

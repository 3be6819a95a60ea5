package unnamed;

/**
 * Base of ErrorDefaultBindingImpl (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class ErrorDefaultBindingBase extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView imageView1;
    public final androidx.constraintlayout.widget.Guideline guideline2;
    public final android.widget.TextView errorDefaultMessage;
    public final androidx.constraintlayout.widget.Guideline guideline4;
    public final android.widget.TextView textView5;

    @androidx.databinding.Bindable
    protected com.obnezo.app.utils.custom_views.SlidingNotification.SimpleMessage mMessage;

    protected ErrorDefaultBindingBase(Object bindingComponent, android.view.View root, int localFieldCount,
            android.widget.ImageView imageView1,
            androidx.constraintlayout.widget.Guideline guideline2,
            android.widget.TextView errorDefaultMessage,
            androidx.constraintlayout.widget.Guideline guideline4,
            android.widget.TextView textView5) {
        super(bindingComponent, root, localFieldCount);
        this.imageView1 = imageView1;
        this.guideline2 = guideline2;
        this.errorDefaultMessage = errorDefaultMessage;
        this.guideline4 = guideline4;
        this.textView5 = textView5;
    }
}

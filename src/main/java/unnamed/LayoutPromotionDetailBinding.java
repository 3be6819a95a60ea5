package unnamed;

/**
 * Base of PromotionDetailBinding (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class LayoutPromotionDetailBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.constraintlayout.widget.Guideline guideline1;
    public final android.widget.TextView amountView;
    public final android.widget.TextView labelView;

    @androidx.databinding.Bindable
    protected String amount;

    @androidx.databinding.Bindable
    protected String label;

    protected LayoutPromotionDetailBinding(Object bindingComponent, android.view.View root, int localFieldCount,
            androidx.constraintlayout.widget.Guideline guideline1,
            android.widget.TextView amountView,
            android.widget.TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.guideline1 = guideline1;
        this.amountView = amountView;
        this.labelView = labelView;
    }

    public abstract void setAmount(@androidx.annotation.Nullable String value);

    @androidx.annotation.Nullable
    public String getAmount() {
        return amount;
    }

    public abstract void setLabel(@androidx.annotation.Nullable String value);

    @androidx.annotation.Nullable
    public String getLabel() {
        return label;
    }
}

package unnamed;

/**
 * Base of RafBonusBinding (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class RafBonusBaseBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView balanceText;
    public final android.widget.TextView bonusText;

    @androidx.databinding.Bindable
    protected CounterHolder.Listener listener;

    @androidx.databinding.Bindable
    protected ProcessAction rafItem;

    protected RafBonusBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount,
            android.widget.TextView balanceText,
            android.widget.TextView bonusText) {
        super(bindingComponent, root, localFieldCount);
        this.balanceText = balanceText;
        this.bonusText = bonusText;
    }

    public abstract void setListener(@androidx.annotation.Nullable CounterHolder.Listener value);

    @androidx.annotation.Nullable
    public CounterHolder.Listener getListener() {
        return listener;
    }

    public abstract void setRafItem(@androidx.annotation.Nullable ProcessAction value);
}

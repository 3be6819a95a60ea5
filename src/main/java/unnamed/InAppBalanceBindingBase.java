/*
 * Data-binding base for an in-app balance view. It keeps the title, subtitle, detail, list,
 * empty-state and footer bindings, plus a bindable FundsInAppViewModel item set through an
 * abstract setter that a generated subclass supplies.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InAppBalanceBindingBase extends ViewDataBinding {

    @Bindable
    public FundsInAppViewModel item;

    @NonNull
    public final ToolbarBinding footerBinding;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextFieldBindingBase emptyState;

    @NonNull
    public final TextView detail;

    /**
     * Only some arguments are kept. The expiration view is stored as detail, while actionLabel,
     * balance, currency and both guidelines are not stored in any field.
     */
    public InAppBalanceBindingBase(Object bindingComponent, View root, int localFieldCount, TextView expiration,
                                 TextView actionLabel, TextView title, TextView subtitle, TextView balance,
                                 TextView currency, Guideline rightGuideline, RecyclerView list,
                                 TextFieldBindingBase emptyState, Guideline subtitleGuideline, ToolbarBinding footerBinding) {
        super(bindingComponent, root, localFieldCount);

        this.title = title;
        this.subtitle = subtitle;
        this.detail = expiration;
        this.list = list;
        this.emptyState = emptyState;
        this.footerBinding = footerBinding;
    }

    public abstract void setItem(@Nullable FundsInAppViewModel item);

}
